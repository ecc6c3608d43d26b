/*
 * Shows a row of pictures from URLs: setPicDataList stores the list and refreshes, and each bound
 * holder loads its URL into a RoundImageView through GlideUtils.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;

public class MapPicAdapter extends RecyclerView.Adapter<MapPicAdapter.MyHolder> {
    private Context context;
    private ArrayList<String> picDataList;

    public MapPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given, not copied, and passing null empties the view.
     */
    public void setPicDataList(ArrayList<String> picDataList) {
        this.picDataList = picDataList;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_map_pic, parent, false);
        MyHolder holder = new MyHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        GlideUtils.loadImageView(context, picDataList.get(position), holder.picImageView);
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set, so onBindViewHolder is never called while picDataList is null.
        return (picDataList != null && picDataList.size() > 0) ? picDataList.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        RoundImageView picImageView;

        public MyHolder(View itemView) {
            super(itemView);
            picImageView = (RoundImageView) itemView.findViewById(R.id.item_map_pic_img);
        }

    }

}
