/*
 * Shows photo albums as rows, each with a cover image loaded through GlideUtils, the album name
 * and a picture count. setData replaces the rows, and getView binds them through a ViewHolder
 * cached on each row view.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.PhotoClazzBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo wall albums: cover, name and picture count of each album.
 */
public class PhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhotoClazzBean.ObjectBean> mData;

    public PhotoAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setData(List<PhotoClazzBean.ObjectBean> list) {
        // Each call replaces the albums; a null list leaves none.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PhotoClazzBean.ObjectBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the album order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its image and two TextViews are cached in the tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_album, parent, false);
            holder = new ViewHolder();
            holder.coverImg = (ImageView) convertView.findViewById(R.id.item_photo_album_cover_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_photo_album_name_tv);
            holder.numberTv = (TextView) convertView.findViewById(R.id.item_photo_album_number_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoClazzBean.ObjectBean bean = mData.get(position);
        // The load is started on every bind, so a recycled row is handed the current album's url.
        GlideUtils.loadImageView(mContext, bean.getUrl(), holder.coverImg);
        holder.nameTv.setText(bean.getName());
        // The count is passed as the argument of the photo_album_number format string, so the
        // words around the number come from resources.
        holder.numberTv.setText(mContext.getString(R.string.photo_album_number, bean.getPictureNum()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView coverImg;
        TextView nameTv;
        TextView numberTv;
    }
}
