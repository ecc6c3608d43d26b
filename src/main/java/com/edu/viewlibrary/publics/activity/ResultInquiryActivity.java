/*
 * Shows one of three server-fetched lists in a single grid, chosen by the integer extra "type": 1
 * loads score-analysis entrances, 2 loads filing-process steps and 3 loads score-query links.
 * onCreate calls initView first, which finds the grid and reads type, then initData, which
 * branches on type. Each branch sets the title, attaches the matching adapter, starts the
 * CommonApi request and wires an item-click handler. Each request appends the returned objects to
 * its own list and hands that list to the adapter, and clicks read back from the same list by
 * position. Any other type value leaves the grid with no adapter.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.AchievementEntranceAdapter;
import com.edu.viewlibrary.publics.adapter.FillingProcessAdapter;
import com.edu.viewlibrary.publics.adapter.ResultInquiryAdapter;
import com.edu.viewlibrary.publics.bean.AchievementEntranceBean;
import com.edu.viewlibrary.publics.bean.FillingProcessbean;
import com.edu.viewlibrary.publics.bean.ResultInquiryBean;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩分析入口;填报流程;成绩查询
 */

public class ResultInquiryActivity extends BaseActivity {

    private GridView gridv;
    /**
     * The three lists back the three modes; only the one that matches type is ever filled, and
     * each response is appended to it.
     */
    private List<AchievementEntranceBean.ObjectBean> entranceList = new ArrayList<>();
    private List<FillingProcessbean.ObjectBean> processList = new ArrayList<>();
    private List<ResultInquiryBean.ObjectBean> inquiryList = new ArrayList<>();
    private AchievementEntranceAdapter entranceAdapter;
    private FillingProcessAdapter processAdapter;
    private ResultInquiryAdapter inquiryAdapter;
    private View emptyView;
    /**
     * Read from the intent in initView: -1 when the extra is missing, or 0 if there is no intent
     * at all, and neither value matches a branch in initData.
     */
    private int type;

    @Override
    public String setTag() {
        return "ResultInquiryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_entrance);
        // Order matters, because initData reads type and gridv, and initView is what sets both of
        // them.
        initView();
        initData();
    }

    //请求接口获取数据
    private void initData() {
        if (type == 1) {
            setTitleText("成绩分析入口");

            entranceAdapter = new AchievementEntranceAdapter(this);
            gridv.setAdapter(entranceAdapter);


            CommonApi.getAchievementEntrance(this, new OkHttpCallback<AchievementEntranceBean>(AchievementEntranceBean.class) {
                @Override
                public void onSuccess(AchievementEntranceBean achievementEntranceBean) {
                    // A null object list leaves the list, the adapter and the click handler
                    // untouched.
                    if (null != achievementEntranceBean.getObject()) {
                        entranceList.addAll(achievementEntranceBean.getObject());
                        entranceAdapter.setData(entranceList);
                        // Unlike modes 2 and 3, the click handler is attached only after a
                        // successful response; each click opens the achievement screen with the
                        // tapped entry's type.
                        gridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                UIHelper.startAchievement(ResultInquiryActivity.this, entranceList.get(i).getType());
                            }
                        });

                    }
                }
            });
        } else if (type == 2) {

            setTitleText("填报流程");

            processAdapter = new FillingProcessAdapter(this);
            gridv.setAdapter(processAdapter);

            CommonApi.getFillingProcess(this, new OkHttpCallback<FillingProcessbean>(FillingProcessbean.class) {
                @Override
                public void onSuccess(FillingProcessbean fillingProcessbean) {
                    if (null != fillingProcessbean.getObject()) {
                        processList.addAll(fillingProcessbean.getObject());
                        processAdapter.setData(processList);
                    }
                }
            });


            // Attached before the request returns; positions map into processList because the adapter is
            // handed that same list.
            gridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the step's content to the shared HTML text screen, using the fixed
                    // title shown here.
                    UIHelper.startCommonHTMLTextActivity(ResultInquiryActivity.this, "1", "填报流程", processList.get(position).getContent());
                }
            });
        } else if (type == 3) {

            setTitleText("成绩查询");

            inquiryAdapter = new ResultInquiryAdapter(this);
            gridv.setAdapter(inquiryAdapter);

            CommonApi.getResultInquiry(this, new OkHttpCallback<ResultInquiryBean>(ResultInquiryBean.class) {
                @Override
                public void onSuccess(ResultInquiryBean baseBean) {
                    if (baseBean.getObject() != null) {
                        inquiryList.addAll(baseBean.getObject());
                        inquiryAdapter.setData(inquiryList);
                    }

                }
            });

            gridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the URL of the WebTypeBean is set, so each query entry opens in the web
                    // screen by its link alone.
                    WebTypeBean webTypeBean = new WebTypeBean();
                    webTypeBean.setUrl(inquiryList.get(position).getLink());
                    UIHelper.startWebComActivity(ResultInquiryActivity.this, webTypeBean);
                }
            });
        }
    }

    //初始化View
    private void initView() {
        setIvTitleRightBg(R.mipmap.ic_share_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(0xffffffff);
        setTitleTextColor(getResources().getColor(R.color.gray_6));

        gridv = (GridView) findViewById(R.id.achievement_gridv);
        emptyView = findViewById(R.id.test_empty);
        // AdapterView shows the empty view while the grid has no adapter or no items, which covers
        // the wait for a response and any unmatched type.
        gridv.setEmptyView(emptyView);

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
        }

    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The right title icon, given a share image in initView, opens the share dialog after the
        // base handling.
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

}
