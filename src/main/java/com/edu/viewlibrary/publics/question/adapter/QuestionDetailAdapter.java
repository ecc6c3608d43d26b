/*
 * Binds each reply in a question's reply list to a row view: avatar, display name, a role tag,
 * time, comment and agree counts, text, and an optional three-column picture grid. Tapping the
 * avatar opens the replier's home page. Tapping the "more" icon passes the reply to a listener
 * that the host sets through setOnItemClickListener. Lifting a finger on the picture grid opens
 * the answer detail screen with the reply's fields. Text views and grid visibility are set on both
 * branches of each check, so a row shows nothing left over from an earlier binding.
 */
package com.edu.viewlibrary.publics.question.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.bean.QuestionDeatilBean;
import com.edu.viewlibrary.publics.forum.adapter.ForumPhotoRecyclerAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.List;

/**
 * @Description 问题的回复列表区
 */

public class QuestionDetailAdapter extends ListViewAdapter<QuestionDeatilBean.ObjectBean.ModelListBean> {
    /**
     * Host callback for the "more" icon; while it is null, those taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public QuestionDetailAdapter(Context context, List<QuestionDeatilBean.ObjectBean.ModelListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final QuestionDeatilBean.ObjectBean.ModelListBean o) {
        // The base adapter's convert runs first, before this row's views are filled in.
        super.convert(holder, o);
        TagTextView title = holder.getView(R.id.item_forum_author_name_tv);
        ImageView imageView = holder.getView(R.id.author_header_img);
        ImageView problem = holder.getView(R.id.im_more_problem);
        MaxHeightRecyclerView prictureList = holder.getView(R.id.item_forum_pic_grid_view);
        TextView question = holder.getView(R.id.tv_user_question_problem);
        TextView time = holder.getView(R.id.item_forum_time_tv);
        TextView follow = holder.getView(R.id.item_forum_follow_tv);
        TextView ture = holder.getView(R.id.item_forum_true_tv);
        TextView name = holder.getView(R.id.item_forum_name_tv);
        GlideUtils.loadCircleImageView(mContext, o.getReplyUserAvatar(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric reply user id is turned into a String by concatenating it with "".
                UIHelper.startUserHomePageActivity(o.getReplyUserId() + "", o.getReplyUserType(), mContext);
            }
        });
        // An anonymity flag of 1 shows the nickname through Utils.formatAnonymity; any other value
        // shows the nickname unchanged.
        if (o.getReplyAnonymous() == 1) {
            name.setText(Utils.formatAnonymity(o.getReplyUserNickName()));
        } else {
            name.setText(o.getReplyUserNickName());
        }
        // The reply user type picks a colored tag: 1 is student, 2 is parent, 4 is teacher, 8 is
        // the platform, and 9 is school. Any other type builds the view with only the blank
        // content text, which replaces a tag left from an earlier binding.
        switch (o.getReplyUserType()) {
            case 1:
                title.builder().addFlagText("学生", mContext.getResources().getColor(R.color.green), false, 3).setContentText(" ", 0).build();
                break;
            case 2:
                title.builder().addFlagText("家长", mContext.getResources().getColor(R.color.blue), false, 3).setContentText(" ", 0).build();
                break;
            case 8:
                title.builder().addFlagText("教育窗平台", mContext.getResources().getColor(R.color.red), false, 3).setContentText(" ", 0).build();
                break;
            case 9:
                title.builder().addFlagText("学校", mContext.getResources().getColor(R.color.blue_deep), false, 3).setContentText(" ", 0).build();
                break;
            case 4:
                title.builder().addFlagText("教师", mContext.getResources().getColor(R.color.orange), false, 3).setContentText(" ", 0).build();
                break;
            default:
                title.builder().setContentText(" ", 0).build();
        }
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener receives the bean, the user id as a String, the reply id, and
                    // the reply's shield flag in the showDownFlag parameter.
                    mOnItemClickListener.onClick(o, o.getReplyUserId() + "", o.getId(),o.getShieldFlag());
                }
            }
        });
        time.setText(DateUtils.getEduFormatDate(o.getCreateTime()));
        // The counts are followed by their labels; for example, 5 comments and 12 agrees show as
        // "5评论" and "12赞同".
        follow.setText(o.getNums() + "评论");
        ture.setText(o.getThumbTimes() + "赞同");
        // Null content is shown as an empty string, so a reused row does not keep its earlier
        // text.
        if (o.getContent() != null) {
            question.setText(o.getContent());
        } else {
            question.setText("");
        }
        // The grid has three columns and vertical scrolling turned off, so the pictures lay out at
        // full height inside the list row instead of scrolling on their own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A null picture list hides the grid. A non-null list, even an empty one, shows the grid
        // with a new adapter on every bind.
        if (o.getPics() == null) {
            prictureList.setVisibility(View.GONE);
        } else {
            prictureList.setVisibility(View.VISIBLE);
            ForumPhotoRecyclerAdapter adapte = new ForumPhotoRecyclerAdapter(mContext);
            prictureList.setLayoutManager(gridLayoutManager);
            prictureList.setAdapter(adapte);
            adapte.setData(o.getPics());
            // The screen opens only on ACTION_UP. Returning false leaves the event unconsumed, so
            // the grid's own touch handling still runs.
            prictureList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (o != null) {
                            Log.d("HYHYHU", o.getContent() + "    >>>>>>");
                        }
                        // infoId is passed twice, once as the int and once as its String form,
                        // together with the reply id, content, pictures, user type and id, and the
                        // comment, agree and down counts.
                        UIHelper.startAnswerDetailActivity(mContext,o.getInfoId(),o.getId(),o.getContent(),o.getPics(), String.valueOf(o.getInfoId()),o.getReplyUserType(),o.getReplyUserId(),o.getNums(),o.getThumbTimes(),o.getDownTimes());
                    }
                    return false;
                }
            });

        }


    }

    /**
     * Callback for the "more" icon on a reply row.
     */
    public interface OnItemClickListener {
        void onClick(QuestionDeatilBean.ObjectBean.ModelListBean bean, String userId, int id,int showDownFlag);
    }
}
