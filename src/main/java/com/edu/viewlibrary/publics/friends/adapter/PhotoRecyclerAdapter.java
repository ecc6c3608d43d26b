/*
 * Shows a list of image sources in a RecyclerView, one RoundImageView per string, each loaded
 * through GlideUtils. setData swaps in a new list and redraws every item.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter<PhotoRecyclerAdapter.PhotoViewHolder> {

    private List<String> data;

    private Context context;

    public PhotoRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * The given list object is kept as is, so later changes to it are read on the next bind or
     * count.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_photo, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The string at this position goes straight to GlideUtils as the image source for this
        // holder's view.
        GlideUtils.loadImageView(context, data.get(position), holder.detailPic);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the RoundImageView, found once when the holder is created and reused on every bind.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        RoundImageView detailPic;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            detailPic = (RoundImageView) itemView.findViewById(R.id.item_forum_photo_round_img);
        }
    }
}
