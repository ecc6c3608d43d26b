/*
 * Searches friends as the user types. Each edit that leaves non-empty text sends the current text
 * to the server, and a response carrying a list replaces the contents of friendListData, the list
 * handed to the adapter, then tells the adapter to redraw. Tapping a row opens the confirm screen
 * for that user's id and type. The screen closes on its cancel button or when a
 * "friend_refresh_msg" event arrives on the default EventBus, which it registers for in onCreate
 * and leaves in onDestroy.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.adapter.SearchFriendAdapter;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.publics.friends.bean.FriendListBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//搜索朋友
public class FriendSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private View topbar;
    private ListView listView;
    private SearchFriendAdapter newFriendAdapter;
    private List<FriendBean> friendListData;

    @Override
    public String setTag() {
        return "FriendSearchActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        // Top padding equal to the value from Utils.getStutsHeight() shifts the search layout
        // down, alongside hiding the action bar just below.
        findViewById(R.id.rl_friend_search).setPadding(0, Utils.getStutsHeight(),0,0);
        listView = (ListView) findViewById(R.id.lv_friend_confirm_list);
        hiddenActionBar(true);
        setStatusBarTextColorBlack();
        searchEdit = (EditText) findViewById(R.id.common_search_et);
        friendListData = new ArrayList<>();
        newFriendAdapter = new SearchFriendAdapter(this,friendListData,R.layout.item_friend_list);
        listView.setAdapter(newFriendAdapter);
        setListener();
    }
    private void setListener() {
        findViewById(R.id.common_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request and leaves the previous results on screen. Every
                // other change, one per keystroke, sends a fresh request with the whole current
                // text.
                if(!TextUtils.isEmpty(searchEdit.getText().toString())){
                    startSearchWithKeyWord(searchEdit.getText().toString());

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The size check skips taps on a position past the current data, for example after
                // a newer result list shrank.
                if(friendListData!=null&&friendListData.size()>i){
                    // Id and type are turned into strings by concatenating with "" before being
                    // passed on.
                    UIHelper.startFriendConfirmActivity(FriendSearchActivity.this,friendListData.get(i).getUserId()+"",friendListData.get(i).getUserType()+"");
                }

            }
        });
    }

    @Override
    public void titleLeftBack() {

    }

    private void startSearchWithKeyWord(String keyWord) {
        CommonApi.getSearchFriend(this,keyWord,new OkHttpCallback<FriendListBean>(FriendListBean.class) {
            @Override
            public void onSuccess(FriendListBean baseBean) {
                if(baseBean.getObject()!=null){
                    // The old results are cleared only when the response carries a list; a null
                    // object keeps them.
                    friendListData.clear();
                    friendListData.addAll(baseBean.getObject());
                    newFriendAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String msg) {
        switch (msg) {
            // Any other string message is ignored.
            case "friend_refresh_msg":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
