/*
 * Offers two sex options; a tap on either sends SET_SEX with a string value through
 * ParentUIHelper.sendMessage and closes the screen.
 */
package com.edu.parent.view.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.utils.ParentUIHelper;
import com.edu.viewlibrary.base.BaseActivity;

public class SetUserSexActivity extends BaseActivity {

    @BindView(R.id.sex_male_ll)
    LinearLayout sexMaleLl;
    @BindView(R.id.sex_female_ll)
    LinearLayout sexFemaleLl;

    /**
     * Message code shared by both choices; only the value string that goes with it differs.
     */
    public static int SET_SEX = 0x2002;

    @Override
    public String setTag() {
        return "SetUserSexActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_sex);
        ButterKnife.bind(this);
        setTitleText("性别选择");
    }

    @OnClick({R.id.sex_male_ll, R.id.sex_female_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The male layout sends "1" and the female layout "2"; any other id does nothing.
            case R.id.sex_male_ll:
                ParentUIHelper.sendMessage(SET_SEX, "1");
                // finish runs right after sending, so there is no confirmation step.
                finish();
                break;
            case R.id.sex_female_ll:
                ParentUIHelper.sendMessage(SET_SEX, "2");
                finish();
                break;
        }
    }
}
