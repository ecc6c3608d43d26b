/*
 * Lets the user pick friends from an alphabetical contact list and hands the picks back. Entries
 * passed in under "select_list" become selectLists. The server's friend list is loaded, each
 * friend gets a first-letter key, matching friends are marked selected, and the list is sorted and
 * shown under A to Z sticky headers. The adapter's selection callback adds or removes entries in
 * selectLists, and the side index scroller jumps to a letter's section. The title's right button
 * sends selectLists through UIHelper.sendMessage and closes the screen.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicsbean.PublishActiveBean;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.PinyinFriendComparator;
import com.edu.viewlibrary.publics.friends.adapter.FriendSelectListAdapter;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.publics.friends.bean.FriendListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.IndexScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FriendSelectListActivity extends BaseActivity implements View.OnClickListener {
    private StickyListHeadersListView stickyListView;
    private TextView floatTv;
    private IndexScroller indexScroller ;
    private FriendSelectListAdapter friendAdapter;
    private List<String> indexArray;
    private List<String> headerLists;
    private List<FriendBean> listData;
    private boolean isRefresh;
    private View emptyLayout;
    /**
     * Rows are matched to these entries by friend id. The field can stay null when the intent
     * carries no list and nothing has been selected yet.
     */
    private ArrayList<PublishActiveBean.Friend> selectLists;

    @Override
    public String setTag() {
        return "FriendSelectListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        setTitleText("通讯录");
        setTitleBackground(R.color.white);
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTvTitleRightText("完成");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // initView must run before initFriendData because the callback uses the adapter, index
        // list and scroller set up there. initVar must also run first so the passed-in selections
        // are known when rows are marked.
        initView();
        initVar();
        initFriendData(true);
    }

    private void initVar() {
        if(getIntent()!=null){
            selectLists = (ArrayList<PublishActiveBean.Friend>)getIntent().getSerializableExtra("select_list");
        }
    }

    private void initView(){
        stickyListView =(StickyListHeadersListView) findViewById(R.id.lv_my_friend);
        indexScroller = (IndexScroller) findViewById(R.id.lv_select_friend_index);
        // The scroller stays hidden until data arrives, and it is shown only when at least one
        // first-letter key was collected.
        indexScroller.setVisibility(View.GONE);
        floatTv = (TextView) findViewById(R.id.lv_my_friend_letter);
        emptyLayout = findViewById(R.id.ll_empty);
        indexArray = new ArrayList<>();
        headerLists = new ArrayList<>();
        // Codes 65 to 90 are 'A' to 'Z', giving 26 header entries at positions 0 to 25.
        for (int i = 65; i <=90 ; i++) {
            headerLists.add(String.valueOf((char) i));
        }
        friendAdapter = new FriendSelectListAdapter(this);
        friendAdapter.setHeaderData(headerLists);
        stickyListView.setAdapter(friendAdapter);
        initListener();
    }

    private void initListener() {
        indexScroller.setOnIndexScrollerTouchChangeListenner(new IndexScroller.OnIndexScrollerTouchChangeListenner() {
            @Override
            public void OnIndexScrollerTouchChanged(boolean isTouched, String letter) {
                if (isTouched){
                    floatTv.setText(letter);
                    floatTv.setVisibility(View.VISIBLE);
                }else {
                    floatTv.setVisibility(View.GONE);
                }
                // This runs on release as well as on touch, so lifting the finger also scrolls to
                // the last letter reported.
                scrollToLetter(letter);
            }
        });
        friendAdapter.setListener(new FriendSelectListAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(String userType, String userId,int position, boolean isSelect) {
                if(isSelect){
                    if(selectLists==null){
                        selectLists = new ArrayList<>();
                    }
                    selectLists.add(new PublishActiveBean.Friend(userType,userId));
                }else {
                    // Deselecting removes every entry whose friend id equals the row's user id, so
                    // repeated entries for one friend are all dropped.
                    Iterator<PublishActiveBean.Friend> iterator = selectLists.iterator();
                    while (iterator.hasNext()) {
                        PublishActiveBean.Friend value = iterator.next();
                        if (TextUtils.equals(userId, value.getFriendId())) {
                            iterator.remove();
                        }
                    }
                }

            }
        });
    }

    private void initFriendData(boolean isLoading) {
        // Each load starts a fresh row list. indexArray is not reset here, and the contains()
        // check below keeps its keys unique.
        listData = new ArrayList<>();
        CommonApi.getFriendList(this,isLoading,new OkHttpCallback<FriendListBean>(FriendListBean.class) {
            @Override
            public void onSuccess(FriendListBean baseBean) {
                isRefresh = false;
                if(baseBean.getObject()!=null&&baseBean.getObject().size()>0){
                    listData.addAll(baseBean.getObject());
                    // Each friend's nickname yields its first-letter key. A friend whose user id,
                    // as a string, equals the id of any passed-in selection is marked selected,
                    // and the inner loop stops at the first match.
                    for (FriendBean bean : listData) {
                        String pinyin = CommonUtils.getFirstLetter(bean.getNickname());
                        bean.setPinyin(pinyin);
                        if(!indexArray.contains(pinyin))
                            indexArray.add(pinyin);
                        if(selectLists!=null){
                            for (PublishActiveBean.Friend friend : selectLists) {
                                if(friend.getFriendId().equals(""+bean.getUserId())){
                                    bean.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }                    // 根据a-z进行排序
                    // Rows are sorted with PinyinFriendComparator and the index keys in natural
                    // string order, so collected keys "M", "A", "C" become "A", "C", "M" on the
                    // scroller.
                    PinyinFriendComparator pinyinComparator = new PinyinFriendComparator();
                    Collections.sort(listData,pinyinComparator);
                    Collections.sort(indexArray);
                    friendAdapter.setData(listData);
                    if(indexArray.size()>0){
                        indexScroller.setVisibility(View.VISIBLE);
                        indexScroller.setSections(indexArray.toArray(new String[0]));
                    }else {
                        indexScroller.setVisibility(View.GONE);
                    }

                }else {
                    // An empty or missing list shows the empty layout and leaves the scroller
                    // hidden.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void scrollToLetter(String letter) {
        int position ;
        if ("#".equals(letter)) {
            position = 26;
        } else {
            // A letter maps to its header position by subtracting 65: "C" gives 2, the third entry
            // in headerLists. "#" is mapped to position 26 instead.
            position = letter.charAt(0)-65;
        }
        int reverseIndex = friendAdapter.reverseIndex(position);
        // A result of -1 means there is no target row, and the list does not move.
        if(reverseIndex!=-1){
            stickyListView.setSelection(reverseIndex);
        }
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Sends the selection as it stands after all adds and removals made on this screen, then
        // closes.
        UIHelper.sendMessage(4103,selectLists);
        finish();
    }
}
