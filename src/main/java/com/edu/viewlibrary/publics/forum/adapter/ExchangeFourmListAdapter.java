/*
 * Shows a list of schools, each as a name and a picture, from data copied into the adapter by
 * setData. getView inflates a row when none can be recycled, keeps its views in a tagged holder,
 * shortens long names and loads the picture through GlideUtils.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.forum.bean.ExchangeSchoolListBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFourmListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExchangeSchoolListBean.ObjectBean.ModelListBean> userCenterListData;

    public ExchangeFourmListAdapter(Context mContext) {
        this.mContext = mContext;
        userCenterListData = new ArrayList<>();
    }

    /**
     * Copies the given beans into the adapter's own list; null leaves it empty, and each call
     * redraws the rows.
     */
    public void setData(List<ExchangeSchoolListBean.ObjectBean.ModelListBean> listData) {
        userCenterListData.clear();
        if (listData != null) {
            userCenterListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userCenterListData.size();
    }

    @Override
    public Object getItem(int position) {
        return userCenterListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made only for newly inflated rows; recycled rows reuse the one stored in
        // their tag.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchangeforunmlist, parent, false);
            holer.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_exchagne_school_name);
            holer.imSchool = (ImageView) convertView.findViewById(R.id.image_exchagne_school);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        String schoolName = userCenterListData.get(position).getSchoolName();
        // Names longer than 7 characters are cut to their first 6 plus an ellipsis, so an
        // 8-character name shows as 6 characters and three dots, while a 7-character name is shown
        // whole. Null or empty names skip the check.
        if (!TextUtils.isEmpty(schoolName) && schoolName.length() > 7){
            schoolName = schoolName.substring(0,6) + "...";
        }
        holer.tvSchoolName.setText(schoolName);
        GlideUtils.loadImageView(mContext, userCenterListData.get(position).getSchoolPicture(), holer.imSchool);
        return convertView;
    }

    class ViewHoler {
        TextView tvSchoolName;
        ImageView imSchool;
    }

}
