/*
 * Shows course search results as a pageable list, optionally split into one tab per subject. The
 * intent's "type" picks the path: "1" loads guidance courses through the education API with a
 * separate page counter per tab, "2" loads a single subject passed as the gradeId extra with no
 * tabs, and other values build subject tabs but load through the common API with one shared page
 * counter. onCreate wires the views and the adapter, then initVar reads the extras, builds the
 * tabs and issues the first load. Tab changes, pull-to-refresh and load-more each adjust the page
 * state and eduCourseList, then call initData, whose callbacks append results and stop the refresh
 * indicators.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.adapter.PsyListAdapter;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课结果
 */

public class CourseSelectionResultActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener
        , AdapterView.OnItemClickListener, OnLoadmoreListener, OnRefreshLoadmoreListener {

    /**
     * Page to request on the common API path; shared by all tabs and reset to 1 on tab change or
     * refresh.
     */
    private int page = 1;
    private XTabLayout tlCourseSelectionResult; //导航栏
    private SmartRefreshLayout refreshClass; //刷新加载
    private MaxHeightListView rlvCourseSelectionResult;//课程结果列表
    private List<String> courseSelectionResulttTbList;
    private HomeCourseAdapter courseSelectionResultAapter;//适配器
    private PsyListAdapter courseEduistResultAapter;//适配器
    private String type;//类型：1=教育
    private View emptyView;
    private String area;//地区
    private String classType; //课程类型
    private String gradeId;//年级id
    private String gradeName;
    private ArrayList<String> subjectIds;//科目id
    private String subjectId;  //科目id
    /**
     * Index of the selected tab, used both into subjectIds and into pages.
     */
    private int tabPosition = 0; //导航栏位置
    /**
     * Accumulated results for the current subject; both adapters are given this same list, and
     * each successful page is appended to it.
     */
    private List<CourseBean> eduCourseList =new ArrayList<>(); //课程结果信息
    /**
     * Next page per tab for the type "1" path, one slot per entry of subjectIds; null when no
     * subject list was passed.
     */
    private int[] pages;


    @Override
    public String setTag() {
        return "CourseSelectionResultActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_selection_result);

        tlCourseSelectionResult= (XTabLayout) findViewById(R.id.tl_course_selection_result);
        refreshClass= (SmartRefreshLayout) findViewById(R.id.refresh_class_list);
        emptyView= (View) findViewById(R.id.empty_list);
        rlvCourseSelectionResult= (MaxHeightListView) findViewById(R.id.rlv_course_selection_result);


        // Read before initView, because the adapter attached there depends on it.
        type=getIntent().getStringExtra("type");
        rlvCourseSelectionResult.setEmptyView(emptyView);

        setTitleText("选课结果");
        initView();
        initVar();
    }

    private void initVar() {
       if(getIntent()!=null){
           if(TextUtils.equals(type,"2")){
               // Type "2" carries the subject id in the gradeId extra; no tabs are built and
               // subjectIds stays null, so only the single page counter applies.
               subjectId=getIntent().getStringExtra("gradeId");
               gradeName=getIntent().getStringExtra("gradeName");
               if(!TextUtils.isEmpty(gradeName)){
                   setTitleText("推荐-"+gradeName);
               }

           }else {
               area=getIntent().getStringExtra("area");
               classType=getIntent().getStringExtra("classType");
               gradeId=getIntent().getStringExtra("gradeId");
               gradeName=getIntent().getStringExtra("gradeName");
               subjectIds=getIntent().getStringArrayListExtra("subject");
               pages=subjectIds!=null?new int[subjectIds.size()]:null;
               if(!TextUtils.isEmpty(gradeName)){
                   setTitleText(gradeName);
               }
               if(subjectIds!=null){
                   for(String subjectId:subjectIds){
                       // Ids must be numeric strings; parseInt throws NumberFormatException
                       // otherwise.
                       int id = Integer.parseInt(subjectId);
                       // The guidance screen ("1") sends ids of the guidance dictionary.
                       tlCourseSelectionResult.addTab(tlCourseSelectionResult.newTab().setText(TextUtils.equals(type, "1")
                               ? CourseDBUtils.getEduClassNamesById(id) : CourseDBUtils.getClassNamesById(id)));
                   }
                   // Matches tabPosition's initial 0, so the first load uses the first tab's
                   // subject.
                   subjectId=subjectIds.get(0); //第一个科目id
               }
           }
       }

        // Every tab starts on page 1; pages was sized to subjectIds above.
        if (subjectIds != null) {
            for (int i=0;i<subjectIds.size();i++){
                pages[i]=1;
            }
        }
        // Listens only once the tabs are there: adding the first tab selects it, and the first
        // page is loaded below.
        tlCourseSelectionResult.setOnTabSelectedListener(this);
        initData();

        XLog.e("Tag",subjectId+" "+gradeName);

    }

    private void initView() {
        refreshClass.setEnableRefresh(true);
        //刷新加载
        refreshClass.setOnRefreshLoadmoreListener(this);
        // Both adapters exist regardless of type because onTabSelected updates both; only the one
        // matching type is attached to the list.
        courseSelectionResultAapter=new HomeCourseAdapter(this);
        courseEduistResultAapter=new PsyListAdapter(this);
        if(TextUtils.equals(type,"1")){
            rlvCourseSelectionResult.setAdapter(courseEduistResultAapter);
        }else {
            rlvCourseSelectionResult.setAdapter(courseSelectionResultAapter);
        }

        rlvCourseSelectionResult.setOnItemClickListener(this);

    }

    private void initData() {

     //判断课程类型 1-教育
        if(TextUtils.equals(type,"1")){
            //教育
            final int requestTab = tabPosition;
            // requestTab fixes the tab at request time, so a failure rolls back that tab's page
            // even if the user switched tabs while waiting.
            CourseModel.getCourseListByEDU(this, null, pages[tabPosition], MathUtils.jsonStrNumber2Int(subjectId), new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {

                @Override
                public void onSuccess(CourseResponseBean baseBean) {
                        // An empty or missing page leaves the list and the load-more state
                        // unchanged.
                        if(null!=baseBean.getObject()&&null!=baseBean.getObject().getEduCourseDtos()&&baseBean.getObject().getEduCourseDtos().size()>0){
                            eduCourseList.addAll(baseBean.getObject().getEduCourseDtos());
                            courseEduistResultAapter.setTitleList(eduCourseList,baseBean.getDate());
                            //是否是最后一页
                            refreshClass.setLoadmoreFinished(baseBean.getObject().isLast());
                        }

                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    // Undoes the increment from onLoadmore so the next load-more asks for the same
                    // page again; e.g. a failed request for page 3 sets the counter back to 2, and
                    // the retry requests 3. Page 1 is never lowered.
                    if (pages[requestTab] > 1) {
                        pages[requestTab]--;
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after success and after error, so both the refresh and load-more
                    // indicators stop either way.
                    refreshClass.finishRefresh();
                    refreshClass.finishLoadmore();
                }
            });
        }else {
            CommonApi.getCourseListBySubject(this, subjectId, page,true, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
                @Override
                public void onSuccess(CourseResponseBean baseBean) {
                    // Unlike the type "1" path, the adapter and load-more state are updated even
                    // when the page holds no courses.
                    if(null!=baseBean.getObject()){
                        if(null!=baseBean.getObject().getEduCourseDtos()){
                            eduCourseList.addAll(baseBean.getObject().getEduCourseDtos());
                        }
                        courseSelectionResultAapter.setData(eduCourseList);
                        courseSelectionResultAapter.setNowTime(baseBean.getDate());
                        refreshClass.setLoadmoreFinished(baseBean.getObject().isLast());
                    }

                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    // Same rollback as the type "1" path, applied to the shared counter.
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    refreshClass.finishRefresh();
                    refreshClass.finishLoadmore();
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must pick the adapter attached in initView, since position indexes that adapter's items.
        if(TextUtils.equals(type,"1")){
            UIHelper.startCourseDetailActivity(this,String.valueOf(courseEduistResultAapter.getItem(position).getId()));
        }else {
            UIHelper.startCourseDetailActivity(this,String.valueOf(courseSelectionResultAapter.getItem(position).getId()));
        }

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        if(subjectIds!=null){
            // Switching tabs restarts that tab's subject from page 1 with an empty list.
            tabPosition=tab.getPosition();
            subjectId=subjectIds.get(tabPosition);
            // A tab shows its own subject's courses only, from its first page.
            pages[tabPosition]=1;
            page=1;
            eduCourseList.clear();
            // Clearing both adapters empties the visible list at once, before the new subject's
            // first page arrives.
            courseSelectionResultAapter.setData(eduCourseList);
            courseEduistResultAapter.setTitleList(eduCourseList, null);
            initData();
        }

    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (pages != null) {
            // Only the selected tab's counter moves; page is incremented too, and initData reads
            // whichever counter belongs to the current type.
            pages[tabPosition]++;
        }
        page++;
        initData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        if (pages != null) {
            pages[tabPosition] = 1;
        }
        page = 1;
        if (eduCourseList == null) {
            eduCourseList = new ArrayList<>();
        }
        // Clearing before reloading makes the new page 1 replace the list rather than extend it.
        eduCourseList.clear();
        initData();

    }
}
