/*
 * Lets the user search a paged list of schools near their current location by keyword, and hand
 * the picked school back through UIHelper. onCreate registers for EventBus strings and builds a
 * custom toolbar. setAddressStr shows the city and starts the first search, and every later search
 * goes through startSearch. A clearing search resets page to 1 and bumps searchSeq, so replies to
 * older requests are dropped. Load more and the retry button reuse the current sequence and page.
 * Tapping a row posts the bean and closes the screen.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.MapSearchAdapter;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener ,OnRefreshLoadmoreListener{
    private View toolbar, btnCancle;
    private View btnLocation, btnSearch;
    private TextView tvLocation,searchBarTv;
    private EditText searchEdit;
    private ListView listView;

    private MapSearchAdapter mapSearchAdapter;

    private List<SchoolListResponseBean.ObjectBean.ModelListBean> objectBeanList;
    private NetWorkConnectFailView nwcf;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Page last requested, starting at 1. It is raised before a load more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Counter of clearing searches. Each request captures the value when it is sent, and its
     * callbacks ignore results once a newer clearing search has bumped it.
     */
    private int searchSeq;

    @Override
    public String setTag() {
        return "SetUserAddressActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        // Guarded so a second registration of the same subscriber does not throw; onDestroy undoes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleText("搜索");
        init();
    }

    private void init() {
        // Inflated with no parent and installed as the action bar by setActivionBar below, so its
        // child views are looked up through toolbar, not the activity.
        toolbar = LayoutInflater.from(this).inflate(R.layout.search_layout_of_toolbar, null);
        searchEdit = (EditText) toolbar.findViewById(R.id.edit_search);
        searchBarTv = (TextView) toolbar.findViewById(R.id.search_header_title_tv);
        searchBarTv.setText("输入搜索内容");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.map_search_refresh_layout);
        // Pull to refresh is off; only load more is used, and it is routed to onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = findViewById(R.id.empty);
        btnLocation = (View) toolbar.findViewById(R.id.iv_search_location_btn);
        btnSearch = toolbar.findViewById(R.id.ll_search_btn);
        btnCancle = toolbar.findViewById(R.id.tv_search_cancle_btn);
        tvLocation = (TextView) toolbar.findViewById(R.id.tv_search_location_btn);
        tvLocation.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setActivionBar(toolbar);
        listView = findViewById(R.id.map_search_lv);
        mapSearchAdapter = new MapSearchAdapter(this);
        listView.setAdapter(mapSearchAdapter);
        listView.setOnItemClickListener(this);
        // The empty view shows whenever the adapter holds no rows, for example while a clearing
        // search has emptied the list.
        listView.setEmptyView(emptyView);
        nwcf = findViewById(R.id.nwcf);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retries the current page under the current sequence without clearing what is
                // already listed.
                startSearch(false);
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus swaps the edit field back to the search button; onClick does the
                // reverse.
                if (!hasFocus) {
                    searchEdit.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a fresh clearing search, and searchSeq makes sure only
                // the reply to the latest text is shown.
                startSearch(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the IME search action, so the keyboard's search key reruns the query and
                // consumes the event.
                if (actionId == 3) {
                    startSearch(true);
                    return true;
                }
                return false;
            }
        });
        // The list must exist before the first search, because onSuccess appends to it without a
        // null check. setAddressStr starts the first search.
        objectBeanList = new ArrayList<>();
        setAddressStr();
    }

    private void startSearch(boolean isClear) {
        // a new search starts again from the first page
        if (isClear) {
            page = 1;
            searchSeq++;
        }
        // Captured so the callbacks below can tell whether a newer clearing search has replaced
        // this one.
        final int seq = searchSeq;
        String keyWord = "";
        // An empty box sends an empty keyword; otherwise the text is trimmed before sending.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            keyWord = searchEdit.getText().toString().trim();
        }
        CommonApi.getSchoolListByUserLocation(this, keyWord,page, false, new OkHttpCallback<SchoolListResponseBean>(SchoolListResponseBean.class) {
            @Override
            public void onSuccess(SchoolListResponseBean bean) {
                // Drops stale replies. For example, typing two letters fires seq 5 and then seq 6,
                // and a late answer for seq 5 is ignored here.
                if (seq != searchSeq) {
                    return;
                }
                // Results are appended to the list. A clearing search already emptied the list in
                // onStart, so page 1 starts from nothing.
                if (bean.getObject() != null && bean.getObject().getModelList() != null) {
                    objectBeanList.addAll(bean.getObject().getModelList());
                    mapSearchAdapter.setData(objectBeanList);
                    // Load more is marked finished once page reaches totalPages. For example, page
                    // 3 of 3 disables it, while page 2 of 3 keeps it on.
                    refreshLayout.setLoadmoreFinished(page>=bean.getObject().getTotalPages());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Clearing happens when the request starts rather than when the reply arrives, so
                // old rows vanish at once. This runs even if the reply later turns out to be
                // stale.
                if (isClear) {
                    if (objectBeanList == null) {
                        objectBeanList = new ArrayList<>();
                    }
                    objectBeanList.clear();
                    mapSearchAdapter.setData(objectBeanList);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the page++ from onLoadmore so the next load more asks for the same page
                // again; a failed page 2 leaves page at 1. Page 1 is never lowered, and stale
                // failures leave page alone.
                if (seq == searchSeq && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                // Ends the load more spinner whether the request succeeded or failed.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The city label opens the manual city list.
        if (v.getId() == R.id.tv_search_location_btn) {
            UIHelper.startManualCtiyListActivity(this, true);
        } else if (v.getId() == R.id.ll_search_btn) {
            // Acts only while the edit box is hidden. It shows the box, hides the button, gives
            // the box focus and raises the soft keyboard.
            if (searchEdit.getVisibility() == View.GONE) {
                searchEdit.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        } else if (v.getId() == R.id.tv_search_cancle_btn) {
            onBackPressed();
        }
    }

    /**
     * EventBus calls this for any posted String. Only location_changed matters: it rereads the
     * city and reruns the search from page 1.
     */
    @Subscribe
    public void getEventMessage(String event) {
        switch (event) {
            case "location_changed":
                setAddressStr();
                break;
            default:
                break;
        }
    }

    private void setAddressStr() {
        String city = LocationUtils.getLocationForRequest().getCity();
        // A long city name is cut to its first three characters and put into the address format
        // string; a five-character name keeps characters 0 to 2. Names of three characters or
        // fewer are shown as they are.
        if (city.length()>3){
            city = String.format(getResources().getString(R.string.txt_common_address_format), city.substring(0, 3));
        }
        tvLocation.setText(city);
        startSearch(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("MapSearchActivity","objectBeanList.get(position):" + objectBeanList.get(position));
        // Posts the chosen bean under REQUEST_CODE_SEARCH, then closes the screen.
        UIHelper.sendMessage(UIHelper.REQUEST_CODE_SEARCH, objectBeanList.get(position));
        finish();
    }

    private void hideIme() {
        // peekDecorView returns null before the window's views exist; in that case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity and from
        // holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Moves to the next page and requests it without clearing. The error callback steps page
        // back if the request fails.
        page++;
        startSearch(false);
    }

}
