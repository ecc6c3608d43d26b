/*
 * Shows a row of recommended ad entries in a RecyclerView, each an image above a title. setData
 * copies the given beans into the adapter's own list, and onCreateViewHolder inflates the item
 * layout. onBindViewHolder then fills each row, widens the spacing at both ends and makes a tap
 * open the ad details for that row's bean.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class EduGuideRecommendVideoAdapter extends RecyclerView.Adapter<EduGuideRecommendVideoAdapter.EduAllTypeViewHolder> {
    private Context mContext;
    private List<AdvBean.ObjectBean> list;
    /**
     * Base spacing unit, read once from the x10 dimension resource in pixels; the first and last
     * items get three times this value.
     */
    private int padding;

    public EduGuideRecommendVideoAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
        padding=(int)mContext.getResources().getDimension(R.dimen.x10);
    }

    /**
     * Replaces the contents rather than appending to them; a null list leaves the adapter empty,
     * and the full refresh redraws every row.
     */
    public void setData(List<AdvBean.ObjectBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public EduAllTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_top_img_bottom_txt, parent, false);
        EduAllTypeViewHolder holder = new EduAllTypeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(EduAllTypeViewHolder holder, int position) {
        // Holders are recycled, so each branch sets all four paddings again. With a single item
        // only the first branch runs, so that item gets left padding alone.
        if (position==0){
            holder.layout.setPadding(padding*3, 0, 0, 0);
        }else if (position==getItemCount()-1){
            holder.layout.setPadding(0, 0, padding*3, 0);
        }else {
            holder.layout.setPadding(0, 0, 0, 0);
        }

        final AdvBean.ObjectBean  bean = list.get(position);
        holder.titleTv.setText(bean.getName());

        GlideUtils.loadImageView(mContext,bean.getRemoteUrl(),holder.mainImageView);

        // The listener is set again on every bind, so a recycled holder opens the bean it now
        // shows rather than the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openAdDetails(mContext,bean);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    class EduAllTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView mainImageView;
        private TextView titleTv;
        private ViewGroup layout;

        public EduAllTypeViewHolder(View itemView) {
            super(itemView);

            mainImageView = (ImageView) itemView.findViewById(R.id.item_top_img);
            titleTv = (TextView) itemView.findViewById(R.id.item_bottom_tv);
            layout=(ViewGroup) itemView.findViewById(R.id.parent_layout);
        }
    }
}
