/*
 * Binds preview-video entries to RecyclerView cards, and each card shows a name and a remotely
 * loaded image. setData swaps the list contents and refreshes the whole adapter. onBindViewHolder
 * then reads items by position and gives the first and last cards wider outer padding than the
 * cards between them.
 */
package com.edu.parent.view.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页预览视频适配器
 */
public class HomePreviewVideoAdapter extends RecyclerView.Adapter<HomePreviewVideoAdapter.ViewHoler> {

    private Context mContext;
    private List<AdvBean.ObjectBean> previewVideoListData;
    /**
     * Base spacing unit in pixels, read once from the x10 dimension resource; all card padding is
     * a multiple of it.
     */
    private int padding;

    public HomePreviewVideoAdapter(Context mContext) {
        this.mContext = mContext;
        previewVideoListData = new ArrayList<>();
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
    }

    public void setData(List<AdvBean.ObjectBean> listData) {
        // A null list is ignored, so the previous items stay shown.
        if (listData != null) {
            previewVideoListData.clear();
            previewVideoListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomePreviewVideoAdapter.ViewHoler(LayoutInflater.from(mContext).inflate(R.layout.item_home_preview_video_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        // With a 10px base the first card gets left 30, top 20, right 10 and bottom 20, and the
        // last card mirrors that with right 30. Every other card gets 10 on both sides. A
        // single-item list takes the first branch because position 0 is checked first.
        if(position==0){
            holder.layout.setPadding(padding*3,padding*2,padding,padding*2);
        }else if(position==previewVideoListData.size()-1){
            holder.layout.setPadding(padding,padding*2,padding*3,padding*2);
        }else{
            holder.layout.setPadding(padding,padding*2,padding,padding*2);
        }
        holder.titleNameTv.setText(previewVideoListData.get(position).getName());
        GlideUtils.loadImageView(mContext, previewVideoListData.get(position).getRemoteUrl(), holder.videoImg);
    }

    @Override
    public int getItemCount() {
        return previewVideoListData.size();
    }


    /**
     * Looks up the card's child views once per inflated item, so binding only sets padding, text
     * and the image.
     */
    class ViewHoler extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView titleNameTv;
        private final RoundImageView videoImg;
        private final View mask;

        public ViewHoler(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_preview_video);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_home_preview_video_txt);
            videoImg = (RoundImageView) itemView.findViewById(R.id.iv_home_preview_video_img);
            mask = itemView.findViewById(R.id.mask);
        }
    }
}
