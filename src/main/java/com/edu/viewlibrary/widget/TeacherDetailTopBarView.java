/*
 * Provides a top bar that fades from transparent to opaque as a page scrolls: the caller passes
 * scroll offsets to setScrollY, which maps 0 to totalHeight onto the alpha of the background,
 * divider and title. init inflates the layout, pads it by the status bar height and starts fully
 * transparent with a white title. Clicks on the left and right areas are forwarded to the
 * OnBackListener set through setBackListener.
 */
package com.edu.viewlibrary.widget;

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

public class TeacherDetailTopBarView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout rootView;
    private TextView titleTv;
    private ImageView leftImg1, leftImg2, rightImg1, rightImg2;
    /**
     * Grey level used for each RGB channel of the dark title colour.
     */
    private int textBlackColor = 0x33; //深黑色
    private int textWhiteColor = 0xff; //白色
    public LinearLayout line;
    private Context context;
    /**
     * Scroll distance in pixels for the whole fade: 190dp at system density, e.g. 570px at density
     * 3.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density); //渐变的滚动距离

    private OnBackListener backListener;

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
        void onBackClick();

        void onRightClick();
    }

    public TeacherDetailTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public TeacherDetailTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    @Override
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight) {
            // dis is the percent scrolled and backAlpha the 0-255 alpha; e.g. totalHeight 570 and
            // scrollY 285 give dis 50 and backAlpha 127.
            int dis = scrollY * 100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            // Below 5 the bar stays transparent; from 5 upwards the colors follow the scroll
            // offset.
            if (dis < 5) {
                //最上方，背景透明，字体颜色白色
                rootView.getBackground().setAlpha(0);
                titleTv.setTextColor(Color.argb(255, textWhiteColor, textWhiteColor, textWhiteColor));
                line.getBackground().setAlpha(0);
                leftImg1.setImageResource(R.mipmap.ic_back_black);
                rightImg1.setImageResource(R.mipmap.ic_black_share);
            } else {
                //滑动中，背景透明度随滑动距离增加
                rootView.getBackground().setAlpha(backAlpha);
                titleTv.setTextColor(Color.argb(backAlpha, textBlackColor, textBlackColor, textBlackColor));
                line.getBackground().setAlpha(backAlpha);
                leftImg1.setImageResource(R.mipmap.ic_back_black);
                rightImg1.setImageResource(R.mipmap.ic_black_share);
            }
        } else {
            //背景不透明，字体颜色黑色
            rootView.getBackground().setAlpha(255);
            titleTv.setTextColor(Color.argb(255, textBlackColor, textBlackColor, textBlackColor));
            line.getBackground().setAlpha(255);
            leftImg1.setImageResource(R.mipmap.ic_back_black);
            rightImg1.setImageResource(R.mipmap.ic_black_share);
        }


    }

    private void init(Context context) {
        // Inflates straight into this layout, so the children below are found on the returned
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_top_teacher_layout, this);
        view.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
        view.findViewById(R.id.rl_topbar_title_right).setOnClickListener(this);
        rootView = view.findViewById(R.id.rl_topbar);
        titleTv = view.findViewById(R.id.my_topbar_title_name);
        leftImg1 = view.findViewById(R.id.iv_topbar_title_left);
        leftImg2 = view.findViewById(R.id.iv_topbar_title_left2);
        rightImg1 = view.findViewById(R.id.iv_topbar_title_right);
        rightImg2 = view.findViewById(R.id.iv_topbar_title_right2);
        leftImg1.setImageResource(R.mipmap.ic_back_black);
        leftImg2.setImageResource(R.mipmap.ic_back_black);
        rightImg1.setImageResource(R.mipmap.ic_black_share);
        rightImg2.setImageResource(R.mipmap.ic_black_share);
        line = (LinearLayout) findViewById(R.id.line);
        // Top padding equal to the status bar height keeps the bar content below it.
        rootView.setPadding(0, Utils.getStutsHeight(), 0, 0);

        // Starting state matches the top-of-page branch of setScrollY.
        rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(255, textWhiteColor, textWhiteColor, textWhiteColor));
        line.getBackground().setAlpha(0);
    }

    public void setTitleText(String titleText) {
        if (titleTv != null) {
            // Null or empty titles show as an empty string.
            titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        }
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Dispatch by clicked id; a listener must be set before clicks arrive.
        if (v.getId() == R.id.ll_topbar_title_left) {
            //左边导航栏
            this.backListener.onBackClick();
        } else if (v.getId() == R.id.rl_topbar_title_right) {
            backListener.onRightClick();
        }
    }
}
