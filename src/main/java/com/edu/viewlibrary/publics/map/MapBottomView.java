/*
 * A slide-up panel for a map screen that shows one school's card (name, address, phone, cover
 * image, type tags or star rating, area, class and distance) above a row of map buttons. init
 * inflates the layout, wires the clicks to this view and builds two translationY animators whose
 * distance is the measured height of the card, then starts the hide animation so the card begins
 * off-screen. setInfoData fills the card and keeps the bean, which onClick later reads for routing
 * and for opening the detail screen. The other button clicks are forwarded to the
 * MapBottomViewClickLis given to setClickLis, and showBottomLayout and closeBottomLayout slide the
 * card in and out.
 */
package com.edu.viewlibrary.publics.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;

public class MapBottomView extends LinearLayout implements View.OnClickListener {
    private LinearLayout leftLayout,llPhoneLayout;
    private RelativeLayout homeLayout, topLayout, singleMapLayout;
    private ImageView mapHomeIcon, mapRefreshIcon, mapLocationIcon;
    private Context context;
    private MapBottomViewClickLis clickLis;
    private LinearLayout bottomLayout;
    private TextView markTitleTv, markAddressTv,markPhoneTv;
    private Button goHereBtn;
    private ViewGroup parentLayout;
    private RoundImageView coverImg;
    private ViewGroup typeLayout;
    private TextView schoolTypeTv, schoolAreaTv, importantTv, publicTv, schoolDistanceTv;
    private StarBarView starBarView;
    private SchoolListResponseBean.ObjectBean.ModelListBean data;
    private ObjectAnimator animatorShow, animatorHide;
    /**
     * Starts true so that the closeBottomLayout call at the end of init actually runs the hide
     * animation; after that, each animator sets it when it starts.
     */
    public boolean show = true;
    private boolean singleMap = false;
    /**
     * Shows exactly one decimal place with at least one integer digit, so 0.8 becomes "0.8" and 12
     * becomes "12.0".
     */
    private DecimalFormat df;


