/*
 * Lists training institutions for a ListView, each row showing a logo, name, star score, education
 * type, area and distance in kilometres. setData copies the beans into a list the adapter owns and
 * logs the incoming size. getView inflates a row once, stores its holder as the view tag and fills
 * every field again on each call.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.ExecllentListResponseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EducationTrainAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExecllentListResponseBean.ObjectBean.ContentBean> inforListData;
    private DecimalFormat df;
    /**
     * Starts with an empty list, so getCount is 0 until setData runs.
     */
    public EducationTrainAdapter(Context context) {
        this.mContext = context;
        inforListData = new ArrayList<>();
        df = new DecimalFormat("#0.0");
    }

    public void setData(List<ExecllentListResponseBean.ObjectBean.ContentBean> data) {
        inforListData.clear();
        if (data != null) {
            XLog.e("SizeTest","LLLLL-adapter"+data.size());
            inforListData.addAll(data);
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
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated view gets a holder and the indicator setting on its star bar; a
        // recycled view already carries both through its tag.
        if(convertView==null){
            ViewHoler holer = new ViewHoler();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_train, parent,false);//加载布局
            holer.trainSchoolIm = (RoundImageView) convertView.findViewById(R.id.education_train_im);
            holer.trainTitleTv = (TextView) convertView.findViewById(R.id.education_train_title_txt);
            holer.trainSchoolTv = (TextView) convertView.findViewById(R.id.education_train_school_txt);
            holer.trainAddressTv = (TextView) convertView.findViewById(R.id.education_train_address_txt);
            holer.trainDistanceTv = (TextView) convertView.findViewById(R.id.education_train_distance_txt);
            holer.Sbscore = (StarBarView) convertView.findViewById(R.id.education_train_star_icon);
            holer.Sbscore.setIsIndicator(true);
            convertView.setTag(holer);
        }
        // Read from the tag on both paths, so it is set by the time the fields below are filled.
        ViewHoler holer = (ViewHoler) convertView.getTag();

        ExecllentListResponseBean.ObjectBean.ContentBean bean = inforListData.get(position);
        holer.trainTitleTv.setText(bean.getName());
        GlideUtils.loadImageView(mContext,bean.getLogo(),holer.trainSchoolIm,Constants.SCHOOL_AV_DEFAULT_IMG);
        holer.Sbscore.setStarRating(bean.getScore());
        holer.trainSchoolTv.setText(bean.getEduType());
        holer.trainAddressTv.setText(bean.getSystemAreaAreaName());
        // The distance arrives as text. A null or non-numeric value makes Float.parseFloat throw,
        // and the catch in getDistanceFormat returns an empty string.
        String  distance = bean.getDistance();
        holer.trainDistanceTv.setText(getDistanceFormat(distance));
       return  convertView;
    }

    /**
     * Caches the row's views so that findViewById runs only once for each inflated row.
     */
    class ViewHoler{
        RoundImageView trainSchoolIm;
        TextView trainTitleTv;
        TextView trainSchoolTv;
        TextView trainAddressTv;
        TextView trainDistanceTv;
        StarBarView Sbscore;
    }
    /**
     * Turns text in metres into kilometres with one decimal, so "1500" gives 1.5km and "300" gives
     * 0.3km.
     */
    private String getDistanceFormat(String stDistance) {
        float f;
        try {
            f = Float.parseFloat(stDistance);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return df.format(f / 1000f)+"km";
    }

}
