/*
 * Builds each row of a forum topic list: the author's avatar, name and posting time, a title line
 * with tag flags and a type label, read and comment counts, an optional star rating and a grid of
 * pictures. setData copies the topics into the adapter's own list, and getView reads everything it
 * shows from the bean at the given position. getView stores the topic's function id in the type
 * field and passes it to setStatue, which decides the star bar's visibility from it. Rows are
 * recycled through a ForumViewHolder kept in the view's tag.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ForumListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopicBean.ObjectBean.ModelListBean> data;
    /**
     * Holds the function id of the row most recently bound; getView overwrites it on each call
     * before reading it.
     */
    private int type;

    public ForumListAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();
    }

    public void setData(List<TopicBean.ObjectBean.ModelListBean> beenList) {
        data.clear();
        if (beenList != null) {
            data.addAll(beenList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public TopicBean.ObjectBean.ModelListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ForumViewHolder holder;
        String typeStr;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forum_layout, parent, false);
            holder = new ForumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ForumViewHolder) convertView.getTag();
        }

        // Function ids 1 to 5 each map to a fixed bracketed label. Any other id falls to the
        // default branch, which appends the raw id to a placeholder label, so an id of 7 shows the
        // placeholder followed by 7.
        type = data.get(position).gettBbsFunctionId();
        switch (type) {
            case 1: {
                typeStr = "[评价]";
                break;
            }
            case 2: {
                typeStr = "[投票]";
                break;
            }
            case 3: {
                typeStr = "[讨论]";
                break;
            }
            case 4: {
                typeStr = "[提问]";
                break;
            }
            case 5: {
                typeStr = "[公告]";
                break;
            }
            default: {
                typeStr = "[type=]" + type;
            }
        }
        // The title is assembled in a set order: builder() first, then one flag per logo entry,
        // then the colored type label, then the topic name, and build() last.
        holder.forumTitleTv.builder();

        // Logo entries are optional; a null or empty list adds no flags, so the title shows only
        // the type label and the name.
        if (data.get(position).getBbsLogDTOList() != null && data.get(position).getBbsLogDTOList().size() > 0) {
            for (TopicBean.ObjectBean.ModelListBean.BbsLogoDTOListBean bean : data.get(position).getBbsLogDTOList()) {
                holder.forumTitleTv.addFlagText(bean.getName(), Utils.getColorFromString(bean.getColor()), bean.isDisplayFlag(), 3);
            }
        }

        holder.forumTitleTv.addFlagColorText(mContext.getResources().getColor(R.color.blue_deep), typeStr, 3);

        holder.forumTitleTv
                .setContentText(data.get(position).getName(), 0)
                .build();

        holder.authorNameTv.setText(data.get(position).getNickname());
        // The listener captures this row's position, so tapping the avatar opens the home page of
        // this topic's author using its user id and user type.
        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(String.valueOf(data.get(position).getUserId()), data.get(position).getUserType(), mContext);
            }
        });
        holder.timeTv.setText(DateUtils.getEduFormatDate(data.get(position).getCreateDate()));
        GlideUtils.loadCircleImageView(mContext, data.get(position).getAvatar(), holder.avatarImageView);
        holder.commentNumberTv.setText(data.get(position).getCommentTimes());
        //根据类型显示样式
        setStatue(type, holder, position);

        // Each bind with pictures creates a fresh photo adapter for this row. Without pictures the
        // grid is hidden, so a recycled row does not show the previous topic's photos.
        if (data.get(position).getPictureList() != null && data.get(position).getPictureList().size() > 0) {
            holder.picRecyclerView.setVisibility(View.VISIBLE);
            ForumPhotoRecyclerAdapter adapter = new ForumPhotoRecyclerAdapter(mContext);
            adapter.setData(data.get(position).getPictureList());
            holder.picRecyclerView.setAdapter(adapter);
        } else {
            holder.picRecyclerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fills the read and comment counts, then hides the star bar before the switch so a recycled
     * row that showed a rating does not keep it. Only type 1 makes it visible again and sets the
     * topic's score.
     */
    private void setStatue(int type, ForumViewHolder holder, int position) {
        holder.thumbNumberTv.setText(data.get(position).getReadTimes());
        holder.commentNumberTv.setText(data.get(position).getCommentTimes());
        holder.starBarView.setVisibility(View.GONE);
        switch (type) {
            //评价
            case 1: {
                holder.starBarView.setVisibility(View.VISIBLE);
                holder.starBarView.setStarRating(data.get(position).getScore());

                break;
            }
            default: {
                break;
            }
        }
    }

    private class ForumViewHolder {

        ImageView avatarImageView;
        TextView authorNameTv;
        TextView timeTv;
        TextView commentNumberTv;
        TextView thumbNumberTv;
        TagTextView forumTitleTv;
        MaxHeightRecyclerView picRecyclerView;
        LinearLayout commentLayout;
        LinearLayout thumbLayout;
        StarBarView starBarView;
        TextView txtComment;
        TextView txtThumb;

        public ForumViewHolder(View itemView) {
            avatarImageView = (ImageView) itemView.findViewById(R.id.author_header_img);
            authorNameTv = (TextView) itemView.findViewById(R.id.item_forum_author_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_forum_time_tv);
            commentNumberTv = (TextView) itemView.findViewById(R.id.item_forum_comment_number_tv);
            thumbNumberTv = (TextView) itemView.findViewById(R.id.item_forum_thumb_number_tv);
            forumTitleTv = (TagTextView) itemView.findViewById(R.id.item_forum_title_tv);
            picRecyclerView = (MaxHeightRecyclerView) itemView.findViewById(R.id.item_forum_pic_grid_view);
            // Three columns, with vertical scrolling refused, so the picture grid does not scroll
            // on its own inside the list row.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecyclerView.setLayoutManager(linearLayoutManager);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.item_forum_comment_linear_layout);
            thumbLayout = (LinearLayout) itemView.findViewById(R.id.item_forum_thumb_linear_layout);
            starBarView = (StarBarView) itemView.findViewById(R.id.item_forum_star_icon);
            // Set once here, since the holder and its star bar are reused by every row that
            // recycles this view.
            starBarView.setIsIndicator(true);

            txtComment = (TextView) itemView.findViewById(R.id.item_forum_comment_txt);
            txtThumb = (TextView) itemView.findViewById(R.id.item_forum_txt_thumb);
        }
    }

}
