/*
 * Shows a list of check points, each row holding an icon loaded by Glide, a name, and a round
 * swatch in the item's color. setData replaces the adapter's own list and refreshes the view.
 * getView reuses recycled rows through a holder kept in the row's tag, so each row's views are
 * looked up only once.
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
import com.edu.viewlibrary.api.bean.CheckPointBean;

import java.util.ArrayList;
import java.util.List;

public class CheckPointAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and never null; callers change it only through setData.
     */
    private List<CheckPointBean.ObjectBean> checkPointListData;


    public CheckPointAdapter(Context mContext) {
        this.mContext = mContext;
        checkPointListData = new ArrayList<>();
    }

    /**
     * Clears first, so passing null leaves an empty list. The elements are copied in, so later
     * changes to the caller's list are not seen until the next call.
     */
    public void setData(List<CheckPointBean.ObjectBean> listData) {
        checkPointListData.clear();
        if (listData != null) {
            checkPointListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return checkPointListData.size();
    }

    @Override
    public Object getItem(int position) {
        return checkPointListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_point, null);
            holer.imgIcon = (ImageView) convertView.findViewById(R.id.im_check_point);
            holer.tvName = (TextView) convertView.findViewById(R.id.tx_check_point);
            holer.imColour = (ImageView) convertView.findViewById(R.id.im_check_point_colour);
            convertView.setTag(holer);
        }

        // Read back from the tag on both paths, so a freshly built holder and a recycled one are
        // handled the same way.
        holer = (ViewHoler) convertView.getTag();
        Glide.with(mContext).load(checkPointListData.get(position).getIcon()).into(holer.imgIcon);
        holer.tvName.setText(checkPointListData.get(position).getName());
        holer.imColour.setImageDrawable(setColour(checkPointListData.get(position).getColorhex()));
        return convertView;
    }

    class ViewHoler {
        ImageView imgIcon, imColour;
        TextView tvName;
    }

    /**
     * Gives the gradient three copies of one parsed color, so it paints as a solid fill, and the
     * OVAL shape makes the swatch round.
     */
    private GradientDrawable setColour(String colour) {
        int[] colors = new int[]{MathUtils.parseColor(colour),MathUtils.parseColor(colour),MathUtils.parseColor(colour)};
        GradientDrawable gradientdrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientdrawable.setShape(GradientDrawable.OVAL);
        gradientdrawable.setCornerRadius(100);
        return gradientdrawable;
    }
}
