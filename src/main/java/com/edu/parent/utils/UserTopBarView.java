/*
 * A LinearLayout that inflates the user top bar layout into itself and pads its top by the status
 * bar height. It opens the settings screen when the setting row is tapped. All three constructors
 * run initView, so the bar behaves the same whether it is built in code or from XML.
 */
package com.edu.parent.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.parent.R;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.publics.activity.SetUpActivity;

public class UserTopBarView extends LinearLayout implements View.OnClickListener {

    public UserTopBarView(Context context) {
        super(context);
        initView();
    }

    public UserTopBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserTopBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a root attaches the layout to this view and returns that root. So v is this
        // view, and the padding applies to the whole bar.
        View v = inflater.inflate(R.layout.view_user_topbar, this);
        v.setPadding(0, Utils.getStutsHeight(), 0, 0);

        // Only the setting row gets this view as its click listener, so onClick handles just that
        // id.
        v.findViewById(R.id.rl_user_setting).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_setting:
                getContext().startActivity(new Intent(getContext(), SetUpActivity.class));
                break;
        }
    }
}
