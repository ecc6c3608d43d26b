/*
 * Composes a post from text, picked images and a visibility rule, then sends it to the server. A
 * single PublishActiveBean carries the rule. initView sets status 1 and an empty friend list, the
 * rules row passes both to the rules screen under REQUEST_CODE_PERMISS, and onActivityResult
 * writes the chosen status, friends and label back. The right title button copies the text and
 * selected image URLs into the same bean and calls UserInfoModel.publishActive. On success it
 * posts a refresh event and closes the page; the location row has a click listener with no action.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.PublishActiveBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImagePickerResultAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.NotNullGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布活动的页面
 * 选择自己可见，指定好友可见，指定好友不可见
 */
public class PublishEventActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Links the rules screen's result back to onActivityResult; 0x110 equals 272.
     */
    private static final int REQUEST_CODE_PERMISS = 0x110;
    private EditText inputContent;
    private NotNullGridView nngvImageSelect;
    private TextView tvEventLocation;
    private RelativeLayout rlEventFindLocation;
    private TextView tvEventRulesMyself;
    private ImageView ivEventRulesSelectUpBtn;
    private ImagePickerResultAdapter adapter;
    private LinearLayout rlEventRulesSelectUpBtn;
    /**
     * Request body shared by initView, onActivityResult and the publish step; it is created once
     * per activity and updated in place.
     */
    private PublishActiveBean bean = new PublishActiveBean();


    @Override
    public String setTag() {
        return "PublishEventActivity";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_event);
        setStatusBarTextColorBlack();
        ButterKnife.bind(this);
        setTvTitleLeftText("取消");
        setTvTitleLeftTextColor(getResources().getColor(R.color.gray_2));
        setTitleText("活动展示");
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTvTitleRightText("发表");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        initView();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        buildRequestDataAndPublish();
    }

    private void buildRequestDataAndPublish() {
       // TextUtils.isEmpty only checks length, so text made only of spaces passes this check and
       // is sent.
       if(TextUtils.isEmpty(inputContent.getText())){
           Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT);
       }else{
           // Images and content are copied into the bean just before the request, so they reflect
           // the latest edits. Status and friend list are already set by initView or
           // onActivityResult.
           List<String> imageUrls = adapter.getSelectImageUrls();
           bean.setPicture(imageUrls);
           bean.setContent(inputContent.getText().toString());
           UserInfoModel.publishActive(PublishEventActivity.this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
               @Override
               public void onSuccess(BaseBean baseBean) {
                   Toast.makeText(PublishEventActivity.this,baseBean.getMessage(),Toast.LENGTH_SHORT);
                   // Posted as a plain String, so only subscribers that take a String receive it;
                   // EventBusEntry handlers such as MyFriendActivity.onEvent do not.
                   EventBus.getDefault().post("friend_mounts_refresh");
                   // The page closes only on success; on error it stays open with the same input
                   // so the user can send again.
                   finish();
               }

               @Override
               protected void onErrorAndCode(int code, String message) {
                   super.onErrorAndCode(code, message);
                   Toast.makeText(PublishEventActivity.this,message,Toast.LENGTH_SHORT);
               }
           });
       }
    }

    private void initView() {
        inputContent = (EditText) findViewById(R.id.et_input_content);
        nngvImageSelect = (NotNullGridView) findViewById(R.id.nngv_image_select);
        tvEventLocation = (TextView) findViewById(R.id.tv_event_location);
        rlEventFindLocation = (RelativeLayout) findViewById(R.id.rl_event_find_location);
        tvEventRulesMyself = (TextView) findViewById(R.id.tv_event_rules_myself);
        ivEventRulesSelectUpBtn = (ImageView) findViewById(R.id.iv_event_rules_select_up_btn);
        rlEventRulesSelectUpBtn = (LinearLayout) findViewById(R.id.rl_event_rules_select_up_btn);
        rlEventFindLocation.setOnClickListener(this);
        rlEventRulesSelectUpBtn.setOnClickListener(this);
        // This adapter fills the image grid and later supplies getSelectImageUrls for the request.
        adapter = new ImagePickerResultAdapter(this,nngvImageSelect,5,true,R.layout.item_image_picker_add_2);
        nngvImageSelect.setAdapter(adapter);
        // Default rule is status 1 with an empty, non-null list, so a post sent without opening
        // the rules screen still carries both fields.
        bean.setShowStatus(1);
        bean.setUserFriendVMList(new ArrayList<PublishActiveBean.Friend>());
    }
    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_event_find_location:
                break;

            case R.id.rl_event_rules_select_up_btn:
                // Passes the current status and friend list so the rules screen opens with the
                // previous choice.
                UIHelper.startEventRulesActivity(this,bean.getShowStatus(),bean.getUserFriendVMList(),REQUEST_CODE_PERMISS);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the bean and the label unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_PERMISS:
                    // A missing "type" extra reads as 1, which falls back to the public rule.
                    int type = data.getIntExtra("type", 1);
                    switch (type) {
                        // Cases 1 and 2 only set the label and status; any friend list from an
                        // earlier choice stays in the bean.
                        case 1:
                            tvEventRulesMyself.setText("公开");
                            bean.setShowStatus(1);
                            break;

                        case 2:
                            tvEventRulesMyself.setText("仅自己可见");
                            bean.setShowStatus(2);
                            break;
                        case 3:
                            tvEventRulesMyself.setText("指定好友可见");
                            bean.setShowStatus(3);
                            // Cases 3 and 4 read the "userList" serializable extra as an ArrayList
                            // of Friend. The same bean field holds either the visible or the
                            // hidden friends, and the status tells which.
                            ArrayList<PublishActiveBean.Friend> visivleUserList = (ArrayList<PublishActiveBean.Friend>) data.getSerializableExtra("userList");
                            bean.setUserFriendVMList(visivleUserList);
                            break;
                        case 4:
                            tvEventRulesMyself.setText("指定好友不可见");
                            bean.setShowStatus(4);
                            ArrayList<PublishActiveBean.Friend> inVisivleuserList = (ArrayList<PublishActiveBean.Friend>) data.getSerializableExtra("userList");
                            bean.setUserFriendVMList(inVisivleuserList);
                            break;
                        // An unknown type changes neither the label nor the bean.
                        default:
                            break;

                    }
                    break;
            }
        }
    }

}
