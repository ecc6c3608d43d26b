/*
 * Shows a teacher avatar and name from an inflated layout, with right padding from a dimension
 * resource. The avatar setters take a resource id, drawable, bitmap or URL; a null drawable, null
 * bitmap or empty URL leaves the current image, and a URL is loaded as a circle through
 * GlideUtils.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;

public class TeacherHeaderView extends LinearLayout {
    private Context mContext;
    private ImageView imgHeader;
    private TextView tvName;

    public TeacherHeaderView(Context context) {
        // The shorter constructors chain here so init runs once.
        this(context, null);
    }

    public TeacherHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_teacher_header, this);
        imgHeader = findViewById(R.id.iv_teacher_header);
        tvName = findViewById(R.id.iv_teacher_name);
        // Replaces any padding from XML with right padding only.
        setPadding(0, 0, (int) getResources().getDimension(R.dimen.x18), 0);
    }

    public void setImgHeader(int imgRs) {
        imgHeader.setImageResource(imgRs);
    }

    public void setImgHeader(Drawable imgDrawable) {
        if (null != imgDrawable) {
            imgHeader.setImageDrawable(imgDrawable);
        }
    }

    public void setImgHeader(Bitmap bitmap) {
        if (null != bitmap) {
            imgHeader.setImageBitmap(bitmap);
        }
    }

    public void setImgHeader(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Loads the image into the avatar view as a circle.
            GlideUtils.loadCircleImageView(mContext,url, imgHeader);
        }
    }

    public void setTvName(CharSequence text) {
        tvName.setText(text);
    }
}
