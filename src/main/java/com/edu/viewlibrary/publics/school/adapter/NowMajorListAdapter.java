/*
 * Feeds an expandable list in which each group is one key of a map, shown as a header. That
 * group's children are the key's records of major name, enroll count, lowest score and average
 * score. setMap replaces the map and rebuilds titleList from its keys. Every group and child
 * lookup then goes from position to a titleList key to that key's map list, so titleList and map
 * must stay in step. Group headers and child rows each reuse views through their own tag-held
 * holder.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.UniversityDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @在招专业列表适配器
 */

public class NowMajorListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts empty, so all counts are 0 before setMap is called.
     */
    private HashMap<String, List<UniversityDetailBean.ObjectBean.ModelListBean>> map;
    /**
     * Sets the group order: groupPosition indexes this list, and each entry is a key of map.
     */
    private List<String> titleList;

    public NowMajorListAdapter(Context context) {
        this.context = context;
        this.titleList =new ArrayList<>();
        map=new HashMap<>();
    }

    /**
     * The caller's map replaces the held one and is not copied. clear() empties the map held
     * before, which is the caller's map from any earlier call, unless the same map is passed
     * again. Titles are copied from keySet in HashMap order, which is unsorted, so group order is
     * not fixed. Null leaves zero groups.
     */
    public void setMap(HashMap<String, List<UniversityDetailBean.ObjectBean.ModelListBean>> map) {
        if (this.map != map) {
            this.map.clear();
        }
        this.titleList.clear();
        if (map!=null){
            this.map = map;
        }
        if (map!=null){
            this.titleList.addAll(map.keySet());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return titleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each key's list must be non-null, since its size is read directly.
        return map.get(titleList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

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
        // Every id is 0, so the ids are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeadViewHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.head_now_major_layout, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        // The key is placed inside the header text, e.g. a key k shows as 在招专业录取信息(k年).
        holder.titleTv.setText(String.format(Locale.CHINA,"在招专业录取信息(%s年)",titleList.get(groupPosition)));
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.item_now_major_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Striping restarts in each group because it uses childPosition, so the first child of
        // every group is gray. Both colors are set because a recycled row keeps its last
        // background.
        if (childPosition%2==0){
            holder.parentGroup.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
        }else {
            holder.parentGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        UniversityDetailBean.ObjectBean.ModelListBean data = map.get(titleList.get(groupPosition)).get(childPosition);
        holder.nameTv.setText(data.getName());
        // The view named typeTv shows the enroll count.
        holder.typeTv.setText(data.getEnrollNum());
        holder.lowestTv.setText(data.getMinScore());
        holder.averageTv.setText(data.getAvgScore());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable, so the list treats child rows as disabled
        // items.
        return false;
    }

    class ViewHolder {
        TextView nameTv, typeTv, lowestTv, averageTv;
        ViewGroup parentGroup;

        public ViewHolder(View itemView) {
            nameTv = itemView.findViewById(R.id.item_major_name_tv);
            typeTv = itemView.findViewById(R.id.item_major_type_tv);
            lowestTv = itemView.findViewById(R.id.item_major_lowest1_tv);
            averageTv = itemView.findViewById(R.id.item_major_average_tv);
            parentGroup = itemView.findViewById(R.id.now_major_bg_layout);
        }
    }

    class HeadViewHolder {
        TextView titleTv;

        public HeadViewHolder(View itemView) {
            titleTv = itemView.findViewById(R.id.head_now_title_tv);
        }
    }
}
