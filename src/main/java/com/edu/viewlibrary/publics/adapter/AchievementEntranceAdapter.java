/*
 * Supplies rows for score-analysis entry points: each row loads the item's icon through
 * GlideUtils, labels the row by the item's type and fills a round badge with the item's background
 * colour. setData copies the given list (null clears it) and notifies observers. getView reuses
 * inflated rows through a holder kept as the view tag and builds a fresh badge drawable with
 * setColour on each bind.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AchievementEntranceBean;

import java.util.ArrayList;
import java.util.List;

public class AchievementEntranceAdapter extends BaseAdapter {
    /**
     * Adapter-owned list refilled by setData.
     */
    private List<AchievementEntranceBean.ObjectBean> entranceListData;
    private Context mContext;

    public AchievementEntranceAdapter(Context context) {
        this.mContext = context;
        entranceListData = new ArrayList<>();
    }

    /**
     * 设置数据集合
     */
    public void setData(List<AchievementEntranceBean.ObjectBean> listData) {
        entranceListData.clear();
        if (listData != null) {
            entranceListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entranceListData.size();
    }

    @Override
    public Object getItem(int position) {
        return entranceListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHoler {
        TextView tvName;
        ImageView imgIcon;
        ImageView imColour;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Inflation and view lookup happen only for a fresh row; a recycled row reuses its stored
        // holder.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_point, null);
            //取得布局View
            holer.imgIcon = (ImageView) convertView.findViewById(R.id.im_check_point);
            holer.tvName = (TextView) convertView.findViewById(R.id.tx_check_point);
            holer.imColour = (ImageView) convertView.findViewById(R.id.im_check_point_colour);

            convertView.setTag(holer);
        }
        holer = (ViewHoler) convertView.getTag();
        //图片加载
        GlideUtils.loadImageView(mContext, entranceListData.get(position).getIcon(), holer.imgIcon);
        // Type 1 gets "中考成绩分析"; any other value, including 0, gets "高考成绩分析".
        if (entranceListData.get(position).getType() == 1){
            holer.tvName.setText("中考成绩分析");
        }else{
            holer.tvName.setText("高考成绩分析");
        }

        // Builds a new drawable on every bind, so a recycled row never shows the previous item's
        // colour.
        holer.imColour.setImageDrawable(setColour(entranceListData.get(position).getBackgroundColor()));

        return convertView;
    }

    /**
     * Removes every '#' and adds one back, so "#FF8800" and "FF8800" both parse. A null colour
     * throws NullPointerException at replace, and a string Color.parseColor cannot read throws
     * IllegalArgumentException. Three equal colours make the top-to-bottom gradient a solid fill,
     * drawn as an oval.
     */
    private GradientDrawable setColour(String colour){
        colour = colour.replace("#", "");
        int[] colors = { Color.parseColor("#" + colour), Color.parseColor("#" + colour) ,Color.parseColor("#" + colour)};
        GradientDrawable g =new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        g.setShape(GradientDrawable.OVAL);
        g.setCornerRadius(100f);

        return g;
    }
}
