/*
 * Shows one page of orders in a pull-to-refresh list. The "page" argument picks the loader: "0"
 * fetches course orders page by page through OrderModel.courseOrder, and any other value goes to
 * getExaminationListData. Results build up in clazzOrderResultList, which is handed whole to
 * OrderListAdapter after each successful response. A pull-down refresh, or the adapter's own
 * refresh callback, clears the list and restarts at page 1, while load-more moves on to the next
 * page. The refresh layout's spinners are stopped in onFinished and in onErrorAndCode.
 */
package com.edu.viewlibrary.publics.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.OrderModel;
import com.edu.viewlibrary.publics.bean.ClazzOrderBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment implements OrderListAdapter.OrderRefreshListener, OnRefreshLoadmoreListener {

    private String type;
    private List<ClazzOrderBean.ObjectBean.ContentBean> clazzOrderResultList;

    private ListView orderListView;
    private View emptyView;
    private OrderListAdapter orderAdapter;
    private NetWorkConnectFailView nwcf;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number of the most recent course-order request.
     */
    private int classOrderPage = 1;

    /**
     * The page index is stored as a string argument so it is kept when the system recreates the
     * fragment; initData reads it back under the same key.
     */
    public static Fragment createListViewFragment(String position) {
        Fragment f = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("page", position);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because initView finds its children through getView(), which is set only after
        // onCreateView has returned.
        initView();
        initData();
    }

    private void initView() {
        orderListView = (ListView) getView().findViewById(R.id.order_list_view);
        orderAdapter = new OrderListAdapter(getActivity());
        orderAdapter.setRefreshListener(this);
        orderListView.setAdapter(orderAdapter);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.order_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = getView().findViewById(R.id.iv_order_empty);
        orderListView.setEmptyView(emptyView);
        nwcf = (NetWorkConnectFailView) getView().findViewById(R.id.order_list_nwcf);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClazzOrderBean.ObjectBean.ContentBean bean = (ClazzOrderBean.ObjectBean.ContentBean) parent.getAdapter().getItem(position);
                // Opening an order goes to the course detail screen for that order's course id.
                UIHelper.startCourseDetailActivity(getActivity(), String.valueOf(bean.getEduCourseId()));
            }
        });
    }

    private void initData() {
        type = getArguments().getString("page");
        // A fresh list drops any rows loaded earlier, for example when the network-failure view's
        // retry button calls initData again.
        clazzOrderResultList = new ArrayList<>();
        if (type.equals("0")) {
            getClazzListData();
        } else {
            getExaminationListData();
        }
    }

    private void getExaminationListData() {

    }

    private void getClazzListData() {
        OrderModel.courseOrder(getActivity(), classOrderPage, new OkHttpCallback<ClazzOrderBean>(ClazzOrderBean.class) {
            @Override
            public void onSuccess(ClazzOrderBean clazzOrderBean) {
                // Missing or empty content adds nothing, but setData still runs so the list shows
                // the rows gathered so far.
                if (clazzOrderBean.getObject() != null && clazzOrderBean.getObject().getContent().size() > 0) {
                    clazzOrderResultList.addAll(clazzOrderBean.getObject().getContent());
                }
                orderAdapter.setData(clazzOrderResultList);
                // Load-more is switched off when the response has no object or the current page
                // has reached the total. For example, with 3 total pages, the response to page 3
                // ends paging, while the response to page 2 leaves it on.
                refreshLayout.setLoadmoreFinished(clazzOrderBean.getObject() == null
                        || classOrderPage >= clazzOrderBean.getObject().getTotalPages());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                // A failed request for page 1 leaves the counter at 1, so it never drops below the
                // first page.
                if (classOrderPage > 1) {
                    classOrderPage--;
                }
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is counted up before the request, and a failed load counts it back down.
        classOrderPage++;
        getClazzListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        clazzOrderResultList.clear();
        classOrderPage = 1;
        getClazzListData();
    }

    /**
     * Called by OrderListAdapter through OrderRefreshListener; it does the same as a pull-down
     * refresh.
     */
    @Override
    public void onRefresh() {
        clazzOrderResultList.clear();
        classOrderPage = 1;
        getClazzListData();
    }
}
