/*
 * A top bar that starts with a transparent background and a white title and icons, then switches
 * to a black title and blue icons once the caller reports a scroll offset past about 190 dp. Both
 * constructors inflate the layout through init. The back and right icons are wired to this view's
 * onClick, which forwards taps to the OnTopBarListener given to setTopBarListener. The background
 * and its shadow are sized to the status bar height plus a fixed bar height, with the content
 * padded below the status bar.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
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

public class PsyTopBarView extends RelativeLayout implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backImageView;
    private ImageView rightImageView;
    private RelativeLayout bgLl;
    private View backShadowView;
    private String title;
    /**
     * Scroll distance in pixels that the style change is measured against: 190 dp scaled by the
     * system density, so density 3 gives 570 px.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);

    /**
     * 分割线
     */
    public View line;
    private Context context;
    private OnTopBarListener listener;

    public PsyTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PsyTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    public interface OnTopBarListener {
        void backOnClick();

        void rightIconOnClick();
    }

    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

    public void setRightImageView(int id) {
        rightImageView.setImageResource(id);
    }

    /**
     * Switches the title and icons between the light style (near the top)
     * and the dark style (scrolled past the bar height).
     */
    @Override
    public void setScrollY(int y) {
        // The style turns white only while the offset is under 5% of totalHeight. Offsets from 5%
        // up to totalHeight keep whatever style is showing. With totalHeight 570, y 28 gives
        // 2800/570 = 4 and turns white, while y 29 gives 5 and changes nothing. The superclass is
        // not called, so the view itself does not scroll.
        if (y <= totalHeight) {
            int baifenbi = y * 100 / totalHeight;
            if (baifenbi < 5) {
                titleTv.setTextColor(Color.WHITE);
                backImageView.setImageResource(R.mipmap.ic_back);
                rightImageView.setImageResource(R.mipmap.ic_psy_right_icon);
            }
        } else {
            titleTv.setTextColor(Color.BLACK);
            backImageView.setImageResource(R.mipmap.ic_blue_back);
            rightImageView.setImageResource(R.mipmap.ic_psy_right_icon_blue);
        }
    }

    /**
     * 初始化
     * the title textview
     * the icon of left side
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this
        // RelativeLayout, so the findViewById calls below search that tree.
        View view = inflater.inflate(R.layout.view_psy_top_bar, this);
        bgLl = view.findViewById(R.id.photo_detail_rl);
        titleTv = view.findViewById(R.id.psy_top_title_tv);
        rightImageView = view.findViewById(R.id.psy_right_img);
        rightImageView.setOnClickListener(this);
        backImageView = view.findViewById(R.id.photo_detail_top_back_icon);
        backImageView.setOnClickListener(this);
        backShadowView = view.findViewById(R.id.rl_top_bar_shadow);

        // The background is padded down by the status bar height. Both it and the shadow get the
        // status bar height plus the y88 dimension, which keeps the bar's content below the status
        // bar.
        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(params1);
        bgLl.setLayoutParams(params2);
        // A white background at alpha 0 starts fully transparent, and nothing in this class raises
        // that alpha later.
        bgLl.setBackgroundColor(Color.WHITE);
        bgLl.getBackground().setAlpha(0);
    }

    private void initListener() {
        backImageView.setOnClickListener(this);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set, and views other than the two icons are
        // ignored.
        if (listener != null) {
            if (v.getId() == R.id.photo_detail_top_back_icon) {
                listener.backOnClick();
            } else if (v.getId() == R.id.psy_right_img) {
                listener.rightIconOnClick();
            }
        }
    }
}
