/*
 * A guide-page top bar built like the home bar but with only a search region. It inflates its
 * layout into itself and gives its background and shadow layers the status-bar height plus a fixed
 * bar height. It cross-fades the two layers as the host passes scroll offsets to setScrollY. Taps
 * on the search area reach the optional OnTopBarListener through onClick.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;

public class ParentEduGuideTopBarView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout searchTv;

    private View backShadowView;
    private RelativeLayout bgLl;
    public View line;
    private Context context;
    private OnTopBarListener listener;
    /**
     * 190 times the display density in pixels, e.g. 380 at density 2; offsets beyond it keep the
     * background at alpha 250.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics()
            .density * 190);

    public interface OnTopBarListener {
        void searchOnClick();
    }

    public ParentEduGuideTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public ParentEduGuideTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }


    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }


    /**
     * Up to scrollY 18 when totalHeight is 380, dis stays below 5, so the background is
     * transparent and the shadow fully visible. From there to totalHeight, backAlpha = scrollY *
     * 255 / totalHeight; e.g. scrollY 95 gives 63 and a shadow alpha near 0.75.
     */
    public void setScrollY(int scrollY) {
        if (scrollY <= totalHeight) {
            int dis = scrollY * 100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            if (dis < 5) {
                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1);

            } else {
                bgLl.getBackground().setAlpha(backAlpha);
                // The shadow fades out as the background fades in, reaching 0 at totalHeight.
                backShadowView.setAlpha(1f - backAlpha / 255f);


            }

        } else {
            int backAlpha = 250;
            bgLl.getBackground().setAlpha(backAlpha);
            backShadowView.setAlpha(0);
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootVeiw = layoutInflater.inflate(R.layout.view_edu_guide_topbar, this);
        bgLl = (RelativeLayout) rootVeiw.findViewById(R.id.bg_edu_guide_ll);
        searchTv = (RelativeLayout) rootVeiw.findViewById(R.id.ll_home_tab);
        backShadowView = rootVeiw.findViewById(R.id.rl_topbar_shadow);
        // The padding keeps content under the status bar, while the two identically sized layers
        // extend behind it.
        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        RelativeLayout.LayoutParams linParams1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams linParams2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(linParams1);
        bgLl.setLayoutParams(linParams2);
        backShadowView.setBackgroundResource(R.drawable.bg_map_top_layout);
        bgLl.setBackgroundResource(R.drawable.bg_bar_oneself);
        // Initial transparency matches setScrollY's state for a zero offset.
        bgLl.getBackground().setAlpha(0);

    }


    private void initListener() {
        searchTv.setOnClickListener(this);
        // The background also routes clicks through onClick, but only the search id triggers a
        // callback.
        bgLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.ll_home_tab) {
                listener.searchOnClick();
            }
        }
    }
}
