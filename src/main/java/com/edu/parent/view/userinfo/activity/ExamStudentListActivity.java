/*
 * Shows the logged-in parent's students in a list and, on a tap, opens either a homework web page
 * or the exam manager for that student, depending on the "type" intent extra. onCreate reads the
 * extra, then initView sets the title, adapter and click handling, then initData requests the
 * list. The adapter is shared: initView creates it, the request callback fills it, and the click
 * handler reads the tapped student from it. Pull-to-refresh is turned off, and load-more is ended
 * as soon as it starts.
 */
package com.edu.parent.view.userinfo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.javabean.StudentListBean;
import com.edu.parent.view.userinfo.adapter.ExamStuListAdapter;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.constant.ConstantURL;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Implements the SmartRefreshLayout refresh and load-more listener so the layout can call back
 * into this activity.
 */
public class ExamStudentListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    @Override
    public String setTag() {
        return "ExamStudentListActivity";
    }

    @BindView(R.id.lv_exam_stu_list)
    ListView lvExamStuList;
    @BindView(R.id.srfl_stulist)
    SmartRefreshLayout srflStulist;
    @BindView(R.id.view_empty_list)
    View viewEmptyList;
    /**
     * Holds the "type" intent extra: "exam" and "homeWork" pick the title, and only "homeWork"
     * sends taps to the web page; any other value keeps the default title and opens the exam
     * manager.
     */
    private String type;
    private ExamStuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_student_list);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // Binding must follow setContentView so the annotated views exist, and must come before
        // initView, which uses them.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        // initView must run before initData, because the request callback writes into the adapter
        // that initView creates.
        initView();
        initData();
    }

    private void initData() {
        // The student list is requested with the mobile number of the current user, which is cast
        // to ParentInfoBean.
        ParentUserInfoModel.getStudentList(this, ((ParentInfoBean) UserUtils.getUserInfo()).getObject().getMobile(),
                new OkHttpCallback<StudentListBean>(StudentListBean.class) {
                    @Override
                    public void onSuccess(StudentListBean studentListBean) {
                        // A null response leaves the adapter unchanged, so the empty view stays on
                        // screen.
                        if (studentListBean != null) {
                            adapter.setListBean(studentListBean.getObject());
                        }
                    }
                });
    }

    private void initView() {
        switch (type) {
            case "exam":
                setTitleText("考试信息");
                break;
            case "homeWork":
                setTitleText("作业信息");
                break;
            default:

                break;
        }
        // Refresh is disabled, but the listener is still registered so load-more reaches
        // onLoadmore.
        srflStulist.setEnableRefresh(false);
        srflStulist.setOnRefreshLoadmoreListener(this);
        adapter = new ExamStuListAdapter(this);
        lvExamStuList.setAdapter(adapter);
        // The empty view is shown while the adapter holds no items, for example before the request
        // returns.
        lvExamStuList.setEmptyView(viewEmptyList);
        lvExamStuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped student's id becomes a URL parameter or the exam manager argument.
                int studentsId = adapter.getItem(position).getId();

                // TextUtils.equals also accepts a null type and treats it as not equal.
                if (TextUtils.equals(type, "homeWork")) {
                    StringBuilder sb = new StringBuilder();
                    // For userId 7 and studentId 12 the result is EXAM_HOST +
                    // "h5ParentHomework.html?test=1&app=android&userId=7&studentId=12" when
                    // DEBUG_MODE is true, and the same without "test=1&" otherwise.
                    sb.append(ConstantURL.EXAM_HOST)
                            .append("h5ParentHomework.html")
                            .append(ConstantURL.DEBUG_MODE ? "?test=1&" : "?")
                            .append("app=android&userId=")
                            .append(UserUtils.getUserId())
                            .append("&studentId=")
                            .append(studentsId);
                    UIHelper.startWebComActivity(ExamStudentListActivity.this, new WebTypeBean(sb.toString()), true);
                } else {
                    // The exam manager receives the student id as a string, for example "12".
                    UIHelper.openParentExamManager(ExamStudentListActivity.this, String.valueOf(studentsId));
                }
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // No further page is fetched, so the load-more indicator is closed right away instead of
        // spinning.
        srflStulist.finishLoadmore();
    }
}
