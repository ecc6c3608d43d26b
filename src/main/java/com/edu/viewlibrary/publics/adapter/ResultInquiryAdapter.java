/*
 * Shows result items, each with an icon loaded by Glide, a name, and a small oval swatch filled
 * with the item's color. setData replaces the rows and redraws. getView reuses recycled rows
 * through a tagged holder and builds a new swatch drawable on every bind.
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
import com.edu.viewlibrary.publics.bean.ResultInquiryBean;

import java.util.ArrayList;
import java.util.List;

public class ResultInquiryAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResultInquiryBean.ObjectBean> inquiryListData;

    public ResultInquiryAdapter(Context mContext) {
        this.mContext = mContext;
        this.inquiryListData = new ArrayList<>();
    }

    /**
     * Clears before the null check, so passing null leaves the adapter with no rows.
     */
    public void setData(List<ResultInquiryBean.ObjectBean> listData) {
        inquiryListData.clear();
        if (listData != null) {
            inquiryListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inquiryListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inquiryListData.get(position);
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

        // Loaded on every bind so a recycled row's image is replaced with the current item's icon.
        Glide.with(mContext)
                .load(inquiryListData.get(position).getIcon())
                .into((holer.imgIcon));

        // A new drawable is created per bind, so no two rows share a swatch instance.
        holer. imColour.setImageDrawable(setColour(inquiryListData.get(position).getColorhex()));

        holer.tvName.setText(inquiryListData.get(position).getName());
        return convertView;
    }

    class ViewHoler {
        ImageView imgIcon;
        TextView tvName;
        ImageView imColour;
    }

    /**
     * The same parsed color is passed three times as gradient stops, so the top-to-bottom gradient
     * renders as one solid color. The OVAL shape turns it into an ellipse that fills the
     * drawable's bounds.
     */
    private GradientDrawable setColour(String colour){
        int[] colors = {MathUtils.parseColor(colour), MathUtils.parseColor(colour), MathUtils.parseColor(colour)};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        g.setShape(GradientDrawable.OVAL);
        g.setCornerRadius(100f);
        return g;
    }

}
