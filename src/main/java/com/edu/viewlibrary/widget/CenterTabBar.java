/*
 * Builds a two-tab top bar by inflating a layout into this LinearLayout, with a back button on the
 * left and an action button on the right. Optional XML attributes supply the tab texts, button
 * icons and background colour. initTypeArray runs before initView so those values are set when the
 * layout is styled. Tab clicks toggle which text view is selected and report STATUS_LEFT or
 * STATUS_RIGHT to the listener. The right button reports STATUS_SEARCH, and the left button calls
 * onBackPressed on the context, which must therefore be an Activity.
 */
package com.edu.viewlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

/**
 * Description:详情播放页顶部tab布局
 */
public class CenterTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Codes passed to toolbarOnClick: 1 and 2 for the left and right tabs, 3 for the right-hand
     * button.
     */
    private static final int STATUS_LEFT = 1;
    private static final int STATUS_RIGHT = 2;
    private static final int STATUS_SEARCH = 3;

    private TextView tvLeft, tvRight;
    private String leftText, rightText;
    private Drawable leftDrawable, rightDrawable;
    private Context mContext;
    private CenterToolbarClickListener listener;
    /**
     * With the one-argument constructor no attributes are read, so this stays 0, a fully
     * transparent background, and texts and drawables stay null.
     */
    private int backgroundColor;

    public CenterTabBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CenterTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initTypeArray(attrs);
        initView();
    }

    public CenterTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initTypeArray(attrs);
        initView();
    }

    private void initTypeArray(AttributeSet attrs) {

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CenterTabBar);
        leftText = typedArray.getString(R.styleable.CenterTabBar_text_left);
        rightText = typedArray.getString(R.styleable.CenterTabBar_text_right);

        leftDrawable = typedArray.getDrawable(R.styleable.CenterTabBar_drawable_left);
        rightDrawable = typedArray.getDrawable(R.styleable.CenterTabBar_drawable_right);
        // White when the attribute is absent.
        backgroundColor = typedArray.getColor(R.styleable.CenterTabBar_background_color, Color.WHITE);
        typedArray.recycle();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_center_check_tab, null);
        inflate.setBackgroundColor(backgroundColor);

        tvLeft = inflate.findViewById(R.id.tv_center_check_left);
        tvLeft.setOnClickListener(this);
        // The left tab starts selected without notifying anyone; setSelect is the way to report
        // that first selection.
        tvLeft.setSelected(true);
        // Missing or empty text keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }

        tvRight = inflate.findViewById(R.id.tv_center_check_right);
        tvRight.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }

        inflate.findViewById(R.id.ll_center_check_btn_left).setOnClickListener(this);
        if (leftDrawable != null) {
            View left = inflate.findViewById(R.id.iv_center_check_btn_left);
            ((ImageView) left).setBackground(leftDrawable);
        }

        inflate.findViewById(R.id.ll_center_check_btn_right).setOnClickListener(this);
        if (rightDrawable != null) {
            View right = inflate.findViewById(R.id.iv_center_check_btn_right);
            ((ImageView) right).setBackground(rightDrawable);
        }


        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(inflate, layoutParams);

        // Pushes the content down by the height Utils.getStutsHeight() returns, while the
        // background colour still fills that top strip.
        inflate.setPadding(0, Utils.getStutsHeight(), 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_center_check_left) {
            if (listener != null) {
                // The listener runs before the selection flips, so inside the callback the old tab
                // is still the selected one.
                listener.toolbarOnClick(STATUS_LEFT);
            }

            tvLeft.setSelected(true);
            tvRight.setSelected(false);
        } else if (v.getId() == R.id.tv_center_check_right) {
            if (listener != null) {
                listener.toolbarOnClick(STATUS_RIGHT);
            }

            tvLeft.setSelected(false);
            tvRight.setSelected(true);
        } else if (v.getId() == R.id.ll_center_check_btn_left) {
            ((Activity) mContext).onBackPressed();
        } else if (v.getId() == R.id.ll_center_check_btn_right) {
            // The right button reports an event but leaves the tab selection unchanged.
            if (listener != null) {
                listener.toolbarOnClick(STATUS_SEARCH);
            }
        }
    }

    public void setOnClick(CenterToolbarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化执行左边文字点击事件
     */
    public void setSelect() {
        // performClick runs onClick for the left tab, so the listener receives STATUS_LEFT and the
        // left tab becomes selected; call it after setOnClick or the event goes nowhere.
        tvLeft.performClick();
    }

    public interface CenterToolbarClickListener {

        /**
         * tab选择器和右侧btn点击事件
         */
        void toolbarOnClick(int status);
    }
}
