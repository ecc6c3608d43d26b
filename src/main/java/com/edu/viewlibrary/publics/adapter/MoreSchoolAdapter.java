/*
 * Lists schools with their admission data. setData copies the items into the adapter. getView
 * reuses or inflates a row and fills in the name, the lowest admission score with its year, the
 * provincial admission count with its year, the acceptance rate and a circular logo.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AchievementResultBean;

import java.util.ArrayList;
import java.util.List;

public class MoreSchoolAdapter extends BaseAdapter {
    private List<AchievementResultBean.ObjectBean> inforListData;
    private Context mContext;

    public MoreSchoolAdapter(Context context) {
        mContext = context;
        inforListData = new ArrayList<>();

    }

    /**
     * Null empties the list rather than keeping the old items.
     */
    public void setData(List<AchievementResultBean.ObjectBean> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is built and tagged only for a newly inflated row, since a recycled row
        // already carries one.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_school, parent, false);
            holer.schoolNameTv = (TextView) convertView.findViewById(R.id.tv_school_name);
            holer.maxSource = (TextView) convertView.findViewById(R.id.tv_max_source);
            holer.minSource = (TextView) convertView.findViewById(R.id.tv_min_source);
            holer.chance = (TextView) convertView.findViewById(R.id.tv_chance);
            holer.logo = (ImageView) convertView.findViewById(R.id.iv_school_logo);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        final AchievementResultBean.ObjectBean bean = inforListData.get(position);
        holer.schoolNameTv.setText(bean.getName());
        // This line shows the lowest admission score: the school year and the minimum score fill
        // the two %s slots in that order.
        holer.maxSource.setText(String.format("%s年录取最低分数：%s分", bean.getSchoolYear(), bean.getMinScore()));
        // The provincial count line is shown only for a positive count. The GONE branch is needed
        // because a recycled row may still have that line visible from an earlier item.
        if (bean.getPeopleNum() > 0) {
            holer.minSource.setVisibility(View.VISIBLE);
            holer.minSource.setText(String.format("%s年本省录取人数：%s人", bean.getProvinceYear(), bean.getPeopleNum()));
        } else {
            holer.minSource.setVisibility(View.GONE);
        }
        // The acceptance rate is shown exactly as the bean returns it, with no formatting.
        holer.chance.setText(bean.getAcceptanceRate());

        GlideUtils.loadCircleImageView(mContext, bean.getLogo(), holer.logo);
        return convertView;
    }

    /**
     * Caches the five views of a row and is stored as the row view's tag.
     */
    class ViewHoler {
        TextView schoolNameTv;
        TextView maxSource;
        TextView minSource;
        TextView chance;
        ImageView logo;
    }
}
