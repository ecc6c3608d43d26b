/*
 * Shows a grid of score-query and registration entries fetched once when the screen opens, and
 * opens each entry's link in the in-app web page when it is tapped. initView sets up the title bar
 * and an empty adapter, then initData requests the entries; the grid's click listener is installed
 * only after a non-null response, so taps before then do nothing. The title's right button opens a
 * share dialog, and analytics records an open event plus this screen's resume and pause.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.CheckPointBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.CheckPointAdapter;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EduCheckPointsActivity extends BaseActivity {

    private GridView checkPointGridv; //分数列表
    private CheckPointAdapter checkPointAdapter; //分数适配器
    /**
     * Entries from the last response; the click listener reads from it by position, matching the
     * adapter's data.
     */
    private List<CheckPointBean.ObjectBean> list;


    @Override
    public String setTag() {
        return "EduCheckPointsActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_check_points);

        initView();
        initData();

        MobclickAgent.onEvent(this, "queryScoreApply-root");
    }


    /**
     * 初始化view
     */
    private void initView() {
        checkPointGridv = (GridView) findViewById(R.id.check_point_gridv);

        setTitleText("查分报名");
        setIvTitleRightBg(R.mipmap.ic_share_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));

        checkPointAdapter = new CheckPointAdapter(this);
        checkPointGridv.setAdapter(checkPointAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        CommonApi.checkPoint(this, new OkHttpCallback<CheckPointBean>(CheckPointBean.class) {
            @Override
            public void onSuccess(CheckPointBean checkPointBean) {
                if (checkPointBean != null){
                    list = checkPointBean.getObject();
                    checkPointAdapter.setData(list);

                    // Set inside the success callback so a click can only index a list that has
                    // been loaded.
                    checkPointGridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WebTypeBean webTypeBean = new WebTypeBean();
                            // position indexes the same list handed to the adapter, so the tapped
                            // cell and its link correspond.
                            webTypeBean.setUrl(list.get(position).getLink());
                            UIHelper.startWebComActivity(EduCheckPointsActivity.this, webTypeBean);

                        }
                    });
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so analytics can time the session on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
