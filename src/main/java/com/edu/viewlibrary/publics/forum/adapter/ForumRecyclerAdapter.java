/*
 * Shows a list of forum topics in a RecyclerView, one item_forum_layout row per topic. setData
 * copies the caller's list into the adapter's own list and redraws all rows. onBindViewHolder then
 * fills a row from that list: a tagged title, the author line, an optional review status, counts
 * and an optional picture grid, with the count and star area handed to setStatue. Clicking the
 * avatar opens the author's home page and clicking the row opens the post detail, both through
 * UIHelper. The isSelf flag fixed at construction decides whether review status labels appear.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class ForumRecyclerAdapter extends RecyclerView.Adapter<ForumRecyclerAdapter.ForumViewHolder> {
    private Context mContext;
    /**
     * Created in the constructor and never null. setData replaces its contents rather than the
     * reference, so later changes to the caller's own list do not reach the rows.
     */
    private List<TopicBean.ObjectBean.ModelListBean> data;
    /**
     * Function id of the most recently bound item. onBindViewHolder overwrites it on every bind
     * before passing it to setStatue, so it holds no per-row state.
     */
    private int type;
    /**
     * When true, rows show the review status label; when false the label stays hidden.
     */
    private boolean isSelf;

    public ForumRecyclerAdapter(Context mContext, boolean isSelf) {
        this.mContext = mContext;
        this.isSelf = isSelf;
        data = new ArrayList<>();
    }

    /**
     * Clearing first means a null argument leaves an empty list and zero rows. All rows are then
     * redrawn, because no finer change notification is sent.
     */
    public void setData(List<TopicBean.ObjectBean.ModelListBean> beenList) {
        data.clear();
        if (beenList != null) {
            data.addAll(beenList);
        }
        notifyDataSetChanged();
    }


    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forum_layout, parent, false);
        ForumViewHolder holder = new ForumViewHolder(convertView);
        // The holder is also stored on the row view, so code that holds only the view can reach
        // its child views.
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        final TopicBean.ObjectBean.ModelListBean listBean = data.get(position);
        type = listBean.gettBbsFunctionId();
        String typeStr;
        // Maps the topic's function id to the bracketed label shown in the title: 1 review, 2
        // vote, 3 discussion, 4 question, 5 announcement. Any other id falls to the default and
        // shows the raw number, for example 7 gives "[type=]7".
        switch (type) {
            case 1:
                typeStr = "[评价]";
                break;
            case 2:
                typeStr = "[投票]";
                break;
            case 3:
                typeStr = "[讨论]";
                break;
            case 4:
                typeStr = "[提问]";
                break;
            case 5:
                typeStr = "[公告]";
                break;
            default:
                typeStr = "[type=]" + type;
                break;
        }
        // The title is assembled in one pass. builder() starts it, each logo entry adds a colored
        // flag with its own display setting, the function label is added in deep blue, and
        // setContentText followed by build() adds the topic name and finishes it.
        holder.forumTitleTv.builder();
        if (listBean.getBbsLogDTOList() != null && listBean.getBbsLogDTOList().size() > 0) {
            for (TopicBean.ObjectBean.ModelListBean.BbsLogoDTOListBean bean : listBean.getBbsLogDTOList()) {
                holder.forumTitleTv.addFlagText(bean.getName(), Utils.getColorFromString(bean.getColor()), bean.isDisplayFlag(), 3);
            }
        }
        holder.forumTitleTv.addFlagColorText(mContext.getResources().getColor(R.color.blue_deep),
                typeStr,3);
        holder.forumTitleTv.setContentText(listBean.getName(), 0)
                .build();
        holder.authorNameTv.setText(listBean.getNickname());
        // The listener captures the item bound at this moment; a later bind of the same holder
        // replaces it with one for the new item.
        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(String.valueOf(listBean.getUserId()),listBean.getUserType(),mContext);
            }
        });

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startPostDetailActivity(mContext, listBean.getReplyFlag() == 0, listBean.isSponsorFlag(), listBean.getId(), listBean.getBbsForumId(), listBean.gettBbsFunctionId(), listBean.getUserId(), listBean.getPictureList());
            }
        });

        // Hidden first on every bind because holders are reused; only the user's own list turns it
        // back on. Codes "0", "1" and "2" map to pending review, approved and rejected.
        holder.reviewStatusTv.setVisibility(View.GONE);
        if (isSelf) {
            holder.reviewStatusTv.setVisibility(View.VISIBLE);
            switch (listBean.getReviewStatus()) {
                case "0":
                    holder.reviewStatusTv.setText("待审核");
                    break;
                case "1":
                    holder.reviewStatusTv.setText("已通过");
                    break;
                case "2":
                    holder.reviewStatusTv.setText("已驳回");
                    break;
            }
        }

        holder.timeTv.setText(DateUtils.getEduFormatDate(listBean.getCreateDate()));
        GlideUtils.loadCircleImageView(mContext, listBean.getAvatar(), holder.avatarImageView);
        holder.commentNumberTv.setText(listBean.getCommentTimes());
        setStatue(type, holder, position);

        // A new photo adapter is created on each bind and set on the row's grid. Rows with a null
        // or empty picture list hide the grid instead.
        if ((listBean.getPictureList() != null) && (listBean.getPictureList().size() > 0)) {
            holder.picRecyclerView.setVisibility(View.VISIBLE);
            ForumPhotoRecyclerAdapter adapter = new ForumPhotoRecyclerAdapter(mContext);
            adapter.setData(listBean.getPictureList());
            holder.picRecyclerView.setAdapter(adapter);
        } else {
            holder.picRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // data is created in the constructor and is only cleared or filled afterwards, so this
        // comes down to data.size().
        return (data != null && data.size() > 0) ? data.size() : 0;
    }


    /**
     * Fills the count and star area from the row's own item. Discussions (3) show the praise count
     * and no stars, and reviews (1) show the read count plus a star bar rated with the item's
     * score. Every other id shows the read count without stars. Each branch sets visibility
     * explicitly, so a reused holder does not keep stars from an earlier row.
     */
    private void setStatue(int type, ForumViewHolder holder, int position) {
        TopicBean.ObjectBean.ModelListBean listBean = data.get(position);
        switch (type) {
            case 3:
                holder.starBarView.setVisibility(View.GONE);
                holder.thumbNumberTv.setText(listBean.getPraiseTimes());
                break;
            case 1:
                holder.thumbNumberTv.setText(listBean.getReadTimes());
                holder.starBarView.setVisibility(View.VISIBLE);
                holder.starBarView.setStarRating(listBean.getScore());
                break;
            default:
                holder.thumbNumberTv.setText(listBean.getReadTimes());
                holder.starBarView.setVisibility(View.GONE);
                break;
        }
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv, authorNameTv, thumbNumberTv, commentNumberTv, reviewStatusTv, txtComment, txtThumb;
        TagTextView forumTitleTv;
        ImageView avatarImageView;
        StarBarView starBarView;
        LinearLayout commentLayout, thumbLayout;
        ViewGroup parentLayout;
        MaxHeightRecyclerView picRecyclerView;

        private ForumViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.item_forum_parent_layout);
            avatarImageView = itemView.findViewById(R.id.author_header_img);
            authorNameTv = itemView.findViewById(R.id.item_forum_author_name_tv);
            timeTv = itemView.findViewById(R.id.item_forum_time_tv);
            reviewStatusTv = itemView.findViewById(R.id.item_forum_review_status);
            commentNumberTv = itemView.findViewById(R.id.item_forum_comment_number_tv);
            thumbNumberTv = itemView.findViewById(R.id.item_forum_thumb_number_tv);
            forumTitleTv = itemView.findViewById(R.id.item_forum_title_tv);

            picRecyclerView = itemView.findViewById(R.id.item_forum_pic_grid_view);
            // Three picture columns per grid row. Vertical scrolling is turned off, so the nested
            // grid lays out at its full height and the outer list does the scrolling.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecyclerView.setLayoutManager(linearLayoutManager);

            commentLayout = itemView.findViewById(R.id.item_forum_comment_linear_layout);
            thumbLayout = itemView.findViewById(R.id.item_forum_thumb_linear_layout);
            starBarView = itemView.findViewById(R.id.item_forum_star_icon);
            // Marked as an indicator, so the star bar here only displays the score that setStatue
            // sets.
            starBarView.setIsIndicator(true);

            txtComment = itemView.findViewById(R.id.item_forum_comment_txt);
            txtThumb = itemView.findViewById(R.id.item_forum_txt_thumb);
        }
    }
}
