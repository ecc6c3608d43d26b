/*
 * Renders one reply under a post comment as a colored name line followed by the reply text.
 * convert writes the replier's nickname. When the reply targets someone other than the parent
 * comment's author, it appends " 回复 " and the target's nickname. Spans then color both names blue
 * and the word between them gray. parentId comes from the three-argument constructor.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 贴子详情页评论回复
 */

public class PostCommentReplyAdapter extends ListViewAdapter<CommentListBean.ChildBean> {

    private int blueColor;
    private int grayColor;
    /**
     * User id of the parent comment's author. A reply addressed to this id shows only the
     * replier's name.
     */
    private int parentId;

    @Override
    public void convert(ViewHolder holder, CommentListBean.ChildBean s) {
        TextView nickName = holder.getView(R.id.tv_post_comment_reply_nick);
        TextView contentView = holder.getView(R.id.tv_post_comment_reply_content);
        // Length of the text up to and including the separator, or 0 when no target is appended.
        // The later spans use it as an offset.
        int count = 0;
        StringBuffer buffer = new StringBuffer(TextUtils.isEmpty(s.getReplyUserNickName()) ? "" : s.getReplyUserNickName());
        if (parentId != s.getCommentUserId() && !TextUtils.isEmpty(s.getCommentUserNickName())) {
            buffer.append(" 回复 ");
            count = buffer.toString().length();
            buffer.append(s.getCommentUserNickName());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
        int start = 0, end;
        if (!TextUtils.isEmpty(s.getReplyUserNickName())) {
            end = s.getReplyUserNickName().length();
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
            builder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only the separator appended after the replier's name is grayed, and only when the
        // target part exists.
        if (count > 0) {
            // With the replier "Ann", the buffer is "Ann 回复 ", so count is 7; start 4 and end 6
            // cover exactly the two separator characters.
            start = count - 3;
            end = start + 2;
            ForegroundColorSpan graySpan = new ForegroundColorSpan(grayColor);
            builder.setSpan(graySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(s.getCommentUserNickName()) && builder.toString().contains(s.getCommentUserNickName())) {
            // The search starts at count, past the replier's part. If the target's name also
            // occurs inside the replier's name, the span still lands on the appended copy.
            start = builder.toString().indexOf(s.getCommentUserNickName(), count);
            end = start + s.getCommentUserNickName().length();
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
            builder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nickName.setText(builder);
        contentView.setText(s.getContent());
    }

    /**
     * This constructor leaves parentId at 0.
     */
    public PostCommentReplyAdapter(Context context, List<CommentListBean.ChildBean> datas,
                                   int layoutId) {
        super(context, datas, layoutId);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
        grayColor = mContext.getResources().getColor(R.color.gray_1);
    }

    public PostCommentReplyAdapter(Context context, int layoutId, int parentId) {
        this(context, new ArrayList<>(), layoutId);
        this.parentId = parentId;
    }
}
