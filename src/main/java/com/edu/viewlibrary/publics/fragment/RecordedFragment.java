/*
 * Shows a chapter-grouped recording list in an expandable list: onCreateView inflates the layout,
 * then onActivityCreated wires the view to a RecordedListAdapter and fills it. The data is fixed
 * in code, three chapter headers and five RecordBean items, so no request is made.
 */
package com.edu.viewlibrary.publics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.adapter.RecordedListAdapter;
import com.edu.viewlibrary.publics.bean.RecordBean;

import java.util.ArrayList;

public class RecordedFragment extends Fragment{
    private ExpandableListView listView;
    private RecordedListAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initData pushes lists into the adapter it creates; by
        // onActivityCreated the inflated view exists, so getView() can be used.
        initView();
        initData();
    }
    private void initView() {
        listView = (ExpandableListView) getView().findViewById(R.id.record_list_view);
        adapter = new RecordedListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Null removes the default expand/collapse arrow from each group.
        listView.setGroupIndicator(null);
        listView.setChildDivider(getResources().getDrawable(R.mipmap.list_divider_line));
    }


    private void initData(){
        ArrayList<String> headList = new ArrayList<>();
        headList.add("第一章: 很长很长的的章节名称");
        headList.add("第二章: 很长很长的的章节名称");
        headList.add("第三章: 很长很长的的章节名称");
        adapter.setHeadList(headList);
        // Index 1 opens the second chapter; it comes after setHeadList so that group exists.
        listView.expandGroup(1);

        ArrayList<RecordBean> itemList = new ArrayList<>();
        itemList.add(new RecordBean("[直播],这是一个很长的标题",0));
        itemList.add(new RecordBean("[回放],这是一个很长的标题",1));
        itemList.add(new RecordBean("[直播],这是一个很长的标题",2));
        itemList.add(new RecordBean("[直播],这是一个很长的标题",2));
        itemList.add(new RecordBean("[直播],这是一个很长的标题",3));
        adapter.setmData(itemList);
    }
}
