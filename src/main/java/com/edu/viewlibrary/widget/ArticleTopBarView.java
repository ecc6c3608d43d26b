/*
 * Top bar for a detail page. As the host passes scroll offsets to setScrollY, a header block
 * (circular image, name, date, read count and a care button) fades in while the plain title fades
 * out. Type 1 hides the right area, shows the title "公告详情" and suppresses header clicks; any other
 * Type shows "文章详情". The back area finishes the host Activity. The care button, the header and the
 * content area report taps to OnTopBarListener.
 */
package com.edu.viewlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;

public class ArticleTopBarView extends LinearLayout implements View.OnClickListener {

    private TextView careTv, titleTv, headerTitleTv, dateTv, readTimesTv;
    private ImageView headerImg;
    private OnTopBarListener listener;
    private Context context;
    /**
     * Scroll distance, 120dp in pixels from the system density, over which the cross-fade runs.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 120);
    private RelativeLayout contentLayout;//内容布局
    private FrameLayout rightLayout;
    /**
     * Only the two-argument constructor sets this. Every other constructor leaves it 0, which
     * gives the "文章详情" layout. It must be set before init, because init reads it.
     */
    private int Type;

    public ArticleTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ArticleTopBarView(Context context, int Type) {
        super(context);
        this.context = context;
        this.Type = Type;
        init(context);
    }

    public ArticleTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public void setListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    /**
     * This is a cross-fade. Example with totalHeight 360 and scrollY 180: dis is 50, the content
     * and care alpha is 0.5, backAlpha is 127 and the title alpha is 128. Below 5%, the header is
     * hidden and the title is opaque. Past totalHeight, the header is opaque and the title alpha
     * is 0. Alpha only changes drawing, so the care button still receives taps at alpha 0.
     */
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight) {
            int dis = scrollY * 100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            if (dis < 5) {
                contentLayout.setAlpha(0);
                careTv.setAlpha(0f);
                titleTv.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
            } else {
                contentLayout.setAlpha((float) scrollY / totalHeight);
                careTv.setAlpha((float) scrollY / totalHeight);
                titleTv.setTextColor(Color.argb(0xff - backAlpha, 0x33, 0x33, 0x33));
            }
        } else {
            contentLayout.setAlpha(1f);
            careTv.setAlpha(1f);
            titleTv.setTextColor(Color.argb(0x00, 0x33, 0x33, 0x33));
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.view_article_topbar, this);
        rootView.findViewById(R.id.ll_base_title_left).setOnClickListener(this);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_article_topbar);
        contentLayout.setAlpha(0f);
        titleTv = (TextView) rootView.findViewById(R.id.my_base_title_name);
        titleTv.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
        rightLayout = (FrameLayout) rootView.findViewById(R.id.rl_base_title_right);
        careTv = (TextView) rootView.findViewById(R.id.tv_article_header_care_btn);
        careTv.setOnClickListener(this);
        careTv.setAlpha(0f);
        headerImg = (ImageView) rootView.findViewById(R.id.iv_article_title_header);
        headerTitleTv = (TextView) rootView.findViewById(R.id.tv_article_header_title);
        dateTv = (TextView) rootView.findViewById(R.id.tv_article_header_infor);
        readTimesTv = (TextView) rootView.findViewById(R.id.tv_post_read_num);
        rootView.findViewById(R.id.ll_article_topbar_content).setOnClickListener(this);
        rootView.findViewById(R.id.rl_article_title_header).setOnClickListener(this);
        // Type has already been set by the constructor that takes it, so this branch sees the
        // final value.
        if (Type == 1) {
            rightLayout.setVisibility(GONE);
            titleTv.setText("公告详情");
        } else {
            titleTv.setText("文章详情");
        }

    }

    /**
     * Loads the image into headerImg cropped to a circle through GlideUtils.
     */
    public void setheaderImg(String urlImag) {
        GlideUtils.loadCircleImageView(context, urlImag, headerImg);
    }

    public void setheaderName(String name) {
        headerTitleTv.setText(name);
    }

    public void setDate(String infor) {
        dateTv.setText(infor);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }
    private void initListener() {
        careTv.setOnClickListener(this);
    }

    public void setReadTimes(String readTimes) {
        readTimesTv.setText(readTimes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_base_title_left) {
            ((Activity) context).finish();
        } else if (v.getId() == R.id.tv_article_header_care_btn) {
            if (listener != null) {
                listener.onAttention();
            }
        } else if (v.getId() == R.id.rl_article_title_header) {
            // Header taps are not reported for Type 1.
            if (listener != null && Type != 1) {
                listener.onHeaderClick();
            }
        } else if (v.getId() == R.id.ll_article_topbar_content) {
            if (listener != null) {
                listener.onContentClick();
            }
        }
    }

    public TextView getCareTv() {
        return careTv;
    }

    /**
     * Only the field changes. The new view gets no click listener from this class, but setScrollY
     * will change its alpha from now on.
     */
    public void setCareTv(TextView careTv) {
        this.careTv = careTv;
    }

    public interface OnTopBarListener {

        void onAttention();

        void onHeaderClick();

        void onContentClick();

    }
}
