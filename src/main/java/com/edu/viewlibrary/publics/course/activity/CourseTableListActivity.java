/*
 * Shows the course timetable as a list that grows one page at a time as the user pulls up to load
 * more. onCreate builds the views, then initData requests the current page through
 * CourseModel.getCourseTable. Each successful response appends its rows to listData, which the
 * adapter shares, and records whether the server reported the last page. The load-more listener
 * moves to the next page only while more pages remain, then runs the same request again.
 * Pull-to-refresh is turned off, so rows are only ever added.
 */
package com.edu.viewlibrary.publics.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.course.adapter.CourseTableAdapter;
import com.edu.viewlibrary.publics.course.bean.CourseTableBean;
import com.edu.viewlibrary.widget.CommonTopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class CourseTableListActivity extends BaseActivity {
    private CommonTopBarView topBar;
    private ListView courseTableListView;
    private CourseTableAdapter courseTableAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Same list instance the adapter renders; rows are appended here and never cleared in this
     * class.
     */
    private List<CourseTableBean.ModelListBean> listData;
    private View emptyView;
    /**
     * One-based page number, sent to the server as a string.
     */
    private int page=1;
    /**
     * Last-page flag taken from the most recent non-empty response; false until then.
     */
    private boolean isLast;
    @Override
    public String setTag() {
        return null;
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_table);
        hiddenActionBar(true);
        initView();
        initData();
    }
    private void initData(){
        CourseModel.getCourseTable(this, page + "", new OkHttpCallback<CourseTableBean>(CourseTableBean.class) {
            @Override
            public void onSuccess(CourseTableBean baseBean) {
                // A null object, a null list or zero rows shows the empty view on any page, and
                // listData and isLast are left unchanged.
                if(baseBean.getObject()!=null&&baseBean.getObject().getModelList()!=null&&baseBean.getObject().getModelList().size()>0){
                    listData.addAll(baseBean.getObject().getModelList());
                    courseTableAdapter.notifyDataSetChanged();
                    isLast=baseBean.getObject().isLast();
                    // Passing true stops SmartRefreshLayout from offering further load-more pulls.
                    refreshLayout.setLoadmoreFinished(isLast);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // On error, step the page back so the next pull asks for it again.
                if(page>1){
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the load-more animation on success and error alike, so the user can pull again.
                refreshLayout.finishLoadmore();
            }
        });
    }
    private void initView(){
        listData=new ArrayList<>();
        topBar= (CommonTopBarView) findViewById(R.id.tb_course_table);
        topBar.setTitle("课程表");
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.rl_course_table);
        emptyView= findViewById(R.id.ll_empty);
        refreshLayout.setEnableLoadmore(true);
        // Refresh is disabled, which is why onRefresh below does nothing.
        refreshLayout.setEnableRefresh(false);
        courseTableListView= (ListView) findViewById(R.id.ls_course_table);
        // The adapter gets the listData reference itself, so addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        courseTableAdapter=new CourseTableAdapter(this,listData,R.layout.item_course_table);
        courseTableListView.setAdapter(courseTableAdapter);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 2 returns with isLast false, the next pull requests page 3;
                // once isLast is true the page stays where it is.
                if(!isLast){
                    page++;
                }
                initData();
            }
        });
        courseTableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

}
