/*
 * Shows a flat list of comments: the replier's nickname, the comment author's avatar, how long ago
 * the comment was posted, and its text. Tapping the avatar opens the replier's home page. Tapping
 * either the author row or the comment text passes the comment bean to one IOnClickListener, which
 * must be set through setListener. If no listener is set, those taps are ignored.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class EventCommentAdapter extends ListViewAdapter<CommentListBean.ArticleCommentDTOSBean> {

    private int redColor;
    private int grayColor;
    /**
     * Optional receiver for taps on the author row or the comment text; it may stay null.
     */
    private IOnClickListener listener;

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Colors are resolved here. The two-argument constructor delegates to this one.
     */
    public EventCommentAdapter(Context context, List datas, int resLayoutId) {
        super(context, datas, resLayoutId);
        // Reads color resources through mContext, so it relies on the superclass constructor
        // having already stored the context.
        redColor = mContext.getResources().getColor(R.color.read_txt_color);
        grayColor=mContext.getResources().getColor(R.color.gray_1);
    }

    /**
     * Starts with an empty list, so the caller fills in data later through the base adapter.
     */
    public EventCommentAdapter(Context context, int resLayoutId) {
        this(context, new ArrayList<>(), resLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final CommentListBean.ArticleCommentDTOSBean bean) {
        TextView nameTxt = viewHolder.getView(R.id.tv_item_article_content_title);
        nameTxt.setText(bean.getReplyUserNickName());
        ImageView icon = viewHolder.getView(R.id.iv_item_article_content_header);
        GlideUtils.loadCircleImageView(mContext, bean.getCommentUserAvatar(), icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is concatenated into a string, while the user type is passed through
                // unchanged.
                UIHelper.startUserHomePageActivity(bean.getReplyUserId()+"",bean.getReplyUserType(), mContext);
            }
        });

        // The creation time is first parsed into epoch milliseconds and then turned into a
        // relative-time string, rather than being shown as a date.
        String date = DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(bean.getCreateTime()));
        TextView timeTxt = viewHolder.getView(R.id.tv_item_article_content_infor);
        timeTxt.setText(date);
        TextView contentText = viewHolder.getView(R.id.tv_item_article_comment_content);
        contentText.setText(bean.getContent());

        // The author row and the comment text both raise the same contentOnClick callback with the
        // same bean.
        viewHolder.getView(R.id.rl_article_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.contentOnClick(bean);
            }
        });

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.contentOnClick(bean);
            }
        });
    }

    /**
     * Callback for taps on a comment; it receives the whole comment bean.
     */
    public interface IOnClickListener {
        void contentOnClick(CommentListBean.ArticleCommentDTOSBean bean);
    }
}
