/*
 * Supplies rows for a list of message notifications, each showing a title, an update date, content
 * and a red marker that is visible only while the item is unread. Callers replace the data with
 * setBeanList or mark every item with setRead. Both change the adapter's own list and then call
 * notifyDataSetChanged so the list view redraws. getView inflates a row once and keeps its child
 * views in a holder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.edu.viewlibrary.publics.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MessageNotifyBean;

import java.util.ArrayList;
import java.util.List;

public class MsgNotiAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and never null. setBeanList adds the given entries to this separate
     * list, so later changes to the caller's list do not reach the adapter until it is set again.
     */
    private List<MessageNotifyBean.ObjectBean.ContentBean> beanList;

    public MsgNotiAdapter(Context context) {
        mContext = context;
        beanList = new ArrayList<>();
    }

    public void setBeanList(List<MessageNotifyBean.ObjectBean.ContentBean> objectBeanList) {
        // Clearing first means a null argument leaves the adapter empty rather than keeping the
        // old rows.
        beanList.clear();
        if (objectBeanList != null) {
            beanList.addAll(objectBeanList);
        }
        notifyDataSetChanged();
    }

    public void setRead(boolean flag) {
        // Changes the flag on the item objects themselves, so the caller's beans also see the new
        // read state.
        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).setReadFlag(flag);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemNotifyViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_notify, parent, false);
            viewHolder = new SystemNotifyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemNotifyViewHolder) convertView.getTag();
        }

        // Both branches set the visibility because a recycled row may still show the marker state
        // of the item it held before.
        if (beanList.get(position).isReadFlag()) {
            viewHolder.leftRedIcon.setVisibility(View.GONE);
        } else {
            viewHolder.leftRedIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.titleTv.setText(beanList.get(position).getTitle());
        viewHolder.timeTv.setText(beanList.get(position).getUpdateDate());
        viewHolder.contentTv.setText(beanList.get(position).getContent());

        return convertView;
    }

    private class SystemNotifyViewHolder {
        TextView titleTv;
        TextView timeTv;
        ImageView leftRedIcon;
        TextView contentTv;

        SystemNotifyViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_system_notify_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_system_notify_time_tv);
            leftRedIcon = (ImageView) itemView.findViewById(R.id.item_red_img);
            contentTv = (TextView) itemView.findViewById(R.id.item_notify_content_tv);
        }
    }
}
