/*
 * Lets the user toggle whether activity display is allowed for one friend. The friend id, type and
 * allow status come from the intent, and the switch starts on when the allow status is 0. Turning
 * it on calls addMountsPer and turning it off calls deleteMountsPer. A successful call posts
 * "friend_permissions_refresh" on the default EventBus, which the detail screen listens for to
 * reload its data.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

//朋友圈活动展示权限设置
public class FriendsPermissionsActivity extends BaseActivity {
    private SwitchButton preSwBtn;
    private String friendId;
    private String friendType;
    private int allowStatus;

    @Override
    public String setTag() {
        return "FriendsPermissionsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_permissions);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("设置活动展示权限");
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setStatusBarTextColorBlack();
        initView();
        initVar();
    }

    private void initVar() {
        if(getIntent()!=null){
            friendId = getIntent().getStringExtra("friend_id");
            friendType = getIntent().getStringExtra("friend_type");
            allowStatus = getIntent().getIntExtra("friend_allow",0);
        }
        // A missing extra defaults to 0, which shows the switch on; any nonzero value shows it
        // off.
        preSwBtn.setChecked(allowStatus==0?true:false);
    }

    private void initView() {
        preSwBtn = (SwitchButton) findViewById(R.id.sb_prebtn_friend_confirm);
        preSwBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    // Both branches send the same friend type and id; only the call differs. Only
                    // the success callback posts the refresh event, so the detail screen reloads
                    // only after the server accepts the change.
                    UserInfoModel.addMountsPer(FriendsPermissionsActivity.this,friendType,friendId,new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            EventBus.getDefault().post("friend_permissions_refresh");
                        }
                    });
                }else {
                    UserInfoModel.deleteMountsPer(FriendsPermissionsActivity.this,friendType,friendId,new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            EventBus.getDefault().post("friend_permissions_refresh");
                        }
                    });
                }

            }
        });
    }
    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

}
