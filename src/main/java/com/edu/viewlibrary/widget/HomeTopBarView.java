/*
 * A home-screen top bar that inflates its layout into itself and sizes its background and shadow
 * layers to cover the status bar plus a fixed bar height. It fades between the two layers as the
 * host reports scroll offsets through setScrollY. Taps on the address area, search area and add
 * icon go through onClick to an optional OnTopBarListener. setAddressText fills the address label
 * from the current location's city. Each constructor runs init before initListener because the
 * listeners are attached to views that init looks up.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.utils.LocationUtils;

public class HomeTopBarView extends LinearLayout implements View.OnClickListener {

    private TextView topAddressTv;

    private View backShadowView;
    private LinearLayout topBarLeftLayout;
    private TextView addressTv;
    private LinearLayout searchTv;
    private ImageView topbarRightImg;
    private ImageView topbarAddImg;
    public View line;
    private RelativeLayout bgLl;
    /**
     * Scroll distance in pixels over which the fade runs: 190 times the system display density,
     * e.g. 570 px at density 3.
     */
    private  int totalHeight= (int) (Resources.getSystem().getDisplayMetrics()
            .density *190);
    private Context context;
    private OnTopBarListener listener;

    public HomeTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public HomeTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    /**
     * Callbacks for the three tappable regions; none is called while no listener is set.
     */
    public interface OnTopBarListener {
        void addressOnClick();

        void searchOnClick();

        void topbarRightOnClick();
    }


    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }


    /**
     * Maps a scroll offset onto the background alpha (0 to 255) and moves the shadow view's alpha
     * the opposite way. With totalHeight 570: scrollY 20 gives dis 3, under the 5 percent cutoff,
     * so the background stays transparent and the shadow fully shown. scrollY 285 gives backAlpha
     * 127 and a shadow alpha of about 0.5. Any offset past 570 pins the background at 250 and
     * hides the shadow. Because of integer division, dis reaches 5 only from scrollY 29 at that
     * height.
     */
    public void setScrollY(int scrollY) {
        if (scrollY<=totalHeight){
            int dis=scrollY*100/totalHeight;
            int backAlpha=scrollY * 255/totalHeight;
            if (dis<5){
                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1);
            }else {
                bgLl.getBackground().setAlpha(backAlpha);
                // The shadow fades out as the background fades in, reaching 0 at totalHeight.
                backShadowView.setAlpha(1f - backAlpha/255f);
            }

        }else {
            int backAlpha=250;
            bgLl.getBackground().setAlpha(backAlpha);
            backShadowView.setAlpha(0);
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootVeiw=layoutInflater.inflate(R.layout.view_home_topbar, this);
        bgLl = (RelativeLayout) rootVeiw.findViewById(R.id.bg_home_ll);
        addressTv = (TextView) rootVeiw.findViewById(R.id.tv_home_tab_address);
        searchTv = (LinearLayout) rootVeiw.findViewById(R.id.ll_home_tab);
        topAddressTv = (TextView) rootVeiw.findViewById(R.id.tv_home_tab_address);
        topBarLeftLayout = (LinearLayout) rootVeiw.findViewById(R.id.ll_home_address);
        topbarAddImg = (ImageView) rootVeiw.findViewById(R.id.iv_home_tab_add);
        backShadowView = rootVeiw.findViewById(R.id.rl_topbar_shadow);
        // The top padding pushes content below the status bar. Both layers get the status-bar
        // height plus the y88 dimension so they cover the same area.
        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        RelativeLayout.LayoutParams linParams1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams linParams2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(linParams1);
        bgLl.setLayoutParams(linParams2);
        backShadowView.setBackgroundResource(R.drawable.bg_map_top_layout);
        bgLl.setBackgroundResource(R.drawable.bg_bar_oneself);
        // Starts fully transparent, matching the dis < 5 state of setScrollY before any scroll is
        // reported.
        bgLl.getBackground().setAlpha(0);
    }



    /**
     * Shows the city from LocationUtils. Names longer than three characters are cut to their first
     * three and passed through the address format string. getCity must return non-null here, since
     * length() is called on it.
     */
    public void setAddressText() {

        String city = LocationUtils.getLocationForRequest().getCity();
        if (city.length() > 3) {
            city = String.format(getResources().getString(R.string.txt_common_address_format), city.substring(0, 3));
        }
        XLog.e(city);
        addressTv.setText(city);
    }


    private void initListener() {
        topbarAddImg.setOnClickListener(this);
        topBarLeftLayout.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        bgLl.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Clicks on the background layer match none of the ids and end here
     * without a callback.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) {
            if(v.getId() == R.id.ll_home_address) {
                listener.addressOnClick();
            } else if(v.getId() == R.id.ll_home_tab) {
                listener.searchOnClick();
            } else if(v.getId() == R.id.iv_home_tab_add) {
                listener.topbarRightOnClick();
            }
        }
    }





}
