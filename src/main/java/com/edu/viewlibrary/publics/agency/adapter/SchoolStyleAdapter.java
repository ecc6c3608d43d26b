/*
 * Shows a horizontal-agnostic RecyclerView strip of school media cover images. setData copies the
 * given entries into the adapter's own list and redraws. Each bind loads an entry's surfaceplot
 * image into a rounded image view through GlideUtils, and no click handling is attached here.
 */
package com.edu.viewlibrary.publics.agency.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.agency.bean.AgencyIntroductionBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolStyleAdapter extends RecyclerView.Adapter<SchoolStyleAdapter.ViewHolder> {

    /**
     * The adapter owns this list. setData copies items into it, and a null argument leaves the
     * current items untouched.
     */
    private List<AgencyIntroductionBean.SchoolMediaListBean> mediaListData;
    private Context mContext;

    public SchoolStyleAdapter(Context context) {
        mContext = context;
        mediaListData = new ArrayList<>();

    }

    public void setData(List<AgencyIntroductionBean.SchoolMediaListBean> mediaList) {
        if (mediaList != null) {
            mediaListData.clear();
            mediaListData.addAll(mediaList);
            notifyDataSetChanged();
        }
    }


    @Override
    public SchoolStyleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so its root has no parent whose layout_*
        // attributes could be applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_school_style, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolStyleAdapter.ViewHolder holder, int position) {
        GlideUtils.loadImageView(mContext, mediaListData.get(position).getSurfaceplot(), holder.videoImg);
    }

    @Override
    public int getItemCount() {
        return mediaListData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundImageView videoImg;

        public ViewHolder(View itemView) {
            super(itemView);
            videoImg = (RoundImageView) itemView.findViewById(R.id.iv_intro_school_style);
        }
    }
}
