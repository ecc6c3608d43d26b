/*
 * Feeds an ExpandableListView with the chapters of a recorded audio or video course. Groups are
 * CourseMenuVideoBean entries: the parent bean titles the header and the child VideoSuperBean
 * items are the lessons. setmData swaps in new data. getChildView binds each lesson and lets
 * currentState prefix its title by file type. It also wires a click that hands the lesson's id,
 * course id and URL to the OnChildOnClickListener.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuVideoAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CourseMenuVideoBean> mData;
    private OnChildOnClickListener childListener;
    private String sysDate;

    /**
     * Click handlers read this field when tapped, so setting it after binding still takes effect.
     */
    public void setChildListener(OnChildOnClickListener childListener) {
        this.childListener = childListener;
    }

    public CourseMenuVideoAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list and refreshes; the date string is only stored.
     */
    public void setmData(List<CourseMenuVideoBean> mData, String sysDate) {
        this.mData.clear();
        this.mData.addAll(mData);
        this.sysDate = sysDate;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group reports zero children, so it cannot expand.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_menu_header, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        // The header text and arrow update only when a parent bean exists; otherwise the reused
        // header keeps what it showed before.
        VideoSuperBean praentBean = mData.get(groupPosition).getParentBean();
        if (praentBean != null) {
            holder.headerTv.setText(praentBean.getChapterName());
            if (isExpanded) {
                holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
            } else {
                holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_menu_child, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final VideoSuperBean bean = mData.get(groupPosition).getChildBean().get(childPosition);
        // Sets the plain chapter name first. currentState then replaces it with a prefixed name
        // for file types 1 and 2, so any other type shows the bare name.
        holder.titleTv.setText(bean.getChapterName());
        currentState(bean, holder);
        // Every lesson shows the same fixed start-time text, not a date.
        holder.timeTv.setText("开课时间：随到随学");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set or the lesson has no URL. Otherwise the
                // URL is wrapped in a one-element array to fit the callback's array parameter.
                if (childListener != null && !TextUtils.isEmpty(bean.getUrl())) {
                    childListener.onChildRecordListener(bean.getId(),bean.getEduCourseId(), new String[]{bean.getUrl()});
                }
            }
        });
        return convertView;
    }

    /**
     * File type 1 gets the music icon and audio prefix, and 2 gets the video icon and video
     * prefix. For example, type 2 with chapter name Intro shows [视频]Intro. Other values set no
     * icon, so a reused row keeps its previous icon.
     */
    private void currentState( VideoSuperBean bean, ItemViewHolder holder) {
        switch (bean.getFileType()){
            case 1:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_music);
                holder.titleTv.setText(String.format("[音频]%s",bean.getChapterName()));
                break;
            case 2:
                holder.liveTypeIcon.setImageResource(R.mipmap.ic_video);
                holder.titleTv.setText(String.format("[视频]%s",bean.getChapterName()));
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header views found by the video menu header ids.
     */
    private class HeadViewHolder {
        TextView headerTv;
        ImageView arrowIcon;

        public HeadViewHolder(View view) {
            headerTv = (TextView) view.findViewById(R.id.item_video_menu_header_tv);
            arrowIcon = (ImageView) view.findViewById(R.id.item_video_menu_header_icon);
        }
    }

    private class ItemViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView liveTypeTv;
        ImageView liveTypeIcon;

        public ItemViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_video_menu_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_video_menu_start_tv);
            liveTypeTv = (TextView) itemView.findViewById(R.id.item_video_menu_live_type_tv);
            liveTypeIcon = (ImageView) itemView.findViewById(R.id.item_video_menu_type_icon);
        }
    }
}
