/*
 * Scales each pager page from 1.0 off screen up to 1.2 at the centre, with a small horizontal
 * shift toward the centre.
 */
package com.edu.viewlibrary.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            // Scale grows linearly as the page nears the centre: position 0.5 gives 1.1 with
            // translation -2.2 px. At exactly 0 the translation is left as it was.
            float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(scale);
            if (position > 0) {
                //这里的数字根据自己UI的间隙大小尺寸精确
                view.setTranslationX(-scale*2);
            } else if (position < 0) {
                //与上面相反方向偏移
                view.setTranslationX(scale*2);
            }
            view.setScaleY(scale);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        }
    }
}
