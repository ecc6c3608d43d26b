/*
 * Wraps a label with an image to its right from an inflated layout, and forwards text, colour,
 * size and image calls to those two child views.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;

public class TextViewDrawRight extends LinearLayout {
    private TextView titleTv;
    private ImageView textDrawImg;

    public TextViewDrawRight(Context context) {
        this(context, null);
    }

    public TextViewDrawRight(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawRight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this layout, so the two children are found on it directly.
        inflate(getContext(), R.layout.view_textview_draw_right,this);
        titleTv = findViewById(R.id.tv_view_down_title);
        textDrawImg = findViewById(R.id.iv_view_down_draw);
    }

    public void setTitleText(CharSequence text) {
        titleTv.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    /**
     * unit is a TypedValue unit such as sp or px, passed through to the label.
     */
    public void setTextSize(int unit,int size) {
        titleTv.setTextSize(unit, size);
    }

    public void setDrawRightRes(@DrawableRes int res){
        textDrawImg.setImageResource(res);
    }

    public String getText(){
        // Returns the label's current text as a plain string, without spans.
        return titleTv.getText().toString();
    }
}
