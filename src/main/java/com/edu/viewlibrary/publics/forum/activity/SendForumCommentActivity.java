/*
 * Lets the user rate and comment on a forum post with up to maxImages pictures, or shows an
 * earlier rating and comment read-only. onCreate builds the views in initView and then reads the
 * intent in initData, which picks one of the two modes. The right title action in titleRightBack
 * checks the star rating and text, then sends them with the adapter's selected image URLs through
 * BBSModel and closes the screen on success. A global layout listener keeps the picture-picker bar
 * just above the soft keyboard, and a text watcher keeps the 200-character counter up to date.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImageResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发帖（评论）
 */

public class SendForumCommentActivity extends BaseActivity{
    private StarBarView starBarView; //评分条
    private MaxHeightGridView addImageView; //gridview上传图片
    private EditText commentEt; //评论内容
    private TextView textNumberTv; //评论内容字数
    private TextView starTv;
    private ImageView imageView;
    private ImageResultAdapter imageResultAdapter;
    private RelativeLayout relativeLayout;
    /**
     * Filled from the "bbsForumId" extra, or -1 when that extra is absent, and sent as-is with the
     * evaluation.
     */
    private Long bbsForumId; //帖子id
    private int sendType; //接受发送类型 0发布，其余仅查看
    /**
     * Stored rating and text from the intent; they are only put on screen when sendType is not 0.
     */
    private float rating;
    private String contentTxt;
    /**
     * Handed to CameraDialog each time the picker is opened.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * One limit shared by the click guard, the picker dialog and the image adapter.
     */
    private int maxImages =9;

    @Override
    public String setTag() {
        return "SendForumCommentActivity";
    }

    @Override
    public void titleLeftBack() {
         onBackPressed();
    }

    /**
     * The checks run in order and stop at the first failure: a negative star rating, then empty
     * text, then more than 200 characters. For example, 201 characters passes the first two checks
     * and shows the length message. Only when all three pass is the request sent.
     */
    @Override
    public void titleRightBack() {
        if( starBarView.getStarRating()<0){
            Toast.makeText(this,getString(R.string.txt_please_sliding_star),Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(commentEt.getText())){
            Toast.makeText(this,getString(R.string.txt_please_input_comment_content),Toast.LENGTH_SHORT);
        }else if(commentEt.getText().toString().length()>200 ){
            Toast.makeText(this,"内容不能超过200个字符",Toast.LENGTH_SHORT);
        }else {
          XLog.e("发布评分",bbsForumId);
            BBSModel.sendBBSEvaluation(this , bbsForumId , commentEt.getText().toString(),starBarView.getStarRating(),imageResultAdapter.getSelectImageUrls(),new OkHttpCallback<BaseBean>(BaseBean.class) {
                // On success the server's message is shown and the screen closes.
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(SendForumCommentActivity.this,baseBean.getMessage(),Toast.LENGTH_SHORT);
                    finish();
                }

                @Override
                protected void onErrorAndCode(int errorCode, String errorString) {
                    super.onErrorAndCode(errorCode, errorString);
                    Toast.makeText(SendForumCommentActivity.this,errorString,Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_send_comment);
        // Resize mode makes the window shrink instead of pan when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first, because initData writes into views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        if(getIntent()!=null){
            // With no extras the fallbacks are -1 and 0, so the screen opens in publish mode.
            bbsForumId = getIntent().getLongExtra("bbsForumId",-1);
            sendType = getIntent().getIntExtra("sendType",0);
            rating = getIntent().getFloatExtra("rating",0);
            contentTxt= getIntent().getStringExtra("content");
            if(sendType==0){
                setTvTitleRightText("发布");
            }else {
                setTvTitleRightText("");
                commentEt.setText(contentTxt);
                starBarView.setStarRating(rating);
                starBarView.setIsIndicator(true);
                starTv.setVisibility(View.GONE);
                commentEt.setEnabled(false);
                Toast.makeText(this,"您已评价，只能查看已评价内容",Toast.LENGTH_SHORT);
            }
        }
    }

    private void initView() {
        setTitleText("发布");
        setStatusBarTextColorBlack();
        setIvTitleRightBg(R.mipmap.ic_screen);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));

        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        starBarView = (StarBarView) findViewById(R.id.forum_comment_star_view); //评分条
        addImageView = (MaxHeightGridView) findViewById(R.id.mlg_add_view); //上传图片
        commentEt =  (EditText) findViewById(R.id.forum_comment_et);//评论内容
        textNumberTv =  (TextView) findViewById(R.id.forum_text_number_tv);//内容字数
        starTv =  (TextView) findViewById(R.id.txt_sliding_star);//滑动评分提示
        imageView =  (ImageView) findViewById(R.id.im_releasecomments);//底部弹出图片选择
        relativeLayout =  (RelativeLayout) findViewById(R.id.rl_releasecomments);//底部弹出图片选择父容器
        // Runs on every layout pass. The gap between the screen height and the bottom of the
        // visible frame is taken as the keyboard height. For example, a screen of 1920 with a
        // visible bottom of 1100 gives 820, so the picker bar gets an 820 bottom margin and sits
        // on top of the keyboard. A gap of 0 hides the bar.
        commentEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = Utils.getScreenHeight(SendForumCommentActivity.this,false);
                //计算软件盘高度
                int heightDifference = screenHeight
                        - r.bottom;
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layout.setMargins(0,0,0,heightDifference);
                relativeLayout.setLayoutParams(layout);
                if (heightDifference != 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }else{
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
        imageItems = new ArrayList<>();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the picker from opening once the adapter already holds maxImages pictures,
                // for example 9 of 9.
                if(imageResultAdapter!=null && imageResultAdapter.getSelectImages().size()>= maxImages){
                    Toast.makeText(SendForumCommentActivity.this, String.format("最多只能上传%s张图",maxImages), Toast.LENGTH_LONG);
                    return;
                }
                // The picker's result replaces the adapter's data. A null or empty result leaves
                // the current selection as it was.
                CameraDialog.getInstance().CameraDialog(SendForumCommentActivity.this, true, false, maxImages, imageItems, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> list) {
                        XLog.e("Tag","size="+(list==null?0:list.size()));
                        if(list !=null &&list.size()!=0){
                            imageResultAdapter.setData(list);
                        }
                    }
                });
            }
        });
        // The adapter is created after the click listener is set but before any click can arrive,
        // so the listener works with a real adapter.
        imageResultAdapter = new ImageResultAdapter(this,addImageView, maxImages,true,false);
        addImageView.setAdapter(imageResultAdapter);

        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the same length() measure as the 200 check in titleRightBack. For example,
                // 201 characters shows "201/200" in the warning color.
                textNumberTv.setText(String.format(Locale.CHINA,"%d/200",charSequence.length()));
                //判断字数有没有超出 超出用警告色
                if(charSequence.length()>200){
                    textNumberTv.setTextColor(getResources().getColor(R.color.orange_deep));
                }else{
                    textNumberTv.setTextColor(getResources().getColor(R.color.text_black_tips));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
