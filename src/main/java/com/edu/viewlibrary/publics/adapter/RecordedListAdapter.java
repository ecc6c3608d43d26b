/*
 * Builds an expandable list of lessons. Each group header is a string from headList with an up or
 * down arrow for its expansion state. Each group's children come from the one shared mData list.
 * setHeadList and setmData replace the lists by reference and redraw. getGroupView and
 * getChildView reuse convertViews through tagged holders, and currentState restyles a child row
 * from its live type. Because getChildrenCount and getChild ignore groupPosition, every group
 * expands to the same children in the same order.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.RecordBean;

import java.util.ArrayList;

public class RecordedListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group titles. Must be non-null, because getGroupCount calls size on it; setHeadList replaces
     * it without copying.
     */
    private ArrayList<String> headList;
    /**
     * Child rows shared by all groups. With 3 headers and 4 beans the list can show 12 child rows:
     * the same 4 under each header.
     */
    private ArrayList<RecordBean> mData;

    public RecordedListAdapter(Context context) {
        this.mContext = context;
        headList = new ArrayList<>();
        mData = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, so later changes by the caller appear on the next redraw.
     */
    public void setHeadList(ArrayList<String> list) {
        headList = list;
        notifyDataSetChanged();
    }

    public void setmData(ArrayList<RecordBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return headList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headList.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(childPosition);
    }

    /**
     * Every group and child reports id 0. This matches hasStableIds returning false, so the list
     * cannot track items by id across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        HeadViewHolder holder;
        // The first call inflates the header layout and stores a holder in the tag; later calls
        // reuse the recycled view and its holder without repeating findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_header, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        holder.headerTv.setText(headList.get(groupPosition));
        // Set on every bind so a recycled header does not keep the arrow of the group it showed
        // before.
        if (isExpanded) {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up);// 展开状态
        } else {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);// 关闭状态
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recorded, parent, false);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        //标题
        itemViewHolder.titleTv.setText(mData.get(childPosition).getTitle());
        //根据状态初始化页面内容
        currentState(mData.get(childPosition).getLiveType(), itemViewHolder);
        return convertView;
    }

    /**
     * 根据状态初始化页面内容
     */
    private void currentState(int type, ItemViewHolder itemViewHolder) {
        switch (type) {
            case 0://ended, not loaded
                itemViewHolder.liveTypeIcon.setImageResource(R.mipmap.ic_item_live_end_unload);
                itemViewHolder.liveTypeTv.setText("(已结束)");
                itemViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                itemViewHolder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                itemViewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                // Resource id 0 removes any label background that a previously shown live row left
                // on this view.
                itemViewHolder.liveTypeTv.setBackgroundResource(0);
                break;
            case 1://ended, replay
                itemViewHolder.liveTypeIcon.setImageResource(R.mipmap.ic_item_replay);
                itemViewHolder.liveTypeTv.setText("(已结束)");
                itemViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                itemViewHolder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                itemViewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                itemViewHolder.liveTypeTv.setBackgroundResource(0);
                break;
            case 2://live
                itemViewHolder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                itemViewHolder.liveTypeTv.setText("直播中");
                itemViewHolder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                // Only the live case gives the label a background drawable; every other case
                // clears it with 0.
                itemViewHolder.liveTypeTv.setBackgroundResource(R.drawable.bg_orange_course_type_flag);
                itemViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                itemViewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                break;
            case 3://not started
                // Same icon as the live case, so only the label text and its missing background
                // distinguish a not-started row.
                itemViewHolder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                itemViewHolder.liveTypeTv.setText("(未直播)");
                itemViewHolder.liveTypeTv.setBackgroundResource(0);
                itemViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                itemViewHolder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                itemViewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection.
        return true;
    }


    private class HeadViewHolder {
        TextView headerTv;
        ImageView arrowIcon;

        public HeadViewHolder(View view) {
            headerTv = (TextView) view.findViewById(R.id.item_record_head_tv);
            arrowIcon = (ImageView) view.findViewById(R.id.item_record_head_icon);
        }
    }

    private class ItemViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView liveTypeTv;
        ImageView liveTypeIcon;


        public ItemViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_record_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_record_start_tv);
            liveTypeTv = (TextView) itemView.findViewById(R.id.item_record_live_type_tv);
            liveTypeIcon = (ImageView) itemView.findViewById(R.id.item_record_type_icon);
        }


    }
}
