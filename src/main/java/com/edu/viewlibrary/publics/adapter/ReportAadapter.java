/*
 * Lists report reasons by name. Each row has revoke and selected labels, and these can all be
 * hidden at once. setData copies the given list and redraws. setAllClose sets a flag that getView
 * checks on each bind to hide both labels and give the name a fixed color.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程举报
 */
public class ReportAadapter extends BaseAdapter {
    private Context mContext;
    private List<ReportBean.ObjectBean> inforListData;
    /**
     * Once setAllClose sets this to true, nothing in this class resets it, so every row bound
     * afterwards uses the closed style.
     */
    private boolean closeAll;

    public ReportAadapter(Context mContext) {
        this.mContext = mContext;
        this.inforListData = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<ReportBean.ObjectBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }
    public void setAllClose(){
        closeAll = true ;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get a holder with the three views looked up once; later binds read the holder
        // back from the tag.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
            holer.reportTv = (TextView) convertView.findViewById(R.id.report_tx);
            holer.revokeTv = (TextView) convertView.findViewById(R.id.report_revoke_tx);
            holer.selectedTv = (TextView) convertView.findViewById(R.id.report_selected_tx);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
          ReportBean.ObjectBean reportBean = inforListData.get(position);
          holer.reportTv.setText(reportBean.getName());
        // When the flag is false, visibility and color are left untouched, so the labels keep the
        // state from the layout or from a row previously bound into this view.
        if(closeAll){
            holer.revokeTv.setVisibility(View.GONE);
            holer.selectedTv.setVisibility(View.GONE);
            holer.reportTv.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHoler {
        TextView reportTv;
        TextView revokeTv;
        TextView selectedTv;
    }
}
