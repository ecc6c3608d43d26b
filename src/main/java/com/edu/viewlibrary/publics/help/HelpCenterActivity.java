/*
 * Shows the help center as an expandable list of topic groups, each holding help entries, and
 * opens a detail screen when an entry is tapped. onCreate builds the views first, then requests
 * the help data, and logs an analytics event. The network callback stores the response in the data
 * field and hands its group list to the adapter. The child-click handler reads the same stored
 * response to find the tapped entry's title and content, then passes them to HelpDetailActivity as
 * intent extras.
 */
package com.edu.viewlibrary.publics.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.HelpCenterListBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.activity.SearchResultActivity;
import com.edu.viewlibrary.publics.adapter.HelpCenterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    private static final String TAG ="HelpCenterActivity";
    private HelpCenterAdapter adapter;
    private ExpandableListView mListView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The last response whose group list was non-null; the child-click handler resolves positions
     * against it.
     */
    private HelpCenterListBean data;
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        setStatusBarTextColorBlack();
        initView();
        initData();
        MobclickAgent.onEvent(this,"helpCenter");
    }
    private void initView() {
        setTitleText(getResources().getString(R.string.txt_help_center));
        setStatusBarTextColorBlack();
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        mListView = (ExpandableListView) findViewById(R.id.lv_help_center);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh_layout);
        emptyView = findViewById(R.id.empty_list);
        // Pull-to-refresh and load-more are both switched off, so the list is filled once, by
        // initData.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        adapter = new HelpCenterAdapter(this);
        mListView.setAdapter(adapter);
        // While the adapter has no groups, the list shows the empty-state view instead.
        mListView.setEmptyView(emptyView);
        // A null indicator removes the default expand arrow drawn beside each group.
        mListView.setGroupIndicator(null);
        mListView.setChildDivider(getResources().getDrawable(R.mipmap.list_divider_line));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Every index is bounds-checked against the stored response, so a click on a
                // position outside the loaded groups or entries does nothing.
                if(data.getObject() != null && groupPosition < data.getObject().size() &&
                        data.getObject().get(groupPosition) != null && data.getObject().get(groupPosition).getHelpInfo() != null
                        && childPosition < data.getObject().get(groupPosition).getHelpInfo().size()){

                    String content = data.getObject().get(groupPosition).getHelpInfo().get(childPosition).getContent();
                    String title = data.getObject().get(groupPosition).getHelpInfo().get(childPosition).getTitle();
                    Intent intent =new Intent(HelpCenterActivity.this,HelpDetailActivity.class);
                    // HelpDetailActivity reads these extras back with the same "content_text" and
                    // "title_text" keys.
                    intent.putExtra("content_text",content);
                    intent.putExtra("title_text",title);
                    startActivity(intent);
                }
                // Returning false reports the click as not handled, so the list still does its
                // default child-click handling after the new screen is started.
                return false;
            }
        });
    }

    private void initData() {
        // 调用公用接口 在对应的界面调用接口
        CommonApi.getHelpCenterData(this, new OkHttpCallback<HelpCenterListBean>(HelpCenterListBean.class) {
            @Override
            public void onSuccess(HelpCenterListBean bean) {
                if(bean.getObject() != null){
                    data = bean;
                    adapter.setHeadList(bean.getObject());
                }
            }
        });

    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }
    @Override
    public void titleRightBack() {
        // The right title icon (a search icon set in initView) opens the search screen.
        startActivity(new Intent(HelpCenterActivity.this,SearchResultActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
