/*
 * Shows course categories on the discovery page in a RecyclerView. setData copies the given list
 * into an ArrayList owned by the adapter and refreshes the view, and onBindViewHolder fills in the
 * name and icon for each position. Tapping a category opens the category screen with its name and
 * id and records an analytics event through MobclickAgent.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.course.bean.CourseCategoryBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页课程分类
 */
public class DiscoveryCourseTypeAdapter extends RecyclerView.Adapter<DiscoveryCourseTypeAdapter.ViewHoler> {

    private Context mContext = null;
    /**
     * Never null: the constructor creates it, and setData only clears and refills it in place.
     */
    private List<CourseCategoryBean.ObjectBean> courseListData = null;
    private OnItemClickListener listener;

    public DiscoveryCourseTypeAdapter(Context mContext) {
        this.mContext = mContext;
        courseListData = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears every item.
     */
    public void setData(List<CourseCategoryBean.ObjectBean> listData) {
        if (listData != null) {
            courseListData.clear();
            courseListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DiscoveryCourseTypeAdapter.ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ params on the item's root are not resolved
        // against the RecyclerView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_course_type, null);
        ViewHoler holder = new ViewHoler(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscoveryCourseTypeAdapter.ViewHoler holder, final int position) {
        final CourseCategoryBean.ObjectBean objectBean = courseListData.get(position);
        // A null entry skips all binding, leaving the text, image and listener that the holder
        // showed before.
        if (objectBean != null) {
            holder.titleNameTv.setText(objectBean.getName());

            // The gray background serves as both the placeholder while loading and the image shown
            // on failure.
            GlideUtils.loadImageViewLoding(mContext, courseListData.get(position).getIcon(), holder.courseTypeImg, R.drawable.bg_gray_image_bg, R.drawable.bg_gray_image_bg);

            holder.courseTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category name and id with the constant 1, then logs the
                    // findClass-classList event.
                    UIHelper.startPsyTypeActivity(mContext, objectBean.getName(), objectBean.getId(), 1);
                    MobclickAgent.onEvent(mContext, "findClass-classList");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return courseListData.size();
    }

    /**
     * Looks up the three child views once per inflated item, so binding does not search the view
     * tree again.
     */
    class ViewHoler extends RecyclerView.ViewHolder {

        private final TextView titleNameTv;
        private final ImageView courseTypeImg;
        private final RelativeLayout courseTypeLayout;

        public ViewHoler(View itemView) {
            super(itemView);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_discovery_course_type);
            courseTypeImg = (ImageView) itemView.findViewById(R.id.iv_discovery_course_type);
            courseTypeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
