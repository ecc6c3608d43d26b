/*
 * A top bar for intro pages that starts with a transparent background, an invisible title and a
 * hidden divider. setScrollY raises all three toward opaque while swapping the back and share
 * icons between a black and a blue set. The back area finishes the hosting Activity, and the share
 * icon opens the share bottom dialog from ShareUtils. init looks up the views and runs before
 * initListener, which attaches the share click.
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

public class IntroTopBarView extends LinearLayout implements  View.OnClickListener {

    private TextView titleTv;
    private ImageView leftImg1;
    private ImageView rightImg1;
    private ImageView rightImg2;
    private ImageView leftImg2;
    private RelativeLayout rootView;
    private Context context;
    /**
     * Fade distance: 190 times the display density in pixels, e.g. 380 at density 2.
     */
    private  int totalHeight= (int) (Resources.getSystem().getDisplayMetrics()
            .density *190);
    /**
     * Used for each of red, green and blue in the title colour; only the alpha channel changes
     * with scroll.
     */
    private  int textColor= 0x33;
    /**
     * Icon padding in pixels, read from the x5 dimension in init and applied only once the bar has
     * started to fill.
     */
    private  int padding=0;
    public LinearLayout line;

    public IntroTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public IntroTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();

    }

    /**
     * Below 5 percent of totalHeight, everything stays transparent and the icons are black and
     * unpadded. Between that and totalHeight, the background, title and divider share backAlpha,
     * and the icons turn blue with padding; e.g. totalHeight 380 and scrollY 190 give backAlpha
     * 127. Past totalHeight the three layers go fully opaque, and the icons keep whatever the last
     * in-range call set.
     */
    public void setScrollY(int scrollY) {
        if (scrollY<=totalHeight){
            int dis=scrollY*100/totalHeight;
            int backAlpha=scrollY * 255/totalHeight;
            if (dis<5){
                rootView.getBackground().setAlpha(0);
                titleTv.setTextColor(Color.argb(0, textColor, textColor, textColor));
                line.getBackground().setAlpha(0);
                leftImg1.setImageResource(R.mipmap.ic_back_black);
                leftImg1.setPadding(0, 0, 0, 0);
                rightImg1.setImageResource(R.mipmap.ic_black_share);
                rightImg1.setPadding(0, 0, 0, 0);
            }else {
                rootView.getBackground().setAlpha(backAlpha);
                titleTv.setTextColor(Color.argb(backAlpha, textColor, textColor, textColor));
                line.getBackground().setAlpha(backAlpha);
                leftImg1.setImageResource(R.mipmap.ic_blue_back);
                leftImg1.setPadding(0, padding,padding ,padding);
                rightImg1.setImageResource(R.mipmap.ic_share_blue);
                rightImg1.setPadding(padding, padding, 0, padding);
            }

        }else {
            int backAlpha=255;
            rootView.getBackground().setAlpha(backAlpha);
           titleTv.setTextColor(Color.argb(backAlpha, textColor, textColor, textColor));
          line.getBackground().setAlpha(255);
        }
    }

    private void init(Context context) {
        padding= context.getResources().getDimensionPixelOffset(R.dimen.x5);
        View  view= LayoutInflater.from(context).inflate(R.layout.view_intro_topbar, this);
        view.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
        rootView= (RelativeLayout) view.findViewById(R.id.rl_topbar);
        titleTv = (TextView) view.findViewById(R.id.my_topbar_title_name);
        leftImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_left);
        rightImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_right);
        // Looked up on this view instead of the inflated root. inflate with a parent returns that
        // parent, so view and this are the same object here.
        line = (LinearLayout) findViewById(R.id.line);
        rootView.setPadding(0, Utils.getStutsHeight(), 0, 0);
      rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(0, textColor, textColor, textColor));
        line.getBackground().setAlpha(0);
    }

    /**
     * Null or empty text is shown as an empty string.
     */
    public void setTitleText(String titleText) {
        if (titleTv != null) {
            titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        }
    }

    private void initListener() {
        rightImg1.setOnClickListener(this);
    }

    /**
     * The back action casts the constructor's context to Activity, so this view must be created
     * with an Activity context.
     */
    @Override
    public void onClick(View v) {
      if (v.getId()==R.id.ll_topbar_title_left) {
            ((Activity)context).finish();
        }else if (v.getId() == R.id.iv_topbar_title_right) {
            ShareUtils.getInstance().showShareBottomDialog(getContext());
        }
    }

}
