/*
 * A title bar that starts with a transparent background and a white title. Past 5% of the fade
 * distance it switches to a second pair of left and right icons, and a dark title, the background
 * and the divider line fade in together. Tapping the left area finishes the hosting Activity.
 * Tapping the right area opens the comment search screen with the value set through setType, which
 * is 6 unless changed.
 */
package com.edu.viewlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.utils.UIHelper;

/**
 * @描述 自定义标题栏View, 包含返回按钮图标和标题文字
 */

public class EduTopBarView extends LinearLayout implements View.OnClickListener{

    private RelativeLayout rootView;

    private ImageView leftImg1, rightImg1, leftImg2, rightImg2;

    private TextView titleTv;

    public LinearLayout line;

    /**
     * Fade distance is 190 dp in pixels, for example 570 px at density 3.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    private Context context;

    /**
     * Each value is used for all three RGB channels: 0x333333 grey for the faded-in title and
     * white for the title at the top.
     */
    private int textBlackColor = 0x33;
    private int textWhiteColor = 0xFF;

    private int type=6;

    public EduTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public EduTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    /**
     * Overrides View.setScrollY without calling super, so the offset only restyles the bar.
     */
    @Override
    public void setScrollY(int y) {
        if (y <= totalHeight) {
            int dis = y * 100 / totalHeight;
            // With totalHeight 570, y = 29 gives dis 5 and backAlpha 12, so at the switch the
            // title turns dark but is nearly transparent.
            int backAlpha = y * 255 / totalHeight;
            if(dis<5){
                rootView.getBackground().setAlpha(0);
                // Below 5%, negatives included, the title is fully opaque white over a transparent
                // background and line.
                titleTv.setTextColor(Color.argb(0xFF, textWhiteColor,textWhiteColor,textWhiteColor));
                leftImg1.setVisibility(VISIBLE);
                leftImg2.setVisibility(GONE);
                rightImg1.setVisibility(VISIBLE);
                rightImg2.setVisibility(GONE);
                line.getBackground().setAlpha(0);
            }else{
                // From 5% up to the fade distance the background, title and line fade in together,
                // and the second icon pair replaces the first.
                rootView.getBackground().setAlpha(backAlpha);
                titleTv.setTextColor(Color.argb(backAlpha, textBlackColor, textBlackColor, textBlackColor));
                line.getBackground().setAlpha(backAlpha);
                leftImg1.setVisibility(GONE);
                leftImg2.setVisibility(VISIBLE);
                rightImg1.setVisibility(GONE);
                rightImg2.setVisibility(VISIBLE);
            }
        } else {
            // Past the fade distance everything is fully opaque, the same as the fading state at
            // alpha 255.
            int backAlpha = 0xFF;
            rootView.getBackground().setAlpha(backAlpha);

            titleTv.setTextColor(Color.argb(backAlpha, textBlackColor,textBlackColor,textBlackColor));
            line.getBackground().setAlpha(0xFF);
            leftImg1.setVisibility(GONE);
            leftImg2.setVisibility(VISIBLE);
            rightImg1.setVisibility(GONE);
            rightImg2.setVisibility(VISIBLE);
        }
    }
    public void setType(int type){
        this.type=type;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_top_edu_view, this);
        view.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
        view.findViewById(R.id.rl_topbar_title_right).setOnClickListener(this);
        rootView = (RelativeLayout) view.findViewById(R.id.rl_topbar);
        titleTv = (TextView) view.findViewById(R.id.my_topbar_title_name);
        leftImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_left);
        leftImg2= view.findViewById(R.id.iv_topbar_title_left2);
        rightImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_right);
        rightImg2= view.findViewById(R.id.iv_topbar_title_right2);
        // line is public and looked up from this view. Its background must be non-null because
        // init and every setScrollY path set its alpha.
        line = (LinearLayout) findViewById(R.id.line);
        rootView.setPadding(0,Utils.getStutsHeight(),0,0);
        rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(0xFF, textWhiteColor,textWhiteColor,textWhiteColor));
        line.getBackground().setAlpha(0);
    }

    public void setTitleText(String titleText) {
        if (titleTv != null) {
            titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_topbar_title_left) {
            ((Activity) context).finish();
        }else if (v.getId()==R.id.rl_topbar_title_right){
            // Passes the current type, so setType must be called before the tap for it to take
            // effect. getContext() must be an Activity.
            UIHelper.startCommentSearchActivity((Activity)getContext(),type);
        }
    }
}
