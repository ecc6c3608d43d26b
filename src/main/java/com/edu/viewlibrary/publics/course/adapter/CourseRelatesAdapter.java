/*
 * Backs a list of related-course cards for a course introduction. setData replaces the items, and
 * getView recycles rows through ViewHoler and hands binding to onBindViewHolder. Binding sets the
 * name, loads the picture through GlideUtils and opens the course detail screen on tap. It also
 * applies padding derived from one dimension resource.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程简介的相关推荐
 */

public class CourseRelatesAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseDetailBean.Relates> previewVideoListData;
    /**
     * Base padding in pixels from the x10 dimension, truncated to int; edge cards get three times
     * this on their outer side.
     */
    private int padding;

    public CourseRelatesAdapter(Context context) {
        mContext = context;
        previewVideoListData = new ArrayList<>();
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
    }

    /**
     * Null clears the list instead of failing; the items are copied, not kept by reference.
     */
    public void setData(List<CourseDetailBean.Relates> listData) {
        previewVideoListData.clear();
        if (listData != null) {
            previewVideoListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * Example with padding 10: the first card gets 30 left and 10 right, the last gets 10 left and
     * 30 right, and the others 10 on each side. With a single item, position 0 matches the first
     * branch, so only its left side is widened.
     */
    public void onBindViewHolder(ViewHoler holder, final int position) {
        //首尾两项的外侧留出更大的边距
        if (position == 0) {
            holder.layout.setPadding(padding * 3, 0, padding, 0);
        } else if (position == previewVideoListData.size() - 1) {
            holder.layout.setPadding(padding, 0, padding * 3, 0);
        } else {
            holder.layout.setPadding(padding, 0, padding, 0);
        }
        holder.titleNameTv.setText(previewVideoListData.get(position).getName());
        GlideUtils.loadImageView(mContext, previewVideoListData.get(position).getPictrue(), holder.videoImg);
        // The click looks up the item by position when tapped, so it opens whatever course sits at
        // that position in the current list.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCourseDetailActivity(mContext,
                        String.valueOf(previewVideoListData.get(position).getId()));
            }
        });


    }

    @Override
    public int getCount() {
        return previewVideoListData.size();
    }

    @Override
    public CourseDetailBean.Relates getItem(int position) {
        return previewVideoListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_relates, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        onBindViewHolder(holer, position);
        return convertView;
    }

    /**
     * Caches the card's container, name, picture and mask views so reused rows skip findViewById.
     */
    class ViewHoler {
        private final LinearLayout layout;
        private final TextView titleNameTv;
        private final ImageView videoImg;
        private final View mask;

        public ViewHoler(View itemView) {
            layout = (LinearLayout) itemView.findViewById(R.id.ll_preview_video);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_course_video_txt);
            videoImg = (ImageView) itemView.findViewById(R.id.iv_course_video_img);
            mask = itemView.findViewById(R.id.mask);

        }
    }
}
