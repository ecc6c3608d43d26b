/*
 * Builds a top bar that fades from transparent to opaque white as content scrolls; its layout is
 * inflated into this view and padded by Utils.getStutsHeight(). Callers set the icon resources for
 * the light and dark looks through the four image setters, then drive setScrollY from their scroll
 * handling. The bar switches the title colour and icons between those two sets. Clicks on the back
 * and right icons go to an OnTopBarListener when one is set.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;

/**
 * @Description: app公共顶部
 */

public class CommonTopBarView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout bgLl;
    private TextView titleTv;
    private String title;
    private ImageView rightImageView, backImageView;
    /**
     * Drawable resource ids read by setScrollY; each stays 0 until its setter is called, so set
     * them before the first setScrollY.
     */
    private int leftNormalImage, leftDeepColorImage, rightNormalImage, rightDeepColorImage;
    private View backShadowView;
    public View line;


    public interface OnTopBarListener {
        void backOnClick();

        void rightIconOnClick();
    }

    private OnTopBarListener listener;

    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    public CommonTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public CommonTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public void setTitle(String title) {
        this.title = title;
        // The title is stored in the field and shown immediately.
        titleTv.setText(title);
    }


    public void setLeftNormalImage(int leftNormalImage) {
        this.leftNormalImage = leftNormalImage;
    }

    public void setLeftDeepColorImage(int leftDeepColorImage) {
        this.leftDeepColorImage = leftDeepColorImage;
    }


    public void setRightNormalImage(int rightNormalImage) {
        this.rightNormalImage = rightNormalImage;
    }

    public void setRightDeepColorImage(int rightDeepColorImage) {
        this.rightDeepColorImage = rightDeepColorImage;
    }

    /**
     * 设置顶部栏透明度
     */
    public void setScrollY(int scrollY, int totalHeight) {
        // dis < 100 means scrollY < 88. For example, scrollY 44 gives dis 50, so the bar stays
        // transparent with a white title and normal icons. From 88 up to totalHeight the background
        // stays opaque (alpha capped at 255), and text and icons keep their last state.
        if (scrollY <= totalHeight) {
            int dis = scrollY * 100 / 88;
            // Caps the alpha for larger scrolls: scrollY 100 gives 25500 / 88 = 289, which is
            // capped to 255.
            int backAlpha = Math.min(scrollY * 255 / 88, 255);
            if (dis < 100) {
                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1f);
                titleTv.setTextColor(Color.WHITE);
                backImageView.setImageResource(leftNormalImage);
                rightImageView.setImageResource(rightNormalImage);
            } else {
                bgLl.getBackground().setAlpha(backAlpha);
                backShadowView.setAlpha(backAlpha / 255);
            }
        } else {
            // Past totalHeight: the background is almost opaque at 250, the shadow is hidden, the
            // title is black and the dark icons are used.
            bgLl.getBackground().setAlpha(250);
            backShadowView.setAlpha(0f);
            titleTv.setTextColor(Color.BLACK);
            backImageView.setImageResource(leftDeepColorImage);
            rightImageView.setImageResource(rightDeepColorImage);
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout directly to this view, so rootView
        // is this view.
        View rootView = layoutInflater.inflate(R.layout.view_common_top_bar, this);

        // init UI
        bgLl = (RelativeLayout) rootView.findViewById(R.id.common_top_parent_rl);
        titleTv = (TextView) rootView.findViewById(R.id.common_top_title_tv);
        rightImageView = (ImageView) rootView.findViewById(R.id.common_top_right_img);
        backImageView = (ImageView) rootView.findViewById(R.id.common_top_left_img);
        backShadowView = (View) rootView.findViewById(R.id.common_top_bar_shadow_rl);

        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        // The background and shadow get the same height, Utils.getStutsHeight() plus the y88
        // dimen, each through its own params object.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));

        backShadowView.setLayoutParams(params1);
        bgLl.setLayoutParams(params2);

        // A white background at alpha 0 gives setScrollY a drawable whose alpha it can raise as
        // the user scrolls.
        bgLl.setBackgroundColor(Color.WHITE);
        bgLl.getBackground().setAlpha(0);

    }

    private void initListener() {
        // Runs after init because the image views only exist once the layout has been inflated.
        backImageView.setOnClickListener(CommonTopBarView.this);
        rightImageView.setOnClickListener(CommonTopBarView.this);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, icon clicks are ignored.
        if (listener != null) {
            if (v.getId() == R.id.common_top_left_img) {
                listener.backOnClick();
            } else if (v.getId() == R.id.common_top_right_img) {
                listener.rightIconOnClick();
            }
        }
    }
}
