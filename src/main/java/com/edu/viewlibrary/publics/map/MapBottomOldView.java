/*
 * Provides a map overlay built on ScrollLayout that slides a school info panel in and out and
 * holds the map's home, refresh and location buttons. init inflates the layout, measures the
 * panel's natural height and scrolls it off by that height. showBottomLayout and closeBottomLayout
 * then scroll by plus or minus that height, and the show flag keeps the two in alternation.
 * setInfoData fills the panel from one school record and keeps it in data. onClick later reads
 * that record and forwards button taps to the registered MapBottomViewClickLis.
 */
package com.edu.viewlibrary.publics.map;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.ScrollLayout;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;

@Deprecated
public class MapBottomOldView extends ScrollLayout implements View.OnClickListener {
    /**
     * Natural height of the bottom info panel, measured once in init; it is the distance used by
     * every open and close scroll.
     */
    private int infoLayoutHeight;
    /**
     * True while the panel is scrolled into view. showBottomLayout sets it and closeBottomLayout
     * clears it, so repeated calls to either one do not scroll twice.
     */
    public boolean show = false;
    private LinearLayout bottomLayout;

    private ViewGroup parentLayout;
    private RelativeLayout topLayout;
    private LinearLayout leftLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout singleMapLayout;
    private ImageView mapHomeIcon;
    private ImageView mapRefreshIcon;
    private ImageView mapLocationIcon;
    private boolean singleMap = false;
    private TextView markTitleTv;
    private TextView markAddressTv;
    private TextView markPhoneTv;
    private Button goHereBtn;
    private MapBottomViewClickLis clickLis;
    private RoundImageView coverImg;
    private TextView schoolTypeTv;
    private TextView schoolAreaTv;
    private TextView schoolDistanceTv;
    /**
     * Pattern "#0.0" keeps exactly one decimal place and at least one integer digit, for example
     * 0.5 or 12.3.
     */
    private DecimalFormat df;
    private TextView importantTv;
    private TextView publicTv;
    private StarBarView starBarView;
    /**
     * School currently shown in the panel. onClick reads it for the route and detail actions, so
     * setInfoData must be called before those buttons are tapped.
     */
    private SchoolListResponseBean.ObjectBean.ModelListBean data;
    private ViewGroup typeLayout;
    private LinearLayout llPhoneLayout;
    private Context context;

