/*
 * Shows the user's collected forum posts in a SmartRefreshLayout list inside a CollectionActivity
 * and reloads from page 1 whenever "note_collection_change" is posted on the default EventBus.
 * Refresh and that event reset page and empty resultData before requesting, and load-more advances
 * page. Each successful page is appended, sets the post tab title to the running count and
 * disables load-more at the last page; a tap opens the post detail screen with the row's ids,
 * flags and pictures.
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
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.forum.adapter.ForumListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionNoteFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnRefreshLoadmoreListener {

    private CollectionActivity targetActivity;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private ForumListAdapter adapter;
    private List<TopicBean.ObjectBean.ModelListBean> resultData;
    private int page = 1;
    /**
     * Taken from the activity in initData; index 1, the post tab, is rewritten on each result and
     * passed back through setTitles.
     */
    private ArrayList<String> titles;


    public CollectionNoteFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        targetActivity = (CollectionActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_smart_collection_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        // Registered only after initData, so an event cannot reach onShowMessageEvent before
        // resultData exists; the check avoids EventBus's error on a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initData() {
        resultData = new ArrayList<>();
        titles = targetActivity.getTitles();
        getCollectionNoteData();
    }

    private void getCollectionNoteData() {
        CommonApi.getCollectionNote(getActivity(),
                page,
                new OkHttpCallback<TopicBean>(TopicBean.class) {
                    @Override
                    public void onSuccess(TopicBean topicBean) {
                        if(topicBean != null && topicBean.getObject() != null
                                && topicBean.getObject().getModelList() != null
                                && topicBean.getObject().getModelList().size() > 0){
                            resultData.addAll(topicBean.getObject().getModelList());
                            adapter.setData(resultData);
                            // e.g. 12 rows loaded so far give "帖子(12)"; the number counts loaded
                            // rows, not a server total.
                            titles.set(1, String.format(Locale.CHINA, "帖子(%d)", resultData.size()));
                            targetActivity.setTitles(titles);
                            // Load-more is disabled once page reaches totalPages, e.g. page 4 of
                            // 4, and re-enabled when an earlier page loads after a refresh.
                            refreshLayout.setLoadmoreFinished(page >= topicBean.getObject().getTotalPages());
                        }else {
                            adapter.setData(resultData);
                            // An empty or missing page keeps the current rows and writes a zero
                            // count into the post tab title.
                            titles.set(1, "帖子(0)");
                            targetActivity.setTitles(titles);
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        // Only a failed load-more is rolled back, e.g. failing page 2 returns page
                        // to 1 so the next pull asks for 2 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Both indicators are closed because this callback serves refresh,
                        // load-more and event reloads alike.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initView() {
        listView = (ListView) getView().findViewById(R.id.common_list_view);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.common_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = getView().findViewById(R.id.list_empty_view);
        listView.setEmptyView(emptyView);
        adapter = new ForumListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the clicked view's adapter, which is the ForumListAdapter set in initView.
        TopicBean.ObjectBean.ModelListBean bean = (TopicBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
        // replyFlag 0 is passed as true; the other values are forwarded as the row holds them.
        UIHelper.startPostDetailActivity(getActivity(), bean.getReplyFlag() == 0, bean.isSponsorFlag(),
                bean.getId(), bean.getBbsForumId(), bean.gettBbsFunctionId(), bean.getUserId(), bean.getPictureList());
    }


    /**
     * EventBus回调方法
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            // Every posted String reaches this handler; only "note_collection_change" reloads, any
            // other value is ignored.
            case "note_collection_change":
                page = 1;
                resultData.clear();
                getCollectionNoteData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getCollectionNoteData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        resultData.clear();
        getCollectionNoteData();
    }
}
