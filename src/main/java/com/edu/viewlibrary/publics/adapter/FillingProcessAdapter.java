/*
 * Lists the application-filling processes as rows with an icon, a colored circle and a title
 * chosen by process type. setData copies the list into the adapter's own list and notifies the
 * view; getView loads the icon with Glide, builds the circle from the item's background color
 * string and sets the title.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.utilslibrary.MathUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.FillingProcessbean;

import java.util.ArrayList;
import java.util.List;

public class FillingProcessAdapter extends BaseAdapter {
    private Context mContext;
    private List<FillingProcessbean.ObjectBean> processListData;

    public FillingProcessAdapter(Context mContext) {
        this.mContext = mContext;
        processListData = new ArrayList<>();
    }

    /**
     * Clearing comes first, so null empties the rows, and a notify is always sent.
     */
    public void setData(List<FillingProcessbean.ObjectBean> listData) {
        processListData.clear();
        if (listData != null) {
            processListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return processListData.size();
    }

    @Override
    public Object getItem(int position) {
        return processListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_point, null);
            holer.imgIcon = (ImageView) convertView.findViewById(R.id.im_check_point);
            holer.tvName = (TextView) convertView.findViewById(R.id.tx_check_point);
            holer.imColour = (ImageView) convertView.findViewById(R.id.im_check_point_colour);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        FillingProcessbean.ObjectBean objectBean = processListData.get(position);
        // The icon is requested from Glide on each bind, so a recycled row gets this item's icon.
        Glide.with(mContext).load(processListData.get(position).getIcon()).into(holer.imgIcon);
        // A fresh drawable is built on each bind from the item's color string.
        holer.imColour.setImageDrawable(setColour(objectBean.getBackgroundColor()));
        // Type 1 and type 2 have fixed titles. Any other type gets an empty title.
        if (objectBean.getType() == 1) {
            holer.tvName.setText("中考志愿填报");
        } else if (objectBean.getType() == 2) {
            holer.tvName.setText("高考志愿填报");

        } else {
            holer.tvName.setText("");
        }
        return convertView;
    }

    /**
     * Builds a top-to-bottom gradient whose three stops are the same parsed color, so the fill is
     * one flat color, shaped as an oval; in GradientDrawable the corner radius only affects
     * rectangle shapes, so the oval outline sets the look.
     */
    private GradientDrawable setColour(String colour) {
        int[] colors = {MathUtils.parseColor(colour), MathUtils.parseColor(colour), MathUtils.parseColor(colour)};//分别为开始颜色，中间夜色，结束颜色
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setCornerRadius(100);
        return bgDrawable;
    }

    class ViewHoler {
        TextView tvName;
        ImageView imgIcon;
        ImageView imColour;
    }


}
