/*
 * Dropdown panel for one tab: it inflates a layout holding a ListView backed by a DropMenuAdapter
 * and passes the clicked row back to its OnMenuItemClickListener. Its data list is created in
 * initData and handed to the adapter by setDatas, so the adapter shows the same list object that
 * the click handler reads from. setDatas marks the first row, so a newly loaded list starts with
 * that row highlighted.
 */
package com.edu.viewlibrary.widget.DropMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>列表数据<br>
 */
public class TabTypeMenu extends FrameLayout implements AdapterView.OnItemClickListener {

    private ArrayList<TypeBaseBean> data;
    private TextView resetTv;
    private TextView submitTv;
    private ListView listView;
    private DropMenuAdapter searchTypeAdapter;
    private OnMenuItemClickListener listener;
    protected View rootView;
    private Context context;


    public interface OnMenuItemClickListener {
        /**
         * 列表项点击后回调
         */
        void menuItemClick(int position,TypeBaseBean selectBean);
    }

    public TabTypeMenu(Context mContext) {
        super(mContext);
    }
    /**
     * Builds the view at once; if the listener is null, clicks only mark rows.
     */
    public TabTypeMenu(Context context, OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        this.context=context;
        buildView();
    }

    /**
     * 创建视图
     *
     */
    protected void buildView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_drop_down, null);
        initView(rootView);
        addView(rootView);
    }

    protected void initView(View view) {
        listView = (ListView) view.findViewById(R.id.drop_menu_type_list_view);
        searchTypeAdapter=new DropMenuAdapter(context);
        listView.setAdapter(searchTypeAdapter);
        listView.setOnItemClickListener(this);
        initData();
    }

    public void setDatas(List<TypeBaseBean> datas){
        // data exists once buildView has run. It is refilled in place rather than replaced, so it
        // stays the list the adapter holds.
        if(data!=null){
            data.clear();
            data.addAll(datas);
            searchTypeAdapter.setDatas(data);
            searchTypeAdapter.markItem(0);
        }
    }
    /**
     * 初始化data数据
     *
     */
    private void initData() {
        if (data == null)
            data = new ArrayList<TypeBaseBean>();
        data.clear();
    }

    private void buildData(String[] d) {
    }

    private void doReset() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked before the callback, so its highlight is set even if the listener
        // closes the menu; position indexes data, which is the adapter's own list.
        searchTypeAdapter.markItem(position);
        if(listener!=null){
            //利用回调，下级目录由数据加载处获取
            listener.menuItemClick(position,data.get(position));
        }
    }
}
