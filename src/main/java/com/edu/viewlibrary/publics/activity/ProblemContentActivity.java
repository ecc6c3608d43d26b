/*
 * Collects the text and up to five images for a new question, then hands them to the next publish
 * step. A live counter shows the text length against 200 and turns red past it. A layout listener
 * lifts the picture bar above the soft keyboard and hides it when nothing covers the window
 * bottom. The picture button opens CameraDialog, whose selection fills the image grid. The right
 * title button validates the text, copies the selected image URLs and starts the classification
 * screen with title, content, pictures and type, and an EventBus string event closes this screen.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImageResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProblemContentActivity extends BaseActivity {

    /**
     * 问题描述
     */
    private EditText etInputContent;

    /**
     * 字数统计
     */
    private TextView tvReleasecomments;
    /**
     * rl输入评论的内容
     */
    private LinearLayout rlInputContent;
    /**
     * 选中的图片
     */
    private MaxHeightGridView nglAddImages;
    /**
     * 选择照片
     */
    private ImageView imChoosePics;
    /**
     * 选择照片
     */
    private RelativeLayout rlChoosePics;
    /**
     * 选中的图片
     */
    private ImageResultAdapter imageResultAdapter;
    /**
     * Cap on selected pictures, shared by the click guard, the dialog and the grid adapter.
     */
    private static final int maxImages = 5;
    /**
     * List handed to CameraDialog on each open; nothing else in this class adds to it.
     */
    private ArrayList<ImageItem>imageItems;
    private String title;
    private String content; //内容
    private ArrayList<String> pics; //图片
    private int type;

    @Override
    public String setTag() {
        return "ProblemContentActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_content);
        ButterKnife.bind(this);
        // Guarded against a repeated registration; onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init runs first so title and type from the intent are set before the views are wired.
        init();
        initView();
    }

    private void initView() {
        etInputContent = findViewById(R.id.et_input_content);
        tvReleasecomments = findViewById(R.id.tv_releasecomments);
        rlInputContent = findViewById(R.id.rl_input_content);
        nglAddImages = findViewById(R.id.ngl_add_images);
        imChoosePics = findViewById(R.id.im_choose_pics);
        rlChoosePics = findViewById(R.id.rl_choose_pics);
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text on each change; for example, 205
                // characters shows 205/200 in red and 200 shows 200/200 in gray. This listener
                // does not cut the input, and checkInput enforces the limit.
                int num = etInputContent.getText().toString().length();
                tvReleasecomments.setText(String.format(Locale.CHINA, "%d/200", num));
                if (num > 200) {
                    tvReleasecomments.setTextColor(Color.RED);
                } else {
                    tvReleasecomments.setTextColor(Color.parseColor("#C8C8C8"));
                }
            }
        });
        //获取当前根视图在屏幕上显示的大小
        etInputContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = Utils.getScreenHeight(ProblemContentActivity.this, false);
                // Height of the screen below the visible frame, taken as the keyboard height. For
                // example, if Utils.getScreenHeight gives 1920 and the visible frame ends at 1200,
                // the bar is lifted by 720.
                int keyboardHeight = screenHeight - r.bottom;//键盘高度
                //根据键盘高度调整选图栏的位置，并判断键盘是否显示
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rlChoosePics.getLayoutParams();
                layout.setMargins(0, 0, 0, keyboardHeight);
                rlChoosePics.setLayoutParams(layout);

                // Only a nonzero height shows the picture bar, so it is visible just while
                // something covers the bottom of the window.
                if (keyboardHeight != 0) {
                    rlChoosePics.setVisibility(View.VISIBLE);
                } else {
                    rlChoosePics.setVisibility(View.GONE);
                }

            }
        });
        imageItems =new ArrayList<>();
        imChoosePics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to open the dialog once five pictures are selected. The adapter is
                // created at the end of initView, before any click can arrive.
                if (imageResultAdapter != null && imageResultAdapter.getSelectImages().size() >= maxImages) {
                    Toast.makeText(ProblemContentActivity.this,
                            String.format( "最多只能上传%s张图", maxImages), Toast.LENGTH_LONG);
                    return;
                }
                CameraDialog.getInstance().CameraDialog(ProblemContentActivity.this, true, false, maxImages, imageItems, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        XLog.e("Tag", "size=" + images.size());
                        // An empty selection keeps the current grid; otherwise the grid shows the
                        // returned images.
                        if (images != null && images.size() != 0) {
                            imageResultAdapter.setData(images);
                        }
                    }
                });
            }
        });
        imageResultAdapter = new ImageResultAdapter(this, nglAddImages, maxImages, true, false);
        nglAddImages.setAdapter(imageResultAdapter);
    }

    private void init() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("下一步");
        setTitleText("发布问题");
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // Defaults to 1 when the extra is missing, and is passed on unchanged to the next
            // screen.
            type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Nothing is sent when the text is over 200 characters; empty text still continues, with
        // null content.
        if (checkInput()) {
            // A new list each time, filled with the adapter's selected image URLs, so later grid
            // changes do not alter the list that was passed on.
            pics = new ArrayList<>();
            pics.addAll(imageResultAdapter.getSelectImageUrls());
            //跳转下一个界面
            UIHelper.startAddClassificationActivity(title, content, pics, type,this);
        }
    }

    /**
     * 校验输入
     */
    private boolean checkInput() {
        // Empty text passes the check and clears content. content takes the text only when it is
        // non-empty and at most 200 characters.
        if (!TextUtils.isEmpty(etInputContent.getText())) {
            if (etInputContent.getText().toString().length() > 200) {
                Toast.makeText(ProblemContentActivity.this, "问题描述不能超过200个字符", Toast.LENGTH_SHORT);
                return false;
            } else {
                content = etInputContent.getText().toString();
            }
        } else {
            content = null;
        }
        return true;
    }

    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            // Closes the form when the matching event is posted; other strings are ignored.
            case "close_vreleaserroblem":
                //关闭发布问题页面
                finish();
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
