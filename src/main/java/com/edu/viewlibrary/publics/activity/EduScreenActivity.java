/*
 * Collects a course filter (area, class type, grade and subjects) and opens
 * CourseSelectionResultActivity with it. onCreate runs initView, which binds the grids to empty
 * adapters, then initData, which loads the area, class-type and grade lists and registers the
 * click listeners. The current choice is kept in fields (areaStr, classType, gradeId, subjects,
 * subjectIds) that the listeners update and onClick reads when the search button is tapped. The
 * order of loading matters: the grade list is built from the class types loaded just before it.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.EduScreenClassAdapter;
import com.edu.viewlibrary.publics.adapter.EduScreenGradeAdapter;
import com.edu.viewlibrary.publics.adapter.EduScreenSubjectAdapter;
import com.edu.viewlibrary.publics.bean.FastSelectItemBean;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页面
 */
public class EduScreenActivity extends BaseActivity implements View.OnClickListener {

    private EduScreenClassAdapter classAdapter;
    private LinearLayout subjectLayout;
    private TagFlowLayout areaFlowLayout;
    private EduScreenGradeAdapter gradeAdapter;
    private EduScreenSubjectAdapter subjectAdapter;
    private GridView clazzGridView, gradeGridView, subjectGridView;
    /**
     * Area tags shown in the flow layout; a tag's position is its index here, which the tag click
     * listener and setSelectedList rely on.
     */
    private ArrayList<FastSelectItemBean> areaArr;
    private TagAdapter<FastSelectItemBean> tagAdapter;
    /**
     * onStepTv starts the search; moreAreaTv opens the province picker.
     */
    private TextView onStepTv, moreAreaTv;

    @Override
    public String setTag() {
        return "EduScreenActivity";
    }

    @Override
    public void titleLeftBack() {
        // The title bar's back button simply closes this screen.
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls would find no views.
        setContentView(R.layout.activity_fast_select_class);

        initView();
        initData();
    }

    private void initView() {
        setTitleText(getString(R.string.txt_fast_selected_class_title));
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
        areaFlowLayout = (TagFlowLayout) findViewById(R.id.grid_area);
        clazzGridView = (GridView) findViewById(R.id.grid_clazz);
        gradeGridView = (GridView) findViewById(R.id.grid_grade);
        subjectGridView = (GridView) findViewById(R.id.grid_subject);
        // Adapters start empty; initData and the click listeners supply their items later.
        classAdapter = new EduScreenClassAdapter(this);
        gradeAdapter = new EduScreenGradeAdapter(this);
        subjectAdapter = new EduScreenSubjectAdapter(this);
        clazzGridView.setAdapter(classAdapter);
        gradeGridView.setAdapter(gradeAdapter);
        subjectGridView.setAdapter(subjectAdapter);
        onStepTv = (TextView) findViewById(R.id.one_step_select_tv);
        moreAreaTv = (TextView) findViewById(R.id.area_more_tv);
        onStepTv.setOnClickListener(this);
        moreAreaTv.setOnClickListener(this);

    }

    /**
     * Starts the area list with a single "不限" entry, already checked, so areaStr has a value even
     * if the user never taps an area.
     */
    private void setAreaData() {
        areaArr = new ArrayList<>();
        FastSelectItemBean fastSelectItemBean = new FastSelectItemBean("不限");
        fastSelectItemBean.setAreaId("0"); //表示不限
        fastSelectItemBean.setChecked(true);
        areaArr.add(fastSelectItemBean);
        areaStr = areaArr.get(0).getAreaId();//默认值为不限时的选中值
    }

    private void setClassData() {
        // Level-1 class infos form the class-type row; the first one is marked checked and becomes
        // the default classType.
        classTypeList = CourseDBUtils.getEduClassInfosByLevel(1);
        // With no class types nothing is checked and classType keeps its default of 0.
        if (classTypeList.size() > 0) {

            for (int i = 0; i < classTypeList.size(); i++) {
                classTypeList.get(0).setChecked(true);
            }
            classAdapter.setItems(classTypeList);
            //设置班级列表的默认选中项
            classType = (classTypeList.get(0).getId());
        }
    }

    /**
     * Grade id passed in by the caller under "currentGradeId", used to preselect a grade.
     */
    private String intentGradeId;

