/*
 * Shows a list of schools, each row with a cover image, a name, a ranking-heat line and a flow of
 * tags. setListData stores the list and triggers a redraw. getView reuses rows through a tag-held
 * holder, then clears the flow layout and rebuilds its tags from the row's record on every bind.
 * Tags come in three styles: a filled orange tag for the university type, an outlined orange one
 * for the category, and a green one for each typeClass entry, with a blank placeholder when none
 * apply.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.ForeignSchoolBean;
import com.edu.viewlibrary.widget.RoundImageView;
import com.zhy.view.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * @对外院校适配器
 */

public class ForeignSchoolAdapter extends BaseAdapter {

    private List<ForeignSchoolBean.ObjectBean.ModelListBean> data;
    private Context mContext;
    /**
     * The pattern #0.0 gives at least one integer digit and exactly one decimal, e.g. 3.14 becomes
     * 3.1 and .5 becomes 0.5.
     */
    private DecimalFormat df;

    public ForeignSchoolAdapter(Context mContext) {
        this.mContext = mContext;
        df = new DecimalFormat("#0.0");
    }

    public void setListData(List<ForeignSchoolBean.ObjectBean.ModelListBean> list) {
        // The list is held as given, without copying; null is allowed and makes getCount return 0.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both map to 0, so the adapter can be attached before any data arrives.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_school_layout, parent, false);
            holder = new ViewHolder1(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // A recycled row still holds the tags of the record it showed last, so those are dropped
        // before the new record's tags are added.
        holder.flowLayout.removeAllViews();
        // A null or empty type adds no tag, since TextUtils.isEmpty treats both the same way.
        if (!TextUtils.isEmpty(data.get(position).getUniversityType())) {
            // Inflating with a null parent discards the layout params from the tag layout's root,
            // so params are built and set by hand below. The margins are in pixels, leaving 20 to
            // the right of each tag and 10 below it.
            TextView textType =
                    (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText(data.get(position).getUniversityType());
            textType.setBackgroundResource(R.drawable.shape_flag_orange_deep_full);
            textType.setTextColor(mContext.getResources().getColor(R.color.white));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }
        if (!TextUtils.isEmpty(data.get(position).getUniversityCategory())) {
            TextView textType =
                    (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText(data.get(position).getUniversityCategory());
            textType.setBackgroundResource(R.drawable.shape_flag_orange_deep);
            textType.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }
        // Adds one green tag per typeClass entry, in list order; getTypeClass must return a list,
        // because its size is read without a null check.
        for (int i = 0; i < data.get(position).getTypeClass().size(); ++i) {
            TextView textType =
                    (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText((CharSequence) data.get(position).getTypeClass().get(i));
            textType.setBackgroundResource(R.drawable.shape_flag_green);
            textType.setTextColor(mContext.getResources().getColor(R.color.green));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }
        // Reached only when the type, the category and the typeClass list added no tags. A white,
        // empty tag with a 20-pixel bottom margin is added so the flow layout still holds one
        // child.
        if (holder.flowLayout.getChildCount() == 0) {
            TextView textType =
                    (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setBackgroundResource(R.color.white);
            textType.setText("");
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 20);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }
        // Loads the cover URL into the round image view and passes the school default-image
        // constant from Constants.
        GlideUtils.loadImageView(mContext,data.get(position).getCoverUrl(),holder.schoolImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        holder.schoolTitleTv.setText(data.get(position).getCname());
        // %d needs an integer ranking value; Locale.CHINA fixes how the digits are formatted,
        // whatever the device locale is.
        holder.hotTv.setText(String.format(Locale.CHINA, "排名热度:%d", data.get(position).getRanking()));

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the row's views, found once when
     * the row is inflated.
     */
    static class ViewHolder1 {
        TextView schoolTitleTv, hotTv, lowestTv;
        private FlowLayout flowLayout;
        RoundImageView schoolImg;

        ViewHolder1(View view) {
            schoolTitleTv = view.findViewById(R.id.item_school_title_tv);
            hotTv = view.findViewById(R.id.item_school_hot_count_tv);
            lowestTv = view.findViewById(R.id.item_school_lowest_scr);
            schoolImg = view.findViewById(R.id.item_volunteer_school_img);
            flowLayout = view.findViewById(R.id.fl_common_layout);
        }
    }
}
