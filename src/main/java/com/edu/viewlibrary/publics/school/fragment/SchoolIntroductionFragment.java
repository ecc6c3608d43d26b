/*
 * Displays the school's introduction text in a RichText view and has no refresh or remote loading
 * of its own. initView finds the view once the activity is created, and setSchoolInfo passes the
 * text to the base class and then renders it, so it relies on initView having run first.
 */
package com.edu.viewlibrary.publics.school.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.widget.RichText;

/**
 * @desc 学校简介
 */

public class SchoolIntroductionFragment extends AgencyBaseFragment {
    private RichText richText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public int getRefreshStatus() {
        return 0;
    }

    @Override
    public void initView() {
        richText = ((RichText) getView().findViewById(R.id.introduction_rich_tv));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setSchoolInfo(String schoolInfo) {
        super.setSchoolInfo(schoolInfo);
        richText.setRichText(schoolInfo);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_introduce;
    }

    @Override
    public int getViewpagerPosition() {
        return 0;
    }
}
