/*
 * A top bar for a photo detail screen: a RelativeLayout that inflates its layout into itself and
 * lays a background layer and a shadow view over the status-bar area. It fades the background in
 * and the shadow out as setScrollY receives larger offsets. The back icon is its only tappable
 * element and calls backOnClick on the optional listener. It sets no background drawable on the
 * shadow view, so that view shows whatever its layout gives it.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;

public class PhotoDetailTopBarView extends RelativeLayout implements View.OnClickListener {


    private TextView addressTv;

    private View backShadowView;
    private RelativeLayout bgLl;
    private ImageView topBarLeftLayout;
    public View line;
    private Context context;
    private OnTopBarListener listener;

    /**
     * Fade distance: 190 times the display density in pixels, e.g. 570 at density 3.
     */
    private  int totalHeight= (int) (Resources.getSystem().getDisplayMetrics()
            .density *190);

    public PhotoDetailTopBarView(Context context) {
        super(context);
        this.context = context;
        // This constructor skips initListener, but init already attaches the back-icon click, so
        // both constructors end with the same wiring.
        init(context);
    }

    public PhotoDetailTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        initListener();
    }

    public interface OnTopBarListener {
        void backOnClick();
    }


    public void setTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }


    /**
     * With totalHeight 570: scrollY 28 gives dis 4 and keeps the bar clear, scrollY 570 gives
     * backAlpha 255 and a hidden shadow, and any larger offset sets alpha 250.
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
                backShadowView.setAlpha(1f - backAlpha / 255f);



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
        View rootVeiw=layoutInflater.inflate(R.layout.view_photo_detail_top_bar, this);
        bgLl = rootVeiw.findViewById(R.id.photo_detail_rl);
        topBarLeftLayout = rootVeiw.findViewById(R.id.photo_detail_top_back_icon);
        topBarLeftLayout.setOnClickListener(this);
        backShadowView = rootVeiw.findViewById(R.id.rl_top_bar_shadow);
        bgLl.setPadding(0, Utils.getStutsHeight(), 0, 0);
        RelativeLayout.LayoutParams linParams1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        RelativeLayout.LayoutParams linParams2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getStutsHeight() + getResources().getDimension(R.dimen.y88)));
        backShadowView.setLayoutParams(linParams1);
        bgLl.setLayoutParams(linParams2);
        bgLl.setBackgroundResource(R.drawable.bg_bar_oneself);
        // Begins transparent, matching setScrollY(0).
        bgLl.getBackground().setAlpha(0);

    }


    private void initListener() {
        topBarLeftLayout.setOnClickListener(this);
    }

    /**
     * Only the back icon's id is handled, and nothing happens while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) {
            if(v.getId() == R.id.photo_detail_top_back_icon) {
                listener.backOnClick();
            }
        }
    }
}
