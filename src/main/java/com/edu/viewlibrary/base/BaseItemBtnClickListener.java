/*
 * Click listener base that keeps the list position it was created with.
 */
package com.edu.viewlibrary.base;

import android.view.View;

public abstract class BaseItemBtnClickListener implements View.OnClickListener {
    protected int pos;

    public BaseItemBtnClickListener(int pos){
        this.pos = pos;
    }
}
