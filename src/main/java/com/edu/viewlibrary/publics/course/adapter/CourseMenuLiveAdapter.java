/*
 * Feeds an ExpandableListView with course chapters. Each group is a CourseMenuVideoBean: its
 * parent bean gives the header title and its child beans are the sessions under that chapter.
 * setmData replaces the whole list and triggers a redraw, and the list callbacks then read that
 * list by position. getChildView fills a recycled row through a view holder, styles it in
 * currentState by event type, and attaches a click handler. That handler forwards the session to
 * the OnChildOnClickListener set through setChildListener.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuLiveAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CourseMenuVideoBean> mData;
    private OnChildOnClickListener childListener;
    /**
     * Resource text placed before every formatted class time; it is loaded once in the constructor
     * rather than on each bind.
     */
    private String startTime;
    private String sysDate;
    /**
     * Colour ints resolved once so currentState does not query resources for every row. The title
     * colour marks active or upcoming sessions and the tips colour marks ended ones.
     */
    private int blackTitleColor;
    private int blackTipsColor;

    /**
     * Can be set at any time, because each click handler reads this field only when tapped, so
     * rows bound earlier also use the new listener. Null leaves rows tappable but silent.
     */
    public void setChildListener(OnChildOnClickListener childListener) {
        this.childListener = childListener;
    }

    public CourseMenuLiveAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        blackTitleColor = mContext.getResources().getColor(R.color.text_black_title);
        blackTipsColor = mContext.getResources().getColor(R.color.text_black_tips);
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list, so
     * later changes by the caller only appear after another call. The argument must be non-null,
     * since ArrayList.addAll rejects null.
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
        // A null group counts as having no children, so it can only show as a header with nothing
        // under it.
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
        // Ids are plain positions. Because hasStableIds returns false, the list does not expect
        // them to survive a data change, and the fixed child id of 0 below relies on the same
        // setting.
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
        // Standard recycling: inflate and attach a holder only when the list offers no row to
        // reuse; otherwise take the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_header, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        // A group without a parent bean gets an empty header, so a reused header never keeps an
        // older chapter name.
        holder.headerTv.setText(mData.get(groupPosition).getParentBean() == null ? "" : mData.get(groupPosition).getParentBean().getChapterName());
        if (isExpanded) {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
        } else {
            holder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_menu, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Indexes straight into the child list; the list only asks for positions below
        // getChildrenCount for this group.
        final VideoSuperBean bean = mData.get(groupPosition).getChildBean().get(childPosition);
        holder.timeTv.setText(startTime + DateUtils.getEduFormatDate(bean.getClassTime()));
        // Styling runs only for beans that carry a parent id. Otherwise the title, icon and
        // colours stay as the recycled row last had them, and only the time text is refreshed.
        if (bean.getParentId() != null) {
            currentState(bean, holder);
        }
        // A new listener is attached on every bind, so the captured bean always matches the row's
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener != null) {
                    // Event types 0 and 1 both go to the live callback. Type 3 goes to the replay
                    // callback with the course id and the history URL list. Type 2 only builds a
                    // short message, and any other value does nothing.
                    if (1 == bean.getEventType() || bean.getEventType() == 0) {//直播
                        childListener.onChildLiveListener(bean);
                    }
                    if (3 == bean.getEventType()) {//回放
                        childListener.onChildLiveRecordListener(bean.getEduCourseId(), bean.getHistoryLiveUrlDTOList());
                    }
                    if (2 == bean.getEventType()) {
                        /*当前直播结束*/
                        Toast.makeText(mContext, "直播已结束，不可回放", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Maps event type to the row's look. 0 means not started, 1 is live with an orange flag behind
     * the status text, 2 is ended with the ended icon and muted tips colour, and 3 is replay with
     * its own icon and empty status text. Each case sets every property it styles, so a row
     * recycled from another state does not keep that state's flag or colour. A null or unknown
     * type changes nothing.
     */
    private void currentState(VideoSuperBean bean, ItemViewHolder holder) {
        if (bean.getEventType() != null) {
            switch (bean.getEventType()) {
                case 0:/*当前直播未开始*/
                    holder.titleTv.setText("[直播]"+bean.getChapterName());
                    holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                    holder.liveTypeTv.setText("(未直播)");
                    holder.liveTypeTv.setBackgroundResource(0);
                    holder.titleTv.setTextColor(blackTitleColor);
                    holder.liveTypeTv.setTextColor(blackTitleColor);
                    holder.timeTv.setTextColor(blackTitleColor);
                    break;
                case 1:/*当前直播中*/
                    holder.titleTv.setText("[直播]"+bean.getChapterName());
                    holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                    holder.liveTypeTv.setText("直播中");
                    holder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                    holder.liveTypeTv.setBackgroundResource(R.drawable.bg_orange_course_type_flag);
                    holder.titleTv.setTextColor(blackTitleColor);
                    holder.timeTv.setTextColor(blackTitleColor);
                    break;
                case 2:/*当前直播结束*/
                    holder.liveTypeTv.setText("(已结束)");
                    holder.liveTypeTv.setBackgroundResource(0);
                    holder.titleTv.setText("[直播]"+bean.getChapterName());
                    holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_live_end_unload);
                    holder.titleTv.setTextColor(blackTipsColor);
                    holder.liveTypeTv.setTextColor(blackTipsColor);
                    holder.timeTv.setTextColor(blackTipsColor);
                    break;
                case 3:/*当前直播回放*/
                    holder.titleTv.setText("[回放]"+bean.getChapterName());
                    holder.liveTypeTv.setText("");
                    holder.liveTypeTv.setBackgroundResource(0);
                    holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_replay);
                    holder.titleTv.setTextColor(blackTitleColor);
                    holder.liveTypeTv.setTextColor(blackTitleColor);
                    holder.timeTv.setTextColor(blackTitleColor);
                    break;
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's title and arrow views so getGroupView skips the view lookups when a
     * header is reused.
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
     * Holds the four child-row views that getChildView and currentState write to; the ids come
     * from the course menu item layout.
     */
    private class ItemViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView liveTypeTv;
        ImageView liveTypeIcon;

        public ItemViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_course_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_course_start_tv);
            liveTypeTv = (TextView) itemView.findViewById(R.id.item_course_live_type_tv);
            liveTypeIcon = (ImageView) itemView.findViewById(R.id.item_course_type_icon);

        }
    }
}
