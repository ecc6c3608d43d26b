/*
 * Shows a searchable list of invitation entries for one id, and queries again on every keystroke
 * in a search box placed in the action bar. onCreate reads the byPusher extra first. initView then
 * reads id and type and builds the adapter, and only after that does initData send the first
 * query, because initData needs the adapter. A type of 1 selects one search endpoint and adapter
 * mode 1; any other value selects the career endpoint and mode 2. A sequence counter lets only the
 * response to the latest query fill the list.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.InvitationAdapter;
import com.edu.viewlibrary.publics.bean.InvitationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请码
 */

public class InvitationActivity extends BaseActivity implements TextWatcher {
    /**
     * Shared buffer given to the adapter. It is cleared before each query and filled by the
     * response that is still current.
     */
    private List<InvitationBean.ObjectBean> list = new ArrayList<>();
    private ListView listview;
    TextView cancelTv;

    EditText searchEt;
    private View emptyView;
    private String id;
    private int type;
    private InvitationAdapter adapter;

    private boolean byPusher ;

    /**
     * Incremented for each query, and each callback keeps its own copy. A reply is applied only if
     * its number still matches, so a slow reply for "ab" cannot be appended after the reply for
     * "abc".
     */
    private int searchSeq;

    public String setTag() {
        return InvitationActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        listview = (ListView) findViewById(R.id.lv_invitaion);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();

        View searchView = LayoutInflater.from(this).inflate(R.layout.view_head_search_result, null);
        cancelTv = searchView.findViewById(R.id.search_result_tv);
        searchEt = searchView.findViewById(R.id.search_result_et);
        emptyView = searchView.findViewById(R.id.test_empty);

        cancelTv.setOnClickListener((view) -> finish());

        // Read before initView because the adapter is constructed with this flag.
        byPusher = getIntent().getBooleanExtra("byPusher",false);

        setActivionBar(searchView);
        initView();
        initData();
    }

    private void initData() {
        if (list == null) list = new ArrayList<>();
        // The list is emptied and pushed to the adapter at once, so old results disappear while
        // the new query runs.
        list.clear();
        adapter.setData(list);
        final int seq = ++searchSeq;
        if (type == 1) {
            CommonApi.getSearchInvitation(this, id, searchEt.getText().toString(), new OkHttpCallback<InvitationBean>(InvitationBean.class) {
                @Override
                public void onSuccess(InvitationBean result) {
                    if (seq == searchSeq && result.getObject() != null) {
                        list.addAll(result.getObject());
                        adapter.setData(list);
                    }
                }
            });
        } else {
            CommonApi.getSearchCareerInvitation(this, id, searchEt.getText().toString(), new OkHttpCallback<InvitationBean>(InvitationBean.class) {
                @Override
                public void onSuccess(InvitationBean result) {
                    if (seq == searchSeq && result.getObject() != null) {
                        list.addAll(result.getObject());
                        adapter.setData(list);
                    }
                }
            });
        }
    }

    private void initView() {
        searchEt.addTextChangedListener(this);
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            // A missing type defaults to 1, the non-career search.
            type = getIntent().getIntExtra("type", 1);
        }
        if (type == 1) {
            adapter = new InvitationAdapter(this, 1, id,byPusher);
        } else {
            adapter = new InvitationAdapter(this, 2, id,byPusher);
        }
        listview.setAdapter(adapter);
        listview.setEmptyView(emptyView);

    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit starts a new query. initData reads the text from searchEt, not from s.
        initData();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
