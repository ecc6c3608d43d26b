/*
 * Builds each home banner page in code: a centred RelativeLayout holding a raised CardView with
 * rounded corners and one full-size ImageView. The page's image is then loaded into that
 * ImageView. displayImage finds the ImageView by child position, so it depends on the exact
 * nesting that createImageView builds.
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

/**
 * 首页轮播图 banner loader
 */

public class HomeFragmentBannerLoader implements ImageLoaderInterface<View> {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        try {
            if (imageView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) imageView;
                // Child 0 of the root is the card and child 0 of the card is the image. Any other
                // structure makes the casts fail, and the exception is only printed.
                ViewGroup cardView = (ViewGroup) viewGroup.getChildAt(0);
                ImageView iv = (ImageView) cardView.getChildAt(0);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // path is passed to GlideUtils without a type check.
                GlideUtils.loadImageView(context, path, iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createImageView(Context context) {
        //用RelativeLayout包裹带圆角的CardView
        RelativeLayout ll = new RelativeLayout(context);
        ll.setGravity(Gravity.CENTER);
        CardView cv = new CardView(context);
        cv.setCardElevation(context.getResources().getDimensionPixelOffset(R.dimen.y10));
        cv.setRadius(context.getResources().getDimensionPixelOffset(R.dimen.x20));
        ll.addView(cv);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins leave space around the card inside the page, where its elevation shadow is
        // drawn.
        lp.setMargins(
                context.getResources().getDimensionPixelOffset(R.dimen.x23),
                context.getResources().getDimensionPixelOffset(R.dimen.y15),
                context.getResources().getDimensionPixelOffset(R.dimen.x23),
                context.getResources().getDimensionPixelOffset(R.dimen.y15)
        );
        cv.setLayoutParams(lp);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cv.addView(iv);
        return ll;
    }
}
