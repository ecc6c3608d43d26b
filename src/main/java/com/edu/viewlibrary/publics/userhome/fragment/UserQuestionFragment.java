/*
 * Shows a paged list of questions asked by a user. isSelf picks the request: the viewer's own
 * questions by page alone, or another user's by the id and type from userHomeActivity. Pages are
 * appended to resultList, which is handed whole to MyQuestionListAdapter, and the ListView shows
 * emptyView by itself when nothing is loaded. A tap routes by question type to the question detail
 * screen or the career question screen; on the viewer's own page the item's review status is
 * passed as well. initData uses emptyView from initView and creates resultList before the first
 * fetch, so initView must run first.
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
import com.edu.viewlibrary.publics.bean.MyQuesetionBean;
import com.edu.viewlibrary.publics.school.adapter.MyQuestionListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户提问列表fragment
 */
public class UserQuestionFragment extends BaseUserHomeFragment implements OnLoadmoreListener {

    private ListView listView;
    /**
     * 1-based page index. It is advanced on load-more and stepped back by one when a request
     * fails.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private MyQuestionListAdapter questionListAdapter;
    private boolean isSelf;
    private View emptyView;
    private List<MyQuesetionBean.ObjectBean.ModelListBean> resultList;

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
            refreshLayout.setEnableRefresh(false);
            // The adapter also receives isSelf, so rows can differ between the viewer's own
            // questions and another user's.
            questionListAdapter = new MyQuestionListAdapter(getContext(), isSelf);
            listView.setAdapter(questionListAdapter);
            emptyView = inflate.findViewById(R.id.list_empty_view);
            listView.setEmptyView(emptyView);
            refreshLayout.setOnLoadmoreListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from resultList rather than the adapter; the positions
                    // match because every load passes the whole of resultList to setData.
                    MyQuesetionBean.ObjectBean.ModelListBean modelListBean = resultList.get(position);
                    if (modelListBean != null) {
                        // questionType 1 opens the question detail screen and 2 opens the career
                        // question screen; any other value does nothing on tap.
                        switch (modelListBean.getQuestionType()) {
                            case 1:
                                // On the viewer's own page the item's review status is passed as
                                // an extra argument, so the detail screen can reflect it.
                                if (isSelf) {
                                    UIHelper.startQuestionDetailActivity(UserQuestionFragment.this.getActivity(), String.valueOf(modelListBean.getId()), resultList.get(position).getReviewStatus());
                                } else {
                                    UIHelper.startQuestionDetailActivity(UserQuestionFragment.this.getActivity(), String.valueOf(modelListBean.getId()));
                                }
                                break;
                            case 2:
                                if (isSelf) {
                                    UIHelper.startCareerQuestionActivity(UserQuestionFragment.this.getActivity(), String.valueOf(modelListBean.getId()), resultList.get(position).getReviewStatus());
                                } else {
                                    UIHelper.startCareerQuestionActivity(UserQuestionFragment.this.getActivity(), String.valueOf(modelListBean.getId()));
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        resultList = new ArrayList<>();
        // The optional "height" argument gives 0 when missing, which keeps the layout's own
        // empty-view size; a value such as 300 makes the empty view full width and 300 high.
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
        // isSelf chooses the request; the two branches handle the reply the same way.
        if (isSelf) {
            CommonApi.getSelfQuestionList(getActivity(), currentPage, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                @Override
                public void onSuccess(MyQuesetionBean myQuesetionBean) {
                    // A missing or empty modelList appends nothing, but setData still runs, so the
                    // ListView can switch to its empty view.
                    if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null && myQuesetionBean.getObject().getModelList().size() > 0) {
                        resultList.addAll(myQuesetionBean.getObject().getModelList());
                    }
                    questionListAdapter.setData(resultList);
                    // noMoreData is set on the last page (for example page 2 of 2), or when no
                    // question has been loaded at all.
                    if ((myQuesetionBean.getObject() != null && currentPage == myQuesetionBean.getObject().getTotalPages()) || questionListAdapter.getCount() == 0)
                        noMoreData = true;
                }

                @Override
                protected void onErrorAndCode(int code, String msg) {
                    super.onErrorAndCode(code, msg);
                    // Steps back one page so the next load-more requests the failed page again.
                    currentPage -= 1;
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            CommonApi.getUserQuestionList(getActivity(), userHomeActivity.getUserId_2(), userHomeActivity.getUserType(), currentPage, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                @Override
                public void onSuccess(MyQuesetionBean myQuesetionBean) {
                    if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null && myQuesetionBean.getObject().getModelList().size() > 0) {
                        resultList.addAll(myQuesetionBean.getObject().getModelList());
                    }
                    questionListAdapter.setData(resultList);
                    // Same end-of-data rule as the own-list branch: the last page, or a list that
                    // is still empty.
                    if ((myQuesetionBean.getObject() != null && currentPage == myQuesetionBean.getObject().getTotalPages()) || questionListAdapter.getCount() == 0)
                        noMoreData = true;
                }

                @Override
                protected void onErrorAndCode(int code, String msg) {
                    super.onErrorAndCode(code, msg);
                    currentPage -= 1;
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request; the error handlers undo this on failure.
        currentPage += 1;
        getListData();
    }
}
