/*
 * Lists the schools of one city, taken from the intent extra "city_Id", sorted and grouped by
 * first letter, with a side letter index for jumping. The fetch turns each school into a
 * SchoolBean carrying its first letter, sorts the list with PinyinComparator, and collects the
 * distinct letters in sorted order for the index. Tapping a row returns its name and id with
 * RESULT_CODE_110. The right title button returns "no_find" set to true with the same code.
 * onCreate runs initView before initData because the fetch callback uses the adapter, index and
 * empty view that initView creates.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.AreaSchoolResultBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SchoolSelectAdapter;
import com.edu.viewlibrary.publics.bean.PinyinComparator;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.IndexScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SchoolSelectActivity extends BaseActivity {

    @Override
    public String setTag() {
        return "SchoolSelectActivity";
    }
    private String provinceId;
    private String cityId;
    private List<SchoolBean> listData;//学校数据
    private List<String> headerLists;//头部数据
    /**
     * Distinct first letters that actually occur among the loaded schools, in sorted order.
     */
    private List<String> indexArray;
    private SchoolSelectAdapter schoolSelectAdapter;
    private StickyListHeadersListView stickyListView;
    private IndexScroller indexScroller;
    private TextView floatTv;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_select);
        setTitleText(getResources().getString(R.string.txt_school_select_title));
        setTvTitleRightText(getResources().getString(R.string.txt_school_select_nofind));
        initVar();
        initView();
        initData();


    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    private void initVar() {
        if (getIntent() != null) {
            // Both extras may be absent, leaving the ids null. Only cityId is used in the request.
            cityId = getIntent().getStringExtra("city_Id");
            provinceId = getIntent().getStringExtra("province_Id");
        }

    }

    private void initData() {
        listData = new ArrayList<>();
        indexArray = new ArrayList<>();
        // Only the city id is passed; the other two filters are sent as empty strings.
        CommonApi.getAreaSchoolList(this, "", cityId, "", new OkHttpCallback<AreaSchoolResultBean>(AreaSchoolResultBean.class) {
            @Override
            public void onSuccess(AreaSchoolResultBean baseBean) {

                if (baseBean.getObject() != null && baseBean.getObject().getCityAllSchoolDTOS() != null
                        && baseBean.getObject().getCityAllSchoolDTOS().size() > 0) {
                    for (AreaSchoolResultBean.CityAllSchoolDTOSBean bean : baseBean.getObject().getCityAllSchoolDTOS()) {
                        // The first letter becomes the school's grouping key and is also used for
                        // sorting and for the index.
                        String pinyin = CommonUtils.getFirstLetter(bean.getName());
                        listData.add(new SchoolBean(bean.getId(), bean.getName(), bean.getLogo(), pinyin));

                    }
                    PinyinComparator pinyinComparator = new PinyinComparator();
                    // The list is sorted before letters are collected, so indexArray gets the
                    // letters in the list's order. Sorting it again below keeps the index
                    // alphabetical.
                    Collections.sort(listData, pinyinComparator);
                    for (SchoolBean schoolBean : listData) {//过滤出出现过的首字母
                        if (!indexArray.contains(schoolBean.getPinyin())) {
                            indexArray.add(schoolBean.getPinyin());
                        }
                    }
                    Collections.sort(indexArray);//根据index进行索引间排序
                    schoolSelectAdapter.setData(listData);
                    // With no letters the index stays hidden, as set in initView.
                    if (indexArray.size() > 0) {
                        indexScroller.setVisibility(View.VISIBLE);
                        indexScroller.setSections(indexArray.toArray(new String[0]));
                    }

                } else {
                    // The empty view is shown only when the response holds no schools. The list
                    // itself is then left without data.
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initView() {
        stickyListView = findViewById(R.id.school_select_listview);
        indexScroller = findViewById(R.id.school_select_index_scroller);
        // Hidden until the fetch yields at least one letter.
        indexScroller.setVisibility(View.GONE);
        floatTv = findViewById(R.id.school_select_float_letter);
        emptyView = findViewById(R.id.ll_empty);

        headerLists = new ArrayList<>();
        // Builds headers "A" to "Z" from char codes 65 to 90. That is 26 entries at positions 0 to
        // 25, matching the offsets in scrollToLetter.
        for (int i = 65; i <= 90; i++) {
            headerLists.add(String.valueOf((char) i));
        }
        schoolSelectAdapter = new SchoolSelectAdapter(this);
        schoolSelectAdapter.setHeaderData(headerLists);
        stickyListView.setAdapter(schoolSelectAdapter);

        //右侧索引控件
        indexScroller.setOnIndexScrollerTouchChangeListenner(new IndexScroller.OnIndexScrollerTouchChangeListenner() {

            @Override
            public void OnIndexScrollerTouchChanged(boolean isTouched, String letters) {

                // The floating letter is shown only while the index is touched, but the list
                // scrolls on both touch and release.
                if (isTouched) {
                    floatTv.setText(letters);
                    floatTv.setVisibility(View.VISIBLE);
                } else {
                    floatTv.setVisibility(View.GONE);
                }
                scrollToLetter(letters);
            }
        });
        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listData != null) {
                    SchoolBean schoolBean = listData.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("school_name", schoolBean.getName());
                    intent.putExtra("school_id", schoolBean.getId());
                    // The caller receives RESULT_CODE_110 with the extras "school_name" and
                    // "school_id".
                    setResult(UIHelper.RESULT_CODE_110, intent);
                    finish();
                }

            }
        });
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        Intent intent = new Intent();
        // Uses the same result code as a normal pick, so the caller tells the two apart by the
        // "no_find" extra.
        intent.putExtra("no_find", true);
        setResult(UIHelper.RESULT_CODE_110, intent);
        finish();
    }

    private void scrollToLetter(String letters) {
        // "#" maps to 26 and any other string to its first character minus 65. For example "C"
        // gives 67 - 65 = 2. The adapter converts that header position into a list row.
        int position = "#".equals(letters) ? 26 : (letters.charAt(0)) - 65;
        int indexPos = schoolSelectAdapter.reverseIndex(position);
        // A result of -1 means no row for that letter, and the list is not moved.
        if (indexPos != -1) stickyListView.setSelection(indexPos);

    }

}
