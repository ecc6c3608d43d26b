/*
 * Screen for composing and posting an answer: up to maxInputCount characters of text, up to
 * maxImages pictures, switches for anonymity and reproduction, and a comment-permission choice.
 * onCreate reads the "id" and "type" extras and links the image picker to the adapter that holds
 * the chosen images. initView adds a keyboard-tracking layout listener, the settings-panel toggle
 * and the comment dialog. The right title button checks the text, fills the shared AnswerBean and
 * posts it through one of two CommonApi calls, chosen by type. The text of commentTv carries the
 * chosen permission from the dialog to the submit step.
 */
package com.edu.viewlibrary.publics.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImageResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.publics.bean.AnswerBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.MaxHeightGridView;
import com.edu.viewlibrary.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 教育模块    学习中心 模块回答页面
 */
public class AnswerActivity extends BaseActivity implements TextWatcher {
    private LinearLayout linearLayoutSepping;
    private TextView commentTv;
    private EditText editText;
    private ImageView settingIv;
    private ImageView directionIm;
    /**
     * Mirrors whether linearLayoutSepping is shown; the keyboard margin calculation also depends
     * on that visibility.
     */
    private boolean isShow;
    private LinearLayout relativeLayout;
    private LinearLayout replayLL;
    private SwitchButton reprintSb;
    private SwitchButton nameSb;
    private MaxHeightGridView maxHeightGridView;
    /**
     * Cap shared by the click check on addImageView and by the adapter built in onCreate.
     */
    private int maxImages = 9;
    private int replayFlag;
    private ImageResultAdapter imageResultAdapter;
    /**
     * Reused on every submit, so it is cleared before the current selection is copied in.
     */
    List<String> picture = new ArrayList<>();
    /**
     * A single bean reused across submit attempts; each attempt overwrites every field it sets.
     */
    AnswerBean bean = new AnswerBean();
    private ArrayList<ImageItem> imageItems;
    private ImageView addImageView;
    private TextView textView;
    /**
     * These three strings are written to commentTv and compared against its text in showDialog and
     * titleRightBack, so changing one label changes how the selection is read.
     */
    String commentAnyone = "允许任何人评论";
    String commentFollowed = "允许我关注的人评论";
    String commentClosed = "关闭评论";

    int infoId;//传过来的id
    int typeid; //1 调用 setAnswer，其它调用 setAnswerCareer

    @Override
    public String setTag() {
        return "AnswerActivity";
    }

    private int maxInputCount = 1000; //文本框可输入字数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        relativeLayout = findViewById(R.id.rl_ansewr);
        linearLayoutSepping = findViewById(R.id.ll2_ansewr);
        commentTv = findViewById(R.id.tv_comment_answer);
        editText = findViewById(R.id.et_ansewr);
        settingIv = findViewById(R.id.im_sepping_answer);
        directionIm = findViewById(R.id.im_direction_answer);
        replayLL = findViewById(R.id.tv_sepping_answer);
        reprintSb = findViewById(R.id.sb_reprint_answer);
        nameSb = findViewById(R.id.sb_name_answer);
        maxHeightGridView = findViewById(R.id.ngl_add_images);
        addImageView = findViewById(R.id.im_answer);
        textView = findViewById(R.id.tv_ansewr);

        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("发布");
        setTitleText("回答");
        editText.addTextChangedListener(this);

        initView();
        initData();
        if (getIntent() != null) {
            // Both extras default to -1 when absent; a type of -1 sends the answer through
            // setAnswerCareer.
            infoId = getIntent().getIntExtra("id", -1);
            typeid = getIntent().getIntExtra("type", -1);
        }

