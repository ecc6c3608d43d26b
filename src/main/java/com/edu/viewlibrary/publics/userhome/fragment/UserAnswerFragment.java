/*
 * Shows a paged list of the answers written by the user whose home page is open, using the user id
 * and type from the hosting userHomeActivity. initView wires the list, adapter, empty view and
 * load-more listener. initData then creates resultList, optionally resizes the empty view and
 * fetches page 1; it uses emptyView from initView, so initView must run first. Each load-more
 * raises the page and appends the returned items to resultList, and the whole list is handed to
 * the adapter again. Pull-to-refresh is off, and a tap opens one of two detail screens depending
 * on the item's type.
 */
package com.edu.viewlibrary.publics.userhome.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.adapter.MyAnswerAdapter;
import com.edu.viewlibrary.publics.bean.MyAnswerBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerFragment extends BaseUserHomeFragment implements OnLoadmoreListener {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private MyAnswerAdapter answerAdapter;
    /**
     * 1-based page index, stepped back when a request fails; onSuccess compares it with totalPages.
     */
    private int page = 1;
    private boolean isSelf;
    private View emptyView;
    private List<MyAnswerBean.ObjectBean.ModelListBean> resultList;

    @Override
    public int setLayout() {
        return R.layout.fragment_user_home_page;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            isSelf = getArguments().getBoolean("isSelf");
        }
        View inflate = getView();
        if (null != inflate) {
            listView = inflate.findViewById(R.id.common_list_view);
            refreshLayout = inflate.findViewById(R.id.common_refresh_layout);
            // Only load-more is active here; pull-to-refresh is disabled, which matches the empty
            // onRefresh.
            refreshLayout.setEnableRefresh(false);
            answerAdapter = new MyAnswerAdapter(getContext());
            listView.setAdapter(answerAdapter);
            emptyView = inflate.findViewById(R.id.list_empty_view);
            refreshLayout.setOnLoadmoreListener(this);
            // The ListView shows emptyView by itself whenever the adapter has no rows, so no
            // visibility handling is needed after loading.
            listView.setEmptyView(emptyView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyAnswerBean.ObjectBean.ModelListBean item = answerAdapter.getItem(position);
                    // Type 1 opens the question detail screen and every other type opens the
                    // career question screen; infoId is passed to both as a string.
                    if (item.getType() == 1) {
                        UIHelper.startQuestionDetailActivity(UserAnswerFragment.this.getActivity(), String.valueOf(item.getInfoId()));
                    } else {
                        UIHelper.startCareerQuestionActivity(UserAnswerFragment.this.getActivity(), String.valueOf(item.getInfoId()));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        resultList = new ArrayList<>();
        // The optional "height" argument is read with getInt, so it is 0 when missing, and the
        // layout's own empty-view size is then kept; a value such as 400 gives the empty view full
        // width and a height of 400.
        int emptyHeight = getArguments() != null ? getArguments().getInt("height") : 0;
        if (emptyHeight > 0) {
            emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight));
        }
        getListData();
    }

    @Override
    public void onRefresh() {

    }

    /*
     *获取列表数据
     */
    private void getListData() {
        CommonApi.getUserAnswerList(getActivity(), userHomeActivity.getUserId_2(), userHomeActivity.getUserType(), page, new OkHttpCallback<MyAnswerBean>(MyAnswerBean.class) {
            @Override
            public void onSuccess(MyAnswerBean myAnswerBean) {
                // Items are appended only when the page has some, but the adapter always gets
                // resultList, so an empty first page leaves zero rows and the empty view appears.
                if (myAnswerBean.getObject() != null && myAnswerBean.getObject().getModelList() != null && myAnswerBean.getObject().getModelList().size() > 0) {
                    resultList.addAll(myAnswerBean.getObject().getModelList());
                }
                answerAdapter.setData(resultList);
                // The inherited noMoreData flag is set on the last page (page 3 with totalPages 3)
                // or when nothing at all has been loaded.
                if ((myAnswerBean.getObject() != null && page == myAnswerBean.getObject().getTotalPages()) || answerAdapter.getCount() == 0)
                    noMoreData = true;
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                // A failed page is asked for again on the next load-more.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, so a failure in onErrorAndCode must step it
        // back.
        page += 1;
        getListData();
    }
}
