/*
 * Lists nearby schools in a RecyclerView, each row showing the name, the picture and a distance
 * taken from the bean. setData copies the beans into a list the adapter owns. onBindViewHolder
 * fills each row and formats the distance in kilometres, and a tap is forwarded by position to an
 * optional OnItemClickListener.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EducationNearbySchoolAdapter extends RecyclerView.Adapter<EducationNearbySchoolAdapter.ViewHoler> {
    private Context mContext;
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> nearbySchoolListData;
    /**
     * Formats kilometres with at least one whole digit and exactly one decimal.
     */
    private DecimalFormat df;

    public interface OnItemClickListener{
        void onClick(int position);
    }
    private OnItemClickListener mOnItemClickListener;

    /**
     * Set this before rows are bound; rows bound while it is null get no click handler.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public EducationNearbySchoolAdapter(Context context) {
        this.mContext = context;
        df = new DecimalFormat("#0.0");
        nearbySchoolListData = new ArrayList<>();
    }

    public void setData(List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> listData) {
        nearbySchoolListData.clear();
        if(listData != null)
            nearbySchoolListData.addAll(listData);

        notifyDataSetChanged();
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView add the view itself
        // while the layout's parameters still apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_school, parent,false);
        ViewHoler holer = new ViewHoler(v);
        return holer;
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {
        ScreenSchoolListResponseBean.ObjectBean.ModelListBean  bean = nearbySchoolListData.get(position);
        holder.nearbySchoolTv.setText(bean.getName());
        // The bean's distance is turned into text here and parsed back to a float in
        // getDistanceFormat, which treats it as metres.
        String  distance = String.valueOf(bean.getDistance());
        holder.nearbySchoolDistanceTv.setText(getDistanceFormat(distance));
        GlideUtils.loadImageView(mContext,bean.getPicture(),holder.nearbySchoolIm,Constants.SCHOOL_AV_DEFAULT_IMG);

        // The position is captured at bind time and passed to the listener unchanged.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return nearbySchoolListData.size();
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        private final TextView nearbySchoolTv;
        private final TextView nearbySchoolDistanceTv;
        private final RoundImageView nearbySchoolIm;

        public ViewHoler(View itemView) {
            super(itemView);
            nearbySchoolTv = (TextView) itemView.findViewById(R.id.education_nearby_school_title_txt);
            nearbySchoolDistanceTv = (TextView) itemView.findViewById(R.id.education_nearby_school_diatance_txt);
            nearbySchoolIm = (RoundImageView) itemView.findViewById(R.id.education_nearby_school_im);
        }
    }

    /**
     * Divides by 1000 and appends km: 2000 gives 2.0km and 12345 gives 12.3km after rounding to
     * one decimal; text that does not parse gives an empty string.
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
