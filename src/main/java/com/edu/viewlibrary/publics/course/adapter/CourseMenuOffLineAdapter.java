/*
 * Feeds an ExpandableListView with chapters of an offline course. Each CourseMenuLiveBean group
 * gives a header from getPraentBean and a list of LivedtoBean children. setmData replaces the list
 * and refreshes it. getGroupView and getChildView then bind recycled rows through view holders,
 * and getChildView passes each child's getChapter value to currentState to choose the icon, status
 * text and colours. No click handler is attached to rows here.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.course.bean.CourseMenuLiveBean;
import com.edu.viewlibrary.publics.course.bean.LivedtoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuOffLineAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The adapter's own copy of the groups. It starts empty, so the list shows nothing until
     * setmData is called.
     */
    private List<CourseMenuLiveBean> mData;

    public CourseMenuOffLineAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    /**
     * Copies the contents and notifies the list; an empty argument clears the view, and a null one
     * fails inside addAll.
     */
    public void setmData(List<CourseMenuLiveBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group reports zero children instead of failing.
        return mData.get(groupPosition) == null ? 0 : mData.get(groupPosition).getChildBean().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition) == null ? null :
                mData.get(groupPosition).getChildBean().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and every child shares id 0; this works only because hasStableIds
        // returns false.
        return groupPosition;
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
        // Inflate and attach a holder only for a new row; a reused row already carries its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_header, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        // A missing parent bean yields an empty header text, so a reused header never shows
        // another chapter's name.
        holder.headerTv.setText(mData.get(groupPosition).getPraentBean() == null ? "" :
                mData.get(groupPosition).getPraentBean().getChapterName());
        if (isExpanded) {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
        } else {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Child rows use the recorded-item layout, whose view ids the ItemViewHolder below
            // looks up.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recorded, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Only the title text and state styling are bound here. The start-time view receives just
        // a colour in currentState.
        LivedtoBean bean = mData.get(groupPosition).getChildBean().get(childPosition);
        holder.titleTv.setText(bean.getChapterName());
        currentState(bean.getChapter(), holder);
        return convertView;
    }

    /**
     * State codes here differ from the live adapter's event types. 0 is ended, with the unloaded
     * icon and all text muted. 1 is also ended, but with the replay icon and normal colours. 2 is
     * live with the orange flag, and 3 is not started. A value outside 0 to 3 leaves the recycled
     * row's earlier styling in place. Colours are looked up from resources on each bind.
     */
    private void currentState(int state, ItemViewHolder holder) {
        switch (state) {
            case 0:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_live_end_unload);
                holder.liveTypeTv.setText("(已结束)");
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                holder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_tips));
                holder.liveTypeTv.setBackgroundResource(0);
                break;
            case 1:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_replay);
                holder.liveTypeTv.setText("(已结束)");
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                holder.liveTypeTv.setTextColor((mContext.getResources().getColor(R.color.text_black)));
                holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                holder.liveTypeTv.setBackgroundResource(0);
                break;
            case 2:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                holder.liveTypeTv.setText("直播中");
                holder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                // Case 2 is the only one that puts a background on the status text. The other
                // cases clear it with 0, so a reused live row loses its flag.
                holder.liveTypeTv.setBackgroundResource(R.drawable.bg_orange_course_type_flag);
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                break;
            case 3:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                holder.liveTypeTv.setText("(未直播)");
                holder.liveTypeTv.setBackgroundResource(0);
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black_title));
                holder.liveTypeTv.setTextColor((mContext.getResources().getColor(R.color.text_black)));
                holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header views so getGroupView avoids repeated lookups on reuse.
     */
    private class HeadViewHolder {
        TextView headerTv;
        ImageView arrowIcon;

        public HeadViewHolder(View view) {
            headerTv = (TextView) view.findViewById(R.id.item_record_head_tv);
            arrowIcon = (ImageView) view.findViewById(R.id.item_record_head_icon);
        }
    }

    /**
     * Holds the child-row views found by the recorded-item ids, all written by currentState or
     * getChildView.
     */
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
