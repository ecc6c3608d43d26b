/*
 * Renders the reply rows under a post comment, each as "replier 回复 commenter" with coloured names,
 * followed by the reply text. ListViewAdapter owns the data list and layout, and calls convert
 * once per row with that row's item.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.bean.EduAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class PostAnswerListAdapter extends ListViewAdapter<EduAnswerBean.ObjectBean.ChildBean> {

    private int blueColor;
    private int grayColor;


    /**
     * The span colours are resolved once here and reused for every row that convert builds. The
     * two-argument constructor delegates to this one.
     */
    public PostAnswerListAdapter(Context context, List<EduAnswerBean.ObjectBean.ChildBean> datas, int layoutId) {
        super(context, datas, layoutId);
        blueColor = mContext.getResources().getColor(R.color.blue_deep);
        grayColor = mContext.getResources().getColor(R.color.gray_1);
    }

    public PostAnswerListAdapter(Context context, int mImgItemLayoutId) {
        this(context, new ArrayList<>(), mImgItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, EduAnswerBean.ObjectBean.ChildBean s) {
        TextView nickName = holder.getView(R.id.tv_post_comment_reply_nick);
        TextView contentView = holder.getView(R.id.tv_post_comment_reply_content);
        // A missing reply nickname becomes an empty string, so the separator and commenter name
        // then start near index 0.
        StringBuffer buffer = new StringBuffer(TextUtils.isEmpty(s.getReplyUserNickName()) ? "" : s.getReplyUserNickName());
        int count = 0;
        if (!TextUtils.isEmpty(s.getCommentUserNickName())) {
            buffer.append(" 回复 ");
            // count is the buffer length just after the separator, which is where the commenter
            // name begins. With reply name "Tom", " 回复 " brings the length to 7, so count is 7.
            count = buffer.toString().length();
            buffer.append(s.getCommentUserNickName());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
        int start = 0, end;
        if (!TextUtils.isEmpty(s.getReplyUserNickName())) {
            // The blue span always starts at 0 and covers exactly the reply nickname.
            end = s.getReplyUserNickName().length();
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
            builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Grey covers the two characters of the separator's "回复", hence end = start + 2.
        if (count > 0) {
            // count - 3 steps back over "回复 " to the first separator character. In the "Tom"
            // example that is start 4 and end 6. With no reply name, count is 4 and the span
            // covers 1 to 3.
            start = count - 3;
            end = start + 2;
            ForegroundColorSpan graySpan = new ForegroundColorSpan(grayColor);
            builder.setSpan(graySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(s.getCommentUserNickName())) {
            if (builder.toString().contains(s.getCommentUserNickName())) {
                // The search starts at count, so a commenter name that also appears inside the
                // reply name is coloured in its own position after the separator.
                start = builder.toString().indexOf(s.getCommentUserNickName(), count);
                end = start + s.getCommentUserNickName().length();
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
                builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        nickName.setText(builder);
        contentView.setText(s.getContent());
    }
}
