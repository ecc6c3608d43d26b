/*
 * A top bar over scrolling content whose background, title text and divider fade in as the host
 * passes the scroll offset to setScrollY, reaching full opacity at 190 dp. init inflates the
 * layout, pads it by the status bar height and starts all three fully transparent. Taps on the
 * back area and the right icon go to an OnTopBarListener without a null check, so set it before
 * the bar can be tapped.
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

public class SchoolIntroTopBarView extends LinearLayout implements View.OnClickListener{
	
	private TextView titleTv;
	private ImageView rightImg;
	private OnTopBarListener listener;
	/**
	 * 190 dp converted to pixels with the system display density; the scroll distance over which
	 * the bar fades in.
	 */
	private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
	/**
	 * Used for each RGB channel of the title, so only its alpha changes with scrolling.
	 */
	private int textColor = 0x33;
    public LinearLayout line;
    private RelativeLayout rootView;
    private Context context;

    public SchoolIntroTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
		initListener();
    }

 	/**
 	 * Overrides View.setScrollY, so the view itself never scrolls; the value only drives alpha. At
 	 * density 2, totalHeight is 380 and scrollY 190 gives dis 50 and alpha 127, while scrollY 15
 	 * gives dis 3.
 	 */
 	@Override
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight)
        {
            int dis = scrollY * 100/totalHeight;
            int backAlpha = scrollY * 255/totalHeight;
            // Below 5% of the range, including negative scrollY, everything stays fully
            // transparent instead of showing a faint tint.
            if (dis < 5 )
            {
                rootView.getBackground().setAlpha(0);
                titleTv.setTextColor(Color.argb(0, textColor, textColor, textColor));
                line.getBackground().setAlpha(0);
            }else{
                rootView.getBackground().setAlpha(backAlpha);
                titleTv.setTextColor(Color.argb(backAlpha, textColor, textColor, textColor));
                line.getBackground().setAlpha(backAlpha);
            }
		}else{
            // Past the range, the alpha is held at fully opaque.
            int backAlpha = 255;
            rootView.getBackground().setAlpha(backAlpha);
            titleTv.setTextColor(Color.argb(backAlpha, textColor, textColor, textColor));
            line.getBackground().setAlpha(255);
        }
    }

    public SchoolIntroTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
		initListener();
    }
    
    public void setListener(OnTopBarListener listener) {
		this.listener = listener;
	}
    
    private void init(Context context){
		// Attached to this view, so the returned view is this one and the later findViewById calls
		// search its children.
		View topbarView = LayoutInflater.from(context).inflate(R.layout.view_school_intro_topbar, this);
		topbarView.findViewById(R.id.ll_topbar_title_left).setOnClickListener(this);
		rootView = (RelativeLayout) topbarView.findViewById(R.id.rl_topbar);
		titleTv = (TextView) topbarView.findViewById(R.id.my_topbar_title_name);
		rightImg = (ImageView) topbarView.findViewById(R.id.iv_topbar_title_right);
		rightImg.setOnClickListener(this);
		line = (LinearLayout) findViewById(R.id.line);
        // Top padding of the status bar height keeps the bar's content below the status bar.
        rootView.setPadding(0, Utils.getStutsHeight(),0,0);
        // Starts transparent to match a scroll offset of 0.
        rootView.getBackground().setAlpha(0);
        titleTv.setTextColor(Color.argb(0, textColor, textColor, textColor));
        line.getBackground().setAlpha(0);
    }
    
    public void setTitleText(String titleText) {
		if (titleTv != null) {
			// Null or empty text clears the title.
			titleTv.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
		}
	}

    private void initListener() {

    }
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_topbar_title_left) {
			listener.backOnClick();
		}else if (v.getId() == R.id.iv_topbar_title_right) {
            listener.rightIconOnClick();
        }
	}
	
	public interface OnTopBarListener {
		void backOnClick();
        void rightIconOnClick();
    }
}
