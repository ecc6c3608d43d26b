/*
 * Settings screen. It shows the cache size and can clear it, logs out, stores whether video may
 * play over mobile data, syncs the push-notification switch with the server, and opens the about
 * page. Login state decides whether logout and feedback are visible and whether push requests are
 * sent. The activity is registered on the default EventBus from onCreate to onDestroy and closes
 * itself when "opinion_feedback_close" is posted. Umeng analytics records the screen event and its
 * resume and pause calls.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.DataCleanManager;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.PushBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public String setTag() {
        return "SetUpActivity";
    }
    LinearLayout opinionFeedbackTxt;
    LinearLayout clearCacheTxt;
    TextView setupClearCacheTxt;
    Button withdrawalAmountBtn;
    /**
     * Reflects the server push flag; it is set from getPush responses and from the push dialog
     * buttons.
     */
    SwitchButton messagePushTxt;
    /**
     * Reflects the "enable_play_video_by_mobile_network" preference.
     */
    SwitchButton fiowViewingTxt;
    ImageView messagePushIm;
    ImageView fiowViewIv;
    LinearLayout aboutLayout;

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(this.getResources().getColor(R.color.text_black_title));
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("设置");
        initView();
        checkLogin();
        initData();
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "systemSet");
    }

    private void initView() {
        opinionFeedbackTxt = (LinearLayout) findViewById(R.id.opinion_feedback_txt);
        clearCacheTxt = (LinearLayout) findViewById(R.id.clear_cache_txt);
        setupClearCacheTxt = (TextView) findViewById(R.id.setup_clear_cache_txt);
        withdrawalAmountBtn = (Button) findViewById(R.id.withdrawal_amount_btn);
        messagePushTxt = (SwitchButton) findViewById(R.id.message_push_txtt);
        fiowViewingTxt = (SwitchButton) findViewById(R.id.flow_viewing_txt);
        messagePushIm = (ImageView) findViewById(R.id.message_push_im);
        fiowViewIv = (ImageView) findViewById(R.id.flow_viewing_iv);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);

        // All nine views share onClick, but it only acts on the feedback, cache, logout, about and
        // two image view ids; taps on the other views only log.
        opinionFeedbackTxt.setOnClickListener(this);
        clearCacheTxt.setOnClickListener(this);
        setupClearCacheTxt.setOnClickListener(this);
        withdrawalAmountBtn.setOnClickListener(this);
        messagePushTxt.setOnClickListener(this);
        fiowViewingTxt.setOnClickListener(this);
        messagePushIm.setOnClickListener(this);
        fiowViewIv.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // Initial state read from preferences, defaulting to off.
        fiowViewingTxt.setChecked(SharedPreferencesUtil.getInstance().getPrefBoolean("enable_play_video_by_mobile_network", false));
    }
    private void initData() {
        try {
            // Failure to measure the cache is only printed; the label then keeps its layout text.
            String externalCacheDir = DataCleanManager.getCacheSize(this);
            setupClearCacheTxt.setText(externalCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request with "-1"; the switch is set from the flag in the response.
        getPush("-1");
    }

    /**
     * 查看是否登录
     */
    private void checkLogin() {
        // Hides logout and feedback for signed-out users, so onClick can only reach those branches
        // when logged in.
        if (UserUtils.checkLogin()) {
            withdrawalAmountBtn.setVisibility(View.VISIBLE);
            opinionFeedbackTxt.setVisibility(View.VISIBLE);
        } else {
            withdrawalAmountBtn.setVisibility(View.GONE);
            opinionFeedbackTxt.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onShowMessageEvent(String message) {
        if(message.equals("opinion_feedback_close")){
            finish();
        }
    }

    public void getPush(String push){
        // Signed-out users send no request, so the push switch keeps its layout state.
        if(!UserUtils.checkLogin()) return;
        CommonApi.getPush(this, push, new OkHttpCallback<PushBean>(PushBean.class) {
            @Override
            public void onSuccess(PushBean object) {
                // Flag 1 checks the switch and any other value unchecks it, so the switch ends up
                // matching whatever the server returned.
                if(object.getObject().getAcceptPushFlag() == 1){
                    messagePushTxt.setChecked(true);
                }else{
                    messagePushTxt.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.e("Tag--","onClick");
        if (v.getId() == R.id.opinion_feedback_txt) {
            UIHelper.startOpinionFeedbackActivity(1,SetUpActivity.this,"");
        } else if (v.getId() == R.id.clear_cache_txt) {
            EasyDiaLog.getInstance(this)
                    .setTitle("提示")
                    .setMessage("是否清除缓存？")
                    .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                        @Override
                        public void onCancleBtnClick(View view) {

                        }

                        @Override
                        public void onOKBtnClick(View view) {
                            DataCleanManager.cleanInternalCache(SetUpActivity.this);
                            DataCleanManager.cleanFiles(SetUpActivity.this);
                            // Label is set to a fixed "0KB" rather than re-measured after
                            // clearing.
                            setupClearCacheTxt.setText("0KB");
                        }
                    }).show();
        } else if (v.getId() == R.id.withdrawal_amount_btn) {
            EasyDiaLog.getInstance(this)
                    .setTitle(getString(R.string.txt_hint))
                    .setMessage(getString(R.string.txt_is_exit_login))
                    .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                        @Override
                        public void onCancleBtnClick(View view) {

                        }

                        @Override
                        public void onOKBtnClick(View view) {
                            // Logout empties the stored token and announces "user_logout_success"
                            // on the bus for other screens.
                            SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, "");
                            EventBus.getDefault().post("user_logout_success");
                            SetUpActivity.this.finish();
                        }
                    }).show();
        } else if(v.getId() == R.id.flow_viewing_iv){
            XLog.e("TEDSJJFHD1",fiowViewingTxt.isChecked());
            // Preference and switch are flipped together. Example: checked becomes pref false and
            // switch off; unchecked becomes pref true and switch on.
            if(fiowViewingTxt.isChecked()){
                SharedPreferencesUtil.getInstance().setPrefBoolean("enable_play_video_by_mobile_network",false);
                fiowViewingTxt.setChecked(false);
                XLog.e("TEDSJJFHD2",SharedPreferencesUtil.getInstance().getPrefBoolean("enable_play_video_by_mobile_network",false));
            }else{
                SharedPreferencesUtil.getInstance().setPrefBoolean("enable_play_video_by_mobile_network",true);
                XLog.e("TEDSJJFHD3",SharedPreferencesUtil.getInstance().getPrefBoolean("enable_play_video_by_mobile_network",false));
                fiowViewingTxt.setChecked(true);
            }
            XLog.e("TEDSJJFHD4",fiowViewingTxt.isChecked());
        } else if(v.getId() == R.id.message_push_im){
            // While on, a confirm dialog decides: its cancel button unchecks and sends "1", its OK
            // button keeps it checked and sends "0". While off, a tap sends "1" and unchecks.
            if(messagePushTxt.isChecked()){
                EasyDiaLog diaLog = EasyDiaLog.getInstance(this)
                        .setTitle("请注意")
                        .setMessage("如果关闭后将收不到推送消息")
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onCancleBtnClick(View view) {
                                messagePushTxt.setChecked(false);
                                getPush("1");
                            }

                            @Override
                            public void onOKBtnClick(View view) {
                                messagePushTxt.setChecked(true);
                                getPush("0");
                            }
                        });
                //检查用户登录状态
                if(CheckLoginAndSignStateUtils.checkLoginStatus()){
                    // If the login check fails, no dialog appears and the switch is left
                    // unchanged.
                    diaLog.show();
                }
            }else{
                getPush("1");
                messagePushTxt.setChecked(false);
            }
        }else if(v.getId() == R.id.ll_about){
            startActivity(new Intent(SetUpActivity.this, AboutActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng resume and pause calls are paired so that page time is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
