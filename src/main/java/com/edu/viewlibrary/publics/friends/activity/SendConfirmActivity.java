/*
 * Sends a friend request with a message to the user named by the "friend_id" and "friend_type"
 * extras. initView prefills the message and wires the switch, then initVar reads the two ids. The
 * switch listener and sendConfirm read those ids later. The right title button calls
 * CommonApi.addFriend; on success it posts a refresh event and closes, and on error it passes the
 * message to the project's Toast helper.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送邀请的页面
 */
public class SendConfirmActivity extends BaseActivity {
    private EditText confirmContentEt;
    /**
     * Both ids are null when their extras are missing, and they are passed to every request as
     * they are.
     */
    private String friendId;
    private String friendType;
    private SwitchButton preSwBtn;
    private boolean isRefresh;
    @Override
    public String setTag() {
        return "SendConfirmActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_confrim);
        setTitleText(getResources().getString(R.string.txt_friend_confirm_title));
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTitleBackground(R.color.white);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTvTitleRightText(getResources().getString(R.string.txt_friend_send));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        initView();
        // initVar can run after initView because the switch listener reads friendId and friendType
        // only when toggled, not while being set up.
        initVar();
    }

    private void initVar() {
        if (getIntent() != null) {
            friendId = getIntent().getStringExtra("friend_id");
            friendType = getIntent().getStringExtra("friend_type");
        }
    }

    private void initView() {
        confirmContentEt = (EditText) findViewById(R.id.et_friend_confirm);
        preSwBtn = (SwitchButton) findViewById(R.id.sb_prebtn_friend_confirm);
        // The prefill is the greeting prefix plus the current nickname, or just the prefix when no
        // user info is stored.
        String content = "你好，我是" + (UserUtils.getUserInfo() != null ? UserUtils.getNickname() : "");
        confirmContentEt.setText(content);
        preSwBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle sends a request at once, separate from the Send button: switching on
                // calls deleteMountsPer and switching off calls addMountsPer. Both success
                // callbacks are empty, so the UI does not change, and the switch state is not part
                // of the addFriend request.
                if (isChecked) {
                    UserInfoModel.deleteMountsPer(SendConfirmActivity.this, friendType, friendId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {

                        }
                    });
                } else {
                    UserInfoModel.addMountsPer(SendConfirmActivity.this, friendType, friendId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {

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

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        sendConfirm();
    }

    private void sendConfirm() {
        // The trimmed check rejects a message made only of spaces, but the untrimmed text is sent,
        // so " hi " goes out with its spaces.
        if (!TextUtils.isEmpty(confirmContentEt.getText().toString().trim())) {
            CommonApi.addFriend(this, friendId, friendType, confirmContentEt.getText().toString(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(SendConfirmActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    // A plain String event, so it reaches only subscribers that take a String.
                    EventBus.getDefault().post("friend_refresh_msg");
                    finish();
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    // On error the page stays open and keeps the typed message.
                    super.onErrorAndCode(code, message);
                    Toast.makeText(SendConfirmActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(this, "输入搜索内容", Toast.LENGTH_SHORT);
        }
    }

}
