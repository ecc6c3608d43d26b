/*
 * Binds the vote options of a post to list rows, each showing a two-digit number, the option text,
 * and either a check icon or a result bar with a vote count and a percentage. Selection lives in
 * the option beans. A tap toggles the tapped option, clears the others when single choice is set,
 * and then redraws every row. Results replace the check icon once showProgress supplies the total
 * vote count or the vote has ended, and while either holds, taps change no selection. setEnd,
 * setSponsorFlag and setMultiple do not refresh the list, so their flags take effect at the next
 * bind or tap.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.forum.bean.PostDetailBean;

import java.util.List;

public class PostVoteAdapter extends ListViewAdapter<PostDetailBean.VoteReplyListBean>{
    private boolean isMultiple;
    /**
     * Full bar width in pixels, read from a dimension resource; a bar for a share v of the votes
     * is maxProgress * v wide.
     */
    private float maxProgress;
    private long totalCount;
    private float progressHight;
    private boolean showProgress;
    /**
     * When true, results are shown whatever showProgress says, and taps (with sponsorFlag set)
     * only show the ended message.
     */
    private boolean isEnd;
    /**
     * Starts true, so voting is allowed until setSponsorFlag(false) is called.
     */
    private boolean sponsorFlag = true;

    public PostVoteAdapter(Context context, List<PostDetailBean.VoteReplyListBean> datas, int layoutId,boolean isEnd) {
        super(context, datas, layoutId);
        maxProgress=context.getResources().getDimension(R.dimen.x380);
        progressHight=context.getResources().getDimension(R.dimen.x8);
        this.isEnd=isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setSponsorFlag(boolean sponsorFlag) {
        this.sponsorFlag = sponsorFlag;
    }

    public void setMultiple(boolean isMultiple){
        this.isMultiple=isMultiple;
    }
    /**
     * Stores the denominator for every row's percentage and bar width, then redraws. With a total
     * of zero, rows show counts but leave the ratio text and bar width as they were.
     */
    public void showProgress(boolean showProgress,long totaleCount){
        this.showProgress=showProgress;
        this.totalCount=totaleCount;
        notifyDataSetChanged();
    }
    @Override
    public void convert(ViewHolder holder,  final PostDetailBean.VoteReplyListBean voteItemBean, final int position) {
        TextView contentView = holder.getView(R.id.tv_post_vote_content);
        TextView numTv=holder.getView(R.id.tv_post_vote_num);
        ImageView checkImg= holder.getView(R.id.iv_post_vote);
        RelativeLayout bgLayout=holder.getView(R.id.rl_post_vote_bg);
        LinearLayout progresssLayout=holder.getView(R.id.ll_item_vote);
        TextView voteNumTv=holder.getView(R.id.tv_item_vote_num);
        TextView voteRatioTv=holder.getView(R.id.tv_item_vote_ratio);
        View progressBar=holder.getView(R.id.tv_item_vote_progress);
        contentView.setText(voteItemBean.getContent());
        // Positions 0 to 8 get a leading zero ("01" to "09"); position 9 and later print as they
        // are ("10").
        numTv.setText(position<9?"0"+(position+1):""+(position+1));

        // A row looks selected when the user picked it in this list or the bean's user-vote flag
        // equals 1, so a vote already cast keeps its highlight.
        if (!voteItemBean.isSelect()&&voteItemBean.getUserVoteFlag()!=1) {
            contentView.setTextColor(mContext.getResources().getColor(R.color.gray_2));
            numTv.setTextColor(mContext.getResources().getColor(R.color.gray_2));
            checkImg.setBackgroundResource(R.mipmap.ic_selected_right);
            bgLayout.setBackgroundResource(R.drawable.shape_vote_unselect);
        } else {
            contentView.setTextColor(mContext.getResources().getColor(R.color.purple_color_deep));
            numTv.setTextColor(mContext.getResources().getColor(R.color.purple_color_deep));
            checkImg.setBackgroundResource(R.mipmap.ic_check_vote_y);
            bgLayout.setBackgroundResource(R.drawable.shape_vote_select);
        }
        if (showProgress||isEnd){
            progresssLayout.setVisibility(View.VISIBLE);
            voteNumTv.setText(CommonUtils.getPraise(voteItemBean.getChooseTimes()+"")+"票");
            if (totalCount!=0){
                // Percentage with one decimal before formatting: 3 of 8 votes gives 3000 / 8 / 10
                // = 37.5.
                String ratioText= MathUtils.jsonOneformat(( ((double) voteItemBean.getChooseTimes()*1000)/totalCount/10)+"");
                voteRatioTv.setText(ratioText+"%");
                double v=voteItemBean.getChooseTimes()*100/totalCount/100.0;
                // Capped at 1 so the bar never grows past maxProgress, for example when a count
                // exceeds the stored total.
                if (v>1)v=1;
                progressBar.setLayoutParams(new LinearLayout.LayoutParams((int)(maxProgress*v),(int)progressHight));
            }
            checkImg.setVisibility(View.GONE);
        }else{
            progresssLayout.setVisibility(View.GONE);
            checkImg.setVisibility(View.VISIBLE);
        }
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: voting not allowed, then vote ended, then results showing.
                // The selection changes only when all three pass.
                if (sponsorFlag) {
                    if (!isEnd) {
                        if (!showProgress) {
                            if (!isMultiple) {
                                // Single choice: every other option, matched by id, is cleared
                                // before this one toggles, so at most one stays selected. Tapping
                                // the selected one again clears it.
                                for (PostDetailBean.VoteReplyListBean vi : mDatas) {
                                    if (vi.getId() != voteItemBean.getId()) {
                                        vi.setSelect(false);
                                    }
                                }
                            }
                            voteItemBean.setSelect(!voteItemBean.isSelect());
                            // Redraws all rows, because other options may have been cleared too.
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, "投票已结束", Toast.LENGTH_SHORT);
                    }
                } else {
                    Toast.makeText(mContext, "当前主题已设置为不允许投票", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
