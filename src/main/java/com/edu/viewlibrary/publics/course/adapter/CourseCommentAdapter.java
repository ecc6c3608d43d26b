/*
 * Binds each course comment to a list row: the comment text, the nickname (passed through
 * Utils.formatAnonymity when the anonymous flag is non-zero), a circular avatar loaded with Glide,
 * and a star rating. Tapping the avatar opens the commenter's home page.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.course.bean.CourseCommentBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.List;

public class CourseCommentAdapter extends ListViewAdapter<CourseCommentBean.EduCourseDtosBean> {
    public CourseCommentAdapter(Context context, List<CourseCommentBean.EduCourseDtosBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CourseCommentBean.EduCourseDtosBean o) {
        // The base binding runs first, so the fields set below take effect after it.
        super.convert(holder, o);
        TextView titleTv = (TextView) holder.getView(R.id.item_course_comment_title_tv);
        titleTv.setText(o.getComment());
        // Only a flag of exactly 0 shows the raw nickname; any other value goes through the
        // anonymity formatter.
        if (o.getAnonymousFlag() == 0) {
            //不匿名显示实际用户名
            TextView authorTv = (TextView) holder.getView(R.id.item_course_comment_author_name_tv);
            authorTv.setText(o.getNickName());
        } else {
            //匿名显示格式化后的名称
            TextView authorTv = (TextView) holder.getView(R.id.item_course_comment_author_name_tv);
            authorTv.setText(Utils.formatAnonymity(o.getNickName()));
        }
        ImageView headerImg = (ImageView) holder.getView(R.id.author_header_img);
        GlideUtils.loadCircleImageView(mContext, o.getAvatar(), headerImg);
        StarBarView starBarView = (StarBarView) holder.getView(R.id.item_course_comment_star_icon);
        starBarView.setStarRating(o.getStar());
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is turned into a String by appending an empty string; the user type
                // and context are passed on unchanged.
                UIHelper.startUserHomePageActivity(o.getUserId() + "", o.getUserType(), mContext);
            }
        });
    }
}
