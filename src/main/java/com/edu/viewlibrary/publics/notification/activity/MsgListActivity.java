/*
 * Lists notification messages of one category in pages, with pull-to-refresh and load-more. The
 * category number comes from the intent and picks the screen title, and it is sent with every list
 * request. The page counter and resultData are shared by all requests: refresh resets the page and
 * clears the list, load-more moves to the next page and appends to it, and a failed request moves
 * the page back. Tapping a row marks it read on the server and opens the screen that matches its
 * info type. The "all read" action marks the whole category read, and both actions post an
 * EventBus string so that other screens can update their read state.
 */
package com.edu.viewlibrary.publics.notification.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.MessageNotifyBean;
import com.edu.viewlibrary.publics.notification.adapter.MsgNotiAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshLoadmoreListener {
    private ListView systemNotifyListView;
    private MsgNotiAdapter adapter;
    private List<MessageNotifyBean.ObjectBean.ContentBean> resultData;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private TextView allMsgReadTv;
    /**
     * The page is 1-based and holds the number of the last page requested. msgType holds the
     * category from the intent and is sent with the list request and the all-read request.
     */
    private int msgType, page = 1;
    private boolean refresh = false;

    @Override
    public String setTag() {
        return "MsgListActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification);
        initView();
        initData();
    }

    private void initData() {
        resultData = new ArrayList<>();

        if (getIntent() != null) {
            // Only 1, 2 and 3 set a title; -1 for a missing extra, or any other number, leaves the
            // title unset but still runs the request.
            msgType = getIntent().getIntExtra("msgType", -1);

            switch (msgType) {
                case 1:
                    setTitleText(getString(R.string.txt_system_notify_title));
                    break;
                case 2:
                    setTitleText(getString(R.string.txt_msg_notify_title));
                    break;
                case 3:
                    setTitleText(getString(R.string.txt_study_notify_title));
                    break;
            }
            getMsgData(true);
        }
    }

    private void getMsgData(boolean refresh) {
        // A refresh empties the backing list and the adapter before the request is sent, so the new
        // page replaces the old items and no row stays on screen that resultData no longer holds.
        if (refresh) {
            resultData.clear();
            adapter.setBeanList(resultData);
        }

        CommonApi.getMessageNotifyList(this, page, msgType, new OkHttpCallback<MessageNotifyBean>(MessageNotifyBean.class) {
            @Override
            public void onSuccess(MessageNotifyBean messageNotifyBean) {
                if (messageNotifyBean.getObject() == null) return;
                // The load-more state is set from isLast before the content checks, so an empty
                // last page still turns off further loading.
                refreshLayout.setLoadmoreFinished(messageNotifyBean.getObject().isLast());
                if (messageNotifyBean.getObject().getContent() == null) return;
                if (messageNotifyBean.getObject().getContent().size() == 0) return;
                resultData.addAll(messageNotifyBean.getObject().getContent());
                adapter.setBeanList(resultData);
                // The "all read" action stays hidden until at least one message has loaded. A
                // later refresh with no results does not hide it again.
                if (resultData.size() > 0) allMsgReadTv.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the page step from onLoadmore so that the next load-more asks for the
                // same page again. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, which stops whichever indicator, refresh or
                // load-more, is spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initView() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        systemNotifyListView = (ListView) findViewById(R.id.system_notify_list_view);
        adapter = new MsgNotiAdapter(this);
        systemNotifyListView.setAdapter(adapter);
        systemNotifyListView.setOnItemClickListener(this);
        allMsgReadTv = (TextView) findViewById(R.id.all_msg_read_tv);
        allMsgReadTv.setOnClickListener(this);
        emptyView = findViewById(R.id.iv_empty);
        systemNotifyListView.setEmptyView(emptyView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.notify_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // The read request runs in the background while navigation below happens at once. The
        // row's flag is only changed locally, and the list redrawn, after the server confirms.
        CommonApi.getReadLetter(this, resultData.get(position).getId() + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                XLog.d("MsgListActivity", "baseBean:" + baseBean.getMessage());
                resultData.get(position).setReadFlag(true);
                adapter.notifyDataSetChanged();
                //发送通知更新已读和未读消息状态
                EventBus.getDefault().post("update_msg_read_status");
            }
        });
        MessageNotifyBean.ObjectBean.ContentBean contentBean = resultData.get(position);
        // An info type of "1" or "2" with a non-empty infoId opens the question screen or the
        // career question screen for that infoId. Anything else, including a matching type with an
        // empty infoId, opens MsgDetailActivity with the message id.
        if (TextUtils.equals(contentBean.getInfoType(), "1") && !TextUtils.isEmpty(contentBean.getInfoId())) {
            UIHelper.startQuestionDetailActivity(this, contentBean.getInfoId());
        } else if (TextUtils.equals(contentBean.getInfoType(), "2") && !TextUtils.isEmpty(contentBean.getInfoId())) {
            UIHelper.startCareerQuestionActivity(this, contentBean.getInfoId());
        } else {
            UIHelper.startMsgDetailActivity(this, resultData.get(position).getId());
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.all_msg_read_tv) {
            CommonApi.allMessageRead(this, msgType, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Log.d("MsgListActivity", baseBean.getMessage());
                    //发送通知更新已读和未读消息状态
                    EventBus.getDefault().post("update_msg_read_status");
                }
            });
            // The adapter shows every row as read right away, without waiting for the server
            // reply.
            adapter.setRead(true);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is advanced before the request and is rolled back if the request
        // fails.
        page = page + 1;
        getMsgData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Starting again from page 1 pairs with clearing the list in getMsgData(true), so a
        // refresh replaces the content instead of adding to it.
        page = 1;
        getMsgData(true);
    }
}
