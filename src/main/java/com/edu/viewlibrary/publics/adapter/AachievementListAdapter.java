/*
 * Feeds a list with score strings, showing each row as the string followed by "满分" and marking one
 * row with a visible image. setData copies the given list into an internal list and notifies
 * observers. getView reuses rows through a holder kept as the view tag, and shows the image only
 * on the row whose position equals the num given to the constructor.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AachievementListAdapter extends BaseAdapter {
    /**
     * Adapter-owned list whose contents setData replaces, so the caller's list object is never
     * held here.
     */
    private List<String> inforListData;
    private Context mContext;
    /**
     * Position of the marked row; it is fixed at construction, so moving the mark needs a new
     * adapter, and a value outside the data range marks no row.
     */
    private int num;

    public AachievementListAdapter(Context context, int num) {
        this.mContext = context;
        this.num = num;
        inforListData = new ArrayList<>();
    }

    /**
     * 设置数据集合
     */
    public void setData(List<String> listData) {
        inforListData.clear();
        // Null input leaves the adapter empty instead of failing.
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        XLog.e("AachievementListAdapter", inforListData.size() + "");
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHoler {
        LinearLayout achieventLl;
        TextView textView;
        ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Only a fresh row inflates the layout and stores its holder as the tag; a recycled row
        // reuses the holder read back below.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_achievent_popup, null);
            //取得布局View
            holer.achieventLl = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holer.imageView = (ImageView) convertView.findViewById(R.id.im_comment);
            holer.textView = (TextView) convertView.findViewById(R.id.tv_comment);

            convertView.setTag(holer);
        }

        holer = (ViewHoler) convertView.getTag();
        // For example, the string "100" is shown as "100满分".
        holer.textView.setText(String.format("%s满分",inforListData.get(position)));

        // Both branches set visibility, so a recycled row that was marked earlier is cleared when
        // it shows another position.
        if (position==num){
            holer.imageView.setVisibility(View.VISIBLE);
        }else{
            holer.imageView.setVisibility(View.GONE);

        }


        return convertView;
    }
}
