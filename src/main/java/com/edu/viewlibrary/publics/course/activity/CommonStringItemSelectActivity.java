/*
 * Shows the strings passed in the "dataList" intent extra as a list. When a row is tapped, it
 * sends that row's position with the code SELECT_COMMON through UIHelper.sendMessage and closes,
 * so the receiver gets an index rather than the text.
 */
package com.edu.viewlibrary.publics.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.course.adapter.StringItemSelectAdapter;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;

/**
 * 基础的String 列表 选择 controller
 */
public class CommonStringItemSelectActivity extends BaseActivity {
    /**
     * 选择模式的code
     */
    public static int SELECT_COMMON = 1053270;

    @Override
    public String setTag() {
        return "CommonStringItemSelectActivity";
    }

    private ListView gradeListView;
    private StringItemSelectAdapter adapter;
    private ArrayList<String> dataList;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_string_item_select);
        initView();
        initData();

    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.txt_selected_grade));
        gradeListView = (ListView) findViewById(R.id.selected_grade_list_view);
        adapter = new StringItemSelectAdapter(this);
        gradeListView.setAdapter(adapter);
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is zero-based, so tapping the third row sends 2; the message goes
                // out before the screen closes.
                UIHelper.sendMessage(SELECT_COMMON, i);
                finish();
            }
        });

    }

    private void initData() {
        // The caller must put the list under the key "dataList"; the rows are shown in that list's
        // order.
        dataList = getIntent().getStringArrayListExtra("dataList");
        adapter.addAll(dataList);
    }
}
