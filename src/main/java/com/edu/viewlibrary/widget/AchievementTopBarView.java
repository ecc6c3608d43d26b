/*
 * Top bar that fades from a transparent bar (white title, first icon pair) to an opaque bar (dark
 * title, second icon pair) as the host passes scroll offsets to setScrollY. init inflates the
 * layout, pads it for the status bar and starts the background, the line and a white title in the
 * transparent state. Tapping the left area finishes the host, so the context must be an Activity.
 * Tapping the right area opens the share bottom dialog.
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
import com.edu.viewlibrary.utils.ShareUtils;

public class AchievementTopBarView extends LinearLayout implements View.OnClickListener {
    private ImageView leftImg1, leftImg2, rightImg1, rightImg2;
    private TextView titleTv;
    public LinearLayout line;
    private Context context;
    /**
     * Scroll distance, 190dp in pixels from the system density, at which the bar becomes fully
     * opaque.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
    /**
     * Used for all three RGB channels, so the dark title is gray 0x333333. textWhiteColor 0xff
     * gives white in the same way.
     */
    private int textBlackColor = 0x33;
    private int textWhiteColor = 0xff;
    /**
     * Container whose background drawable alpha is changed on scroll, independent of the title and
     * the line.
     */
    private RelativeLayout rootView;

    public AchievementTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public AchievementTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    /**
     * There are three bands. Under 5%, the bar is transparent with a white title and the first icon
     * pair. From 5% up to totalHeight, the background, title and line fade in with backAlpha and the
     * second icon pair shows. Past totalHeight, the bar is fully opaque. For example, with
     * totalHeight 570 and scrollY 171, dis is 30 and backAlpha is 76.
     */
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight) {
            int dis = scrollY * 100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            if (dis < 5) {
                rootView.getBackground().setAlpha(0);
                titleTv.setTextColor(Color.argb(0xff, textWhiteColor, textWhiteColor, textWhiteColor));
                leftImg1.setVisibility(VISIBLE);
                leftImg2.setVisibility(GONE);
                rightImg1.setVisibility(VISIBLE);
                rightImg2.setVisibility(GONE);
                line.getBackground().setAlpha(0);
            } else {
                rootView.getBackground().setAlpha(backAlpha);
                // The title alpha follows backAlpha, so the dark title fades in together with the
                // background rather than jumping to full color.
                titleTv.setTextColor(Color.argb(backAlpha, textBlackColor, textBlackColor, textBlackColor));
                line.getBackground().setAlpha(backAlpha);
                leftImg1.setVisibility(GONE);
                leftImg2.setVisibility(VISIBLE);
                rightImg1.setVisibility(GONE);
                rightImg2.setVisibility(VISIBLE);
            }
        } else {
            // Past totalHeight, the background, title and line all use full alpha.
            int backAlpha = 0xff;
            rootView.getBackground().setAlpha(backAlpha);
            titleTv.setTextColor(Color.argb(backAlpha, textBlackColor, textBlackColor, textBlackColor));
            line.getBackground().setAlpha(0xff);
            leftImg1.setVisibility(GONE);
            leftImg2.setVisibility(VISIBLE);
            rightImg1.setVisibility(GONE);
            rightImg2.setVisibility(VISIBLE);
        }

    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_achinevent_tobar, this);
        // Click listeners go on the left and right containers, not on the icons, so each whole
        // area responds. Which icon in each pair is visible does not affect this.
        view.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
        view.findViewById(R.id.rl_topbar_title_right).setOnClickListener(this);
        rootView = view.findViewById(R.id.rl_topbar);
        titleTv=view.findViewById(R.id.my_topbar_title_name);
        leftImg1 = view.findViewById(R.id.iv_topbar_title_left);
        leftImg2 = view.findViewById(R.id.iv_topbar_title_left2);
        rightImg1 = view.findViewById(R.id.iv_topbar_title_right);
        rightImg2 = view.findViewById(R.id.iv_topbar_title_right2);
        line = (LinearLayout) findViewById(R.id.line);
        // The top padding equals the status bar height, so the bar's contents sit below the status
        // bar while the background extends behind it.
        rootView.setPadding(0, Utils.getStutsHeight(), 0, 0);
        rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(0xff, textWhiteColor, textWhiteColor, textWhiteColor));
        line.getBackground().setAlpha(0);
    }

    /**
     * null or empty clears the title. The titleTv check covers calls made before the views are
     * found.
     */
    public void setTitleText(String titleText) {
        if (titleTv != null) {
            titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The cast requires an Activity context, or the tap throws ClassCastException.
        if (v.getId() == R.id.ll_topbar_title_left) {
            ((Activity) context).finish();
        } else if (v.getId() == R.id.rl_topbar_title_right) {
            ShareUtils.getInstance().showShareBottomDialog(context);
        }
    }

}
