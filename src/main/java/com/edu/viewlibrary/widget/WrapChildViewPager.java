/*
 * Declares linking a view to a page position and resetting height per position.
 */
package com.edu.viewlibrary.widget;

import android.view.View;

public  interface WrapChildViewPager {

    void setObjectForPosition(View view, int position);

    void resetHeight(int position);
}
