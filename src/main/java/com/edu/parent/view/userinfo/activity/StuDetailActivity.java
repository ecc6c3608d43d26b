/*
 * Shows one student's name, number and school passed in intent extras, and lets the user open
 * UnBindStudentActivity for that student. It listens on EventBus for "unbind_student_success" to
 * close itself, and every time it is destroyed it posts "user_refresh".
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.viewlibrary.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StuDetailActivity extends BaseActivity {

    @BindView(R.id.stu_detail_name_tv)
    TextView stuDetailNameTv;
    @BindView(R.id.stu_detail_number_tv)
    TextView stuDetailNumberTv;
    @BindView(R.id.stu_detail_school_tv)
    TextView stuDetailSchoolTv;
    /**
     * 解绑按钮
     */
    @BindView(R.id.detail_stu_unbind_btn)
    Button unbindStuBtn;

    /**
     * Kept as a field so the click listener can read it; the name is captured instead as a final
     * local.
     */
    String num;

    @Override
    public String setTag() {
        return "StuDetailActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_detail);
        ButterKnife.bind(this);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded here, as unregistration is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setTitleText(getString(R.string.txt_bind_stu_title));
        Intent intent = getIntent();
        final String name = intent.getStringExtra("stu_info_name");
        num = intent.getStringExtra("stu_info_num");
        String school = intent.getStringExtra("stu_info_school");
        stuDetailNameTv.setText(name);
        stuDetailNumberTv.setText(num);
        stuDetailSchoolTv.setText(school);

        // Set after ButterKnife.bind, so this is the listener the button keeps, since a view holds
        // a single OnClickListener.
        unbindStuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StuDetailActivity.this,UnBindStudentActivity.class);
                // Extras go out under the keys "stu_num" and "stu_name", which differ from the
                // "stu_info_*" keys this screen reads.
                intent.putExtra("stu_num",num);
                intent.putExtra("stu_name",name);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.detail_stu_unbind_btn)
    public void onViewClicked() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so with EventBus's default same-thread delivery this
        // activity's own onEvent also receives it and ignores it.
        EventBus.getDefault().post("user_refresh");
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(String event){
        // Only "unbind_student_success" finishes the screen; other strings fall through the
        // switch.
        switch (event){
            case "unbind_student_success":

                finish();
                break;
        }
    }
}
