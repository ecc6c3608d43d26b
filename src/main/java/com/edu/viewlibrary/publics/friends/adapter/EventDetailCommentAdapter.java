/*
 * Binds each top-level comment in an event's detail view: the nickname in blue, the text, a
 * formatted date and the avatar, plus a nested list of its replies. The replies are drawn by a new
 * EventCommentReplyAdapter keyed to the comment author's id. At most three replies are shown
 * inline; above that, a button appears that opens EventCommentListActivity with the full comment.
 * Taps on the text and on individual replies go to the IOnClickListener set through setListener.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.friends.activity.EventCommentListActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.List;

public class EventDetailCommentAdapter extends ListViewAdapter<CommentListBean.ArticleCommentDTOSBean> {

    /**
     * These field initializers run after super(...) returns, so they can read resources through
     * the mContext stored by the base constructor.
     */
    private final int redColor = mContext.getResources().getColor(R.color.read_txt_color);
    private final int grayColor = mContext.getResources().getColor(R.color.gray_1);
    private final int blueColor = mContext.getResources().getColor(R.color.blue_deep);
    /**
     * Format string for the "see all" button, filled with the comment's reply count.
     */
    private String allComment = mContext.getResources().getString(R.string.txt_see_all_comment);
    private IOnClickListener listener;
    private String creatorId;

    public interface IOnClickListener {
        void contentOnClick(CommentListBean.ArticleCommentDTOSBean bean);

        /**
         * Receives the parent comment id, the tapped reply's id, both as strings, and the reply's
         * nickname.
         */
        void childCommentOnClick(String commentId, String childId, String nickName);
    }

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }


    public void setPublisher(String id) {
        this.creatorId = id;
    }

    public EventDetailCommentAdapter(Context context, List datas, int resLayoutId) {
        super(context, datas, resLayoutId);
    }


    @Override
    public void convert(ViewHolder viewHolder, final CommentListBean.ArticleCommentDTOSBean bean) {
        TagTextView nickname = viewHolder.getView(R.id.tv_event_detail_comment_nick);
        Utils.getColorFromString(bean.getReplyUserLevelColor());
        nickname.builder();
        // Adds the replier's nickname to the TagTextView in blue, followed by a single-space
        // content text, before build() draws it.
        nickname.addFlagColorText(blueColor, bean.getReplyUserNickName(), 3);
        nickname.setContentText(" ", 0);
        nickname.build();

        TextView dateTxt = viewHolder.getView(R.id.tv_event_detail_comment_time);
        final TextView content = viewHolder.getView(R.id.tv_item_event_comment_content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.contentOnClick(bean);
                }
            }
        });
        content.setText(bean.getContent());

        // Unlike the list adapter, which shows relative time, the date is shown using the
        // project's own date format.
        String date = DateUtils.getEduFormatDate(bean.getCreateTime());
        dateTxt.setText(date);

        final TextView replyMoreBtnTv = viewHolder.getView(R.id.tv_article_comment_more_btn);
        replyMoreBtnTv.setText(String.format(allComment, bean.getNums()));
        replyMoreBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole comment bean as an extra under "comment_bean" so the activity
                // can show every reply.
                Intent intent = new Intent(mContext, EventCommentListActivity.class);
                intent.putExtra("comment_bean", bean);
                mContext.startActivity(intent);
            }
        });

        ImageView icon = viewHolder.getView(R.id.iv_event_detail_comment_header);
        GlideUtils.loadCircleImageView(mContext, bean.getReplyUserAvatar(), icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(bean.getReplyUserId() + "", bean.getReplyUserType(), mContext);
            }
        });

        MaxHeightListView replyListView = viewHolder.getView(R.id.lv_event_reply);
        final List<CommentListBean.ChildBean> childlist = bean.getChilds();
        // A new reply adapter is made on every bind. Its parentId is the comment author's id, so
        // replies back to that author show no " 回复 " target.
        final ListViewAdapter<CommentListBean.ChildBean> articleCommentReplyAdapter = new
                EventCommentReplyAdapter(mContext, R.layout.item_event_com_reply,
                bean.getReplyUserId());

        // getNums() decides the layout, not the size of the child list. For example, with nums 5
        // the button shows "see all" filled with 5 and the inline list gets a subList view of
        // children 0 to 2.
        if (bean.getNums() > 3) {
            replyMoreBtnTv.setVisibility(View.VISIBLE);
            articleCommentReplyAdapter.setData(childlist.subList(0, 3));
        } else {
            replyMoreBtnTv.setVisibility(View.GONE);
            articleCommentReplyAdapter.setData(childlist);
        }
        replyListView.setAdapter(articleCommentReplyAdapter);

        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the full child list before indexing, and ids are
                // sent as strings.
                if (listener != null && position < childlist.size()) {
                    listener.childCommentOnClick("" + bean.getId(), ""+childlist.get(position).getId(),childlist.get(position).
                            getReplyUserNickName());
                }
            }
        });
    }
}
