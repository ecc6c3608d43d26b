/*
 * Shows one friend request's details and lets the user approve it. The FriendBean comes from the
 * launching intent; initVar reads it before initView, whose last step, setViewData, fills the
 * nickname and avatar from it. The switch calls UserInfoModel's add or delete method for the
 * requester's type and id, and approving calls agreeApply, posts a refresh event on EventBus and
 * closes the screen.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.widget.RoundImageView;
import com.edu.viewlibrary.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class ConfirmDetailActivity extends BaseActivity{
    private TextView titleTv;
    private RoundImageView iconImg;
    private SwitchButton sbMountsPreBtn;
    private Button passConfirmBtn;
    /**
     * Read from the "friend_bean" extra; null if the extra is absent.
     */
    private FriendBean bean;// 上页面传递

    @Override
    public String setTag() {
        return "ConfirmDetailActivity";
    }

    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_detail);
        // Must run before initView, since setViewData at the end of initView reads bean.
        initVar();
        setTitleText(getResources().getString(R.string.txt_friend_detail_title));
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setStatusBarTextColorBlack();
        setTitleBackground(R.color.white);
        initView();
    }

    private void initVar(){
        if (getIntent() != null){
            bean = (FriendBean) getIntent().getSerializableExtra("friend_bean");

        }
    }

    private void setViewData(){
        // With no bean the title and avatar are left unset.
        if (bean != null){
            titleTv.setText(bean.getNickname());
            GlideUtils.loadImageView(this,bean.getAvatar(),iconImg);
        }
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_friend_title);
        iconImg = (RoundImageView) findViewById(R.id.iv_friend_icon);
        sbMountsPreBtn = (SwitchButton) findViewById(R.id.sb_prebtn_friend);
        passConfirmBtn = (Button) findViewById(R.id.btn_friend_approved);

        passConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passConfirm();
            }
        });

        sbMountsPreBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked calls deleteMountsPer and unchecked calls addMountsPer, both with the
                // bean's user type and user id as strings; the success callbacks do nothing, so
                // the switch keeps its new state whatever the server answers.
                if (isChecked){
                    UserInfoModel.deleteMountsPer(ConfirmDetailActivity.this, String.valueOf(bean.getUserType()), String.valueOf(bean.getUserId()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {

                        }
                    });

                }else {
                    UserInfoModel.addMountsPer(ConfirmDetailActivity.this, String.valueOf(bean.getUserType()), String.valueOf(bean.getUserId()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {

                        }
                    });
                }
            }
        });
        setViewData();
    }

    private void passConfirm(){
        // The id sent is bean.getId(), not the user id used by the switch calls.
        CommonApi.agreeApply(this, bean.getId() + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(ConfirmDetailActivity.this,baseBean.getMessage(),Toast.LENGTH_SHORT);
                // The plain string event lets subscribers listening for it on the default EventBus
                // refresh before this screen finishes.
                EventBus.getDefault().post("friend_refresh_msg");
                finish();
            }
        });
    }

    @Override
    public void titleLeftBack() {
        this.onBackPressed();
    }
}
