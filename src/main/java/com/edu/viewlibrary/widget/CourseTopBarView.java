/*
 * A title bar whose background and title fade in as the scroll offset passed to setScrollY grows.
 * Once the offset passes 5% of the fade distance, the back and share icons switch to blue variants
 * and gain padding. Both constructors run init before initListener, because initListener uses
 * rightImg1, which init looks up. Tapping the back area finishes the hosting Activity, and tapping
 * the share icon opens the course share dialog.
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

/**
 * @描述 自定义标题栏View, 包含返回按钮图标和标题文字
 */

public class CourseTopBarView extends LinearLayout implements View.OnClickListener{

    /**
     * Bar body whose background alpha follows the scroll. Its background must be non-null, because
     * init and every setScrollY path call setAlpha on it.
     */
    private RelativeLayout rootView;

    private ImageView leftImg1, rightImg1;

    private TextView titleTv;
    public View line;
    /**
     * Fade distance is 190 dp converted with the system density, for example 570 px at density 3.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * Used for all three RGB channels, so the title is the grey 0x333333 and only its alpha
     * changes.
     */
    private int textColor= 0x33;
    private Context context;
    /**
     * Icon padding read in init from the x5 dimension. It is applied only while the bar is fading
     * in.
     */
    private int padding=0;

    public CourseTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public CourseTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    /**
     * Overrides View.setScrollY without calling super, so the view itself never scrolls. The
     * offset only drives how the bar looks.
     */
    @Override
    public void setScrollY(int y) {
        if (y <= totalHeight) {
            // With totalHeight 570, y = 57 gives dis 10 and backAlpha 25. Any y below 29,
            // negatives included, gives dis under 5.
            int dis = y * 100 / totalHeight;
            int backAlpha = y * 255 / totalHeight;
            if(dis<5){
                rootView.getBackground().setAlpha(0);
                titleTv.setTextColor(Color.argb(0, textColor,textColor,textColor));
                rightImg1.setImageResource(R.mipmap.ic_black_share);
                leftImg1.setImageResource(R.mipmap.ic_back_black);
                leftImg1.setPadding(0,0,0,0);
                rightImg1.setPadding(0,0,0,0);
            }else{
                rootView.getBackground().setAlpha(backAlpha);
                titleTv.setTextColor(Color.argb(backAlpha, textColor,textColor,textColor));
                rightImg1.setImageResource(R.mipmap.ic_share_blue);
                leftImg1.setPadding(0,padding,padding,padding);
                leftImg1.setImageResource(R.mipmap.ic_blue_back);
                rightImg1.setPadding(padding,padding,0,padding);

            }
        } else {
            // Past the fade distance only the alpha is forced to full, and the icons and padding
            // keep whatever the previous call set.
            int backAlpha = 255;
            rootView.getBackground().setAlpha(backAlpha);
            titleTv.setTextColor(Color.argb(backAlpha, textColor,textColor,textColor));
        }
    }


    private void init(Context context) {
        padding=context.getResources().getDimensionPixelOffset(R.dimen.x5);
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_topbar, this);
        view.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
        rootView = (RelativeLayout) view.findViewById(R.id.rl_topbar);
        titleTv = (TextView) view.findViewById(R.id.my_topbar_title_name);
        leftImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_left);
        rightImg1 = (ImageView) view.findViewById(R.id.iv_topbar_title_right);
        // Top padding of the status bar height keeps the bar content below the status bar.
        rootView.setPadding(0,Utils.getStutsHeight(),0,0);
        // Starts fully transparent, which matches the state setScrollY gives for small offsets.
        rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(0,textColor,textColor,textColor));
    }

    public void setTitleText(String titleText) {
        if (titleTv != null) {
            titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        }
    }

    private void initListener() {
        rightImg1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back branch casts the constructor's context to Activity, so the view must be created
        // with an Activity context.
        if (v.getId() == R.id.ll_topbar_title_left) {
            ((Activity) context).finish();
        }else if(v.getId()==R.id.iv_topbar_title_right){
            ShareUtils.getInstance().showShareBottomDialog(getContext(), ShareUtils.ShareContentType.course);
        }
    }
}
