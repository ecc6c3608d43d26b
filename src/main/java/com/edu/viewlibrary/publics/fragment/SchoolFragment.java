/*
 * Lists schools under sticky "#" and A–Z headers and lets the user pick one. The base class calls
 * initView, which builds the header list, sets up the adapter and hooks the side index scroller,
 * then initData, which requests the school list for objectId, tags each school with its first
 * pinyin letter, sorts the list and hands it to the adapter. Touching the index shows the letter
 * in a floating label and jumps to its section. Tapping a row reports the school to the host
 * activity and sends it on through UIHelper.
 */
package com.edu.viewlibrary.publics.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.AreaSchoolResultBean;
import com.edu.viewlibrary.publics.adapter.SchoolSelectAdapter;
import com.edu.viewlibrary.publics.bean.PinyinComparator;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.IndexScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SchoolFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener{
    private StickyListHeadersListView stickyListView;
    private IndexScroller indexScroller;
    private TextView floatTv;
    private SchoolSelectAdapter schoolSelectAdapter;
    private List<String> headerLists;
    private List<SchoolBean> listData;


    @Override
    protected void initView() {
        stickyListView = (StickyListHeadersListView) getView().findViewById(R.id.school_select_listview);
        indexScroller = (IndexScroller) getView().findViewById(R.id.school_select_index_scroller);
        floatTv = (TextView) getView().findViewById(R.id.school_select_float_letter);
        headerLists = new ArrayList<>();
        headerLists.add("#");
        // Character codes 65 to 90 are 'A' to 'Z', so this gives 27 headers with "#" first.
        for (int i = 65; i <= 90; ) {
            headerLists.add(String.valueOf((char) i));
            i++;
        }
        schoolSelectAdapter = new SchoolSelectAdapter(getActivity());
        schoolSelectAdapter.setHeaderData(headerLists);
        stickyListView.setAdapter(schoolSelectAdapter);
        indexScroller.setOnIndexScrollerTouchChangeListenner(new IndexScroller.OnIndexScrollerTouchChangeListenner() {
            @Override
            public void OnIndexScrollerTouchChanged(boolean isTouched, String letter) {
                // The floating letter shows only while the finger is down, but the scroll happens
                // on both touch and release.
                if (isTouched) {
                    floatTv.setText(letter);
                    floatTv.setVisibility(View.VISIBLE);
                } else {
                    floatTv.setVisibility(View.GONE);
                }

                scrollToLetter(letter);
            }
        });
        stickyListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Created before the request so the callback appends to a fresh list, which is also the
        // list onItemClick reads.
        listData = new ArrayList<>();
        CommonApi.getAreaSchoolList(getActivity(), "100000", objectId, "100101", new OkHttpCallback<AreaSchoolResultBean>(AreaSchoolResultBean.class) {
            @Override
            public void onSuccess(AreaSchoolResultBean baseBean) {
                for (AreaSchoolResultBean.CityAllSchoolDTOSBean bean : baseBean.getObject().getCityAllSchoolDTOS()){
                    String pinyin = CommonUtils.getFirstLetter(bean.getName());
                    listData.add(new SchoolBean(bean.getId(),bean.getName(),pinyin));
                }
                PinyinComparator pinyinComparator = new PinyinComparator();
                // Sorted once every school is in, then passed whole to the adapter.
                Collections.sort(listData,pinyinComparator);
                schoolSelectAdapter.setData(listData);
            }
        });
    }

    /**
     * Maps a letter to a section index, "#" to 26 and 'A'..'Z' to 0..25 (for example 'C' gives 67
     * - 65 = 2), asks the adapter for the matching list position and scrolls there; -1 means no
     * such section, so the list stays where it is.
     */
    private void scrollToLetter(String letter) {
        int position = 0;
        if ("#".equals(letter)) {
            position = 26;
        } else {
            position = letter.charAt(0) - 65;
        }
        int key = schoolSelectAdapter.reverseIndex(position);
        if (key != -1) {
            stickyListView.setSelection(key);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_school_select;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the data arrives or past its end are ignored.
        if (listData == null || position >= listData.size()){
            return;
        }
        SchoolBean schoolBean = listData.get(position);
        activity.setSchool(schoolBean.getName(),schoolBean.getId());
        UIHelper.sendMessage(273,schoolBean);
    }
}
