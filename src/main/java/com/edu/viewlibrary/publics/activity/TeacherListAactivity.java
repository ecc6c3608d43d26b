/*
 * Shows a paged list of teachers for the school id passed in the "schoolId" intent extra and opens
 * a teacher's detail screen when a row is tapped. onCreate binds the views, then initData requests
 * the current page. Each successful page is appended to list, and the whole list is handed to the
 * adapter. onLoadmore advances page before requesting, and the callbacks step it back when a page
 * brings no rows or fails.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.TeacherListAdapter;
import com.edu.viewlibrary.publics.bean.TeacherListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

//列表
public class TeacherListAactivity extends BaseActivity implements  OnRefreshLoadmoreListener {

    ListView teacherListLv;
    TeacherListAdapter teacherListAdapter;
    SmartRefreshLayout srflView;
    private int page = 1;
    private String schoolId;
    /**
     * Holds every row loaded so far; the click listener indexes it by position, so it must match
     * what was last given to the adapter.
     */
    private List< TeacherListBean.ObjectBean.EduCourseDtosBean> list;
    @Override
    public String setTag() {
        return "TeacherListAactivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list_aactivity);
        setTitleText("教师列表");
        schoolId = getIntent().getStringExtra("schoolId");
        intiView();
        initData();
        switch (schoolId){
            case "1":
                break;
            case "2":
                break;
        }
    }

    private void intiView() {
        teacherListLv = (ListView) findViewById(R.id.teacher_list_lv);
        srflView = findViewById(R.id.srfl_view);
        teacherListAdapter = new TeacherListAdapter(this);
        teacherListLv.setAdapter(teacherListAdapter);
        srflView.setEnableRefresh(false);
        srflView.setEnableLoadmore(true);
        srflView.setOnRefreshLoadmoreListener(this);
        teacherListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIHelper.startTeacherDetailActivity(TeacherListAactivity.this,list.get(position).getId()+"");
            }
        });
        list = new ArrayList<>();
    }

    private void initData() {

        CommonApi.getTeacherList(this,page,schoolId,true, new OkHttpCallback<TeacherListBean>(TeacherListBean.class) {
            @Override
            public void onSuccess(TeacherListBean teacherListBean) {
                // When the response carries rows, load-more is closed once page reaches the total
                // page count, for example totalPages 3 and page 3 gives true; a response without
                // rows steps page back, never below 1.
                if (teacherListBean!=null&&teacherListBean.getObject()!=null&&teacherListBean.getObject().getEduCourseDtos()!=null){
                    list.addAll(teacherListBean.getObject().getEduCourseDtos());
                    teacherListAdapter.setData(list);
                    srflView.setLoadmoreFinished(teacherListBean.getObject().getTotalPages()<=page);
                } else if (page>1) page--;
                // Ends load-more after setLoadmoreFinished, whether or not the response had a
                // course list.
                srflView.finishLoadmore();

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed request also rolls the page back, so the next load-more asks for the
                // same page again.
                if (page>1) page--;
                srflView.finishLoadmore();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Starts over from the first page and drops the accumulated rows before re-requesting, so
        // the new first page is not appended after stale ones.
        page=1;
        list.clear();
        initData();
    }
}
