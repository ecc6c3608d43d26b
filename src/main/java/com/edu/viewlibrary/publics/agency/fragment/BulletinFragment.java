/*
 * Pages through an agency's notices into a list, one server page per request. page starts at 1.
 * onLoading advances it and calls initData, whose success callback replaces resultList on page 1
 * or appends later pages, hands the whole list to the adapter, records totalPage and tells the
 * refresh layout when no pages remain. A failed request steps page back, and onFinished always
 * ends the load-more animation. Tapping an item reports the notice as read and opens its detail
 * page.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SchoolNoticeBean;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.forum.SchoolNoticeListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BulletinFragment extends AgencyBaseFragment<SmartRefreshLayout,RefreshLayout> {

    private MaxHeightListView bulletinListview;
    private SchoolNoticeListAdapter noticeListAdapter;
    private int totalPage;
    /**
     * Accumulates every page loaded so far; the adapter is always given this same list.
     */
    private List<SchoolNoticeBean.ObjectBean.ModelListBean> resultList = new ArrayList<>();
    private int page = 1;
    private View empty;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        bulletinListview = (MaxHeightListView) getView().findViewById(R.id.lv_common);
        empty = getView().findViewById(R.id.iv_empty);
        noticeListAdapter = new SchoolNoticeListAdapter(getActivity());
        bulletinListview.setAdapter(noticeListAdapter);
        bulletinListview.setEmptyView(empty);
        bulletinListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's getItem, so the cast relies on
                // SchoolNoticeListAdapter returning ModelListBean objects.
                SchoolNoticeBean.ObjectBean.ModelListBean bean = (SchoolNoticeBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                // The read report's reply is ignored, and the detail page opens at once without
                // waiting for it.
                CommonApi.readNoticeDetails(this, String.valueOf(bean.getId()), new OkHttpCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }
                });
                UIHelper.openPublicArticleDetailLayout(getActivity(),
                        bean.getTitle(), bean.getContent(), bean.getAvatar(),
                        bean.getUserName(), bean.getUpdateDate(), String.valueOf(bean.getReadTimes()));
            }
        });
    }

    @Override
    public void initData() {
        AgencyModel.getSchoolNoticeList(getActivity(), page + "", activity.getId(), 0, new OkHttpCallback<SchoolNoticeBean>(SchoolNoticeBean.class) {
            @Override
            public void onSuccess(SchoolNoticeBean topicBean) {
                // An empty or missing modelList changes nothing, not even setLoad, so totalPage
                // and resultList keep their previous values.
                if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                    setLoad(true);
                    if (page == 1) resultList.clear();
                    resultList.addAll(topicBean.getObject().getModelList());
                    noticeListAdapter.setData(resultList);
                    totalPage = topicBean.getObject().getTotalPages();
                    // For example, page 2 of totalPage 2 gives true and stops further load-more.
                    // The null check covers a host without a refresh layout.
                    if (activity.getRefreshLayout() != null)
                    activity.getRefreshLayout().setLoadmoreFinished(page >= totalPage);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoading: if page 3 fails, page returns to 2, so the
                // next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                if (activity.getRefreshLayout() != null)
                activity.getRefreshLayout().finishLoadmore();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_common_max_list;
    }

    /**
     * Pull-to-refresh does nothing here; only onLoading fetches data.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoading(RefreshLayout refreshLayout) {
        // Before any successful response totalPage is 0, so page stays at 1 and the request
        // repeats page 1, which replaces the list rather than appending to it.
        if (totalPage > 1) {
            page += 1;
        }
        initData();
    }

    @Override
    public int getRefreshStatus() {
        return REFRESH_TYPE_LOAD_MORE;
    }

    @Override
    public int getViewpagerPosition() {
        return 2;
    }
}
