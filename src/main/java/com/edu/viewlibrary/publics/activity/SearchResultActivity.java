/*
 * Searches help-and-feedback articles and shows the hits in a height-limited list under a custom
 * search header. A query is sent on create, after every text edit and on the keyboard's search
 * action. Each request is numbered so that only the newest request's response updates the list.
 * Tapping a hit opens HelpDetailActivity with the article's content and title as extras.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SearchResultAdapter;
import com.edu.viewlibrary.publics.bean.HelpSearchResultBean;
import com.edu.viewlibrary.publics.help.HelpDetailActivity;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.List;

/**
 * <pre>
 *     desc   : 帮助与反馈搜索
 * </pre>
 */
public class SearchResultActivity extends BaseActivity implements TextWatcher {
    @Override
    public String setTag() {
        return "SearchResultActivity";
    }

    TextView cancelTv;
    EditText searchEt;
    MaxHeightListView listview;

    SearchResultAdapter searchAapter;

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();

        // Header is inflated without a parent and then installed as the title bar through
        // setActivionBar.
        View actionView = LayoutInflater.from(this).inflate(R.layout.view_head_search_result, null);

        cancelTv = (TextView) actionView.findViewById(R.id.search_result_tv);
        searchEt = (EditText) actionView.findViewById(R.id.search_result_et);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                    isHandled = true;
                }
                return isHandled;
            }
        });
        // This activity is the watcher, so each edit calls afterTextChanged and fires a new
        // request.
        searchEt.addTextChangedListener(this);

        setActivionBar(actionView);

        initView();

        // First query uses whatever the field holds at creation, which is initially empty.
        initData();
    }

    private void initView() {
        listview = (MaxHeightListView)findViewById(R.id.search_result_list_view);
        searchAapter = new SearchResultAdapter(this);
        listview.setAdapter(searchAapter);
        // Reads from list, which is the same instance last handed to the adapter, so positions
        // match the visible rows.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = list.get(position).getContent();
                String title = list.get(position).getTitle();
                Intent intent = new Intent(SearchResultActivity.this, HelpDetailActivity.class);
                intent.putExtra("content_text",content);
                intent.putExtra("title_text",title);
                startActivity(intent);
            }
        });
    }

    /**
     * Stays null until the first accepted response and is replaced wholesale by each later one.
     */
    List<HelpSearchResultBean.ObjectBean> list;
    /**
     * Incremented once per request; only a response whose captured number still equals it is
     * applied.
     */
    private int searchSeq;
    private void initData() {
        // Example: typing "a" then "ab" sends seq 1 and 2; if reply 1 arrives last, searchSeq is
        // 2, so it is ignored and the "ab" results stay.
        final int seq = ++searchSeq;
        CommonApi.searchResult(this, Utils.getAppType(), searchEt.getText().toString(), new OkHttpCallback<HelpSearchResultBean>(HelpSearchResultBean.class) {
            @Override
            public void onSuccess(HelpSearchResultBean object) {
                if (object != null && seq == searchSeq) {
                    list = object.getObject();
                    searchAapter.setData(list);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        initData();
    }
}