    public MapBottomView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MapBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MapBottomView(@NonNull Context context, @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setClickLis(MapBottomViewClickLis clickLis) {
        this.clickLis = clickLis;
    }

    private void init(){
        // The inflated tree has no parent at inflation time and is then added as this layout's
        // only child, so all later lookups go through parentLayout.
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
        markPhoneTv = (TextView)parentLayout.findViewById(R.id.marker_phone_tv);
        goHereBtn = (Button) parentLayout.findViewById(R.id.mark_go_btn);
        coverImg = (RoundImageView) parentLayout.findViewById(R.id.school_cover_img);
        schoolTypeTv = (TextView) parentLayout.findViewById(R.id.school_type_tv);
        schoolAreaTv = (TextView) parentLayout.findViewById(R.id.school_area_tv);
        schoolDistanceTv = (TextView) parentLayout.findViewById(R.id.distance_tv);
        importantTv = (TextView) parentLayout.findViewById(R.id.school_important_tv);
        publicTv = (TextView) parentLayout.findViewById(R.id.school_public_tv);
        starBarView =  (StarBarView)parentLayout.findViewById(R.id.star_icon);
        typeLayout =(ViewGroup) parentLayout.findViewById(R.id.item_type_layout);
        llPhoneLayout = (LinearLayout)parentLayout.findViewById(R.id.ll_phone_layout);

        singleMapLayout.setOnClickListener(this);

        bottomLayout.setOnClickListener(this);
        goHereBtn.setOnClickListener(this);
        mapHomeIcon.setOnClickListener(this);
        mapRefreshIcon.setOnClickListener(this);
        mapLocationIcon.setOnClickListener(this);

        df = new DecimalFormat("#0.0");

        // Measuring the card with UNSPECIFIED specs gives its natural height before any layout
        // pass, and that height becomes the slide distance of both animators.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        bottomLayout.measure(w, h);
        int infoLayoutHeight = bottomLayout.getMeasuredHeight();

        // Slides from one card height below the resting position back to 0, bringing the card into
        // view.
        animatorShow = ObjectAnimator.ofFloat(this
                , "translationY"
                , infoLayoutHeight, 0.0f);

        // Slides from 0 down by the card height, which moves the card out of view while the view
        // itself stays laid out.
        animatorHide = ObjectAnimator.ofFloat(this
                , "translationY"
                , 0.0f, infoLayoutHeight);

        // The flag is set when the animation starts, not when it ends, so a second show or close
        // call made while it is still running sees the new state and does not restart it.
        animatorShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                show = true;
            }
        });

        animatorHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                show = false;
            }
        });

        // Runs once in every constructor, so a new instance starts moving out of view at once and
        // show becomes false.
        closeBottomLayout();
    }

    /**
     * Starts only when the card is hidden, so repeated calls do not replay the animation from the
     * hidden offset.
     */
    public void showBottomLayout(){
        if (!show)animatorShow.start();
    }

    public void closeBottomLayout(){
        if (show)animatorHide.start();
    }

    /**
     * Only true changes anything: the left button is removed, the home buttons are hidden but keep
     * their space, the single-map location button appears and tapping the card no longer opens the
     * detail screen. Passing false leaves the current layout as it is.
     */
    public void setSingleMap(boolean single) {
        if (single){
            leftLayout.setVisibility(GONE);
            homeLayout.setVisibility(INVISIBLE);
            singleMapLayout.setVisibility(VISIBLE);
            bottomLayout.setOnClickListener(null);
            invalidate();
        }
    }

    /**
     * The bean is stored before any view is filled, and the route and detail clicks read it, so
     * this must run before the card can be tapped.
     */
    public void setInfoData(SchoolListResponseBean.ObjectBean.ModelListBean objectBean) {
        data = objectBean;
        // Name and address are written only when non-empty, so an empty value leaves the text from
        // the previous school on screen.
        if (!TextUtils.isEmpty(objectBean.getName()))markTitleTv.setText(objectBean.getName());
        if (!TextUtils.isEmpty(objectBean.getAddress()))markAddressTv.setText(objectBean.getAddress());
        if (TextUtils.isEmpty(objectBean.getSchooltel())){
            llPhoneLayout.setVisibility(View.GONE);
        }else{
            llPhoneLayout.setVisibility(View.VISIBLE);
            markPhoneTv.setText(objectBean.getSchooltel());
        }

        // Uses the first picture URL when the list has one, otherwise loads the local placeholder
        // drawable, with the same fallback in both cases.
        if (objectBean.getPicture() != null && objectBean.getPicture().size() > 0) {
            GlideUtils.loadImageView(context, objectBean.getPicture().get(0), coverImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        } else {
            GlideUtils.loadImageView(context, R.mipmap.df_image_bg, coverImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        }

        // Type 0 shows text tags taken from the type name in place of the star rating; any other
        // type shows the star rating from the score and hides the tags.
        if(objectBean.getType() == 0) {
            starBarView.setVisibility(GONE);
            if(TextUtils.isEmpty(objectBean.getTypeName())){
                typeLayout.setVisibility(View.GONE);
            }else {
                typeLayout.setVisibility(View.VISIBLE);
                // Made visible again here because an earlier call with an empty left part may have
                // set it to GONE.
                importantTv.setVisibility(View.VISIBLE);
                // A name shorter than 4 characters goes whole into the first tag, and the second
                // tag is made INVISIBLE so it still takes up its space.
                if (objectBean.getTypeName().length() < 4){
                    publicTv.setVisibility(View.INVISIBLE);
                    importantTv.setText(objectBean.getTypeName());
                }else {
                    publicTv.setVisibility(View.VISIBLE);
                        String  textLeft = null;
                         String  textRight =null;
                         // Splits on commas: "AB,CD" gives "AB" in the first tag and "CD" in the
                         // second, while "ABCD" has no comma, so the first tag shows "ABCD" and
                         // the second becomes GONE.
                         String[] strs = objectBean.getTypeName().split(",");
                        int length = strs.length;
                        for (int i = 0; i < length ; i++) {
                            textLeft = strs[0].toString();
                            textRight = strs.length > 1 ? strs[1].toString() : null;
                        }
                        if(!TextUtils.isEmpty(textLeft)){
                            XLog.e("MapBottomView", "log--->" + textLeft);
                            importantTv.setText(textLeft);
                        }else {
                            importantTv.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(textRight)){
                            publicTv.setText(textRight);
                            XLog.e("MapBottomView", "log=====>" + textRight);
                        }else {
                            publicTv.setVisibility(View.GONE);
                        }
                }
            }

        }else {
            starBarView.setVisibility(VISIBLE);
            typeLayout.setVisibility(View.GONE);
            starBarView.setStarRating(objectBean.getScore());
        }
        schoolAreaTv.setText(objectBean.getSystemAreaArea());
        schoolTypeTv.setText(objectBean.getClassName());

        // The distance is turned into text first so that getDistanceFormat can parse it as a
        // float.
        schoolDistanceTv.setText(getDistanceFormat(String.valueOf(objectBean.getDistance())));
    }

    /**
     * 获取正确显示的距离
     */
    private String getDistanceFormat(String distance) {
        float disTance;
        try {
            disTance = Float.parseFloat(distance);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
            return df.format(disTance / 1000.0f) + "km";
    }

    /**
     * Each click goes to the listener from setClickLis, so one must be set before any button is
     * tapped. The route and card clicks also read the bean from setInfoData.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mark_go_btn) {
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
            // Opens the detail screen for the stored school, using its type and its id as a
            // string.
            UIHelper.startAgencyDetailActivity(context,data.getType(),String.valueOf(data.getSchoolId()));
        }
    }

    /**
     * Callbacks that let the host map screen react to the panel's buttons. The panel holds no map
     * state and only passes the stored school's coordinates and name for a route.
     */
    public interface MapBottomViewClickLis {
        //选择线路
        void routePara(double endLat,double endLng,String endNode);

        //刷新
        void onRefresh();

        //回家
        void homeLocation();

        //当前位置
        void currentLocation();
    }
}
