/*
 * A home-style top bar that fades an opaque background in and a shadow overlay out as the scroll
 * offset passed to setScrollY grows. init inflates the layout, sizes both layers to the status bar
 * height plus the y88 dimension and starts the background transparent. initListener then wires the
 * clicks. Taps on the search area go to the OnTopBarListener set through setTopBarListener, and
 * with no listener set they are ignored.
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

public class EduServicesTopBarView extends LinearLayout implements View.OnClickListener{

    private RelativeLayout bgLl;
    private LinearLayout searchTv;
    public View line;

    /**
     * Fade distance is 190 dp in pixels, for example 380 px at density 2.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    private Context context;
    private View backShadowView;

    public interface OnTopBarListener{
        void searchOnClick();
    }

    private OnTopBarListener listener;

    public EduServicesTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public EduServicesTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides View.setScrollY without calling super, so the offset only drives the alpha of the
     * two layers.
     */
    @Override
    public void setScrollY(int y) {
        if (y <= totalHeight) {
            int dis = y * 100 / totalHeight;
            // With totalHeight 380, y = 190 gives dis 50 and backAlpha 127, so the shadow alpha is
            // 1 - 127/255, about 0.50.
            int backAlpha = y * 255 / totalHeight;
            if(dis<5){

                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1f);

            }else{
                bgLl.getBackground().setAlpha(backAlpha);
                backShadowView.setAlpha(1f - backAlpha/255f);
            }
        } else {
            // Past the fade distance the background stays at 250, just short of opaque, and the
            // shadow is hidden.
            int backAlpha =250;
            bgLl.getBackground().setAlpha(backAlpha);
            backShadowView.setAlpha(0);

        }
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_edu_service_topbar, this, true);
        bgLl = rootView.findViewById(R.id.bg_home_ll);
        searchTv = rootView.findViewById(R.id.ll_home_tab);
        backShadowView = rootView.findViewById(R.id.rl_topbar_shadow);
        // Top padding of the status bar height keeps the bar content below the status bar. The
        // layer heights set next add that same amount.
        bgLl.setPadding(0,Utils.getStutsHeight(),0,0);
        RelativeLayout.LayoutParams shadowLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(Utils.getStutsHeight()+getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams bgLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(Utils.getStutsHeight()+getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(shadowLayoutParams);
        bgLl.setLayoutParams(bgLayoutParams);
        backShadowView.setBackgroundResource(R.drawable.bg_map_top_layout);
        bgLl.setBackgroundResource(R.drawable.bg_bar_oneself_2);
        bgLl.getBackground().setAlpha(0);
    }

    private void initListener() {
        searchTv.setOnClickListener(this);
        // Registering bgLl makes it clickable, so it takes taps on the bar background. onClick
        // acts only on the search area's id.
        bgLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            if (v.getId() == R.id.ll_home_tab) {
                listener.searchOnClick();
            }
        }
    }
}
