/*
 * Renders each reply under a comment as one colored header line plus the reply text. The header is
 * the replier's nickname in blue. When the reply is aimed at someone other than the parent author,
 * the header adds " 回复 " and the target's nickname, both grayed. parentId holds the parent
 * comment's author id, which decides whether that separator appears. The spans are placed using
 * character offsets measured while the header string is built.
 */
package com.edu.viewlibrary.publics.friends.adapter;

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

public class EventCommentReplyAdapter extends ListViewAdapter<CommentListBean.ChildBean> {

    private int blueColor;
    private int grayColor;
    /**
     * The author id of the parent comment; replies to this id are shown without the separator and
     * the target name.
     */
    private int parentId;

    public EventCommentReplyAdapter(Context context, List<CommentListBean.ChildBean> datas, int resLayoutId) {
        super(context, datas, resLayoutId);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
        grayColor=mContext.getResources().getColor(R.color.gray_2);
    }

    /**
     * Only this constructor sets parentId. With the list constructor, it stays 0.
     */
    public EventCommentReplyAdapter(Context context, int resLayoutId, int parentId) {
        // Builds on an empty list and then records parentId. The list constructor never assigns
        // parentId, so a value set here survives.
        this(context, new ArrayList<>(), resLayoutId);
        this.parentId = parentId;
    }

    @Override
    public void convert(ViewHolder viewHolder, CommentListBean.ChildBean bean) {
        TextView nickname = viewHolder.getView(R.id.tv_post_comment_reply_nick);
        final TextView content = viewHolder.getView(R.id.tv_post_comment_reply_content);

        // A null or empty replier nickname becomes an empty string, so the header can still be
        // built.
        StringBuffer nickBuilder = new StringBuffer(TextUtils.isEmpty(bean.getReplyUserNickName()) ? "" :
                bean.getReplyUserNickName());
        int replyIndex = 0;
        // The separator and target name are appended only when the target is not the parent author
        // and the target has a nickname. For example, with "Amy" and "Bob" the header becomes "Amy
        // 回复 Bob" and replyIndex becomes 7, the offset where "Bob" starts.
        if (parentId != bean.getCommentUserId() && !TextUtils.isEmpty(bean.getCommentUserNickName())) {
            nickBuilder.append(" 回复 ");
            replyIndex = nickBuilder.toString().length();
            nickBuilder.append(bean.getCommentUserNickName());
        }
        SpannableStringBuilder span = new SpannableStringBuilder(nickBuilder);
        int targetIndex = 0;
        int endIndex;
        // Colors the replier's nickname blue over the range [0, length); in the example this is
        // [0, 3).
        if (!TextUtils.isEmpty(bean.getReplyUserNickName())) {
            endIndex = bean.getReplyUserNickName().length();
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(blueColor);
            span.setSpan(foreSpan, targetIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // replyIndex is above zero only when the separator was appended. replyIndex - 3 skips the
        // trailing space and the two separator characters, so in the example the gray span covers
        // [4, 6), which is just those two characters.
        if (replyIndex > 0) {
            targetIndex = replyIndex - 3;
            endIndex = targetIndex + 2;
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(grayColor);
            span.setSpan(foreSpan, targetIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The contains check guarantees indexOf cannot return -1. The search starts at replyIndex
        // so that the target name is found after the separator (offset 7 to 10 in the example).
        // When there is no separator, the search starts at 0 and can match text inside the
        // replier's nickname.
        if (!TextUtils.isEmpty(bean.getCommentUserNickName()) && span.toString().contains(bean.getCommentUserNickName())) {
            targetIndex = span.toString().indexOf(bean.getCommentUserNickName(), replyIndex);
            endIndex = targetIndex + bean.getCommentUserNickName().length();
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(grayColor);
            span.setSpan(foreSpan, targetIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nickname.setText(span);
        content.setText(bean.getContent());
    }

}
