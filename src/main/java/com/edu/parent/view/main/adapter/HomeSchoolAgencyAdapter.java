/*
 * Shows nearby school and agency cards in a RecyclerView, each with a name, a summary, a distance
 * in kilometres and a bundled background picture. setData replaces the list and refreshes
 * everything. onBindViewHolder sets padding based on the card's position, formats the distance,
 * attaches a click that opens the detail screen for that entry's type and id, and picks one of
 * seven bundled images by position.
 */
package com.edu.parent.view.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.api.HomeSchoolList;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeSchoolAgencyAdapter extends RecyclerView.Adapter<HomeSchoolAgencyAdapter.ViewHoler> {

    /**
     * Seven bundled backgrounds; positions 0 to 6 take them in order, and later positions draw one
     * at random.
     */
    private int[] pics = new int[]{R.mipmap.bg_school_01, R.mipmap.bg_school_02, R.mipmap.bg_school_03, R.mipmap.bg_school_04, R.mipmap.bg_school_05, R.mipmap.bg_school_06, R.mipmap.bg_school_07};
    private Context mContext;
    private List<HomeSchoolList.ObjectBean> previewVideoListData;
    private int padding;
    /**
     * The pattern ##0.0 always prints one fractional digit and at least one integer digit, so half
     * a unit shows as 0.5 rather than .5.
     */
    private final DecimalFormat decimalFormat;

    public HomeSchoolAgencyAdapter(Context mContext) {
        this.mContext = mContext;
        previewVideoListData = new ArrayList<>();
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
        //格式化小数
        decimalFormat = new DecimalFormat("##0.0");
    }

    public void setData(List<HomeSchoolList.ObjectBean> listData) {
        if (listData != null) {
            previewVideoListData.clear();
            previewVideoListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeSchoolAgencyAdapter.ViewHoler(LayoutInflater.from(mContext).inflate(R.layout.item_home_school_agency_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        // Uses the same scheme as the preview list, but with no top padding and a bottom of three
        // units. With a 10px unit the first card is 30,0,10,30 and the last card is 10,0,30,30.
        if(position==0){
            holder.layout.setPadding(padding*3,0,padding,padding*3);
        }else if(position==previewVideoListData.size()-1){
            holder.layout.setPadding(padding,0,padding*3,padding*3);
        }else{
            holder.layout.setPadding(padding,0,padding,padding*3);
        }
        HomeSchoolList.ObjectBean bean = previewVideoListData.get(position);
        holder.titleNameTv.setText(bean.getName());
        holder.contentTv.setText(bean.getSummary());
        holder.tvDistance.setVisibility(View.VISIBLE);
        // Divides the value by 1000 before formatting, so 1234 becomes 1.234 and is shown as
        // 1.2km.
        holder.tvDistance.setText(decimalFormat.format(bean.getDistance()/1000.0F)+"km");
        // A new listener is set on every bind, so a recycled card opens the entry it currently
        // shows rather than the one it was first bound to.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAgencyDetailActivity(mContext,bean.getType(), String.valueOf(bean.getId()));
            }
        });
        if (position<7){
            GlideUtils.loadImageView(mContext, pics[position], holder.videoImg);
        }else{
            // Math.random returns a value below 1, so the index lands in 0 to 6. The index is
            // redrawn on each bind, so the same card may change picture when it scrolls back into
            // view.
            int random = (int)(Math.random()*7);
            GlideUtils.loadImageView(mContext, pics[random], holder.videoImg);
        }
    }

    @Override
    public int getItemCount() {
        return previewVideoListData.size();
    }


    class ViewHoler extends RecyclerView.ViewHolder {

        private final FrameLayout layout;
        private final TextView titleNameTv,tvDistance,contentTv;
        private final RoundImageView videoImg;

        public ViewHoler(View itemView) {
            super(itemView);
            layout = (FrameLayout) itemView.findViewById(R.id.ll_school_agency);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_school_agency_title);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_school_agency_distance);
            contentTv = (TextView) itemView.findViewById(R.id.tv_school_agency_content);
            videoImg = (RoundImageView) itemView.findViewById(R.id.iv_home_school_agency_img);
        }
    }
}
