/*
 * Binds a list of school records to list rows. Each row shows a cover image, a name, a popularity
 * rank, a lowest admission score and a wrapping row of tag chips. Callers replace the whole
 * contents through setListData, which copies the given items into the adapter's own list and
 * refreshes the view. getView reuses rows through a holder stored in the view tag. It rebuilds
 * every tag chip on each bind, because the number of chips differs from school to school.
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
import com.edu.viewlibrary.publics.bean.ChinaSchoolBean;
import com.edu.viewlibrary.widget.RoundImageView;
import com.zhy.view.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 院校列表适配器
 */

public class VolunteerSchoolAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never null. setListData copies into it, so later changes to the
     * caller's list show only after another setListData call.
     */
    private List<ChinaSchoolBean.ObjectBean.ModelListBean> data;
    private Context mContext;
    private DecimalFormat df;

    public VolunteerSchoolAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        df = new DecimalFormat("#0.0");
    }

    /**
     * Clearing first makes each call a full replacement, not an append. A null list simply leaves
     * the adapter empty.
     */
    public void setListData(List<ChinaSchoolBean.ObjectBean.ModelListBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Since data is created in the constructor and never reassigned, this always comes down to
        // data.size().
        return data != null && data.size() != 0 ? data.size() : 0;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_layout, parent, false);
            holder = new ViewHolder1(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // Recycled rows still hold the previous school's chips, so they are cleared before new
        // ones are added. Without this, tags would pile up as the list scrolls.
        holder.flowLayout.removeAllViews();

        // The type chip comes first and is filled orange with white text. The category chip in the
        // next block is an orange outline with orange text.
        if (!TextUtils.isEmpty(data.get(position).getUniversityType())) {
            // Inflating with a null parent drops the layout parameters of the tag layout's root.
            // That is why each chip gets explicit wrap-content params with margins of 20px on the
            // right and 10px at the bottom.
            TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText(data.get(position).getUniversityType());
            textType.setBackgroundResource(R.drawable.shape_flag_orange_deep_full);
            textType.setTextColor(mContext.getResources().getColor(R.color.white));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }

        if (!TextUtils.isEmpty(data.get(position).getUniversityCategory())) {
            TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText(data.get(position).getUniversityCategory());
            textType.setBackgroundResource(R.drawable.shape_flag_orange_deep);
            textType.setTextColor(mContext.getResources().getColor(R.color.orange_deep));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }

        // Adds one green chip per typeClass entry, in list order. Each entry is cast to
        // CharSequence for setText.
        for (int i = 0; i < data.get(position).getTypeClass().size(); i++) {
            TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText((CharSequence) data.get(position).getTypeClass().get(i));
            textType.setBackgroundResource(R.drawable.shape_flag_green);
            textType.setTextColor(mContext.getResources().getColor(R.color.green));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }

        // When there is no type, category or class chip, a blank white chip with a 20px bottom
        // margin is added, so the flow layout always ends up with at least one child.
        if (holder.flowLayout.getChildCount() == 0) {
            TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setBackgroundResource(R.color.white);
            textType.setText("");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 20);
            textType.setLayoutParams(params);
            holder.flowLayout.addView(textType);
        }

        GlideUtils.loadImageView(mContext, data.get(position).getCoverUrl(), holder.schoolImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        holder.schoolTitleTv.setText(data.get(position).getCname());
        // Locale.CHINA fixes the digit formatting. For example, an apply ranking of 12 shows as
        // "排名热度:12".
        holder.hotTv.setText(String.format(Locale.CHINA, "排名热度:%d", data.get(position).getApplyRanking()));

        // A minimum score of 0 counts as no score. The else branch clears the text so a recycled
        // row does not keep another school's score line.
        if(data.get(position).getMinScore()!=0) {
            holder.lowestTv.setText(String.format(Locale.CHINA, "%d年录取最低分:%d", data.get(position).getYear(), data.get(position).getMinScore()));
        }else{
            holder.lowestTv.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder1 {
        TextView schoolTitleTv, hotTv, lowestTv;
        RoundImageView schoolImg;
        FlowLayout flowLayout;

        ViewHolder1(View view) {
            schoolTitleTv = view.findViewById(R.id.item_school_title_tv);
            hotTv = view.findViewById(R.id.item_school_hot_count_tv);
            lowestTv = view.findViewById(R.id.item_school_lowest_scr);
            schoolImg = view.findViewById(R.id.item_volunteer_school_img);
            flowLayout = view.findViewById(R.id.fl_common_layout);
        }
    }
}
