/*
 * Serves a ViewPager of full-screen images, one for each url set through setData. Each page is a
 * new ImageView created in instantiateItem and removed in destroyItem, so only the pages the pager
 * keeps alive exist at one time. A tap on any page posts an EventBus event instead of acting on
 * the activity directly.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.edu.utilslibrary.AppEvent;
import com.edu.utilslibrary.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture pages of the photo viewer. Tapping a picture posts
 * CLOSE_ACTIVITY_PHOTO_DETAIL, which closes the viewer.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mData;

    public PhotoPagerAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the urls into the adapter's own list; null empties the pager.
     */
    public void setData(ArrayList<String> list) {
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
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER shows the whole picture scaled to fit the page, keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtils.loadImageView(mContext, mData.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(AppEvent.CLOSE_ACTIVITY_PHOTO_DETAIL);
            }
        });
        // MATCH_PARENT in both directions makes each page fill the pager.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The ImageView returned by instantiateItem is the page key, so removing it is the only
        // cleanup needed.
        container.removeView((View) object);
    }
}
