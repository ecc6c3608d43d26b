/*
 * Binds comment rows for article or post detail screens, and each row also shows up to three of
 * its replies in a nested list. convert fills the nickname, relative time, optional floor number,
 * avatar, praise state and a see-all button. It sends taps either to the caller's IOnClickListener
 * or straight to the replier's home page and CommentListActivity. The setters for subject type,
 * forum type and forum id should be called before rows are bound, because convert reads those
 * fields on each bind and copies them into the comment list intent.
 */
package com.edu.viewlibrary.publics.article.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.StringFormat;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.activity.CommentListActivity;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.forum.adapter.PostCommentReplyAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.List;

/**
 * 文章、帖子评论列表
 */

public class ArticleDetailCommentAdapter extends ListViewAdapter<CommentListBean.ArticleCommentDTOSBean> {

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Optional callbacks. Every use checks for null first, so without a listener these taps are
     * ignored.
     */
    public interface IOnClickListener {
        void contentOnClick(CommentListBean.ArticleCommentDTOSBean t);

        void priseOnClick(CommentListBean.ArticleCommentDTOSBean t);

        /**
         * Receives the parent comment's id, the getId() value of the tapped reply and that reply's
         * nickname, all taken from the row's reply list.
         */
        void childCommentOnClick(String paId, String recipientUserId, String nickName);
    }

    /**
     * Also stores creatorId. convert reads only subjectType, which turns on the floor label when
     * it is 1 and is passed on to CommentListActivity.
     */
    public void setSubjectType(int subjectType, long creatorId) {
        this.subjectType = subjectType;
        this.creatorId = creatorId;
    }

    public void setBbsType(int bbsType) {
        this.bbsType = bbsType;
    }

    public void setBbsForumId(String bbsForumId) {
        this.bbsForumId = bbsForumId;
    }

    public long getPostCreatorId() {
        return postCreatorId;
    }

    public void setPostCreatorId(long postCreatorId) {
        this.postCreatorId = postCreatorId;
    }

    private long creatorId;
    private long postCreatorId;
    private int subjectType;
    private int bbsType;
    private String bbsForumId;
    private IOnClickListener listener;
    /**
     * Java runs these field initializers right after super(context, datas, layoutId) returns, so
     * they use whatever mContext the base constructor set. allComment is a format string that
     * takes the reply count.
     */
    private String allComment = mContext.getResources().getString(R.string.txt_see_all_comment);
    private final int redColor = mContext.getResources().getColor(R.color.read_txt_color);
    private final int grayColor = mContext.getResources().getColor(R.color.gray_1);
    private final int blueColor = mContext.getResources().getColor(R.color.blue_deep);

    public ArticleDetailCommentAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommentListBean.ArticleCommentDTOSBean o) {

        TextView nickNameTv = (TextView) holder.getView(R.id.tv_article_detail_comment_nick);
        nickNameTv.setText(o.getReplyUserNickName());

        TextView contentView = (TextView) holder.getView(R.id.tv_item_article_comment_content);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.contentOnClick(o);
                }
            }
        });

        contentView.setText(o.getContent());
        String time = DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(o.getCreateTime()));
        TextView commentTimeTv = (TextView) holder.getView(R.id.tv_article_detail_comment_time);
        commentTimeTv.setText(time);

        // The floor label is set only when subjectType is 1; otherwise it is left unchanged.
        if (subjectType == 1)
            ((TextView) holder.getView(R.id.tv_article_detail_comment_floor)).setText(StringFormat.getFloorFormat(o.getFloor()));
        final ImageView headerImg = (ImageView) holder.getView(R.id.iv_article_detail_comment_header);

        GlideUtils.loadCircleImageView(mContext, o.getReplyUserAvatar(), headerImg);
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(o.getReplyUserId() + "", o.getReplyUserType(), mContext);
            }
        });
        //点赞
        View priseLayout = holder.getView(R.id.rl_article_comment_thumb);
        final TextView priseTv = (TextView) holder.getView(R.id.tv_article_thumb_num);
        priseTv.setText(o.getPriseNums() + "");
        final ImageView thumbImag = (ImageView) holder.getView(R.id.tv_article_content_care_btn);

        priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.priseOnClick(o);
                }
            }
        });
        // Unboxing a null Boolean would throw, hence the check. With null, the row is shown
        // as not praised.
        if (o.isPrise() != null) {
            // Same rule as the check above: a null praise flag is drawn as not praised, because
            // unboxing it would throw.
            thumbImag.setImageResource(o.isPrise() ? R.mipmap.ic_article_praise_red : R.mipmap.ic_article_praise_gray);
            priseTv.setTextColor(o.isPrise() ? redColor : grayColor);
        } else {
            thumbImag.setImageResource(R.mipmap.ic_article_praise_gray);
            priseTv.setTextColor(grayColor);
        }

        final TextView moreTv = (TextView) holder.getView(R.id.tv_article_comment_more_btn);
        // The reply count fills the format placeholder in allComment, so the button shows the
        // total number of replies.
        moreTv.setText(String.format(allComment, o.getNums()));
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole comment object goes in as an extra, along with the current subject
                // type, forum type and forum id, so the list screen has the same context as this
                // row.
                Intent commentListIntent = new Intent(mContext, CommentListActivity.class);
                commentListIntent.putExtra("comment_bean", o);
                commentListIntent.putExtra("subject_type", subjectType);
                commentListIntent.putExtra("bbs_type", bbsType);
                commentListIntent.putExtra("bbs_id", bbsForumId);
                mContext.startActivity(commentListIntent);
            }
        });

        MaxHeightListView listView = (MaxHeightListView) holder.getView(R.id.lv_article_reply);
        final List<CommentListBean.ChildBean> childlist = o.getChilds();
        // A new reply adapter is created on every bind and given the replier's user id.
        ListViewAdapter<CommentListBean.ChildBean> articleCommentReplyAdapter = new PostCommentReplyAdapter(mContext, R.layout.item_post_com_reply, o.getReplyUserId());

        // For example, with getNums() equal to 5 the button shows and the nested list gets replies
        // 0 to 2; with 3 or fewer, the button hides and all replies from getChilds() are shown.
        // The first branch needs getChilds() to hold at least three entries, and subList returns a
        // view of that list rather than a copy.
        if (o.getNums() > 3) {
            moreTv.setVisibility(View.VISIBLE);
            articleCommentReplyAdapter.setData(childlist.subList(0, 3));
        } else {
            moreTv.setVisibility(View.GONE);
            articleCommentReplyAdapter.setData(childlist);
        }
        listView.setAdapter(articleCommentReplyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 点击评论的回复listview某item
                if (listener != null && position < childlist.size())
                    listener.childCommentOnClick(o.getId() + "", childlist.get(position).getId() + "", childlist.get(position).getReplyUserNickName());
            }
        });

    }


}
