/*
 * Lists incoming friend applications fetched by getApplyList, with the first entry's update date
 * shown as a formatted header. The list loads on create, and again on the next onResume after a
 * "friend_refresh_msg" string arrives over EventBus. Tapping an entry with status 1 opens its
 * confirm detail screen, and the search bar opens friend search.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.adapter.NewFriendAdapter;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.publics.friends.bean.FriendListBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendApplyActivity extends BaseActivity {
    private ListView listView;
    private TextView titleTv;
    public int type;
    private List<FriendBean> friendListData;
    private NewFriendAdapter newFriendAdapter;
    /**
     * Set by the "friend_refresh_msg" event and read in `onResume`. It is cleared by each loaded
     * list, empty or not.
     */
    private boolean isRefresh;
    private View searchEdit;

    @Override
    public String setTag() {
        return FriendApplyActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        setTitleText(getResources().getString(R.string.txt_friend_new_title));
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        // Registered unconditionally here; onDestroy unregisters only if still registered.
        EventBus.getDefault().register(this);
        initView();
        initData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An event only sets the flag, so a refresh that arrives while this screen is visible
        // waits for the next onResume, e.g. after returning from the detail screen.
        if (isRefresh) {
            initData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData(boolean isLoading) {
        CommonApi.getApplyList(this, isLoading, new OkHttpCallback<FriendListBean>(FriendListBean.class) {
            @Override
            public void onSuccess(FriendListBean baseBean) {
                // An empty or missing list empties the rows and leaves the title unchanged.
                isRefresh = false;
                // Cleared before refilling so a reload replaces rows instead of appending; the
                // flag is reset on every successful reply.
                friendListData.clear();
                if (baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                    friendListData.addAll(baseBean.getObject());
                    // The header takes the update date of the first entry in the order the server
                    // sent.
                    titleTv.setText(DateUtils.getEduFormatDate(baseBean.getObject().get(0).getUpdateDate()));
                }
                newFriendAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        // The list must exist before the adapter is built over it.
        friendListData = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_friend_confirm_list);
        titleTv = (TextView) findViewById(R.id.tv_friend_title);

        newFriendAdapter = new NewFriendAdapter(this, friendListData, R.layout.item_friend_list);
        listView.setAdapter(newFriendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the loaded rows are ignored.
                if (friendListData.size() > position) {
                    FriendBean friendBean = friendListData.get(position);
                    // Only status 1 opens the detail screen; any other status does nothing on tap.
                    switch (friendBean.getStatus()) {
                        case 1:
                            UIHelper.startConfirmDetailActivity(FriendApplyActivity.this, friendListData.get(position));
                            break;
                    }
                }
            }
        });

        searchEdit = findViewById(R.id.common_search_relative_layout);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startFriendSearchActivity(FriendApplyActivity.this);
            }
        });
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    /**
     * Delivered on the main thread; it only sets the flag and leaves the load to onResume, and
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String tag) {
        switch (tag) {
            case "friend_refresh_msg":
                isRefresh = true;
                break;
        }
    }
}