    public MapBottomOldView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();

    }

    public MapBottomOldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MapBottomOldView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The listener must be set before any button is tapped, because onClick calls it without a
     * null check.
     */
    public void setClickLis(MapBottomViewClickLis clickLis) {
        this.clickLis = clickLis;
    }

    private void init() {

        parentLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_map_bottom, null);
        addView(parentLayout);
        topLayout = (RelativeLayout) parentLayout.findViewById(R.id.scroll_top_layout);
        bottomLayout = (LinearLayout) parentLayout.findViewById(R.id.scroll_bottom_layout);
        leftLayout = (LinearLayout) parentLayout.findViewById(R.id.school_location_btn);
        homeLayout = (RelativeLayout) parentLayout.findViewById(R.id.home_layout);
        singleMapLayout = (RelativeLayout) parentLayout.findViewById(R.id.single_self_location_layout);
        mapHomeIcon = (ImageView) parentLayout.findViewById(R.id.map_home_icon);
        mapRefreshIcon = (ImageView) parentLayout.findViewById(R.id.map_refresh_icon);
        mapLocationIcon = (ImageView) parentLayout.findViewById(R.id.map_location_icon);
        markTitleTv = (TextView) parentLayout.findViewById(R.id.marker_title_tv);
        markAddressTv = (TextView) parentLayout.findViewById(R.id.marker_address_tv);
        markPhoneTv = (TextView) parentLayout.findViewById(R.id.marker_phone_tv);
        goHereBtn = (Button) parentLayout.findViewById(R.id.mark_go_btn);
        coverImg = (RoundImageView) parentLayout.findViewById(R.id.school_cover_img);
        schoolTypeTv = (TextView) parentLayout.findViewById(R.id.school_type_tv);
        schoolAreaTv = (TextView) parentLayout.findViewById(R.id.school_area_tv);
        schoolDistanceTv = (TextView) parentLayout.findViewById(R.id.distance_tv);
        importantTv = (TextView) parentLayout.findViewById(R.id.school_important_tv);
        publicTv = (TextView) parentLayout.findViewById(R.id.school_public_tv);
        starBarView = (StarBarView) parentLayout.findViewById(R.id.star_icon);
        typeLayout = (ViewGroup) parentLayout.findViewById(R.id.item_type_layout);
        llPhoneLayout = (LinearLayout) parentLayout.findViewById(R.id.ll_phone_layout);
        singleMapLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        goHereBtn.setOnClickListener(this);
        mapHomeIcon.setOnClickListener(this);
        mapRefreshIcon.setOnClickListener(this);
        mapLocationIcon.setOnClickListener(this);
        df = new DecimalFormat("#0.0");
        // Measuring with UNSPECIFIED size gives the panel's natural height before any layout pass
        // has happened.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        bottomLayout.measure(w, h);
        infoLayoutHeight = bottomLayout.getMeasuredHeight();
        //首次loading时高度偏移
        customScrollTo(-infoLayoutHeight);
    }

    public void showBottomLayout() {
        XLog.i("MapBottomView", Integer.valueOf(infoLayoutHeight));
        // The Handler binds to the calling thread's looper, so this must be called on a looper
        // thread such as the UI thread. Because show is still false during the 300 ms delay, a
        // closeBottomLayout call in that window does nothing and the panel still opens afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checking show inside the delayed task means that several quick calls to this
                // method scroll the panel in only once.
                if (!show) {
                    customScrollTo(infoLayoutHeight);
                    show = true;
                }
            }
        }, 300);
    }

    public void closeBottomLayout() {
        if (show) {
            customScrollTo(-infoLayoutHeight);
            show = false;
        }
    }

    public void setSingleMap(boolean single) {
        // Only true has an effect; passing false does not restore the hidden layouts or the
        // removed listener.
        if (single) {
            leftLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.INVISIBLE);
            singleMapLayout.setVisibility(View.VISIBLE);
            // Removing the listener means that tapping the info panel no longer opens the school
            // detail screen in single-map mode.
            bottomLayout.setOnClickListener(null);
            this.invalidate();
        }
    }


    public void setInfoData(SchoolListResponseBean.ObjectBean.ModelListBean data) {
        this.data = data;
        // Name and address are written only when they are non-empty, so a blank value leaves the
        // previous school's text in place.
        if (!TextUtils.isEmpty(data.getName())) {
            markTitleTv.setText(data.getName());
        }
        if (!TextUtils.isEmpty(data.getAddress())) {
            markAddressTv.setText(data.getAddress());
        }
        if (TextUtils.isEmpty(data.getSchooltel())) {
            llPhoneLayout.setVisibility(View.GONE);
        } else {
            llPhoneLayout.setVisibility(View.VISIBLE);
            markPhoneTv.setText(data.getSchooltel());
        }
        if (data.getPicture() != null && data.getPicture().size() > 0) {
            GlideUtils.loadImageView(context, data.getPicture().get(0), coverImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        } else {
            GlideUtils.loadImageView(context, R.mipmap.df_image_bg, coverImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        }
        // A type of 0 shows the type-name tags instead of the star rating; any other type shows
        // the score as stars and hides the tags.
        if (data.getType() == 0) {
            starBarView.setVisibility(GONE);
        if (TextUtils.isEmpty(data.getTypeName())){
            typeLayout.setVisibility(GONE);

            }else {
            typeLayout.setVisibility(VISIBLE);
            importantTv.setVisibility(VISIBLE);
            // A type name shorter than 4 characters is shown whole in one tag. For example, "abc"
            // fills importantTv, and publicTv stays invisible but keeps its space in the layout.
            if (data.getTypeName().length()<4){
                publicTv.setVisibility(INVISIBLE);
                importantTv.setText(data.getTypeName());
             }
            else {
              publicTv.setVisibility(VISIBLE);
                // For a longer name, the first comma-separated piece goes to importantTv and the
                // second, if there is one, goes to publicTv. For example, "abcd,efg" gives "abcd"
                // and "efg". A longer name with no comma, such as "abcde", gives only the left
                // tag, and publicTv is hidden.
                String[] strs = data.getTypeName().split(",");
                String strsleft = null;
                String strsright =null;
                for (int i = 0,len= strs.length; i<len;i++) {
                   strsleft =strs[0].toString();
                    if (strs.length > 1) {
                        strsright =strs[1].toString();
                    }

                }
                if (!TextUtils.isEmpty(strsleft)){

                    XLog.e("MapBottomView", "log--->"+strsleft);
                    importantTv.setText(strsleft);
                }
                else
                {
                    importantTv.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(strsright)){
                    publicTv.setText(strsright);
                    XLog.e("MapBottomView", "log=====>"+strsright);

                }
                else
                {
                    publicTv.setVisibility(GONE);
                }
            }

        }
        } else {
            starBarView.setVisibility(VISIBLE);
            typeLayout.setVisibility(GONE);
            starBarView.setStarRating(data.getScore());
        }

        schoolAreaTv.setText(data.getSystemAreaArea());
        schoolTypeTv.setText(data.getClassName());
        // The distance is converted to text and back to a float, then formatted in kilometres by
        // getDistanceFormat.
        schoolDistanceTv.setText(getDistanceFormat(String.valueOf(data.getDistance())));

    }

    /**
     * Divides metres by 1000 and keeps one decimal place. For example, "1500" becomes "1.5km" and
     * "12345" becomes "12.3km". Text that does not parse as a float gives an empty string.
     */
    private String getDistanceFormat(String distance) {
        float f = 0;
        try {
            f = Float.parseFloat(distance);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return df.format(f / 1000) + "km";
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mark_go_btn) {
            // The coordinates in data are converted to doubles and passed, with the school name,
            // for route planning.
            clickLis.routePara(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()), data.getName());

        } else if (view.getId() == R.id.map_home_icon) {
            clickLis.homeLocation();

        } else if (view.getId() == R.id.map_refresh_icon) {
            clickLis.onRefresh();

        } else if (view.getId() == R.id.single_self_location_layout) {
            clickLis.currentLocation();

        } else if (view.getId() == R.id.map_location_icon) {
            clickLis.currentLocation();

        } else if (view.getId() == R.id.scroll_bottom_layout) {
            // Opens the detail screen for the shown school, using its type and id; this panel
            // listener is removed in single-map mode.
            UIHelper.startAgencyDetailActivity(context, data.getType(), String.valueOf(data.getSchoolId()));

        }


    }


    /**
     * Callbacks through which the map screen handles route planning, refresh, the home location
     * and the current location.
     */
    public interface MapBottomViewClickLis {
        void routePara(double dlat, double dlong, String title);

        void onRefresh();

        void homeLocation();

        void currentLocation();
    }

}