    /**
     * Grades are two levels below the first class type: its children are fetched, then each
     * child's children are appended to gradeList. For example, two children with 3 entries each
     * give 6 grades.
     */
    private void setGradeData() {
        if (getIntent() != null) {
            intentGradeId = getIntent().getStringExtra("currentGradeId");
        }
        gradeList = new ArrayList<>();
        // The size check avoids calling get(0) on an empty class-type list.
        List<EduClassinfoBean> gradeArr = classTypeList.size() > 0
                ? CourseDBUtils.getEduClassInfosByParentId(classTypeList.get(0).getId())
                : new ArrayList<EduClassinfoBean>();
        if (gradeArr.size() > 0) {
            for (int j = 0; j < gradeArr.size(); j++) {
                List<EduClassinfoBean> arr = CourseDBUtils.getEduClassInfosByParentId(gradeArr.get(j).getId());
                gradeList.addAll(arr);
            }

        }

        // A matching grade is checked and stored in gradeId; a non-numeric extra makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(intentGradeId)) {
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getId() == Integer.valueOf(intentGradeId)) {
                    gradeList.get(i).setChecked(true);
                    gradeId = Integer.valueOf(intentGradeId);
                }
            }
        } else {
            // -1 means "no grade chosen", which onClick rejects.
            gradeId = -1;
        }
        gradeAdapter.setItems(gradeList);


    }

    /**
     * 加载所有区域信息
     */
    private void initData() {
        // setGradeData reads classTypeList, so setClassData must run first.
        setAreaData();
        setClassData();
        setGradeData();
        // Created before the listeners so the grade click handler can refill it.
        subAllList = new ArrayList();
        // Each area becomes a TextView inflated from item_area_tv showing the area title.
        tagAdapter = new TagAdapter<FastSelectItemBean>(areaArr) {
            @Override
            public View getView(FlowLayout parent, int position, FastSelectItemBean fastSelectItemBean) {
                TextView tv = (TextView) getLayoutInflater()
                        .inflate(R.layout.item_area_tv, areaFlowLayout, false);
                tv.setText(fastSelectItemBean.getItemTitle());
                return tv;
            }


        };
        // Preselects index 0, the "不限" entry, matching the default areaStr.
        tagAdapter.setSelectedList(0);
        areaFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The chosen area id follows the tapped tag's position in areaArr.
                areaStr = areaArr.get(position).getAreaId();
                return false;
            }
        });
        areaFlowLayout.setAdapter(tagAdapter);
        areaFlowLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.y70));
        tagAdapter.notifyDataChanged();
        clazzGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Switching class type rebuilds gradeList in place, the same two-level way as
                // setGradeData, and hands it to the grade adapter again. Only the tapped item
                // stays checked.
                classType = classTypeList.get(position).getId();
                gradeId = -1;  //每次切换班级，年级置为空
                subjectLayout.setVisibility(View.INVISIBLE); //每次切换班级，学科隐藏
                for (int i = 0; i < classTypeList.size(); i++) {
                    if (position == i) { //点击的班级则选中
                        ((EduClassinfoBean) (parent.getAdapter().getItem(position))).setChecked(true);

                        List<EduClassinfoBean> gradeArr = CourseDBUtils.getEduClassInfosByParentId(classTypeList.get(position).getId());
                        gradeList.clear();
                        for (int j = 0; j < gradeArr.size(); j++) {
                            List<EduClassinfoBean> arr = CourseDBUtils.getEduClassInfosByParentId(gradeArr.get(j).getId());
                            gradeList.addAll(arr);
                        }
                        gradeAdapter.setItems(gradeList);
                    } else {
                        ((EduClassinfoBean) (parent.getAdapter().getItem(i))).setChecked(false);
                    }
                    classAdapter.notifyDataSetChanged();
                }
                // Clearing the chosen subjects keeps a previous class type's subjects from being
                // submitted.
                subjects.clear();
                subjectIds.clear();

            }
        });

        //选择年级，显示科目
        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a grade shows the subject row, leaves only that grade checked, and sets
                // gradeId. It also loads that grade's direct children into subAllList as the
                // subject list and drops any subjects chosen before.
                subjectLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < gradeList.size(); i++) {
                    if (position == i) {
                        ((EduClassinfoBean) (parent.getAdapter().getItem(position))).setChecked(true);
                    } else {

                        ((EduClassinfoBean) (parent.getAdapter().getItem(i))).setChecked(false);
                    }
                    gradeAdapter.notifyDataSetChanged();
                    gradeId = gradeList.get(position).getId(); //点击年级，为该变量赋值
                    subAllList.clear();
                    List<EduClassinfoBean> subject = CourseDBUtils.getEduClassInfosByParentId(gradeList.get(position).getId());
                    subAllList.addAll(subject);
                    subjectAdapter.setItems(subAllList);
                    subjects.clear();
                    subjectIds.clear();
                }
            }
        });
        //选择科目，记录选中的科目
        subjects = new ArrayList<>();
        subjectIds = new ArrayList<>();
        // subjects and subjectIds are created here, before any click can arrive, and kept in
        // parallel. A selected subject adds its name and id, and a deselected one removes both,
        // but only if the name is present. Positions outside subAllList are ignored.
        subjectAdapter.setSelectedListener(new EduScreenSubjectAdapter.SelectedListener() {
            @Override
            public void selectedItem(int position, String subName, String subjectId, boolean isSelected) {

                for (int i = 0; subAllList != null && i < subAllList.size(); i++) {
                    if (position == i) {


                        if (isSelected) {
                            subjects.add(subName);
                            subjectIds.add(subjectId);
                        } else {

                            if (subjects.contains(subName)) {
                                subjects.remove(subName);
                                subjectIds.remove(subjectId);
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Chosen grade id; -1 means none.
     */
    private int gradeId; //年级id
    private int lastGradeId = -1;
    private List<EduClassinfoBean> classTypeList; //班级数据
    private List<EduClassinfoBean> gradeList; //年级数据
    private List<EduClassinfoBean> subAllList; //所有的学科
    /**
     * "0" for 不限, otherwise a province id from the picker.
     */
    private String areaStr; //区域


    /**
     * Id of the chosen class type; 0 if none were loaded.
     */
    private int classType; //班级类型 id

    /**
     * The names are only used to check that at least one subject is chosen; the ids are what gets
     * sent.
     */
    private ArrayList<String> subjects;
    private ArrayList<String> subjectIds;

    @Override
    public void onClick(View v) {
        // Validation runs in order: a grade must be chosen first, then at least one subject.
        if (v.getId() == R.id.one_step_select_tv) {

            if (gradeId == -1) {
                Toast.makeText(this, getString(R.string.txt_please_select_grade), Toast.LENGTH_SHORT);
            } else if (subjects.size() == 0) {
                Toast.makeText(this, getString(R.string.txt_please_select_subject), Toast.LENGTH_SHORT);
            } else {
                XLog.d("FastSelectClassActivity", "area:" + areaStr + " classType:" + classType
                        + " gradeId:" + gradeId + "  subject" + subjectIds);
                // The result screen receives type "1", area, classType, gradeId, the grade name
                // looked up from gradeId, and the list of subject ids.
                Intent intent = new Intent(this, CourseSelectionResultActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("area", areaStr);
                intent.putExtra("classType", classType);
                intent.putExtra("gradeId", gradeId);
                intent.putExtra("gradeName", CourseDBUtils.getEduClassNamesById(gradeId));
                intent.putStringArrayListExtra("subject", subjectIds);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.area_more_tv) {
            // Opens the province picker; the chosen province arrives in the callback as a
            // SchoolSelectResultBean.
            UIHelper.schoolOrCountySelect(this, CitySelectActivity.TYPE.TYPE_PROVINCE_SELECT, UIHelper.HANDLER_MSG_CODE_1001, new UIBaseHelper.IntentCallBack() {
                @Override
                public void onIntentCallBack(Object o) {
                    if (o != null && o instanceof SchoolSelectResultBean) {
                        SchoolSelectResultBean bean = (SchoolSelectResultBean) o;
                        // Results with result type -1 are ignored and leave the area selection
                        // unchanged.
                        if (bean.getResultType() != -1) {

                            // A province already in areaArr is matched by its title, not its id,
                            // and reselected rather than added twice.
                            for (int i = 0; i < areaArr.size(); i++) {
                                if (areaArr.get(i).getItemTitle().equals(bean.getProvinceName())) {
                                    tagAdapter.setSelectedList(i);
                                    tagAdapter.notifyDataChanged();
                                    areaStr = bean.getProvinceId();
                                    return;
                                }
                            }

                            // Otherwise the province is appended and selected. For example, ["不限"]
                            // becomes ["不限", province] with index 1 selected.
                            FastSelectItemBean fastBean = new FastSelectItemBean();
                            fastBean.setItemTitle(bean.getProvinceName());
                            fastBean.setAreaId(bean.getProvinceId());
                            fastBean.setChecked(true);
                            areaArr.add(fastBean);
                            tagAdapter.setSelectedList(areaArr.size() - 1);
                            tagAdapter.notifyDataChanged();
                            areaStr=bean.getProvinceId();

                        }
                    }
                }
            });
        }
    }

}
