/*
 * Adapts school list items to a banner: createImageView inflates a school card for each page, and
 * displayImage binds one ModelListBean into it. Binding loads the picture, name, formatted
 * distance and a row of type tags, and makes the card open the school's detail screen. Pages whose
 * data is not that bean, or whose view is not a ViewGroup, are left unbound. Any exception raised
 * while binding is caught and its stack trace printed, so it does not leave displayImage.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.youth.banner.loader.ImageLoaderInterface;
import com.zhy.view.flowlayout.FlowLayout;

public class NearBySchoolBannerLoader implements ImageLoaderInterface<View> {


    @Override
    public void displayImage(Context context, Object path, View view) {
        try {
            if (view instanceof ViewGroup) {
                RelativeLayout schoolRootLayout = view.findViewById(R.id.cl_school_root_view);
                FlowLayout schoolTagLayout = view.findViewById(R.id.ll_school_level);
                ImageView schoolPic = view.findViewById(R.id.iv_school_img);
                TextView schoolInfoName = view.findViewById(R.id.tv_school_name);
                TextView schoolDistrict = view.findViewById(R.id.tv_school_district);

                if (path instanceof ScreenSchoolListResponseBean.ObjectBean.ModelListBean) {
                    ScreenSchoolListResponseBean.ObjectBean.ModelListBean bean = (ScreenSchoolListResponseBean.ObjectBean.ModelListBean) path;
                    GlideUtils.loadImageView(context, bean.getPicture(), schoolPic);
                    schoolInfoName.setText(bean.getName());
                    schoolDistrict.setText(String.format("%s", MathUtils.formatDistance(bean.getDistance())));

                    // The listener captures this bean, so each rebind replaces the previous click
                    // target; the school id is passed as a string.
                    schoolRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.startAgencyDetailActivity(context, bean.getType(), "" + bean.getSchoolId());
                        }
                    });

                    // Clears tags left from an earlier bind of the same card so they do not
                    // accumulate.
                    schoolTagLayout.removeAllViews();
                    // Splits the comma-separated type names and skips empty entries, but colouring
                    // goes by array index. For "A,,B", A (index 0) and B (index 2) both get the
                    // first style.
                    String[] types = bean.getTypeName().split(",");
                    for (int i = 0; i < types.length; i++) {
                        if (TextUtils.isEmpty(types[i])) continue;
                        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag, null);
                        tag.setText(types[i]);
                        if (i % 2 == 0) {
                            tag.setBackgroundResource(R.drawable.bg_red_course_type_flag);
                            tag.setTextColor(context.getResources().getColor(R.color.read_txt_color));
                        } else {
                            tag.setBackgroundResource(R.drawable.bg_red_course_style_flag);
                            tag.setTextColor(Color.WHITE);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 20 px right margin between tags, in raw pixels, not a dimension
                        // resource.
                        params.setMargins(0, 0, 20, 0);
                        tag.setLayoutParams(params);
                        schoolTagLayout.addView(tag);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createImageView(Context context) {
        // Inflated without a parent, so the root's layout params take effect only once it is added
        // to a container.
        return LayoutInflater.from(context).inflate(R.layout.fragment_nearby_school_item, null, false);
    }

}