        // Passed to CameraDialog as the starting selection list.
        imageItems = new ArrayList<>();
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts images already held by the adapter; once there are maxImages (9) or more,
                // the picker is not opened and only a message is shown.
                if (imageResultAdapter != null && imageResultAdapter.getSelectImages().size() >= maxImages) {
                    Toast.makeText(AnswerActivity.this, String.format("最多只能上传%s张图", maxImages), Toast.LENGTH_LONG);
                } else {
                    CameraDialog.getInstance().CameraDialog(AnswerActivity.this, true, false, maxImages, imageItems, new UIHelper.OnImageSelectedListener() {
                        @Override
                        public void onIntentCallBack(List<ImageItem> images) {
                            XLog.e("Tag", "size=" + images.size());
                            // An empty selection leaves the adapter's current images untouched.
                            if (images != null && images.size() != 0) {
                                imageResultAdapter.setData(images);
                            }
                        }
                    });
                }
            }
        });
        // Built after the click listener is set, but clicks can only arrive after onCreate
        // returns, so the adapter exists by then.
        imageResultAdapter = new ImageResultAdapter(this, maxHeightGridView, maxImages, true, false);
        maxHeightGridView.setAdapter(imageResultAdapter);
    }

    private void initData() {

    }

    private void initView() {
        directionIm.setImageDrawable(getDrawable(R.mipmap.ic_less));
        // Runs after every layout pass and estimates the keyboard height as the screen height
        // reported by Utils minus the bottom of the visible frame. For example, a 1920 px screen
        // with a visible bottom of 1200 gives 720, which becomes relativeLayout's bottom margin
        // and lifts it above the keyboard.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = Utils.getScreenHeight(AnswerActivity.this, false);//屏幕高度
                int heightDifference = screenHeight - r.bottom;
                ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
                if (heightDifference != 0) {
                    // With the settings panel open, the margin is reduced by the y350 dimension.
                    if (linearLayoutSepping.getVisibility() == View.VISIBLE) {
                        layout.setMargins(0, 0, 0, heightDifference - getResources().getDimensionPixelOffset(R.dimen.y350));
                        relativeLayout.setLayoutParams(layout);
                    } else {
                        layout.setMargins(0, 0, 0, heightDifference);
                        relativeLayout.setLayoutParams(layout);
                    }
                } else {
                    // A zero difference means no keyboard is covering the window, so the margin is
                    // reset.
                    layout.setMargins(0, 0, 0, 0);
                    relativeLayout.setLayoutParams(layout);
                }
            }
        });
        replayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the panel and its arrow icon together so that isShow and the visibility
                // stay in step.
                if (!isShow) {
                    directionIm.setImageDrawable(getDrawable(R.mipmap.ic_more_unfold));
                    linearLayoutSepping.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    directionIm.setImageDrawable(getDrawable(R.mipmap.ic_less));
                    linearLayoutSepping.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });

    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Checks run in this order: empty text, then more than maxInputCount characters. Either
        // failure shows a message and sends nothing.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG);
        } else if (editText.getText().toString().length() > maxInputCount) {
            Toast.makeText(this, String.format("内容不能超过%s个字符", maxInputCount), Toast.LENGTH_LONG);
        } else {
            bean.setInfoId(String.valueOf(infoId));
            // Top-level answers always send "0" for both parent ids.
            bean.setMainId("0");
            bean.setBbsEvaluationId("0");
            bean.setContent(editText.getText().toString());
            // The anonymity switch maps directly: checked sends "1".
            if (nameSb.isChecked()) {
                bean.setReplyAnonymous("1");
            } else {
                bean.setReplyAnonymous("0");
            }
            // The reproduction switch is inverted: checked sends "0" and unchecked sends "1".
            if (reprintSb.isChecked()) {
                bean.setReplyReproduce("0");
            } else {
                bean.setReplyReproduce("1");
            }

            if (commentTv.getText().toString().equals(commentAnyone) | commentTv.getText().toString().equals(commentFollowed)) {
                bean.setReplyFlag("0");//开启评论
            } else {
                bean.setReplyFlag("1");//不开启
            }
            // Clearing first keeps images from earlier failed attempts from piling up in the list.
            picture.clear();
            picture.addAll(imageResultAdapter.getSelectImageUrls());
            bean.setPics(picture);
            // Type 1 posts through setAnswer and broadcasts "resh_edu_list"; any other value posts
            // through setAnswerCareer and broadcasts "resh_career_list".
            if (typeid == 1) {
                CommonApi.setAnswer(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(AnswerActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                        // The activity closes before the refresh string is posted, so subscribers
                        // can reload the list the user returns to.
                        finish();
                        EventBus.getDefault().post("resh_edu_list");
                    }
                });
            } else {
                CommonApi.setAnswerCareer(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(AnswerActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                        finish();
                        EventBus.getDefault().post("resh_career_list");
                    }
                });
            }
        }
    }

    /**
     * 评论权限选择弹窗
     */
    private void showDialog() {
        // Builds a bottom dialog from view_comment_popup and marks the current choice based on
        // commentTv's text.
        View popView = View.inflate(this, R.layout.view_comment_popup, null);

        LinearLayout linearLayout = popView.findViewById(R.id.ll_comment);
        LinearLayout linearLayout2 = popView.findViewById(R.id.ll2_comment);
        LinearLayout linearLayout3 = popView.findViewById(R.id.ll3_comment);
        LinearLayout cancleLayout = popView.findViewById(R.id.ll_cancle);

        ImageView imageView = popView.findViewById(R.id.im1_comment);
        ImageView imageView2 = popView.findViewById(R.id.im2_comment);
        ImageView imageView3 = popView.findViewById(R.id.im3_comment);

        // Hides the second option, so only "anyone" and "closed" can be picked from the dialog.
        popView.findViewById(R.id.ll2_comment).setVisibility(View.GONE);
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this, popView);

        // Any label that matches neither of the first two strings is shown as "closed".
        if (commentTv.getText().equals(commentAnyone)) {
            imageView.setVisibility(View.VISIBLE);
        } else if (commentTv.getText().equals(commentFollowed)) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.VISIBLE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four rows and dispatches on the clicked view's id; every
                // branch dismisses the dialog.
                int id = v.getId();
                if (id == R.id.ll_cancle) {
                    showDialog.dismiss();
                } else if (id == R.id.ll_comment) {
                    commentTv.setText(commentAnyone);
                    // replayFlag is set here, but submission reads commentTv's text, not this
                    // field.
                    replayFlag = 1;
                    showDialog.dismiss();
                } else if (id == R.id.ll2_comment) {
                    commentTv.setText(commentFollowed);
                    showDialog.dismiss();
                } else if (id == R.id.ll3_comment) {
                    commentTv.setText(commentClosed);
                    replayFlag = 0;
                    showDialog.dismiss();
                }
            }
        };
        cancleLayout.setOnClickListener(onClickListener);
        linearLayout.setOnClickListener(onClickListener);
        linearLayout2.setOnClickListener(onClickListener);
        linearLayout3.setOnClickListener(onClickListener);
        showDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the counter as "count/limit". For example, 1001 characters shows "1001/1000" in
        // red, the same condition that blocks submission in titleRightBack.
        int num = editText.getText().toString().length(); //文本长度
        textView.setText(String.format("%s/%s", num, maxInputCount));
        if (num > maxInputCount) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.parseColor("#C8C8C8"));
        }
    }
}
