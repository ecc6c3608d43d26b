/*
 * First step of publishing a forum vote. The user enters a title, body text and up to nine images,
 * and the Next button validates them and passes a filled PublishVoteBean and the maximum option
 * count on through UIHelper. Text edits keep the bean's name and content up to date, the grid
 * adapter holds the picked images, and a window-layout listener moves a bar above the soft
 * keyboard. Between onCreate and onDestroy the activity receives String events from the default
 * EventBus and closes itself on the message close_publishvote.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImageResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.publics.forum.bean.PublishVoteBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishVoteActivity extends BaseActivity implements TextWatcher {
    private EditText edTitle;
    private EditText editText;
    private TextView textView;
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private String forumId;
    /**
     * Reused buffer for the selected image urls, cleared and refilled on each Next press that
     * passes validation before it is set on the bean.
     */
    List<String> picture = new ArrayList<>();
    /**
     * One bean lives for the whole screen, so text typed earlier is still in it when Next is
     * pressed.
     */
    PublishVoteBean publishVoteBean = new PublishVoteBean();
    private MaxHeightGridView addImageView;
    /**
     * Shared limit for the picker dialog, the grid adapter and the check made before opening the
     * picker.
     */
    private int maxImages = 9;

    @Override
    public String setTag() {
        return "ReleaseCommentsActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        // Checks run in order and stop at the first failure: empty title, title over 30, empty
        // content, content over 400. Lengths count Java chars.
        if (TextUtils.isEmpty(edTitle.getText())) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG);
        } else if (edTitle.getText().toString().length() > 30) {
            Toast.makeText(this, "标题不能超过30个字符", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG);
        } else if (editText.getText().toString().length() > 400) {
            Toast.makeText(this, "内容不能超过400个字符", Toast.LENGTH_LONG);
        } else {
            // The bean is filled only when every check passes. Content is not set here; it comes
            // from afterTextChanged.
            picture.clear();
            picture.addAll(imageResultAdapter.getSelectImageUrls());
            publishVoteBean.setName(edTitle.getText().toString());
            publishVoteBean.setBbsForumId(forumId);
            publishVoteBean.setPicture(picture);
            // The bean and maxOptionsNum go to the next screen. This activity is not finished
            // here.
            UIHelper.startVotingOptionsActivity(publishVoteBean, maxOptionsNum, this);
        }
    }

    /**
     * Read from the launching Intent, with 3 when the extra is absent.
     */
    private int maxOptionsNum;
    private ArrayList<ImageItem> imageItems;
    private ImageResultAdapter imageResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_vote);
        // In resize mode the visible window frame shrinks when the keyboard opens, and the layout
        // listener below reads that frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        forumId = getIntent().getStringExtra("forumId");
        maxOptionsNum = getIntent().getIntExtra("maxOptionsNum", 3);
        initView();
        initData();
        // Registered after the views exist. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData() {

    }

    private void initView() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        int black = getResources().getColor(R.color.gray_6);
        setTitleTextColor(black);
        int blue=getResources().getColor(R.color.blue);
        setTvTitleRightTextColor(blue);
        setTvTitleRightText("下一步");
        setTitleText("发布投票");
        edTitle = findViewById(R.id.et_releasecomments_title);
        addImageView = findViewById(R.id.ngl_add_images);
        editText = findViewById(R.id.et_releasecomments);
        textView = findViewById(R.id.tv_releasecomments);
        imageView = findViewById(R.id.im_releasecomments);
        relativeLayout = findViewById(R.id.rl_releasecomments);
        editText.addTextChangedListener(this);
        editText.setHint("请输入讨论话题内容\n-友好讨论，请勿骂人，\n-优秀话题将会被定值加精，\n-投票话题详情不超过400字，");
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                final int screenHeight = Utils.getScreenHeight(PublishVoteActivity.this, false); //屏幕高度
                // Example: a screen height of 1920 and a visible frame ending at 1200 give a
                // bottom margin of 720 and show the bar. Equal values give 0 and hide it.
                final int heightDifference = screenHeight - r.bottom;
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layout.setMargins(0, 0, 0, heightDifference);
                relativeLayout.setLayoutParams(layout);
                if (heightDifference != 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });

        imageItems = new ArrayList<>();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the adapter is null the limit check is skipped. With nine or more images
                // already selected, the picker is not opened.
                if (null != imageResultAdapter && imageResultAdapter.getSelectImages().size() >= maxImages) {
                    Toast.makeText(PublishVoteActivity.this, String.format("最多只能上传%s张图", maxImages), Toast.LENGTH_LONG);
                } else {
                    // imageItems is handed to the dialog. Only a non-empty result replaces the
                    // grid's data, so an empty result leaves the grid unchanged.
                    CameraDialog.getInstance().CameraDialog(PublishVoteActivity.this, true, false, maxImages, imageItems, new UIHelper.OnImageSelectedListener() {
                        @Override
                        public void onIntentCallBack(List<ImageItem> images) {
                            XLog.e("Tag", "size=" + images.size());
                            if (images != null && images.size() != 0)
                                imageResultAdapter.setData(images);
                        }
                    });
                }
            }
        });

        imageResultAdapter = new ImageResultAdapter(this, addImageView, maxImages, true, false);
        addImageView.setAdapter(imageResultAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int oldStart, int addCount) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Counts the body text, and the counter turns red above 400.
        final int num = editText.getText().toString().length();
        textView.setText(num + "/400");
        // Above 400 chars the bean is left untouched and keeps the last text of at most 400.
        // titleRightBack rejects such text anyway.
        if (num > 400) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.parseColor("#C8C8C8"));
            publishVoteBean.setName(edTitle.getText().toString());
            publishVoteBean.setContent(editText.getText().toString());
        }

    }

    @Subscribe
    public void onShowMessageEvent(String msg) {
        // Every String posted to the default bus arrives here, and all other messages are ignored.
        switch (msg) {
            case "close_publishvote":
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a destroyed activity from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
