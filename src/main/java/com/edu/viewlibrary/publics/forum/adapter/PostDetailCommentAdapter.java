/*
 * Fills each top-level comment row on a post or article detail page and nests that comment's
 * replies in a list below it. convert builds the nickname with a level flag, plus an extra flag
 * for the post's creator. It then binds the content, time, floor, avatar, praise state and reply
 * list. Clicks on the content, the praise area and a reply go to the IOnClickListener set through
 * setListener. Avatar clicks go to UIHelper, and the more button starts CommentListActivity with
 * this comment and the subject type, bbs type and forum id taken from the setters, so those
 * setters should be called before rows are bound.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.StringFormat;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.adapter.ArticleCommentReplyAdapter;
import com.edu.viewlibrary.publics.article.activity.CommentListActivity;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.List;

public class PostDetailCommentAdapter extends ListViewAdapter<CommentListBean.ArticleCommentDTOSBean> {


    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions the adapter does not handle itself. Each callback receives data
     * from the comment in the clicked row.
     */
    public interface IOnClickListener {
        void thumbOnClick(CommentListBean.ArticleCommentDTOSBean o);

        /**
         * parentID is the top-level comment id and childId the clicked reply's id, both as
         * strings; nick is the reply author's nickname.
         */
        void childCommentOnClick(String parentID, String childId, String nick);

        void contentOnClick(CommentListBean.ArticleCommentDTOSBean o);
    }

    private IOnClickListener listener;
    /**
     * Format string loaded once in the constructor. convert fills it with the comment's total
     * reply count.
     */
    private String allComment;
    private final int redColor;
    private final int grayColor;
    private final int blueColor;
    /**
     * A value of 1 selects the post layout: floor numbers are shown and replies use
     * PostCommentReplyAdapter. Any other value uses ArticleCommentReplyAdapter and leaves the
     * floor view untouched.
     */
    private int subjectType;
    /**
     * Compared with each comment's replier id in convert to decide whether the creator flag is
     * added.
     */
    private long creatorId;
    private int bbsType;
    private int bbsCommentType;
    private String bbsForumId;
    private long postCreatorId;

    /**
     * Sets both values together, because convert uses them for the creator flag, the floor display
     * and the choice of reply adapter.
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

    public PostDetailCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        allComment = mContext.getResources().getString(R.string.txt_see_all_comment);
        redColor = mContext.getResources().getColor(R.color.read_txt_color);
        grayColor = mContext.getResources().getColor(R.color.gray_1);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
    }

    @Override
    public void convert(ViewHolder holder, CommentListBean.ArticleCommentDTOSBean o) {
        //评论内容排版
        TagTextView nickNameTv = (TagTextView) holder.getView(R.id.tv_article_detail_comment_nick);
        // Parsed color for the level flag; the flag itself is added only when the comment has a
        // level.
        int levelColor = Utils.getColorFromString(o.getReplyUserLevelColor());

        nickNameTv.builder();
        if (o.getReplyUserLevel() != null) {
            nickNameTv.addFlagText(o.getReplyUserLevel() + "", levelColor, true, 5);
        }
        // Comments written by the user passed as creatorId get an extra purple flag that marks
        // them as the original poster.
        if (creatorId == o.getReplyUserId()) {
            nickNameTv.addFlagText("楼主", mContext.getResources().getColor(R.color.purple_color_deep), false, 5);
        }

        nickNameTv.setContentText(o.getReplyUserNickName(), 0);
        nickNameTv.build();

        TextView contentView = (TextView) holder.getView(R.id.tv_item_article_comment_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.contentOnClick(o);
                }
            }
        });
        contentView.setText(o.getContent());
        // The creation time string is converted to milliseconds and then shown as a relative
        // offset from now.
        String time = DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(o
                .getCreateTime()));
        ((TextView) holder.getView(R.id.tv_article_detail_comment_time)).setText(time);
        if (subjectType == 1) {
            ((TextView) holder.getView(R.id.tv_article_detail_comment_floor)).setText(StringFormat.getFloorFormat
                    (o.getFloor()));
        }

        //加载用户头像
        ImageView headerImg = holder.getView(R.id.iv_article_detail_comment_header);
        GlideUtils.loadCircleImageView(mContext, o.getReplyUserAvatar(), headerImg);
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity("" + o.getReplyUserId(), o.getReplyUserType
                        (), mContext);
            }
        });
        View thumbLayout = holder.getView(R.id.rl_article_comment_thumb);
        TextView thumbNum = holder.getView(R.id.tv_article_thumb_num);
        thumbNum.setText(String.valueOf(o.getPriseNums()));
        final ImageView thumbImag = holder.getView(R.id.tv_article_content_care_btn);
        thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.thumbOnClick(o);
                }
            }
        });
        // isPrise is nullable. When it is null, the row is shown as not praised.
        if (o.isPrise() != null) {
            thumbImag.setImageResource(o.isPrise() ? R.mipmap.ic_article_praise_red : R
                    .mipmap.ic_article_praise_gray);
            thumbNum.setTextColor(o.isPrise() ? redColor : grayColor);
        } else {
            thumbImag.setImageResource(R.mipmap.ic_article_praise_gray);
            thumbNum.setTextColor(grayColor);
        }

        final TextView moreTv = holder.getView(R.id.tv_article_comment_more_btn);
        // Shows the total reply count from getNums, not the number of replies listed below it.
        moreTv.setText(String.format(allComment, o.getNums()));
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("comment_bean", o);
                intent.putExtra("subject_type", subjectType);
                intent.putExtra("bbs_type", bbsType);
                intent.putExtra("bbs_id", bbsForumId);
                mContext.startActivity(intent);
            }
        });
        MaxHeightListView listView = holder.getView(R.id.lv_article_reply);

        final List<CommentListBean.ChildBean> childlist = o.getChilds();
        ListViewAdapter<CommentListBean.ChildBean> articleCommentReplyAdapter;
        // Post replies receive this comment's author id as parentId, so replies aimed at that
        // author show only the replier's name.
        if (subjectType == 1) {
            articleCommentReplyAdapter = new PostCommentReplyAdapter
                    (mContext, R.layout.item_post_com_reply, o.getReplyUserId());
        } else {
            articleCommentReplyAdapter =
                    new ArticleCommentReplyAdapter(mContext, R.layout
                            .item_article_com_reply);
        }

        // When the total is above three, only the first three replies are listed and the more
        // button leads to the full list. Otherwise every reply in childs is shown and the button
        // is hidden.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores clicks at positions outside childlist. The ids and
                // nickname are read from the full reply list, whose first entries match the rows
                // that are displayed.
                if (listener != null && (position < childlist.size())) {
                    listener.childCommentOnClick("" + o.getId(), "" + childlist.get(position)
                            .getId(), childlist.get(position).getReplyUserNickName());
                }
            }
        });


    }
}
