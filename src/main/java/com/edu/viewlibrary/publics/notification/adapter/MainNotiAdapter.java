package com.edu.viewlibrary.publics.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed three-row menu. Row i shows titles[i] and icons[i], and its red dot comes from
 * readStatus.get(i), so the server list must be in the same order as titles.
 */
public class MainNotiAdapter extends BaseAdapter {

    private Context mContext;
    private List<SystemMsgBean.ObjectBean> readStatus;
    /**
     * titles and icons are parallel arrays and must keep the same length, because getCount uses
     * titles.length to index both.
     */
    private String[] titles = {"系统通知", "消息通知", "课程学习"};
    private int[] icons = {R.mipmap.ic_notification_system, R.mipmap.ic_notification_msg, R.mipmap.ic_notification_study};

    public MainNotiAdapter(Context context) {
        mContext = context;
        readStatus = new ArrayList<>();
    }

    /**
     * Replaces the list's contents instead of keeping the caller's list. Passing null clears every
     * read state.
     */
    public void setReadStatus(List<SystemMsgBean.ObjectBean> objectBeans) {
        readStatus.clear();
        if (objectBeans != null) {
            readStatus.addAll(objectBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return readStatus;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotiViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_common, parent, false);
            viewHolder = new NotiViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotiViewHolder) convertView.getTag();
        }
        viewHolder.titleTv.setText(titles[position]);
        viewHolder.leftIcon.setImageResource(icons[position]);

        // With an empty status list the red dots are never set. A shorter list throws inside
        // get(), which is caught, so that row keeps the dot state its recycled view already had.
        if (readStatus != null && readStatus.size() > 0) {
            try {
                SystemMsgBean.ObjectBean bean = readStatus.get(position);
                // Only a readFlag of 1 hides the dot; any other value shows it.
                viewHolder.redIcon.setVisibility(bean.getReadFlag() == 1 ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    private class NotiViewHolder {
        TextView titleTv;
        ImageView leftIcon;
        ImageView redIcon;

        NotiViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.common_item_title_tv);
            leftIcon = (ImageView) itemView.findViewById(R.id.common_item_left_icon);
            redIcon = (ImageView) itemView.findViewById(R.id.common_item_red_img);
        }
    }
}
