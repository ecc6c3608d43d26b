/*
 * Inflates view_add_picture into itself from every constructor, so the same content appears
 * whether the view is built in code or from XML. It adds no behavior beyond that inflation.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.edu.viewlibrary.R;

public class AddPictureLayout extends LinearLayout {

    public AddPictureLayout(Context context) {
        super(context);
        initViewe();
    }

    public AddPictureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewe();
    }

    public AddPictureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewe();
    }

    /**
     * Inflating with this as the root attaches the layout's views directly to this LinearLayout.
     */
    private void initViewe() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_picture, this);
    }

}
