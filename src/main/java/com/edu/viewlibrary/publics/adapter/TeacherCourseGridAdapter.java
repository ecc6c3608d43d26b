/*
 * Fills a grid whose cell count is fixed at six. Each cell inflates the image-over-text layout,
 * shows the same fixed title and the same banner image, and has its play icon made visible.
 * setData copies a non-null list into the adapter and refreshes the grid, and it ignores null.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.HelpSearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HelpSearchResultBean.ObjectBean> inforListData;

    public TeacherCourseGridAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    public void setData(List<HelpSearchResultBean.ObjectBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The count is a constant six and does not depend on the stored list.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Cells carry no item object, so callers always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_top_img_bottom_txt, parent, false);
            holder = new CourseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        // The text and the image are set on every bind, so recycled cells look the same as freshly
        // inflated ones.
        holder.titleTv.setText("视频标题视频标题视频标题视频标题");
        holder.coverImg.setImageResource(R.mipmap.ic_banner1);
        return convertView;
    }

    class CourseHolder {

        ImageView coverImg;
        TextView titleTv;
        ImageView startPlayerImg;

        public CourseHolder(View itemView) {
            coverImg = itemView.findViewById(R.id.item_top_img);
            titleTv = itemView.findViewById(R.id.item_bottom_tv);
            startPlayerImg = itemView.findViewById(R.id.item_player_start_img);
            // The play icon is shown once, when the holder is made, and nothing hides it later, so
            // recycled cells keep it.
            startPlayerImg.setVisibility(View.VISIBLE);
        }
    }
}
