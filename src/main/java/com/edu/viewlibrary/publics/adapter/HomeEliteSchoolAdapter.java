/*
 * Fills a RecyclerView with school cards. setData copies a list into the adapter's own list.
 * onCreateViewHolder inflates one card and caches its views in ViewHoler. onBindViewHolder sets
 * the card's padding by position and fills it with name, image, distance and up to two tag chips.
 * Tapping a card opens the agency detail screen with the item's type and id.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.HomeSchoolList;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师风采 ，学校风采的adapter
 */

public class HomeEliteSchoolAdapter extends RecyclerView.Adapter<HomeEliteSchoolAdapter.ViewHoler> {

    private Context mContext;
    private List<HomeSchoolList.ObjectBean> schoolListData;

    /**
     * Base spacing unit in pixels, read once from R.dimen.x10; the bind step uses it at one or
     * three times its size.
     */
    private int padding;

    public HomeEliteSchoolAdapter(Context context) {
        mContext = context;
        schoolListData = new ArrayList<>();
        // getDimension returns a float, and the cast drops the fraction, so 10.7 becomes 10.
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
    }

    /**
     * Null input is ignored and the previous items stay. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list do not reach the adapter until
     * setData is called again.
     */
    public void setData(List<HomeSchoolList.ObjectBean> listData) {
        if (listData != null) {
            schoolListData.clear();
            schoolListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoler(LayoutInflater.from(mContext).inflate(R.layout
                .item_home_elite_school_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {

        // The first card gets triple left padding and the last card triple right padding, so the
        // ends of the row get wider outer gaps; with padding 10 the first card gets (30, 0, 10,
        // 10). A one-item list takes only the first branch, so that card has 30 on the left and 10
        // on the right. Bottom padding is one unit in every case.
        if (position == 0) {
            holder.layout.setPadding(3 * padding, 0, padding, 1 * padding);
        } else if (position == schoolListData.size() - 1) {
            holder.layout.setPadding(padding, 0, 3 * padding, 1 * padding);
        } else {
            holder.layout.setPadding(padding, 0, padding, 1 * padding);
        }
        // Declared final so the click listener below can capture it.
        final HomeSchoolList.ObjectBean bean = schoolListData.get(position);

        holder.titleNameTv.setText(bean.getName());
        GlideUtils.loadImageView(mContext, bean.getPic(), holder
                .videoImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        // The listener is replaced on every bind, so a recycled card always opens the item it
        // currently shows; the id is passed as a string.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAgencyDetailActivity(mContext, bean.getType(), bean.getId() + "");
            }
        });
        holder.distanceTv.setText("");
        // The distance text comes from MathUtils.formatDistance, with surrounding whitespace
        // trimmed.
        holder.distanceTv.setText(MathUtils.formatDistance(bean.getDistance()).trim());
        List<String> schLevels = bean.getDicts();
        // Emptied on every bind because a recycled holder still holds the chips of the item it
        // showed before.
        holder.flowLayout.removeAllViews();
        if (schLevels != null && schLevels.size() > 0) {
            // at most two level tags are shown
            List<String> temp = bean.getDicts().subList(0, schLevels.size() <= 2? schLevels.size():2);

            // Chip style alternates by index in the shortened list: index 0 gets the course-type
            // background with read_txt_color, index 1 the course-style background with white text.
            // An empty string is skipped without shifting this, so for ["", "Key"] only one chip
            // appears, styled as index 1.
            for (int i = 0; i < temp.size(); i++) {
                if (!TextUtils.isEmpty(temp.get(i))) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
                    textView.setText(temp.get(i));
                    if (i % 2 == 0) {
                        textView.setBackgroundResource(R.drawable.bg_red_course_type_flag);
                        textView.setTextColor(mContext.getResources().getColor(R.color.read_txt_color));
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_red_course_style_flag);
                        textView.setTextColor(Color.WHITE);
                    }
                    // Each chip wraps its text and keeps a right margin of 20 raw pixels, which
                    // are not scaled by screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 20, 0);
                    textView.setLayoutParams(params);
                    holder.flowLayout.addView(textView);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return schoolListData.size();
    }

    /**
     * Caches a card's views once per inflated item so binding does no lookups; layout is the
     * padded root that takes the click.
     */
    class ViewHoler extends RecyclerView.ViewHolder {

        private ConstraintLayout layout;
        private TextView titleNameTv;
        private ImageView videoImg;
        private TextView distanceTv;
        private FlowLayout flowLayout;


        public ViewHoler(View itemView) {
            super(itemView);
            layout = (ConstraintLayout) itemView.findViewById(R.id.ll_elite_school);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_home_elite_school_txt);
            distanceTv = (TextView) itemView.findViewById(R.id.tv_distance);
            videoImg = (ImageView) itemView.findViewById(R.id.iv_home_elite_school_img);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.ll_school_level);

        }
    }


}
