/*
 * Shows school browsing history in a RecyclerView, each row with the school's name, image and
 * straight-line distance from the device's current location. setData copies the beans into a list
 * the adapter owns. clearData also deletes every stored history bean from the LiteOrm database.
 * onBindViewHolder computes the distance with AMapUtils and formats it through getDistanceFormat,
 * and row taps go to an optional OnItemClickListener with the bound position.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.edu.utilslibrary.DBUtils;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.EducationServicesHistoryBean;
import com.edu.viewlibrary.utils.APLocationUtils;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EducationHistoryAdapter extends RecyclerView.Adapter<EducationHistoryAdapter.ViewHoler> {
    private Context mContext;
    private List<EducationServicesHistoryBean> historyListData;
    /**
     * The pattern #0.0 keeps at least one whole digit and exactly one decimal, so 300 metres
     * prints as 0.3km.
     */
    private DecimalFormat df;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Only holders bound after this call get a click handler, since onBindViewHolder attaches one
     * only when a listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private final int padding;

    public EducationHistoryAdapter(Context context) {
        this.mContext = context;
        df = new DecimalFormat("#0.0");
        historyListData = new ArrayList<>();
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
    }

    public void setData(List<EducationServicesHistoryBean> listData) {
        historyListData.clear();
        if (listData != null)
            historyListData.addAll(listData);

        notifyDataSetChanged();
    }

    /**
     * Removes all EducationServicesHistoryBean rows from the database before it empties the
     * in-memory list and redraws.
     */
    public void clearData() {
        DBUtils.getLiteOrm().deleteAll(EducationServicesHistoryBean.class);
        historyListData.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_browse_history, null);
        ViewHoler holer = new ViewHoler(v);
        return holer;
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        // The first row gets triple left padding, the last row triple right padding, and the
        // others the base unit on both sides; every row gets base bottom padding. A one-item list
        // takes only the first branch.
        if (position==0){
            holder.layout.setPadding(padding*3, 0, padding, padding*1);
        }else if (position==historyListData.size()-1){
            holder.layout.setPadding(padding, 0, padding*3, padding*1);
        }else {
            holder.layout.setPadding(padding, 0, padding, padding*1);
        }

        EducationServicesHistoryBean  bean = historyListData.get(position);
        holder.historySchoolTv.setText(bean.getSchoolName());

        //计算两点之间的距离
        double Longitude = APLocationUtils.getInstance().getLongitude();
        // Current device coordinates from the location helper; note that LatLng takes latitude
        // first.
        double Latitude = APLocationUtils.getInstance().getLatitude();
        LatLng start =new LatLng(Latitude,Longitude);
        // The bean stores its coordinates as strings; Double.valueOf needs them to be numeric and
        // throws on anything else.
        LatLng end =new LatLng(Double.valueOf(bean.getLatitude()),Double.valueOf(bean.getLongitude()));
        // Straight-line distance in metres. It is turned into a String and parsed back to a float
        // before formatting.
        double distance = AMapUtils.calculateLineDistance(start, end);
        holder.historySchooldistanceTv.setText(getDistanceFormat(String.valueOf(distance)));

        GlideUtils.loadImageView(mContext,bean.getSchoolImage(),holder.historySchoolIm,Constants.SCHOOL_AV_DEFAULT_IMG);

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
        return historyListData.size();
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        private final TextView historySchoolTv;
        private final TextView historySchooldistanceTv;
        private final RoundImageView historySchoolIm;
        private final ConstraintLayout layout;

        public ViewHoler(View itemView) {
            super(itemView);
            historySchoolTv = (TextView) itemView.findViewById(R.id.history_school_txt);
            historySchooldistanceTv = (TextView) itemView.findViewById(R.id.history_school_distance_txt);
            historySchoolIm = (RoundImageView) itemView.findViewById(R.id.education_history_school_im);
            layout=(ConstraintLayout)itemView.findViewById(R.id.ll_history_school);
        }
    }

    private String getDistanceFormat(String stDistance) {
        float f;
        try {
            f = Float.parseFloat(stDistance);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Converts metres to kilometres, so 1500 becomes 1.5 and the text 1.5km; text that does
        // not parse gives an empty string.
        return df.format(f / 1000f) + "km";
    }
}
