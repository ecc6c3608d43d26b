/*
 * Shows collected questions as a paged list inside CollectionActivity and keeps the host's
 * question tab title in step with the item count. onActivityCreated builds the views and then
 * starts the first request. onLoadmore and onRefresh both move the shared page counter and call
 * the same loader. The loader's callback appends into resultData, hands that list to the adapter
 * again and pushes the updated titles back to the host. A string event on EventBus can trigger a
 * refresh from elsewhere; the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.edu.viewlibrary.publics.fragment;

import android.app.Activity;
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
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.adapter.ProblemAdapter;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionQuestionFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private List<EduListBean.ObjectBean.ModelListBean> resultData;
    private ProblemAdapter adapter;
    private ListView articleListView;
    private View emptyView;

    /**
     * Set in onAttach. The host must be a CollectionActivity or the cast throws. The host both
     * supplies the tab titles and receives them back.
     */
    private CollectionActivity targetActivity;

    /**
     * Title list taken from the host; index 2 holds this tab's label and is rewritten after each
     * load.
     */
    private ArrayList<String> titles;
    /**
     * One-based page to request next. Load-more raises it, refresh resets it to 1, and a failed
     * load steps it back.
     */
    private int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        targetActivity = (CollectionActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second onCreate on the same instance from registering twice, which
        // EventBus reports as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_smart_collection_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before the first request, because its callback writes to the adapter
        // and the refresh layout.
        initView();
        initData();
    }

    private void initData() {
        resultData = new ArrayList<>();
        // Titles are edited in the success callback and handed back to the host with setTitles.
        titles = targetActivity.getTitles();
        getQuestionListData();
    }

    private void getQuestionListData() {
        CommonApi.getCollectionQuestion(getActivity(), page, new OkHttpCallback<EduListBean>(EduListBean.class) {
            @Override
            public void onSuccess(EduListBean object) {
                // A non-empty page is appended to what is already loaded. For example, two pages
                // of 10 give 20 rows and the label "问题(20)". Locale.CHINA fixes how the count is
                // formatted.
                if (object.getObject().getModelList() != null && object.getObject().getModelList().size() != 0) {
                    resultData.addAll(object.getObject().getModelList());
                    adapter.setData(resultData);
                    titles.set(2, String.format(Locale.CHINA, "问题(%d)", resultData.size()));
                    targetActivity.setTitles(titles);

                    // Stops further load-more once the current page reaches the server's total.
                    // Page 3 of 3 gives true; page 2 of 3 gives false.
                    refreshLayout.setLoadmoreFinished(page >= object.getObject().getTotalPages());

                } else {
                    // An empty or missing page still re-sends the current list, so the adapter and
                    // the empty view reflect it.
                    adapter.setData(resultData);
                    titles.set(2, "问题(0)");
                    targetActivity.setTitles(titles);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment made in onLoadmore so the next pull asks for the same page
                // again. The check keeps page from dropping below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                // Both indicators are ended because either a refresh or a load-more may have
                // started this request, and this runs whether it succeeded or not.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initView() {
        articleListView = (ListView) getView().findViewById(R.id.common_list_view);
        adapter = new ProblemAdapter(getActivity(), 0);
        articleListView.setAdapter(adapter);
        articleListView.setOnItemClickListener(this);

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.common_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        emptyView = getView().findViewById(R.id.list_empty_view);
        articleListView.setEmptyView(emptyView);

        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes resultData directly, which works because the adapter is
                // handed resultData again whenever it changes. A questionType of 1 opens the
                // question detail; any other value opens the career question screen.
                if (resultData.get(position).getQuestionType() == 1) {
                    UIHelper.startQuestionDetailActivity(getActivity(), String.valueOf(resultData.get(position).getId()));
                } else {
                    UIHelper.startCareerQuestionActivity(getActivity(), String.valueOf(resultData.get(position).getId()));
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advanced before the request is sent; onErrorAndCode rolls it back if the request fails.
        page++;
        getQuestionListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh goes back to the first page and clears the accumulated items, so pages are not
        // appended a second time. The adapter is emptied with them, so no row stays on screen that
        // resultData no longer holds.
        page = 1;
        resultData.clear();
        adapter.setData(resultData);

        getQuestionListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Any other string posted on the bus falls through the switch and is ignored.
        switch (event) {
            case "collection_list_change":
                // autoRefresh runs the pull animation and leads to onRefresh, which reloads from
                // page one.
                refreshLayout.autoRefresh();
                break;
        }
    }
}
