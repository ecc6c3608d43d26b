/*
 * Loads banner pages for the agency detail: entries of type 1 show their cover url, entries of
 * type 2 their media url, and any other type or non-PhotoSetsBean path loads nothing.
 * setCancelTask drops the callback of the held VideoFirstTask, if one is set, and is called when
 * the activity is destroyed.
 */
package com.edu.viewlibrary.publics.agency.activity;

import android.content.Context;
import android.widget.ImageView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.publics.agency.bean.AgencyDetailBean;
import com.edu.viewlibrary.utils.VideoFirstTask;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgencyImagLoader extends ImageLoader {

    private VideoFirstTask task;
    private boolean isLoading;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * The banner passes each item from its image list as path; AgencyDetailActivity passes
     * PhotoSetsBean entries.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if(path instanceof AgencyDetailBean.PhotoSetsBean) {
            AgencyDetailBean.PhotoSetsBean bean = (AgencyDetailBean.PhotoSetsBean) path;
            if (bean.getType() == 1) {
                GlideUtils.loadImageView(context, bean.getCoverurl(), imageView);
            } else if (bean.getType() == 2) {
                GlideUtils.loadImageView(context, bean.getMediaurl(), imageView);
            }
        }
    }

    /**
     * Clearing the callback stops the task from reporting back after the activity has gone; it
     * does nothing when task is null.
     */
    public void setCancelTask() {
        if(task != null) {
            task.setTaskCallBack(null);
        }
    }

}
