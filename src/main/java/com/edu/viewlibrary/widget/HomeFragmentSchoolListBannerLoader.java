/*
 * Fills each school page of the home banner from a HistorySchoolBean.ObjectBean: logo, name and
 * summary. The item colour becomes a solid background for the info block and a fading gradient
 * image. createImageView inflates the item layout and displayImage binds it. An object of another
 * type leaves the page as inflated, and exceptions are printed.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.HistorySchoolBean;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 首页学校列表 banner loader
 */

public class HomeFragmentSchoolListBannerLoader implements ImageLoaderInterface<View> {

    @Override
    public void displayImage(Context context, Object o, View view) {
        try {
            if (view instanceof ViewGroup) {
                ImageView tempColor = (ImageView) view.findViewById(R.id.temp_sc_bg);
                ImageView schoolIcon = (ImageView) view.findViewById(R.id.iv_school_icon);
                LinearLayout schoolInfoBg = (LinearLayout) view.findViewById(R.id.ll_school_info);
                TextView schoolInfoName = (TextView) view.findViewById(R.id.tv_school_name);
                TextView schoolInfoDes = (TextView) view.findViewById(R.id.tv_school_des);
                if (o instanceof HistorySchoolBean.ObjectBean) {
                    HistorySchoolBean.ObjectBean bean = (HistorySchoolBean.ObjectBean) o;
                    GlideUtils.loadImageView(context, bean.getLogo(), schoolIcon);
                    schoolInfoName.setText(bean.getName());
                    schoolInfoDes.setText(bean.getSummary());
                    // The info block is filled with the solid item colour.
                    schoolInfoBg.setBackgroundColor(bean.getItemColor());
                    //设置渐变背景
                    int[] colors = {bean.getItemColor(), 0};//分别为开始颜色，结束颜色
                    GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    tempColor.setImageDrawable(g);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createImageView(Context context) {
        // Inflated without a parent, so the root's layout_ attributes are not applied during
        // inflation.
        return LayoutInflater.from(context).inflate(R.layout.home_fragment_school_item, null, false);
    }
}
