/*
 * Image loader for the youth banner library. createImageView builds each page as a RelativeLayout
 * holding a CardView holding an ImageView. displayImage walks that same nesting, child 0 then
 * child 0, to reach the ImageView and load the path through GlideUtils with center crop. The two
 * methods must keep the same view structure.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.youth.banner.loader.ImageLoaderInterface;

public class AllAriticeltBannerLoader implements ImageLoaderInterface<View> {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // If the page has a different shape, the cast throws. That exception, like any other here,
        // is caught and printed, and no image is loaded.
        try{
            // Views that are not ViewGroups are ignored.
            if (imageView instanceof ViewGroup) {
                ImageView iv = (ImageView) ((ViewGroup) ((ViewGroup) imageView).getChildAt(0)).getChildAt(0);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImageView(context, path, iv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View createImageView(Context context) {
        RelativeLayout ll = new RelativeLayout(context);
        ll.setGravity(Gravity.CENTER);
        CardView cv = new CardView(context);
        // The card's elevation comes from y5 and its corner radius from x10.
        cv.setCardElevation(context.getResources().getDimensionPixelOffset(R.dimen.y5));
        cv.setRadius(context.getResources().getDimensionPixelOffset(R.dimen.x10));
        ll.addView(cv);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A margin of x5 on the left and right leaves a gap between neighboring banner cards.
        lp.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.x5), 0, context.getResources().getDimensionPixelOffset(R.dimen.x5), 0);
        cv.setLayoutParams(lp);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cv.addView(iv);
        return ll;
    }
}
