/*
 * RecyclerView adapter that shows one rounded image per advertisement item, loaded from the item's
 * remote URL with GlideUtils. Taps are reported by adapter position to an optional listener.
 * setData replaces the contents and redraws, and each bind reads the item at the bound position.
 */
package com.edu.viewlibrary.publics.article.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AllArticleActivityAadapter extends RecyclerView.Adapter<AllArticleActivityAadapter.ViewHoler> {
    private Context mContext;
    /**
     * List owned by the adapter. setData clears and refills it, and it is only ever assigned in
     * the constructor, so the adapter always reads the same instance.
     */
    private List<AdvBean.ObjectBean> advListData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private AllArticleActivityAadapter.OnItemClickListener mOnItemClickListener;

    public AllArticleActivityAadapter(Context context) {
        mContext = context;
        advListData = new ArrayList<AdvBean.ObjectBean>();
    }

    public void setData(List<AdvBean.ObjectBean> listData) {
        advListData.clear();
        // A null list just leaves the adapter empty.
        if (listData != null)
            advListData.addAll(listData);

        notifyDataSetChanged();
    }

    @Override
    public AllArticleActivityAadapter.ViewHoler onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent, so the root layout params from the row XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_article_list, null);
        AllArticleActivityAadapter.ViewHoler viewHoler = new AllArticleActivityAadapter.ViewHoler(view);
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final AllArticleActivityAadapter.ViewHoler holder, final int position) {
        GlideUtils.loadImageView(mContext, advListData.get(position).getRemoteUrl(), holder.videoImg);

        // The listener is checked at bind time, so rows bound before setOnItemClickListener is
        // called get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return advListData.size();
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        private final RoundImageView videoImg;

        public ViewHoler(View itemView) {
            super(itemView);
            videoImg = (RoundImageView) itemView.findViewById(R.id.iv_all_article_img);
        }
    }
}
