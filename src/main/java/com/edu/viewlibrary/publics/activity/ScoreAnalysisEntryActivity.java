/*
 * Entry screen for score analysis that styles a white title bar with dark text and a blue back
 * icon. A button opens the achievement screen through UIHelper.startAchievement, passing 2. The
 * right title icon opens the share bottom sheet.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;

/**
 * Describe:成绩分析
 */
public class ScoreAnalysisEntryActivity extends BaseActivity {
    @Override
    public String setTag() {
        return "ResultInquiryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_analysis_entry);
        initView();
    }

    /**
     * Title bar styling and the button wiring both happen here, after setContentView has inflated
     * the layout.
     */
    private void initView() {
        setTitleText("成绩分析");
        setIvTitleRightBg(R.mipmap.ic_share_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        View btn = findViewById(R.id.iv_achievement_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAchievement(ScoreAnalysisEntryActivity.this,2);
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    /**
     * The base handler runs first, then the share dialog is shown from this activity.
     */
    @Override
    public void titleRightBack() {
        super.titleRightBack();
        ShareUtils.getInstance().showShareBottomDialog(this);
    }
}
