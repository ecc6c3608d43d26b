/*
 * Shows a list of image addresses as rounded images, one per cell, loading each through
 * GlideUtils. ForumListAdapter creates one per forum row and fills it with setData, which copies
 * the addresses into the adapter's own list and redraws.
 */
package com.edu.viewlibrary.publics.forum.adapter;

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

public class ForumPhotoRecyclerAdapter extends RecyclerView.Adapter<ForumPhotoRecyclerAdapter.PhotoViewHolder> {
    private Context context;
    private List<String> data;

    public ForumPhotoRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * The list passed in is copied rather than kept; null clears the list and shows no cells.
     */
    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_grid_photo, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Binding only loads the address at this position, because the holder found the image view
        // when it was created.
        GlideUtils.loadImageView(context, data.get(position), holder.detailPic);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        RoundImageView detailPic;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            detailPic = (RoundImageView) itemView.findViewById(R.id.item_forum_photo_round_img);
        }
    }

}
