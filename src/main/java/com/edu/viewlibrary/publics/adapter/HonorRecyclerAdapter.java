/*
 * Supplies a RecyclerView of honor images: each row inflates R.layout.item_honor, and its holder
 * keeps the image view. The count is fixed at ten, and binding changes no view, so each row shows
 * the layout as it was inflated.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.edu.viewlibrary.R;

/**
 * @Description:   荣誉资质适配器Adapter
 */
public class HonorRecyclerAdapter extends RecyclerView.Adapter<HonorRecyclerAdapter.HonorViewHolder> {
    private Context context;

    public HonorRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HonorRecyclerAdapter.HonorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_honor, parent, false);
        HonorRecyclerAdapter.HonorViewHolder viewHolder = new HonorRecyclerAdapter.HonorViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HonorRecyclerAdapter.HonorViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant that depends on no data, since the adapter holds no list.
        return 10;
    }

    class HonorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Image view of the row, looked up once when the holder is created.
         */
        ImageView honorImg;

        public HonorViewHolder(View itemView) {
            super(itemView);
            honorImg = (ImageView) itemView.findViewById(R.id.item_honor_img);
        }
    }
}
