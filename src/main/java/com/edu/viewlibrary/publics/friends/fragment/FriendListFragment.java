/*
 * Shows the user's friends under sticky A to Z headers with a side letter index, plus a badge for
 * new-friend messages. onActivityCreated builds the views, registers on EventBus (undone in
 * onDestroyView) and calls initFriendData, which requests both the friend list and the message
 * count. Each list load swaps in a fresh list, then tags every friend with a first letter, sorts,
 * fills the index and posts the friend count. Deleting a friend through the adapter reloads at
 * once, while a "friend_refresh_msg" event only sets isRefresh so the next onResume reloads.
 */
package com.edu.viewlibrary.publics.friends.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.EventBusEntry;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.bean.PinyinFriendComparator;
import com.edu.viewlibrary.publics.friends.adapter.FriendListAdapter;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.publics.friends.bean.FriendListBean;
import com.edu.viewlibrary.publics.friends.bean.FriendMsgCount;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.IndexScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FriendListFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced with a new list on every load; its identity tells a response whether it still
     * belongs to the latest request.
     */
    private List<FriendBean> listData;
    /**
     * Distinct first letters of the loaded friends, sorted and handed to the index scroller as its
     * sections.
     */
    private List<String> indexArray;
    private List<String> headerLists;
    /**
     * Set by a refresh event and cleared only when the current list request succeeds, so a failed
     * reload is retried on the next onResume.
     */
    private boolean isRefresh;
    private View newFriendLayout;
    private StickyListHeadersListView stickyListView;
    private View emptyLayout;
    private IndexScroller indexScroller;
    private TextView floatTv;

    private TextView newFriendCountTv;

    private FriendListAdapter friendAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Paired with unregister in onDestroyView, so each recreated view registers once; EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        initFriendData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh starts false, so the onResume that follows onActivityCreated does not load a
        // second time.
        if (isRefresh) {
            initFriendData(true);
        }
    }

    private void initView() {

        newFriendLayout = getView().findViewById(R.id.rl_my_friend_new);
        newFriendCountTv = (TextView) getView().findViewById(R.id.tv_my_friend_count);
        stickyListView = (StickyListHeadersListView) getView().findViewById(R.id.lv_my_friend);
        indexScroller = (IndexScroller) getView().findViewById(R.id.lv_my_friend_index);
        indexScroller.setVisibility(View.GONE);
        floatTv = (TextView) getView().findViewById(R.id.lv_my_friend_letter);
        emptyLayout = getView().findViewById(R.id.ll_empty);

        indexScroller.setVisibility(View.VISIBLE);
        indexArray = new ArrayList<>();
        headerLists = new ArrayList<String>();
        // Headers are fixed as A to Z in order, so scrollToLetter finds a header's position by
        // subtracting 'A'.
        for (int i = 'A'; i <= 'Z'; i++) {
            headerLists.add(String.valueOf((char) i));
        }

        friendAdapter = new FriendListAdapter(getActivity());
        friendAdapter.setHeaderData(headerLists);
        stickyListView.setAdapter(friendAdapter);
        // The list view switches to emptyLayout by itself while the adapter has no rows, such as
        // between a reload and its response.
        stickyListView.setEmptyView(emptyLayout);
        initListener();
    }

    private void initListener() {
        newFriendLayout.setOnClickListener(this);

        indexScroller.setOnIndexScrollerTouchChangeListenner(new IndexScroller.OnIndexScrollerTouchChangeListenner() {
            @Override
            public void OnIndexScrollerTouchChanged(boolean isTouched, String letters) {
                if (isTouched) {
                    floatTv.setText(letters);
                    floatTv.setVisibility(View.VISIBLE);
                } else {
                    floatTv.setVisibility(View.GONE);
                }
                // Scrolls on both touch and release, while the floating letter is shown only
                // during the touch.
                scrollToLetter(letters);
            }
        });

        friendAdapter.setListener(new FriendListAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int position) {

                // Ignores a position past the current list, which can happen when a reload has
                // just replaced listData with an empty list.
                if (listData == null || position >= listData.size())
                    return;
                FriendBean bean = listData.get(position);
                // Both ids are sent as strings; on success the whole list is reloaded rather than
                // the row being removed locally.
                CommonApi.deleteFriend(getActivity(), String.valueOf(bean.getUserId()), String.valueOf(bean.getUserType()),
                        new com.edu.utilslibrary.OkHttpCallback<BaseBean>(BaseBean.class) {

                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(getActivity(), baseBean.getMessage(), Toast.LENGTH_SHORT);
                                initFriendData(true);
                            }


                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                super.onErrorAndCode(code, message);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
    }

    //初始化列表数据
    private void initFriendData(boolean isLoading) {
        listData = new ArrayList<FriendBean>();
        // Example: if a delete reloads while the first load is still pending, the older response
        // finds its requestList is no longer listData and is dropped.
        final List<FriendBean> requestList = listData;
        // Clears what is shown right away and hides the scroller, so old rows and sections do not
        // linger while the request runs.
        friendAdapter.setData(listData);
        indexArray.clear();
        indexScroller.setVisibility(View.GONE);
        CommonApi.getFriendList(getActivity(), isLoading, new OkHttpCallback<FriendListBean>(FriendListBean.class) {
            @Override
            public void onSuccess(FriendListBean baseBean) {
                if (requestList != listData)
                    return;
                isRefresh = false;

                int size = 0;
                if (baseBean.getObject() != null && baseBean.getObject().size() > 0) {

                    listData.addAll(baseBean.getObject());
                    for (FriendBean item : listData) { //去索引数据组
                        // Example: if two friends get "A" and one gets "B", each stores its letter
                        // in pinyin and indexArray becomes [A, B].
                        String firstPinyin = CommonUtils.getFirstLetter(item.getNickname());
                        item.setPinyin(firstPinyin);
                        if (!indexArray.contains(firstPinyin))
                            indexArray.add(firstPinyin);
                    }

                    PinyinFriendComparator comparator = new PinyinFriendComparator();
                    Collections.sort(listData, comparator);
                    // indexArray uses natural String order, so a "#" section would sort before
                    // "A".
                    Collections.sort(indexArray);

                    friendAdapter.setData(listData);

                    if (indexArray.size() > 0) {
                        indexScroller.setVisibility(View.VISIBLE);
                        indexScroller.setSections(indexArray.toArray(new String[0]));
                    }
                    size = baseBean.getObject().size();
                }

                // Posted even for an empty or null result, with count 0, so subscribers also learn
                // that the list emptied.
                EventBusEntry entry = new EventBusEntry();
                entry.setMsg("friend_list_friend_count");
                Bundle bundle = new Bundle();
                bundle.putInt("count", size);
                entry.setData(bundle);
                EventBus.getDefault().post(entry);
            }


        });

        // Runs alongside the list request with no staleness check; the badge is only ever shown
        // here and is hidden by onClick.
        CommonApi.getFriendMessageCount(getActivity(), new OkHttpCallback<FriendMsgCount>(FriendMsgCount.class) {
            @Override
            public void onSuccess(FriendMsgCount baseBean) {
                if (baseBean != null && baseBean.getObject() > 0) {
                    newFriendCountTv.setVisibility(View.VISIBLE);
                    newFriendCountTv.setText(baseBean.getObject() + "");
                }
            }
        });
    }

    private void scrollToLetter(String index) {
        int selectPos = 0;
        // Header positions follow headerLists: A to Z are 0 to 25 and "#" is given 26, one past Z.
        final int headersCount = 26;
        if ("#".equals(index)) {
            selectPos = headersCount;
        } else {
            // Example: "C" gives 2. index must be non-empty, and its first character must be an
            // uppercase letter for the result to fall in 0 to 25.
            selectPos = index.charAt(0) - 'A';
        }

        int correspondingPos = friendAdapter.reverseIndex(selectPos);
        // A result of -1 is taken as no matching row, and the list stays where it is.
        if (correspondingPos != -1) {
            stickyListView.setSelection(correspondingPos);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_my_friend_new) {
            // Hides the badge before opening the new-friend screen; it reappears only when a later
            // load reports a count above 0.
            newFriendCountTv.setVisibility(View.GONE);
            UIHelper.startNewFriendActivity(getActivity());
        }
    }

    //通过这个方法接受数据，刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String msg) {
        // Only "friend_refresh_msg" has an effect; the reload waits for onResume instead of
        // running here on the main thread.
        switch (msg) {
            case "friend_refresh_msg":
                isRefresh = true;
                break;
        }

    }
}
