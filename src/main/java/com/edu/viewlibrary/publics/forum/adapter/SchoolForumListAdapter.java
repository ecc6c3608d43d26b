/*
 * Renders forum posts as rows with a title, author, formatted date, circular avatar, comment and
 * praise counts, and a grid of pictures. setData replaces the held copy of the posts, and setType
 * picks how the status area looks; both redraw the list. Each row view carries a ForumViewHolder
 * built once, which owns its own picture grid and photo adapter, so binding a row only feeds that
 * adapter new pictures. setStatue runs after the common fields are set and may overwrite the
 * praise count text, so its place in getView matters.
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
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.publics.forum.bean.SchoolForumListBean;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class SchoolForumListAdapter extends BaseAdapter {
    private List<SchoolForumListBean.ObjectBean.ModelListBean> data;
    private Context mContext;
    /**
     * Selects the branch in setStatue; it starts at 0, which takes the default branch.
     */
    private int type;

    public SchoolForumListAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();

    }

    /**
     * Null empties the list. The given list is copied, so later edits by the caller are not seen.
     */
    public void setData(List<SchoolForumListBean.ObjectBean.ModelListBean> beenList) {
        data.clear();
        if (beenList != null) {
            data.addAll(beenList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forum_layout, parent, false);
            holder = new ForumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ForumViewHolder) convertView.getTag();
        }

        holder.forumTitleTv.setText(data.get(position).getName());
        holder.authorNameTv.setText(data.get(position).getNickname());
        holder.timeTv.setText(DateUtils.getEduFormatDate(data.get(position).getCreateDate()));

        // The avatar loads the same fixed image for every row rather than a value from the post.
        GlideUtils.loadCircleImageView(mContext, "http://img.example/20180112/a2f57584-c560-41d6-92ea-3ca174d43813.png", holder.avatarImageView);
        holder.commentNumberTv.setText(data.get(position).getCommentTimes()+"");
        holder.thumbNumberTv.setText(data.get(position).getPraiseTimes()+"");
        // Each row's grid has its own photo adapter, fed this row's pictures.
        holder.photoAdapter.setData(data.get(position).getPictureList());

    // Runs after the counts are set. The default branch replaces the praise count with the read
    // count, case 3 sets it again from the praise value, and case 1 leaves it as it is.
    setStatue(this.type, holder, position);
    // Applied to every row after setStatue, so the praise icon image is the same for every type.
    // setStatue still decides its visibility.
    holder.thumbIcon.setImageResource(R.mipmap.ic_article_praise_gray);
        return convertView;
    }

    /**
     * Every branch sets the visibility of both the thumb icon and the star bar, so a reused row
     * never keeps the state of the row it showed before.
     */
    private void setStatue(int type, ForumViewHolder holder,int position) {
        switch (type) {
            case 1:
                holder.thumbIcon.setVisibility(View.GONE);
                holder.starBarView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.thumbIcon.setVisibility(View.VISIBLE);
                holder.thumbIcon.setImageResource(R.mipmap.ic_article_praise_gray);
                holder.starBarView.setVisibility(View.GONE);
                holder.thumbNumberTv.setText(data.get(position).getPraiseTimes());
                break;
            default:
                holder.thumbIcon.setVisibility(View.GONE);
                holder.thumbNumberTv.setText(data.get(position).getReadTimes()+"");
                holder.starBarView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies to all rows at once; the redraw rebinds every visible row with the new type.
     */
    public void setType(int type){
        this.type=type;
        notifyDataSetChanged();
    }

    private class ForumViewHolder {
        ImageView avatarImageView;
        TextView authorNameTv;
        TextView timeTv;
        TextView commentNumberTv;
        TextView thumbNumberTv;
        TagTextView forumTitleTv;
        ImageView commentIcon ;
        ImageView thumbIcon;
        StarBarView starBarView;
        MaxHeightRecyclerView picRecyclerView;
        ForumPhotoRecyclerAdapter photoAdapter;
        LinearLayout commentLayout;
        LinearLayout thumbLayout;

        public ForumViewHolder(View itemView) {
            avatarImageView = itemView.findViewById(R.id.author_header_img);
            authorNameTv = itemView.findViewById(R.id.item_forum_author_name_tv);
            timeTv = itemView.findViewById(R.id.item_forum_time_tv);
            commentNumberTv = itemView.findViewById(R.id.item_forum_comment_number_tv);
            thumbNumberTv = itemView.findViewById(R.id.item_forum_thumb_number_tv);
            forumTitleTv = itemView.findViewById(R.id.item_forum_title_tv);
            thumbIcon = itemView.findViewById(R.id.item_forum_thumb_img);
            picRecyclerView = itemView.findViewById(R.id.item_forum_pic_grid_view);
            // A three-column grid for the post's pictures. Each holder gets its own layout manager
            // and adapter, so rows never share a picture adapter.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3){
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止recycleView滚动
                }
            };
            picRecyclerView.setLayoutManager(linearLayoutManager);
            photoAdapter = new ForumPhotoRecyclerAdapter(mContext);
            picRecyclerView.setAdapter(photoAdapter);
            commentLayout = itemView.findViewById(R.id.item_forum_comment_linear_layout);
            thumbLayout = itemView.findViewById(R.id.item_forum_thumb_linear_layout);
            starBarView = itemView.findViewById(R.id.item_forum_star_icon);
            starBarView.setIsIndicator(true);
        }
    }

}
