/*
 * Loads a course by its "course_id" extra and shows either the not-bought or the bought fragment
 * inside the detail frame. initVar reads the id. initData requests the details and, on success,
 * stores the response and the course's eduType in the same bundle that becomes the fragment's
 * arguments; initFragment then picks the fragment and swaps it in. The failure view's refresh
 * button, a new intent and the "course_pay_success" bus message each run initData again, so after
 * payment the fragment is rebuilt. The screen registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.edu.viewlibrary.publics.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.publics.course.fragment.CourseBoughtFragment;
import com.edu.viewlibrary.publics.course.fragment.CourseNoBuyFragment;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情controller
 */
public class CourseDetailActivity extends ScrollTabActivity {
    private static final String TAG = "CourseDetailActivity";
    private Fragment fragment;

    @Override
    public String setTag() {
        return TAG;
    }

    private String courseId;
    private int whetherToBuy;
    private int courseType;
    private FrameLayout fragmentLayout;
    private NetWorkConnectFailView nwcf;
    private Bundle bundle;
    private int eduType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detial);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        // Pairs with the unregister call in onDestroy; without this registration, onEvent never
        // receives the payment message.
        EventBus.getDefault().register(this);
        hiddenActionBar(true);
        initVar();
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The course id is read from the newly delivered intent; if that intent has no extras, the
        // failure view is shown instead of reloading.
        if (getIntent() != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                courseId = bundle.getString("course_id");
                initData();
            } else {
                nwcf.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initVar() {
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                courseId = bundle.getString("course_id");
            }
        }
    }

    private void initView() {
        nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
        fragmentLayout = (FrameLayout) findViewById(R.id.fl_course_detail);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });

    }

    private void initData() {

        setId(courseId);
        CourseModel.getCourseDetail(this, courseId, new OkHttpCallback<CourseDetailBean>(CourseDetailBean.class) {
            @Override
            public void onSuccess(CourseDetailBean baseBean) {
                if (baseBean.getObject() != null) {
                    whetherToBuy = baseBean.getObject().getWhetherToBuy(); /*是否购买课程*/
                    courseType = baseBean.getObject().getType();//课程类型:线下1  录播 2  直播 3
                    // This writes into the launch extras bundle, which is then handed to the
                    // fragment as its arguments, so the fragment reads "course_bean" and "eduType"
                    // from it.
                    bundle.putSerializable("course_bean", baseBean);
                    bundle.putInt("eduType", baseBean.getObject().getCourseType());
                    initFragment();
                    nwcf.networkConnected();
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A 401 code leaves the failure view unchanged; every other error code shows it.
                if (code != 401) {
                    nwcf.networkConnectFailed();
                }
            }
        });
    }

    private void initFragment() {
        //type 1线下,2录播,3直播 whetherToBuy 0未购买 1 购买
        if (whetherToBuy == 0 || courseType == 1) {
            fragment = Fragment.instantiate(this, CourseNoBuyFragment.class.getName(), bundle);
        } else if (whetherToBuy == 1) {
            fragment = Fragment.instantiate(this, CourseBoughtFragment.class.getName(), bundle);
        }
        if (isFinishing() || fragment == null) {
            nwcf.networkConnectFailed();
        } else {
            // commitAllowingStateLoss lets the swap go through even if the response arrives after
            // the activity state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_course_detail, fragment).commitAllowingStateLoss();
        }
    }


    @Override
    public void titleLeftBack() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only "course_pay_success" is handled; any other string posted on the bus is ignored
        // here.
        switch (msg) {
            case "course_pay_success":
                XLog.e("Tag", "课程支付成功");
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
