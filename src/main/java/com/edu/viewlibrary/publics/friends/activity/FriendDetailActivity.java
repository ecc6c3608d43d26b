/*
 * Shows one friend's profile. It reads the friend id, type and origin from the intent, then asks
 * the server for the avatar, nickname, friend status, allow status and activity pictures, and
 * fills the header and a preview strip. The fetched status values drive the two exits: the title's
 * right button opens the permission screen with the stored allow status, and tapping the activity
 * row opens the gallery only when friend status is 1. A "friend_permissions_refresh" message on
 * the default EventBus reloads the server data, so changed permissions show up here.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.bean.FriendPictureBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//朋友信息详情
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout activeLayout;
    private ImageView headerImg;
    private TextView addressTv,friendNameTv,fixNameTv,fromTv;
    private android.view.View addressLayout;
    private String friendId,fromType,friendType;
    /**
     * unit is a pixel size read from a dimension resource in initVar, and thumbnail sizes and
     * margins are multiples of it. friendStatus and allowStatus stay 0 until the first successful
     * response.
     */
    private int friendStatus,unit,allowStatus;

    @Override
    public String setTag() {
        return "FriendDetailActivity";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("详情信息");
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTvTitleRightText("设置");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        setStatusBarTextColorBlack();
        // Registering before the first load lets this screen receive a refresh posted while it is
        // open; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initView must come before initData because the response callback writes into the views
        // looked up there. initVar must also come first, since the request uses friendId and
        // friendType.
        initView();
        initVar();
        initData();

    }

    private void initVar() {
        if(getIntent()!=null){
            friendId = getIntent().getStringExtra("friend_id");
            friendType = getIntent().getStringExtra("friend_type");
            fromType = getIntent().getStringExtra("from_type");
        }
        unit = getResources().getDimensionPixelSize(R.dimen.x2);
    }

    private void initData() {
        CommonApi.getFriendActivePicture(this,friendId,friendType,new OkHttpCallback<FriendPictureBean>(FriendPictureBean.class) {
            @Override
            public void onSuccess(FriendPictureBean friendPictureBean) {
                // At most four pictures are shown. With six pictures, subList(0, 4) keeps indices
                // 0 to 3; with two, subList(0, 2) keeps both.
                int maxCount = 4;
                if(friendPictureBean.getObject()!=null) {
                    friendStatus = friendPictureBean.getObject().getFriendStatus();
                    GlideUtils.loadImageView(FriendDetailActivity.this, friendPictureBean.getObject().getAvatar(), headerImg);
                    friendNameTv.setText(friendPictureBean.getObject().getNickname());
                    if(friendPictureBean.getObject().getPicture()!=null){
                        allowStatus = friendPictureBean.getObject().getStatus();
                        // Clearing first keeps a reload triggered by the permission event from
                        // appending a second set of thumbnails.
                        activeLayout.removeAllViews();
                        List<String> piclist = friendPictureBean.getObject().getPicture().subList(0,friendPictureBean.getObject()
                                .getPicture().size()<=maxCount?friendPictureBean.getObject().getPicture().size():maxCount);
                        for (String pic : piclist) {
                            RoundImageView image = (RoundImageView) LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.view_roundimageview_friend,null);
                            GlideUtils.loadImageView(FriendDetailActivity.this, pic, image);
                            // Each thumbnail is a square 50 units wide with a 10-unit right
                            // margin. With unit = 3 px that is 150 by 150 px with 30 px between
                            // thumbnails.
                            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(50*unit, 50*unit);
                            params.setMargins(0, 0, 10*unit, 0);
                            activeLayout.addView(image,params);
                        }
                    }
                }
            }
        });
    }

    private void initView(){
        headerImg = (ImageView) findViewById(R.id.iv_friend_detail_icon);
        friendNameTv = (TextView) findViewById(R.id.tv_friend_detail_name);
        fixNameTv = (TextView) findViewById(R.id.btn_friend_detail_fix_name);
        addressTv = (TextView) findViewById(R.id.tv_friend_detail_address);
        addressLayout = findViewById(R.id.ll_friend_detail_address);
        activeLayout = (LinearLayout) findViewById(R.id.ll_friend_detail_active);
        fromTv = (TextView) findViewById(R.id.tv_friend_detail_from);
        findViewById(R.id.ll_friend_detail_active_show).setOnClickListener(this);
    }
    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Passes the allow status from the last successful load, so before any response arrives it
        // sends 0.
        UIHelper.startFriendsPermissionsActivity(friendId,friendType,allowStatus,this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_friend_detail_active_show) {
            // Only friend status 1 opens the gallery. Any other value, including the initial 0
            // before data arrives, takes the else branch.
            if(friendStatus==1){
                UIHelper.startEventsGalleryActivity(this,friendId,friendType,1);
            }else {
                Toast.makeText(this,"对方已设置不对您开放活动展示",Toast.LENGTH_SHORT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithEvent(String msg) {
        switch (msg) {
            case "friend_permissions_refresh":
                // Re-runs the same request with the unchanged friend id and type; any other
                // message string is ignored.
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
