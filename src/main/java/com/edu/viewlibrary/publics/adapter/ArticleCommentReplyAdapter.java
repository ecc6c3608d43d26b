/*
 * Binds one reply under an article comment into a list row: the replying user's nickname goes into
 * one TextView and the reply text into another. When the text contains "回复" and a full-width
 * colon, the characters from index 2 up to the colon are tinted blue and the colon itself is drawn
 * as a 60×45 image. Any other text is shown as is.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;

import java.util.List;

/**
 * 评论对应回复的列表
 */
@Deprecated
public class ArticleCommentReplyAdapter extends ListViewAdapter<CommentListBean.ChildBean> {

    /**
     * Resolved once in each constructor, so convert does not look the color up for every row.
     */
    private int blueColor;

    public ArticleCommentReplyAdapter(Context context, List<CommentListBean.ChildBean> datas, int layoutId) {
        super(context, datas, layoutId);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
    }

    public ArticleCommentReplyAdapter(Context context, int layoutId) {
        super(context, layoutId);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
    }

    @Override
    public void convert(ViewHolder holder, CommentListBean.ChildBean bean) {
        TextView tvNick = (TextView)holder.getView(R.id.tv_article_comment_reply_nick);
        TextView tvContent = (TextView)holder.getView(R.id.tv_article_comment_reply_content);
        tvNick.setText(bean.getReplyUserNickName());

        // The colon must sit at index 2 or later; otherwise setSpan would get an end before its
        // start, so such text is shown plain.
        if(bean.getContent().contains("回复") && bean.getContent().indexOf("：") >= 2) {
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(bean.getContent());

            int colonIndex = bean.getContent().indexOf("：");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
            // The tint always starts at index 2, wherever "回复" appears in the text. For "回复张三：你好"
            // the colon is at index 4, so "张三" at 2..4 turns blue.
            mBuilder.setSpan(blueSpan, 2, colonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.temp_flag);
            drawable.setBounds(0, 0, 60, 45);
            ImageSpan span = new ImageSpan(drawable);
            // The image span covers only the colon (colonIndex to colonIndex + 1), so the image
            // takes that character's place on screen.
            mBuilder.setSpan(span, colonIndex, colonIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContent.setText(mBuilder);
        }else {
            tvContent.setText(bean.getContent());
        }
    }
}
