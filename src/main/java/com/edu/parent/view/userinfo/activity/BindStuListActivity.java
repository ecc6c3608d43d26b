/*
 * Lists the students bound to the logged-in parent. It fetches them by the parent's mobile number,
 * opens a detail screen when an item is tapped, and offers an "add" button that leads to
 * BindStudentActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, it reloads the list whenever a bind-success or unbind-success
 * string event arrives, so the list stays current after those screens finish.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.javabean.StudentListBean;
import com.edu.parent.view.userinfo.adapter.BindStuListAdapter;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindStuListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.view_empty_list)
    View viewEmptyList;
    @BindView(R.id.stu_listView)
    ListView stuListView;
    BindStuListAdapter stuListAdapter;
    StudentListBean.ObjectBean studentInfo;
    /**
     * Holds the size of the last successfully loaded list. It stays 0 until the first response
     * arrives and is passed to the bind screen so that screen can number the next student.
     */
    private int StuCount;


    @Override
    public String setTag() {
        return "BindStuListActivity";
    }

    /**
     * 头部左侧返回按钮被点击
     */
    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_list);
        ButterKnife.bind(this);

        // The check keeps a second registration from reaching EventBus, which rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTitleText("学生列表");
        setTvTitleRightText("增加");
        stuListAdapter = new BindStuListAdapter(this);
        stuListView.setAdapter(stuListAdapter);
        // The empty view shows whenever the adapter has no items, including before the first
        // response comes back.
        stuListView.setEmptyView(viewEmptyList);
        stuListView.setOnItemClickListener(this);

        initData();
    }

    /**
     * 头部右侧按钮被点击
     */
    @Override
    public void titleRightBack() {
        // With 2 students loaded the bind screen receives 2 and labels the new student 3. If this
        // is tapped before loading finishes, it sends 0.
        UIHelper.startActivityDefault(this, new Intent(BindStuListActivity.this, BindStudentActivity.class).putExtra("StuCount", StuCount));
    }

    private void initData() {
        // Casts the stored user info to ParentInfoBean, so this screen depends on the logged-in
        // user being a parent.
        ParentUserInfoModel.getStudentList(this,
                ((ParentInfoBean) UserUtils.getUserInfo()).getObject().getMobile(),
                new OkHttpCallback<StudentListBean>(StudentListBean.class) {
                    @Override
                    public void onSuccess(StudentListBean studentListBean) {
                        // A null response or a null list leaves both the adapter and StuCount as
                        // they were.
                        if (studentListBean != null && studentListBean.getObject() != null) {
                            stuListAdapter.setListBean(studentListBean.getObject());
                            StuCount = studentListBean.getObject().size();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(BindStuListActivity.this, StuDetailActivity.class);
        // The position indexes the adapter's current list. Only the name, mobile number and school
        // name are passed on.
        studentInfo = stuListAdapter.getItem(position);
        intent.putExtra("stu_info_name", studentInfo.getUserName());
        intent.putExtra("stu_info_num", studentInfo.getMobile());
        intent.putExtra("stu_info_school", studentInfo.getSchoolName());
        startActivity(intent);
    }

    @Subscribe
    public void onEventMessage(String data) {
        // Both success strings trigger a full reload, and any other string is ignored.
        switch (data) {
            case "bind_student_successful":
                initData();
                break;
            case "unbind_student_success":
                initData();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
