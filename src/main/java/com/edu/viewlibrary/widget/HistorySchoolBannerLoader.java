/*
 * Binds one history-school entry to a banner page. createImageView inflates the item layout and
 * displayImage fills it from a GoodHistorySchoolBean.ObjectBean. Taps on the pictures, names and
 * alumni line open the school's agency detail page, and a tap on the video area opens the video
 * player. An object of another type leaves the views unchanged. Any exception during binding is
 * printed, and the page stays as far as binding got.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.GoodHistorySchoolBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 历史学堂 banner loader
 */

public class HistorySchoolBannerLoader implements ImageLoaderInterface<View> {

    @Override
    public void displayImage(final Context context, Object o, View view) {
        try {
            // Only a ViewGroup can hold the item's child views; any other view is left unbound.
            if (view instanceof ViewGroup) {
                ConstraintLayout schoolRootView = (ConstraintLayout) view.findViewById(R.id.cl_school_root_view);
                RelativeLayout schoolVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_school_video);
                ImageView schoolVideo = (ImageView) view.findViewById(R.id.iv_school_video);
                ImageView schoolIcon0 = (ImageView) view.findViewById(R.id.iv_school_img_0);
                ImageView schoolIcon1 = (ImageView) view.findViewById(R.id.iv_school_img_1);
                ImageView schoolIcon2 = (ImageView) view.findViewById(R.id.iv_school_img_2);
                TextView schoolInfoName = (TextView) view.findViewById(R.id.tv_school_name);
                TextView schoolBeforeName = (TextView) view.findViewById(R.id.tv_school_before_name);
                TextView schoolFriend = (TextView) view.findViewById(R.id.tv_school_friend);
                TextView schoolCreateTime = (TextView) view.findViewById(R.id.tv_school_create_date);

                if (o instanceof GoodHistorySchoolBean.ObjectBean) {
                    final GoodHistorySchoolBean.ObjectBean bean = (GoodHistorySchoolBean.ObjectBean) o;

                    //学堂风采点击
                    View.OnClickListener videoOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.startVideoPlayerActivity(context, bean.getVideoUrl(), bean.getName(), -1, null);
                        }
                    };
                    View.OnClickListener itemOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The school id is turned into a string by concatenation before the
                            // detail page is opened.
                            UIHelper.startAgencyDetailActivity(context, 0, "" + bean.getTEduSchoolId());
                        }
                    };
                    schoolIcon0.setOnClickListener(itemOnClickListener);
                    schoolIcon1.setOnClickListener(itemOnClickListener);
                    schoolIcon2.setOnClickListener(itemOnClickListener);
                    schoolBeforeName.setOnClickListener(itemOnClickListener);
                    schoolInfoName.setOnClickListener(itemOnClickListener);
                    schoolFriend.setOnClickListener(itemOnClickListener);

                    // Without a video, the three pictures fill the row. With a video, the first
                    // picture gives way to the video cover, which is also its click area.
                    if (TextUtils.isEmpty(bean.getVideoUrl())) {
                        //没有视频
                        schoolIcon0.setVisibility(View.VISIBLE);
                        schoolIcon1.setVisibility(View.VISIBLE);
                        schoolIcon2.setVisibility(View.VISIBLE);
                        schoolVideoLayout.setVisibility(View.GONE);
                        GlideUtils.loadImageView(context, bean.getPictureUrl1(), schoolIcon0);
                    } else {
                        //有视频
                        schoolIcon0.setVisibility(View.GONE);
                        schoolIcon1.setVisibility(View.VISIBLE);
                        schoolIcon2.setVisibility(View.VISIBLE);
                        schoolVideoLayout.setVisibility(View.VISIBLE);
                        // The cover comes from getPicture, not from the three picture URLs.
                        GlideUtils.loadImageView(context, bean.getPicture(), schoolVideo);
                        schoolVideoLayout.setOnClickListener(videoOnClickListener);
                    }
                    // Pictures 2 and 3 are loaded in both cases.
                    GlideUtils.loadImageView(context, bean.getPictureUrl2(), schoolIcon1);
                    GlideUtils.loadImageView(context, bean.getPictureUrl3(), schoolIcon2);
                    schoolInfoName.setText(bean.getName());
                    if (TextUtils.isEmpty(bean.getOldSchoolName())) {
                        schoolBeforeName.setText("");
                        // INVISIBLE rather than GONE keeps the line's space, so the rest of the
                        // layout does not move.
                        schoolBeforeName.setVisibility(View.INVISIBLE);
                    } else {
                        schoolBeforeName.setText(String.format("前身：%s", bean.getOldSchoolName()));
                    }
                    // String.format writes a null value as "null".
                    schoolFriend.setText(String.format("知名校友：%s", bean.getAlumnus()));
                    schoolCreateTime.setText(String.format("创建于%s年", bean.getSchoolCreateDate()));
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
        return LayoutInflater.from(context).inflate(R.layout.fragment_history_school_item, null, false);
    }
}
