/*
 * Top bar that starts transparent over the content and turns into a white bar as the host passes
 * scroll offsets to setScrollY. init inflates the layout, pads the background for the status bar
 * and sizes both the background and its shadow overlay to the status bar height plus y88.
 * initListener wires the back and right icons to onClick. onClick forwards each tap to the
 * combined OnTopBarListener and also to the dedicated left or right listener, if those are set.
 * The right icon stays hidden until setRightImageView is called.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;

public class AccountSettingTopBarView extends RelativeLayout implements View.OnClickListener {
    private ImageView backImageView, rightImageView;
    private RelativeLayout bgLl;
    private TextView titleTv;
    /**
     * Overlay whose alpha runs opposite to the background's alpha. It is fully visible while the
     * bar is transparent and hidden once the bar is opaque.
     */
    private View backShadowView;
    private String title;
    private OnTopBarListener listener;
    public View line;
    private Context context;
    /**
     * Scroll distance, 190dp converted to pixels with the system density, at which the bar reaches
     * its final look. For example, density 3 gives 570.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
    private OnTopBarRightListener rightListener;
    private OnTopBarLeftListener leftListener;

    /**
     * Stores the title and sets it as given, even when it is empty. setTitleText instead leaves
     * the old text in place for empty input.
     */
    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

    public AccountSettingTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public AccountSettingTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    public void setRightListener(OnTopBarRightListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setLeftListener(OnTopBarLeftListener leftListener) {
        this.leftListener = leftListener;
    }

    /**
     * Makes the right icon visible. setScrollY later swaps its image for the white or blue search
     * icon in its outer bands, which replaces the resource set here.
     */
    public void setRightImageView(@DrawableRes int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }


    public void setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * Below 5% of totalHeight, the bar resets to a transparent background, full shadow, white
     * title and white icons. Up to totalHeight, only the background and shadow fade. Example with
     * totalHeight 570 and scrollY 285: dis is 50 and backAlpha is 127, so the shadow is about
     * 0.50. 28 gives dis 4, but 29 gives 5. Past totalHeight, the background alpha is 250 and the
     * bar gets a black title and blue icons. The middle band leaves the title color and icons as
     * the last outer band set them.
     */
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight) {
            int dis = scrollY * 100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            if (dis < 5) {
                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1f);
                titleTv.setTextColor(0xffffffff);
                backImageView.setImageResource(R.mipmap.ic_back);
                rightImageView.setImageResource(R.mipmap.ic_search);
            } else {
                bgLl.getBackground().setAlpha(backAlpha);
                backShadowView.setAlpha(1f - backAlpha / 255f);
            }
        } else {
            int backAlpha = 250;
            bgLl.getBackground().setAlpha(backAlpha);
            backShadowView.setAlpha(0f);
            titleTv.setTextColor(0xff000000);
            backImageView.setImageResource(R.mipmap.ic_blue_back);
            rightImageView.setImageResource(R.mipmap.ic_search_blue);
        }
    }

    /**
     * The layout's own background is replaced with a white color whose alpha is then set to 0.
     * This lets setScrollY fade the bar in by changing only that alpha.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.view_volunteer_top_bar, this);
        bgLl = rootView.findViewById(R.id.photo_detail_rl);
        titleTv = rootView.findViewById(R.id.psy_top_title_tv);
        rightImageView = rootView.findViewById(R.id.psy_right_img);
        backImageView = rootView.findViewById(R.id.photo_detail_top_back_icon);
        backImageView.setOnClickListener(this);
        backShadowView = rootView.findViewById(R.id.rl_top_bar_shadow);
        // The top padding equals the status bar height, so the bar's contents sit below the status
        // bar while its background extends behind it.
        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        // The shadow and the background each get their own LayoutParams object with the same
        // height: status bar plus y88.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(params1);
        bgLl.setLayoutParams(params2);
        bgLl.setBackgroundColor(Color.WHITE);
        bgLl.getBackground().setAlpha(0);
        rightImageView.setVisibility(GONE);

    }

    private void initListener() {
        backImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When both a combined listener and a dedicated one are set, both are called, the combined
        // one first.
        if (v.getId() == R.id.photo_detail_top_back_icon) {
            if (listener != null) {
                listener.backOnClick();
            }
            if (leftListener != null) {
                leftListener.backOnClick();
            }
        } else if (v.getId() == R.id.psy_right_img) {
            if (listener != null) {
                listener.rightIconOnClick();
            }
            if (rightListener != null) {
                rightListener.rightIconOnClick();
            }
        }
    }

    public interface OnTopBarListener {

        void backOnClick();

        void rightIconOnClick();

    }

    public interface OnTopBarRightListener {

        void rightIconOnClick();
    }

    public interface OnTopBarLeftListener {

        void backOnClick();
    }
}
