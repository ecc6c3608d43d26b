/*
 * Builds the rows of a school search result list from school beans, using one of two row layouts
 * per item. setListData replaces the held list and asks the list view to redraw. getItemViewType
 * reads each bean's type, and getView sends type 0 to the layout with city, public tag and
 * distance, and type 1 to the layout with a star bar. Each row binder reuses a recycled view
 * through the holder stored in its tag and resets the fields it shows, including the picture.
 * Distances are shown in kilometres with one decimal.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：搜索结果 学习机构列表 的适配器
 */
public class SearchResultSchoolListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: created empty in the constructor and only refilled in place.
     */
    private List<SchoolListResponseBean.ObjectBean.ModelListBean> listData;
    /**
     * The pattern "#0.0" keeps at least one integer digit and exactly one decimal, so 0.5 prints
     * as "0.5", not ".5".
     */
    private DecimalFormat df;

    public SearchResultSchoolListAdapter(Context context) {
        this.mContext = context;
        df = new DecimalFormat("#0.0");
        listData = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param bean 数据
     */
    public void setListData(List<SchoolListResponseBean.ObjectBean.ModelListBean> bean) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the rows; the argument must not be null, since addAll would throw.
        listData.clear();
        listData.addAll(bean);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts share the recycling pool, so every bean's type must be 0 or 1 for the list
        // view to hand back a matching recycled view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is passed through unchanged: 0 selects the city-and-distance row and 1
        // the star row.
        return listData.get(position).getType();
    }

    @Override
    public int getCount() {
        int count;
        if (listData == null || listData.size() == 0) {
            count = 0;
        } else {
            count = listData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are grouped by this same type, so convertView here was built by the same
        // binder, and the holder cast in each binder matches.
        if (getItemViewType(position) == 0) {
            view = getStyle2View(position, convertView, parent);

        } else if (getItemViewType(position) == 1) {
            view = getStyle1View(position, convertView, parent);
        }
        return view;
    }

    private View getStyle1View(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_list_with_star, parent, false);
            holder = new ViewHolder1(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }

        // 标题
        holder.schoolTitleTv.setText(listData.get(position).getName());

        // 图片
        if((listData.get(position)!= null) && (listData.get(position).getPicture() != null) && (listData.get(position).getPicture().size() > 0)) {
            // Only the first picture is shown. With no pictures, the image is cleared.
            String picUrl = listData.get(position).getPicture().get(0);
            GlideUtils.loadImageView(mContext, picUrl, holder.schoolImg);
        } else {
            holder.schoolImg.setImageDrawable(null);
        }

        // 星级
        holder.starIcon.setIsIndicator(true);

        // 友好地址
        holder.schoolAreaTv.setText(listData.get(position).getAddress());

        // 所属类型
        holder.schoolClazzTv.setText(listData.get(position).getClassName());


        return convertView;
    }

    private View getStyle2View(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_list_lib, parent, false);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // 标题
        holder.schoolTitleTv.setText(listData.get(position).getName());

        // 城市 公办
        if (listData.get(position).getTypeName() != null) {
            //城市
            if (listData.get(position).getTypeName().length() < 4) {
                // Type names shorter than four characters are taken as a city alone: "AB" fills
                // the city view and hides the public tag, and INVISIBLE keeps the tag's space so
                // the row does not shift.
                holder.schoolIsPublicTv.setVisibility(View.INVISIBLE);
                holder.schoolCityTv.setText(listData.get(position).getTypeName());
            } else {
                holder.schoolIsPublicTv.setVisibility(View.VISIBLE);
                // Longer names are split on commas: "AB,CD" puts "AB" in the city view and "CD" in
                // the tag. Only the first two pieces are used, and a name of four or more
                // characters with no comma fills the city view and leaves the visible tag with
                // null text.
                String[] strs = listData.get(position).getTypeName().split(",");
                String textLeft = null, textRight = null;
                for (String str : strs) {
                    textLeft = strs[0].toString();
                    textRight = strs.length > 1 ? strs[1].toString() : null;
                }
                holder.schoolCityTv.setText(textLeft);
                holder.schoolIsPublicTv.setText(textRight);
            }
        } else {
            // With no type name, both views are reset so a recycled row keeps neither the old city
            // nor the old tag.
            holder.schoolIsPublicTv.setVisibility(View.INVISIBLE);
            holder.schoolCityTv.setText(null);
        }

        // 友好地址
        holder.schoolAreaTv.setText(listData.get(position).getAddress());

        // 所属类型
        holder.schoolClazzTv.setText(listData.get(position).getClassName());

        // 距离
        holder.distanceTv.setText(getDistanceFormat(String.valueOf(listData.get(position).getDistance())));

        // 图片
        if((listData.get(position)!= null) && (listData.get(position).getPicture() != null) && (listData.get(position).getPicture().size() > 0)) {
            String picUrl = listData.get(position).getPicture().get(0);
            GlideUtils.loadImageView(mContext, picUrl, holder.schoolImg);
        } else {
            holder.schoolImg.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches the star row's views so a recycled row skips repeated lookups.
     */
    static class ViewHolder1 {
        TextView schoolTitleTv;
        StarBarView starIcon;
        TextView schoolClazzTv;
        TextView schoolAreaTv;
        TextView distanceTv;
        RoundImageView schoolImg;

        ViewHolder1(View view) {
            schoolTitleTv = view.findViewById(R.id.school_title_tv);
            starIcon = view.findViewById(R.id.star_icon);
            schoolClazzTv = view.findViewById(R.id.school_type_tv);
            schoolAreaTv = view.findViewById(R.id.school_area_tv);
            distanceTv = view.findViewById(R.id.distance_tv);
            schoolImg = view.findViewById(R.id.school_img);
        }
    }

    static class ViewHolder2 {
        TextView schoolTitleTv;
        TextView schoolClazzTv;
        TextView schoolAreaTv;
        TextView distanceTv;
        RoundImageView schoolImg;
        TextView schoolCityTv;
        TextView schoolIsPublicTv;

        ViewHolder2(View view) {
            schoolTitleTv = view.findViewById(R.id.school_title_tv);
            schoolClazzTv = view.findViewById(R.id.school_type_tv);
            schoolAreaTv = view.findViewById(R.id.school_area_tv);
            distanceTv = view.findViewById(R.id.distance_tv);
            // In this layout the picture has the id school_img22, not the school_img used by the
            // star layout.
            schoolImg = view.findViewById(R.id.school_img22);
            schoolCityTv = view.findViewById(R.id.school_city_icon);
            schoolIsPublicTv = view.findViewById(R.id.school_is_public_icon);
        }
    }

    /**
     * 距离格式化，保留一位小数
     */
    private String getDistanceFormat(String distance) {
        float metres = 0;
        try {
            // Any text that Float.parseFloat rejects is caught and shown as an empty string, so
            // the row still binds.
            metres = Float.parseFloat(distance);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Treats the value as metres: 1234 becomes 1.234, which the pattern rounds to "1.2km", and
        // 0 gives "0.0km".
        return df.format(metres / 1000) + "km";
    }
}
