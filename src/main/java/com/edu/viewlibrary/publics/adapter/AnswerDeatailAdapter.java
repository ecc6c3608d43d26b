/*
 * Binds one reply of an answer post per row through ListViewAdapter.convert: an optional student
 * tag, the nickname (masked when anonymous), content, relative time, avatar, like state and up to
 * three child replies in a nested list. Taps on the content, the like area and child replies go to
 * the IOnClickListener given to setListener, and a tap on the avatar opens the user's home page.
 * The "see all" button starts CommentListActivity with the subject type, bbs type and forum id, so
 * those setters must run before the user can tap it.
 */
package com.edu.viewlibrary.publics.adapter;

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
import com.edu.viewlibrary.publics.article.activity.CommentListActivity;
import com.edu.viewlibrary.publics.bean.EduAnswerBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.List;

/**
 * 回答帖详情帖子回复列表
 **/
public class AnswerDeatailAdapter extends ListViewAdapter<EduAnswerBean.ObjectBean.ModelListBean> {
    private int subjectType;//帖子主题类型
    private long creatorId;//帖子的创建人id
    private long postCreatorId;//回帖的创建人id
    /**
     * Field initializers run after super(...) returns, so these rely on mContext being set by the
     * ListViewAdapter constructor. allComment is a format string filled with the reply count.
     */
    private String allComment = mContext.getResources().getString(R.string.txt_see_all_comment);
    private final int redColor =  mContext.getResources().getColor(R.color.read_txt_color);
    private final int grayColor =  mContext.getResources().getColor(R.color.gray_1);
    private final int blueColor =  mContext.getResources().getColor(R.color.blue_deep);
    private IOnClickListener listener;
    private int bbsCommentType;//主题类型
    private int bbsType;//帖子类型
    private String bbsForumId;//帖子主键ID


    public AnswerDeatailAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Also records the post creator id along with the subject type.
     */
    public void setSubjectType(int subjectType,long creatorId){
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

    @Override
    public void convert(ViewHolder holder, final EduAnswerBean.ObjectBean.ModelListBean o) {
        TagTextView nickNameTv = holder.getView(R.id.tv_article_detail_comment_nick);
        TextView name = holder.getView(R.id.item_forum_name_tv);
        ImageView hradImageView = holder.getView(R.id.iv_article_detail_comment_header);
        // A reply user type of 1 gets a green "学生" flag; other types get only blank content. Both
        // branches rebuild the view, so a recycled row drops an old flag.
        if (o.getReplyUserType()==1){
            nickNameTv.builder().addFlagText("学生",mContext.getResources().getColor(R.color.green),false,3)
                    .setContentText(" ",0)
                    .build();
        }else{
            nickNameTv.builder().setContentText(" ",0)
                    .build();
        }
        // A reply marked anonymous (1) shows its nickname passed through Utils.formatAnonymity.
        if (o.getReplyAnonymous()==1){
            name.setText(Utils.formatAnonymity(o.getReplyUserNickName()));
        }else{
            name.setText(o.getReplyUserNickName());
        }

        TextView contentView = holder.getView(R.id.tv_item_article_comment_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.contentOnClick(o);
                }
            }
        });
        contentView.setText(o.getContent());

        // Converts createTime to milliseconds, then to a time-offset string through DateUtils.
        String time = DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(o.getCreateTime()));
        ((TextView)holder.getView(R.id.tv_article_detail_comment_time)).setText(time);
        if(subjectType == 1){

        }
        GlideUtils.loadCircleImageView(mContext,o.getReplyUserAvatar(), (ImageView)holder.getView(R.id.iv_article_detail_comment_header));
        hradImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is turned into a string by concatenation before it is passed on.
                UIHelper.startUserHomePageActivity(""+ o.getReplyUserId(),o.getReplyUserType(), mContext);
            }
        });
        View thumbLayout = holder.getView(R.id.rl_article_comment_thumb);
        TextView thumbNum = holder.getView(R.id.tv_article_thumb_num);
        thumbNum.setText(String.valueOf(o.getThumbTimes()));
        ImageView thumbImag = holder.getView(R.id.tv_article_content_care_btn);
        thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.thumbOnClick(o);
                }
            }
        });
        // A liked reply shows the red icon and red count; otherwise both are gray.
        thumbImag.setImageResource(o.getPrise()? R.mipmap.ic_article_praise_red:R.mipmap.ic_article_praise_gray);
        thumbNum.setTextColor(o.getPrise()?redColor:grayColor);
        TextView moreTv = holder.getView(R.id.tv_article_comment_more_btn);
        // Fills the reply count into the "see all" text.
        moreTv.setText(String.format(allComment,o.getNums()));
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values stored by setSubjectType, setBbsType and setBbsForumId.
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("subject_type",subjectType);
                intent.putExtra("bbs_type",bbsType);
                intent.putExtra("bbs_id",bbsForumId);
                mContext.startActivity(intent);
            }
        });
        MaxHeightListView listView = holder.getView(R.id.lv_article_reply);
        final List<EduAnswerBean.ObjectBean.ChildBean> childlist = o.getChilds();
        // A new nested adapter is created on every bind.
        ListViewAdapter<EduAnswerBean.ObjectBean.ChildBean> articleCommentReplyAdapter = new PostAnswerListAdapter(mContext, R.layout.item_post_com_reply);
        // The choice uses getNums, not the size of the child list: for example, nums 5 shows the
        // first three children and the button, while nums 3 shows the whole child list and hides
        // the button.
        if (o.getNums() > 3){
            moreTv.setVisibility(View.VISIBLE);
            articleCommentReplyAdapter.setData(childlist.subList(0,3));
        }else {
            moreTv.setVisibility(View.GONE);
            articleCommentReplyAdapter.setData(childlist);
        }

        listView.setAdapter(articleCommentReplyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside childlist; passes the parent reply id, the child id
                // and the child's nickname as strings.
                if(listener != null&&position<childlist.size()){
                    listener.childCommentOnClick(""+o.getId(),""+ childlist.get(position).getId(),childlist.get(position).getReplyUserNickName());
                }
            }
        });

    }
    /**
     * Callbacks for like, content and child-reply taps; each is skipped while no listener is set.
     */
    public interface IOnClickListener{
        void thumbOnClick(EduAnswerBean.ObjectBean.ModelListBean bean);
        void contentOnClick(EduAnswerBean.ObjectBean.ModelListBean bean);
        void childCommentOnClick(String commentId,String childId,String nick);
    }
}
