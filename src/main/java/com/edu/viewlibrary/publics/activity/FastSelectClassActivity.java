/*
 * Lets the user narrow a course search by area, class type, grade and subjects, then opens
 * CourseSelectionResultActivity with those choices. onCreate builds the views and adapters in
 * initView, then initData seeds the area, class-type and grade lists from CourseDBUtils and wires
 * every click listener. Choosing a class type reloads its grades and clears any subject choices;
 * choosing a grade loads that grade's subjects and reveals the subject panel; subject toggles keep
 * the name and id lists in step. The one-step button needs a grade and at least one subject, while
 * the more-area button opens a province picker whose result selects or appends an area tag.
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
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.FastSelectClassAdapter;
import com.edu.viewlibrary.publics.adapter.FastSelectGradeAdapter;
import com.edu.viewlibrary.publics.adapter.FastSelectSubjectAdapter;
import com.edu.viewlibrary.publics.bean.FastSelectItemBean;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FastSelectClassActivity extends BaseActivity implements View.OnClickListener {


    private GridView clazzGridView;
    private GridView gradeGridView;
    private GridView subjectGridView;
    private TextView onStepTv;
    private TextView moreAreaTv;

    /**
     * Level-1 entries shown in clazzGridView, so a grid position indexes this list directly.
     */
    private List<ClassinfoBean> classTypeList;
    /**
     * Grades shown in gradeGridView; class-type clicks clear and refill this same list in place
     * rather than replacing it.
     */
    private List<ClassinfoBean> gradeList;
    /**
     * Area tags: index 0 is the default entry with area id "0", and provinces picked through the
     * more-area button are appended after it.
     */
    private ArrayList<FastSelectItemBean> areaArr;
    private String areaStr ;//区域
    private TagFlowLayout areaFlowLayout;
    private TagAdapter<FastSelectItemBean> tagAdapter;

    private FastSelectClassAdapter classAdapter;
    private FastSelectGradeAdapter gradeAdapter;
    private FastSelectSubjectAdapter subjectAdapter;
    /**
     * Id of the chosen class type, sent as the "classType" extra.
     */
    private int classType ;
    /**
     * -1 means no grade is chosen, which makes onClick refuse to start the search.
     */
    private int gradeId;
    /**
     * Names of the chosen subjects, kept parallel to subjectIds; onClick checks its size, and only
     * the ids are sent on.
     */
    private ArrayList<String> subjects;
    private ArrayList<String> subjectIds; //选中的 课程  ids
    private LinearLayout subjectLayout;
    private int lastGradeId = -1;
    /**
     * Grade id passed in as the "currentGradeId" extra, used by setGradeData to preselect a grade.
     */
    private String intentGradeId;

    @Override
    public String setTag() {
        return "FastSelectClassActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById only finds views once the
        // layout is inflated.
        setContentView(R.layout.activity_fast_select_class);

        initView();
        // Runs after initView because it fills the adapters and grid views that initView creates.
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

        classAdapter = new FastSelectClassAdapter(this);
        gradeAdapter = new FastSelectGradeAdapter(this);
        subjectAdapter = new FastSelectSubjectAdapter(this);
        clazzGridView.setAdapter(classAdapter);
        gradeGridView.setAdapter(gradeAdapter);
        subjectGridView.setAdapter(subjectAdapter);

        onStepTv = (TextView) findViewById(R.id.one_step_select_tv);
        moreAreaTv = (TextView) findViewById(R.id.area_more_tv);
        onStepTv.setOnClickListener(this);
        moreAreaTv.setOnClickListener(this);
    }

    /**
     * Seeds the area list with only the default entry, checked, and sets areaStr to its id "0", so
     * a search with no area chosen sends "0".
     */
    private void setAreaData(){
        areaArr = new ArrayList<>();
        FastSelectItemBean fastSelectItemBean = new FastSelectItemBean("不限");
        fastSelectItemBean.setAreaId("0");
        fastSelectItemBean.setChecked(true);
        areaArr.add(fastSelectItemBean);
        areaStr = areaArr.get(0).getAreaId();
    }

    /**
     * Marks the first level-1 entry as checked and uses its id as the starting classType. With no
     * entries, classType keeps its default.
     */
    private void setClassData(){
        classTypeList = CourseDBUtils.getClassInfosByLevel(1);
        for (int i = 0; i < classTypeList.size(); i++) {
            classTypeList.get(0).setChecked(true);
        }
        classAdapter.setItems(classTypeList);
        if (classTypeList.size() > 0) {
            classType = classTypeList.get(0).getId();
        }
    }
    private void setEduClassData(){
        CourseDBUtils.getEduClassInfosByLevel(1);
        classTypeList = CourseDBUtils.getClassInfosByLevel(1);
        for (int i = 0; i < classTypeList.size(); i++) {
            classTypeList.get(0).setChecked(true);
        }
        classAdapter.setItems(classTypeList);
        if (classTypeList.size() > 0) {
            classType = classTypeList.get(0).getId();
        }
    }

    /**
     * Grades sit two levels below the first class type: its children are looked up, and the
     * children of each are flattened into gradeList. For example, two child groups holding 3 and 4
     * grades give 7 grade cells. If the intent names a grade, gradeId is set only when a matching
     * id is found in that list.
     */
    private void setGradeData(){
        if (getIntent() != null)
            intentGradeId = getIntent().getStringExtra("currentGradeId");

        gradeList = new ArrayList<>();
        // With no class types the grade list stays empty instead of calling get(0) on an empty
        // list.
        List<ClassinfoBean> gradeArr = classTypeList.size() > 0 ? CourseDBUtils.getClassInfosByParentId(classTypeList.get(0).getId()) : new ArrayList<ClassinfoBean>();
        for (int j = 0; j < gradeArr.size(); j++) {
            List<ClassinfoBean> arr = CourseDBUtils.getClassInfosByParentId(gradeArr.get(j).getId());
            gradeList.addAll(arr);
        }

        if (!TextUtils.isEmpty(intentGradeId)) {
            for (int i = 0; i < gradeList.size(); i++) {
                // Integer.valueOf throws NumberFormatException if the extra is not a whole number.
                if (gradeList.get(i).getId() == Integer.valueOf(intentGradeId)) {
                    gradeList.get(i).setChecked(true);
                    gradeId = Integer.valueOf(intentGradeId);
                }
            }
        }else{
            gradeId = -1;
        }
        gradeAdapter.setItems(gradeList);
    }

    private List<ClassinfoBean> subAllList;

    private void initData() {
        setAreaData();
        setClassData();
        setGradeData();

        // Holds the subjects of the chosen grade; it is filled by grade clicks and read by the
        // subject listener.
        subAllList = new ArrayList<>();

        // Each area tag inflates item_area_tv and shows the entry's title.
        tagAdapter = new TagAdapter<FastSelectItemBean>(areaArr) {
            @Override
            public View getView(FlowLayout parent, int position, FastSelectItemBean fastSelectItemBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_area_tv,
                        areaFlowLayout, false);
                tv.setText(fastSelectItemBean.getItemTitle());
                return tv;
            }
        };
        // Preselects tag 0 so the highlighted tag matches the default areaStr set in setAreaData.
        tagAdapter.setSelectedList(0);
        areaFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag makes its area id the one sent with the search.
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
                // A new class type invalidates the chosen grade, so gradeId drops back to -1 and
                // the subject panel is hidden until a grade is picked.
                classType = classTypeList.get(position).getId();
                gradeId = -1;

                subjectLayout.setVisibility(View.INVISIBLE);

                // Checks the tapped entry and unchecks all others; only the tapped index reloads
                // grades, using the same two-level lookup as setGradeData.
                for (int i = 0; i < classTypeList.size(); i++) {
                    if (position == i) {
                        ((ClassinfoBean) parent.getAdapter().getItem(position)).setChecked(true);
                        List<ClassinfoBean> gradeArr = CourseDBUtils.getClassInfosByParentId(classTypeList.get(position).getId());
                        gradeList.clear();
                        for (int j = 0; j < gradeArr.size(); j++) {
                            List<ClassinfoBean> arr = CourseDBUtils.getClassInfosByParentId(gradeArr.get(j).getId());
                            gradeList.addAll(arr);
                        }
                        gradeAdapter.setItems(gradeList);
                    } else {
                        ((ClassinfoBean) parent.getAdapter().getItem(i)).setChecked(false);
                    }
                    classAdapter.notifyDataSetChanged();
                }
                // Subjects belonged to the previous class type's grade, so both parallel lists are
                // emptied together.
                subjects.clear();
                subjectIds.clear();
            }
        });

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subject panel appears only once a grade has been tapped.
                subjectLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < gradeList.size(); i++) {
                    if (position == i) {
                        ((ClassinfoBean) parent.getAdapter().getItem(position)).setChecked(true);
                    } else {
                        ClassinfoBean bean = (ClassinfoBean) parent.getAdapter().getItem(i);
                        bean.setChecked(false);
                    }
                    gradeAdapter.notifyDataSetChanged();
                    // The tapped grade becomes gradeId, its child entries become the subject list,
                    // and earlier subject picks are dropped.
                    gradeId = gradeList.get(position).getId();
                    subAllList.clear();
                    List<ClassinfoBean> subject = CourseDBUtils.getClassInfosByParentId(gradeList.get(position).getId());
                    subAllList.addAll(subject);
                    subjectAdapter.setItems(subAllList);
                    subjects.clear();
                    subjectIds.clear();
                }
            }
        });
        // Created after the listeners are registered; the listeners read these lists only on later
        // clicks, after initData has returned.
        subjects = new ArrayList<>();
        subjectIds = new ArrayList<>();
        subjectAdapter.setSelectedListener(new FastSelectSubjectAdapter.SelectedListener() {
            @Override
            public void selectedItem(int position,String subName, String subjectId, boolean isSelected) {
                // Acts only when position falls inside subAllList. Selecting appends the name and
                // id; deselecting removes both only if the name is present, which keeps the two
                // lists the same length.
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

    @Override
    public void onClick(View v) {
        // The checks run in order: a missing grade is reported before missing subjects, and the
        // result screen opens only when both are present.
        if (v.getId() == R.id.one_step_select_tv) {
            if (gradeId == -1) {
                Toast.makeText(this, getString(R.string.txt_please_select_grade), Toast.LENGTH_SHORT);
            } else if (subjects.size() == 0) {
                Toast.makeText(this, getString(R.string.txt_please_select_subject), Toast.LENGTH_SHORT);
            } else {
                // Logs the full set of choices before they are sent as extras.
                XLog.d(setTag(),"area:" + areaStr+" classType:" + classType+" gradeId:"+gradeId+"  subject"+subjectIds);

                Intent intent = new Intent(this,CourseSelectionResultActivity.class);
                intent.putExtra("type","0");
                intent.putExtra("area",areaStr);
                intent.putExtra("classType",classType);
                intent.putExtra("gradeId",gradeId);
                // The grade's display name is looked up by id from CourseDBUtils rather than taken
                // from the grid.
                intent.putExtra("gradeName",CourseDBUtils.getClassNamesById(gradeId));
                intent.putStringArrayListExtra("subject",subjectIds);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.area_more_tv){
            // Opens the province picker; the callback ignores null results, results of another
            // type, and results whose type is -1.
            UIHelper.schoolOrCountySelect(this, CitySelectActivity.TYPE.TYPE_PROVINCE_SELECT, UIHelper.HANDLER_MSG_CODE_1001, new UIBaseHelper.IntentCallBack() {
                @Override
                public void onIntentCallBack(Object o) {
                    if (o == null || !(o instanceof SchoolSelectResultBean))
                        return;
                    SchoolSelectResultBean bean = (SchoolSelectResultBean) o;

                    if (bean.getResultType() == -1)
                        return;
                    // A province whose name already has a tag reuses that tag and its area id, and
                    // the early return stops a duplicate entry from being appended.
                    for (int i = 0; i < areaArr.size(); i++) {
                        if (areaArr.get(i).getItemTitle().equals(bean.getProvinceName())){
                            tagAdapter.setSelectedList(i);
                            tagAdapter.notifyDataChanged();
                            areaStr = areaArr.get(i).getAreaId();
                            return;
                        }
                    }
                    // An unseen province is appended and selected by its new last index; with only
                    // the default entry present, it becomes index 1.
                    FastSelectItemBean fastBean = new FastSelectItemBean();
                    fastBean.setItemTitle(bean.getProvinceName());
                    fastBean.setAreaId(bean.getProvinceId());
                    fastBean.setChecked(true);
                    areaArr.add(fastBean);
                    tagAdapter.setSelectedList(areaArr.size()-1);
                    tagAdapter.notifyDataChanged();

                    areaStr = bean.getProvinceId();
                }
            });
        }
    }
}
