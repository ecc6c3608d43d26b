/*
 * Feeds an expandable list with help categories as groups and their help entries as children.
 * setHeadList replaces the categories, while child counts and child rows are read live from each
 * category's getHelpInfo list, so the adapter keeps no copy of the children. Group rows show the
 * category name and an expand or collapse label that follows isExpanded.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.HelpCenterListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Help centre: each group is a help category and its children are the question titles; the
 * screen opens the answer of a tapped child.
 */
public class HelpCenterAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<HelpCenterListBean.ObjectBean> headList;

    public HelpCenterAdapter(Context context) {
        this.mContext = context;
        headList = new ArrayList<>();
    }

    public void setHeadList(List<HelpCenterListBean.ObjectBean> list) {
        // Each call replaces all categories; a null list empties the view.
        headList.clear();
        if (list != null) {
            headList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return headList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HelpCenterListBean.ObjectBean.HelpInfoBean> infos = headList.get(groupPosition).getHelpInfo();
        // A category whose help list is null counts as having no children, which keeps the list
        // from asking getChild for any of its rows.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public HelpCenterListBean.ObjectBean getGroup(int groupPosition) {
        return headList.get(groupPosition);
    }

    @Override
    public HelpCenterListBean.ObjectBean.HelpInfoBean getChild(int groupPosition, int childPosition) {
        // This reads getHelpInfo without a null check and relies on getChildrenCount returning 0
        // for a null list.
        return headList.get(groupPosition).getHelpInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group; hasStableIds returning false tells the list
        // not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // No holder is kept, so both TextViews are looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_center_group, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.item_help_group_title_tv);
        TextView arrowTv = (TextView) convertView.findViewById(R.id.item_help_group_arrow_tv);
        titleTv.setText(getGroup(groupPosition).getName());
        // The label is a string resource chosen by the expanded state, so an expanded group shows
        // help_center_collapse and a closed one shows help_center_expand.
        arrowTv.setText(isExpanded ? R.string.help_center_collapse : R.string.help_center_expand);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_center_child, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.item_help_child_title_tv);
        titleTv.setText(getChild(groupPosition, childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows to the screen's handler.
        return true;
    }
}
