/*
 * Builds a top bar sized to sit below the status bar. As the caller passes in a scroll offset, it
 * fades from a transparent background over a shadow view to an opaque white bar. setScrollY drives
 * the fade and swaps the title colour and icons. Clicks on the back and right icons go to an
 * optional listener. Both constructors run init before anything else, so the child views exist for
 * every later call.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;

/**
 * des  顶部背景
 */

public class VolunteerTopBarView extends RelativeLayout implements View.OnClickListener{


    private RelativeLayout bgLl;
    private TextView titleTv;
    private ImageView  rightImageView;
    private ImageView backImageView;
    private String title;
    private View backShadowView;

    public View line ;

   /**
    * Scroll distance in pixels over which the fade runs: 190 dp times screen density, e.g. 380 px
    * at density 2.
    */
   private int  totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density*(345 - 155));


    public void setTitle(String title) {
        this.title = title;

        titleTv.setText(title);
    }


    private OnTopBarListener listener;
    private Context context;


    public VolunteerTopBarView(Context context) {
        super(context);
        this.context = context;
        init(context);
        initListener();
    }

    public VolunteerTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init(context);
        initListener();
    }



    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    /**
     * @param scrollY  滑动Y
     */
    @Override
    public void  setScrollY(int scrollY){
        // Overrides View.setScrollY without calling super, so the bar is restyled, not scrolled.
        // Below 5 percent of totalHeight the bar is clear with a white title and white icons. Up
        // to totalHeight only the background and shadow alpha change, so text and icons keep their
        // last state. Beyond it the bar is near opaque with a black title and blue icons. Example:
        // totalHeight 380 and scrollY 190 give dis 50 and backAlpha 127, so the shadow alpha is
        // about 0.5.
        if (scrollY <= totalHeight ) {
            int dis = scrollY*100 / totalHeight;
            int backAlpha = scrollY * 255 / totalHeight;
            if(dis<5){
                bgLl.getBackground().setAlpha(0);
                backShadowView.setAlpha(1);
                titleTv.setTextColor(Color.WHITE);
                backImageView.setImageResource(R.mipmap.ic_back);
                rightImageView.setImageResource(R.mipmap.ic_search);
            }else {
                bgLl.getBackground().setAlpha(backAlpha);
                backShadowView.setAlpha(1f - backAlpha/255f);
            }

        } else {
            int backAlpha = 250;
            bgLl.getBackground().setAlpha(backAlpha);
            backShadowView.setAlpha(0);
            titleTv.setTextColor(Color.BLACK);
            backImageView.setImageResource(R.mipmap.ic_blue_back);
            rightImageView.setImageResource(R.mipmap.ic_search_blue);

        }

    }

    private void init(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.view_volunteer_top_bar, this);
        bgLl = rootView.findViewById(R.id.photo_detail_rl);
        titleTv = rootView.findViewById(R.id.psy_top_title_tv);
        rightImageView=rootView.findViewById(R.id.psy_right_img);
        backImageView = rootView.findViewById(R.id.photo_detail_top_back_icon);
        backImageView.setOnClickListener(this);
        backShadowView = rootView.findViewById(R.id.rl_top_bar_shadow);


        // Top padding of the status bar height keeps the title below it; the bar and the shadow
        // both get that height plus the y88 dimension.
        bgLl.setPadding(0, Utils.getStutsHeight(), 0,0);
        RelativeLayout.LayoutParams  params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (Utils.getStutsHeight()+getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams  params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (Utils.getStutsHeight()+getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(params1);
        bgLl.setLayoutParams(params2);
        // The white colour supplies the background drawable whose alpha setScrollY changes; alpha
        // 0 keeps the bar clear until the first scroll.
        bgLl.setBackgroundColor(Color.WHITE);

        bgLl.getBackground().setAlpha(0);
    }

    private void initListener() {
        backImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until a listener is set.
        if (listener != null) {
            if (v.getId() == R.id.photo_detail_top_back_icon) {
                listener.backOnClick();
            }else  if(v.getId() == R.id.psy_right_img){
                listener.rightIconOnClick();
            }
        }
    }

    public interface  OnTopBarListener{
        /**
         * 返回按钮点击
         */
        void backOnClick();


        /**
         * 右侧按钮点击
         */
        void rightIconOnClick();
    }
}
