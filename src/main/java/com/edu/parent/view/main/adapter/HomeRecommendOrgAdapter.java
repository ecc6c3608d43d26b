/*
 * Supplies a RecyclerView with recommended-organisation cards, and each card shows one remotely
 * loaded image. setData copies the incoming list and, when it holds one to three entries, appends
 * repeats so that a non-empty list has at least four items to bind. onBindViewHolder then loads
 * the image URL of the item at each position.
 */
package com.edu.parent.view.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.parent.R;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页推荐机构adapter
 */
public class HomeRecommendOrgAdapter extends RecyclerView.Adapter<HomeRecommendOrgAdapter.ViewHoler> {

    private Context mContext;
    private List<AdvBean.ObjectBean> recommendOrgListData;
    /**
     * Optional callback that is set only through the two-argument constructor; it stays null when
     * the one-argument constructor is used.
     */
    private OnOrgItemClickListener listener;

    public HomeRecommendOrgAdapter(Context mContext) {
        this.mContext = mContext;
        recommendOrgListData = new ArrayList<>();
    }

    public HomeRecommendOrgAdapter(Context mContext, OnOrgItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        recommendOrgListData = new ArrayList<>();
    }

    public void setData(List<AdvBean.ObjectBean> listData) {
        // Null input leaves the current items untouched, while an empty list clears them and adds
        // no padding.
        if (listData != null) {
            recommendOrgListData.clear();
            recommendOrgListData.addAll(listData);
            // pad the list to four items by repeating entries
            if (!listData.isEmpty() && listData.size() < 4) {
                // The bound uses the original list size, which does not change during the loop.
                // One entry is repeated three times, two entries become 0,1,0,1, and three entries
                // gain a copy of the first, giving four items in each case.
                for (int i = 0; i < 4 - listData.size(); i++) {
                    recommendOrgListData.add(listData.get(i % listData.size()));
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_org_list, null);
        return new HomeRecommendOrgAdapter.ViewHoler(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        holder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        GlideUtils.loadImageView(mContext, recommendOrgListData.get(position).getRemoteUrl(), holder.videoImg);
    }

    @Override
    public int getItemCount() {
        return recommendOrgListData.size();
    }


    class ViewHoler extends RecyclerView.ViewHolder {

        private final RoundImageView videoImg;

        public ViewHoler(View itemView) {
            super(itemView);
            videoImg = (RoundImageView) itemView.findViewById(R.id.iv_home_preview_video_img);
        }
    }

    public interface OnOrgItemClickListener {
        /**
         * 点击
         *
         * @param position
         */
        void onItemClick(int position);
    }
}
