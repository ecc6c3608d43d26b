/*
 * Feeds an expandable list of fund records grouped by month. setMap takes the caller's map,
 * rebuilds titleList from its keys in the map's own iteration order and refreshes the list; the
 * group methods then read titleList, and the child methods look each key up in map. Group rows
 * show the key modulo 100 as "<n>月", child rows show each record's billing name, and every child's
 * failed-audit icon opens a dialog with fixed text.
 */
package com.edu.viewlibrary.publicmodel.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MoneyDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This adapter shows one group per Integer key of map (year * 100 + month), displayed as the
 * month, "<n>月". titleList holds the keys in group order, and each of them must be present in
 * map, since the child lookups read map.get(key) directly.
 */
public class FundDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Map<Integer, List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean>> map;
    private List<Integer> titleList;

    public FundDetailAdapter(Context context) {
        mContext = context;
        // The starting map is an empty TreeMap, so its keys iterate in ascending order. setMap
        // replaces it with whatever map type the caller passes.
        map = new TreeMap<>();
        titleList = new ArrayList<>();
    }

    public Map<Integer, List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean>> getMap() {
        return map;
    }

    public void setMap(Map<Integer, List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean>> map) {
        // The passed map is stored itself, not copied, but titleList only picks up new keys on the
        // next setMap call. A null map fails at keySet.
        this.map = map;
        titleList.clear();
        for (Integer key : map.keySet()) {
            titleList.add(key);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return titleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Integer key = titleList.get(groupPosition);
        Log.d("FundDetailAdapter", "monthKey:" + key);
        // Each key's list must also be non-null, or this method and the child lookups throw.
        return map.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Integer key = titleList.get(groupPosition);
        return map.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, and hasStableIds reports the ids as not stable.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeadViewHolder headViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.head_fund_detail, parent, false);
            headViewHolder = new HeadViewHolder(convertView);
            convertView.setTag(headViewHolder);
        } else {
            headViewHolder = (HeadViewHolder) convertView.getTag();
        }
        // Only the remainder modulo 100 is shown, e.g. key 1207 gives 1207 % 100 = 7, displayed as
        // "7月".
        headViewHolder.headerTv.setText(String.format("%d月", titleList.get(groupPosition) % 100));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_funds_detail, parent, false);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        Integer key = titleList.get(groupPosition);
        // Only the title is bound on each row; the time, money and audit-type views are looked up
        // in the holder but never set here.
        viewHolder.titleTv.setText(map.get(key).get(childPosition).getBillingName());
        // The cast requires the adapter's context to be an Activity. The dialog shows fixed text,
        // and both of its button handlers are empty.
        viewHolder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyDiaLog.getInstance((Activity) mContext)
                        .setTitle("提示")
                        .setMessage("审核失败原因")
                        .setLeftBtnString("确定")
                        .setRightBtnString("取消")
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onCancleBtnClick(View v) {

                            }

                            @Override
                            public void onOKBtnClick(View v) {

                            }
                        })
                        .show();

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class HeadViewHolder {
        TextView headerTv;

        public HeadViewHolder(View view) {
            headerTv = (TextView) view.findViewById(R.id.item_fund_head_tv);
        }
    }

    private class ItemViewHolder {

        TextView titleTv;
        TextView timeTv;
        TextView moneyTv;
        TextView auditTypeTv;
        ImageView failedIcon;

        public ItemViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_fund_title_tv);
            // The title and the amount are made bold through their paints rather than through a
            // typeface.
            TextPaint paint = titleTv.getPaint();
            //加粗
            paint.setFakeBoldText(true);
            timeTv = (TextView) itemView.findViewById(R.id.item_fund_time_tv);
            moneyTv = (TextView) itemView.findViewById(R.id.item_fund_money_tv);
            TextPaint paint2 = moneyTv.getPaint();
            paint2.setFakeBoldText(true);

            auditTypeTv = (TextView) itemView.findViewById(R.id.item_fund_type_tv);
            failedIcon = (ImageView) itemView.findViewById(R.id.item_failed_audit_icon);
        }
    }
}
