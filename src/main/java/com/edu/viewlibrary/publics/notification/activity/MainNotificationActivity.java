/*
 * Builds the list, registers with EventBus and requests the unread state as soon as the list
 * exists. Each answer's object goes straight to the adapter's setReadStatus. A String event equal
 * to AppEvent.UPDATE_MSG_READ_STATUS repeats the request. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.edu.viewlibrary.publics.notification.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.AppEvent;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SystemMsgBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.notification.adapter.MainNotiAdapter;
import com.edu.viewlibrary.utils.UIHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message centre: the three message kinds of MainNotiAdapter (system, messages, course study),
 * each with a red dot while it has unread messages (common/get-type-letter). Row i opens
 * MsgListActivity with msgType i + 1; the dots are read again whenever a list reports a change.
 */
public class MainNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView notificationListView;
    private MainNotiAdapter adapter;

    @Override
    public String setTag() {
        return "MainNotificationActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_notification);
        setStatusBarTextColorBlack();
        setTitleText(getString(R.string.main_notification_title));
        setTitleBackgroundColor(Color.WHITE);
        notificationListView = (ListView) findViewById(R.id.main_notification_list_view);
        adapter = new MainNotiAdapter(this);
        notificationListView.setAdapter(adapter);
        notificationListView.setOnItemClickListener(this);
        // Registering comes before the first request, so an update posted after this point
        // triggers another request.
        EventBus.getDefault().register(this);
        getReadStatus();
    }

    private void getReadStatus() {
        // Only onSuccess is overridden here.
        CommonApi.getSystemMsg(this, new OkHttpCallback<SystemMsgBean>(SystemMsgBean.class) {
            @Override
            public void onSuccess(SystemMsgBean bean) {
                // The answer's object is passed on untouched, and the adapter decides which dots
                // show.
                adapter.setReadStatus(bean.getObject());
            }
        });
    }

    /**
     * The MAIN thread mode runs this on the UI thread, so the request and the adapter update start
     * from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(String msg) {
        // Any other String on the bus is ignored. Because the constant is the receiver of equals,
        // a null message does not throw.
        if (AppEvent.UPDATE_MSG_READ_STATUS.equals(msg)) {
            getReadStatus();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is zero-based, so the first row opens msgType 1 and the third opens msgType 3.
        UIHelper.startMsgListActivity(this, position + 1);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the screen while it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
