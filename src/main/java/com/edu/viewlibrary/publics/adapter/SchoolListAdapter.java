/*
 * Binds a list of school entries to a list view using two row layouts, chosen by each entry's type
 * field. Type 1 rows show a read-only star score, and type 0 rows show one or two tag labels split
 * from the entry's type name. setListData copies the given entries into the adapter's own list and
 * refreshes. getView then sends each position to the builder for its type. Each builder inflates a
 * row or reuses one, keeping the row's holder in the view tag, and fills in name, area, class,
 * distance and picture.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created once in the constructor and never replaced, so setListData fills this same list
     * instead of keeping the caller's.
     */
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> mapListData;
    /**
     * "#0.0" always gives at least one integer digit and exactly one decimal, so 500 becomes "0.5"
     * rather than ".5".
     */
    private DecimalFormat df;

    public SchoolListAdapter(Context mContext) {
        this.mContext = mContext;
        mapListData = new ArrayList<>();
        df = new DecimalFormat("#0.0");
    }

    /**
     * 设置学校信息数据源
     *
     * @param bean
     */
    public void setListData(List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> bean) {
        // Clearing first means a null argument leaves the list empty. addAll copies the entries,
        // so later changes to the caller's list do not show up here.
        mapListData.clear();
        if (bean != null) {
            mapListData.addAll(bean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The list view keeps one pool of recycled rows per type, so getItemViewType must return 0
        // or 1 to fit this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mapListData.get(position).getType();
    }

    @Override
    public int getCount() {
        return mapListData != null && mapListData.size() != 0 ? mapListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mapListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The numbering is crossed: type 0 uses the layout without stars (getStyle2View) and type
        // 1 uses the star layout (getStyle1View).
        int type = getItemViewType(position);
        if (type == 0) {
            convertView = getStyle2View(position, convertView, parent);
        } else if (type == 1) {
            convertView = getStyle1View(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * 带星级评价
     */
    private View getStyle1View(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder;
        // A recycled convertView always comes from this type's pool, so its tag is always a
        // ViewHolder1 and the cast holds.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_list_with_star, parent, false);
            holder = new ViewHolder1(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        holder.starIcon.setIsIndicator(true);//不可编辑
        holder.schoolTitleTv.setText(mapListData.get(position).getName());
        holder.schoolAreaTv.setText(mapListData.get(position).getSystemAreaArea());
        holder.schoolClazzTv.setText(mapListData.get(position).getClassName());
        // The distance is turned into a string and parsed back in getDistanceFormat, so a value
        // that fails to parse shows as empty text rather than a number.
        holder.distanceTv.setText(getDistanceFormat(String.valueOf(mapListData.get(position).getDistance())));
        // The score is shown as a star rating, read-only as set just above.
        holder.starIcon.setStarRating(mapListData.get(position).getScore());
        GlideUtils.loadImageView(mContext, mapListData.get(position).getPicture(), holder.schoolImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        return convertView;
    }

    /**
     * 不带星级评价
     */
    private View getStyle2View(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Type 0 rows only ever recycle views inflated from item_school_list_lib, so the
        // ViewHolder2 cast below matches.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_list_lib, parent, false);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        holder.schoolTitleTv.setText(mapListData.get(position).getName());
        //类型名不足四个字的显示在左侧，四个字及以上的需按照字符串中的“,”进行分割，分别赋值显示
        if (mapListData.get(position).getTypeName().length() < 4) {
            // INVISIBLE keeps the right tag's space in the layout. For a short name such as
            // "Public" only the left tag is filled.
            holder.schoolIsPublicTv.setVisibility(View.INVISIBLE);
            holder.schoolCityTv.setText(mapListData.get(position).getTypeName());
        } else {
            // The tag is made visible again because a recycled row may have been hidden by the
            // short-name branch.
            holder.schoolIsPublicTv.setVisibility(View.VISIBLE);
            String textLeft = null;
            String textRight = null;
            // Names of four or more characters are split on commas. Only the parts at index 0 and
            // 1 are shown; a name without a comma leaves the right tag empty.
            String[] strs = mapListData.get(position).getTypeName().split(",");
            for (String str : strs) {
                textLeft = strs[0].toString();
                textRight = strs.length > 1 ? strs[1].toString() : null;
            }
            // For "Public,Boarding" the left tag shows "Public" and the right tag shows
            // "Boarding".
            holder.schoolCityTv.setText(textLeft);
            holder.schoolIsPublicTv.setText(textRight);

        }
        holder.schoolAreaTv.setText(mapListData.get(position).getSystemAreaArea());
        holder.schoolClazzTv.setText(mapListData.get(position).getClassName());
        holder.distanceTv.setText(getDistanceFormat(String.valueOf(mapListData.get(position).getDistance())));
        GlideUtils.loadImageView(mContext, mapListData.get(position).getPicture(), holder.schoolImg, Constants.SCHOOL_AV_DEFAULT_IMG);
        return convertView;
    }

    /**
     * Holds the views of the star layout so that each bind skips findViewById. The class text goes
     * into the view with id school_type_tv.
     */
    static class ViewHolder1 {
        TextView schoolTitleTv;
        StarBarView starIcon;
        TextView schoolClazzTv;
        TextView schoolAreaTv;
        TextView distanceTv;
        RoundImageView schoolImg;

        ViewHolder1(View view) {
            schoolTitleTv = (TextView) view.findViewById(R.id.school_title_tv);
            starIcon = (StarBarView) view.findViewById(R.id.star_icon);
            schoolClazzTv = (TextView) view.findViewById(R.id.school_type_tv);
            schoolAreaTv = (TextView) view.findViewById(R.id.school_area_tv);
            distanceTv = (TextView) view.findViewById(R.id.distance_tv);
            schoolImg = (RoundImageView) view.findViewById(R.id.school_img);
        }
    }

    /**
     * Holds the views of the tag layout. The picture lives under school_img22 here, and the two
     * tag labels are looked up as school_city_icon and school_is_public_icon.
     */
    static class ViewHolder2 {
        RoundImageView schoolImg;
        TextView schoolTitleTv;
        TextView schoolCityTv;
        TextView schoolIsPublicTv;
        /*所在区域*/
        TextView schoolAreaTv;
        /*距离*/
        TextView distanceTv;
        /*学校类型 几年制*/
        TextView schoolClazzTv;

        ViewHolder2(View view) {
            schoolTitleTv = (TextView) view.findViewById(R.id.school_title_tv);
            schoolClazzTv = (TextView) view.findViewById(R.id.school_type_tv);
            schoolAreaTv = (TextView) view.findViewById(R.id.school_area_tv);
            distanceTv = (TextView) view.findViewById(R.id.distance_tv);
            schoolImg = (RoundImageView) view.findViewById(R.id.school_img22);
            schoolCityTv = (TextView) view.findViewById(R.id.school_city_icon);
            schoolIsPublicTv = (TextView) view.findViewById(R.id.school_is_public_icon);
        }
    }

    /**
     * Parses the string as a float, divides it by 1000 and appends "km". For example, "1500" gives
     * "1.5km" and "500" gives "0.5km". If parsing throws, the stack trace is printed and "" is
     * returned, so the row shows no distance.
     */
    private String getDistanceFormat(String distanceStr) {
        float distance = 0;
        try {
            distance = Float.parseFloat(distanceStr);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return df.format(distance / 1000f) + "km";
    }
}
