/*
 * Fills one list row per article comment with the replier's nickname, round avatar, time since the
 * comment was created, text, and praise count with a red or gray icon. It builds on
 * ListViewAdapter, which calls convert for each bound item. A tap on the avatar opens the
 * replier's home page directly. Taps on the author area, the text and the praise area go to an
 * optional IOnClickListener, so the screen that owns the data decides what a comment click or a
 * praise does.
 */
package com.edu.viewlibrary.publics.article.adapter;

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

public class ArticleCommentAdapter extends ListViewAdapter<CommentListBean.ArticleCommentDTOSBean> {

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks set through setListener. Every use checks for null first, so without a listener
     * these taps do nothing.
     */
    public interface IOnClickListener {
        void contentOnClick(CommentListBean.ArticleCommentDTOSBean t);

        void thumbOnClick(CommentListBean.ArticleCommentDTOSBean t);
    }

    private int redColor;
    private int grayColor;
    private IOnClickListener listener;

    public ArticleCommentAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        // The colors are read once, after super has run, rather than on every bind; this relies on
        // mContext being available after the base constructor.
        redColor = mContext.getResources().getColor(R.color.read_txt_color);
        grayColor = mContext.getResources().getColor(R.color.gray_1);
    }

    public ArticleCommentAdapter(Context context, int layoutId) {
        // Starts with an empty list, for callers that fill the data later.
        this(context, new ArrayList<>(), layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommentListBean.ArticleCommentDTOSBean bean) {
        TextView tv_user_name = (TextView) holder.getView(R.id.tv_item_article_content_title);
        tv_user_name.setText(bean.getReplyUserNickName());

        final ImageView headerImg = (ImageView) holder.getView(R.id.iv_item_article_content_header);
        GlideUtils.loadCircleImageView(mContext, bean.getReplyUserAvatar(), headerImg);
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is turned into a string with + "" before it is passed on.
                UIHelper.startUserHomePageActivity(bean.getReplyUserId() + "", bean.getReplyUserType(), mContext);
            }
        });
        // createTime is first converted to milliseconds, then DateUtils turns those milliseconds
        // into a time-offset string.
        String time = DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(bean.getCreateTime()));
        TextView informationTv = (TextView) holder.getView(R.id.tv_item_article_content_infor);
        informationTv.setText(time);

        TextView contentTv = (TextView) holder.getView(R.id.tv_item_article_comment_content);
        contentTv.setText(bean.getContent());

        // The author block and the content text both call contentOnClick, so a tap on either one
        // counts as a click on the comment.
        holder.getView(R.id.rl_article_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.contentOnClick(bean);
                }
            }
        });

        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.contentOnClick(bean);
                }
            }
        });

        //点赞
        View thumbLayout = holder.getView(R.id.rl_article_comment_thumb);
        final TextView thumbNum = (TextView) holder.getView(R.id.tv_article_thumb_num);
        // + "" turns the count into text; passing the int alone would make setText treat it as a
        // resource id.
        thumbNum.setText(bean.getPriseNums() + "");
        final ImageView thumbImag = (ImageView) holder.getView(R.id.tv_article_content_care_btn);

        // The praise state is not changed here. The listener handles the tap, and the icon and
        // color only change when the row is bound again with new data.
        thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.thumbOnClick(bean);
                }
            }
        });
        // Unboxing a null Boolean would throw, hence the check. With null, the row is shown
        // as not praised.
        if (bean.isPrise() != null) {
            thumbImag.setImageResource(bean.isPrise() ? R.mipmap.ic_article_praise_red : R.mipmap.ic_article_praise_gray);
            thumbNum.setTextColor(bean.isPrise() ? redColor : grayColor);
        } else {
            thumbImag.setImageResource(R.mipmap.ic_article_praise_gray);
            thumbNum.setTextColor(grayColor);
        }

    }

}
