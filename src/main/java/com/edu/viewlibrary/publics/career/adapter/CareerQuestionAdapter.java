/*
 * Binds each reply record from the career question feed to one list row: replier avatar and
 * nickname, a role tag, the formatted time, comment and agreement counts, the content text and a
 * three-column photo grid. The base ListViewAdapter calls convert once per row, and every listener
 * set there captures that row's bean, so touches and clicks act on the record currently shown. A
 * tap on the avatar opens the replier's home page, a finger lift on the photo grid opens the
 * answer screen, and a tap on the "more" icon goes to the listener given to
 * setOnItemClickListener. If no listener has been set, that tap is ignored.
 */
package com.edu.viewlibrary.publics.career.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.career.bean.CareerQuestionBean;
import com.edu.viewlibrary.publics.forum.adapter.ForumPhotoRecyclerAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.edu.viewlibrary.widget.TagTextView;

import java.util.List;

public class CareerQuestionAdapter extends ListViewAdapter<CareerQuestionBean.ObjectBean.ModelListBean> {

    /**
     * Receiver for taps on the "more" icon. It stays null until setOnItemClickListener is called,
     * and the click handler checks for null first.
     */
    private OnItemClickListener mOnItemClickListener;

    public CareerQuestionAdapter(Context context, List<CareerQuestionBean.ObjectBean.ModelListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * @param mListBean 对象
     *                  holder的convert方法。用来添加对象的数据
     */
    @Override
    public void convert(ViewHolder holder, final CareerQuestionBean.ObjectBean.ModelListBean mListBean) {
        super.convert(holder, mListBean);
        final TagTextView title = holder.getView(R.id.item_forum_author_name_tv);
        ImageView avatar = holder.getView(R.id.author_header_img);
        ImageView moreProblem = holder.getView(R.id.im_more_problem);
        MaxHeightRecyclerView pictureList = holder.getView(R.id.item_forum_pic_grid_view);
        // Opens the answer screen when a finger lifts from the photo grid. It fires on
        // ACTION_UP, so a gesture the list takes over for scrolling does not start it.
        pictureList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mListBean != null) {
                        XLog.d("HYHYHU", mListBean.getContent() + "    >>>>>>");
                    }
                    // The reply's infoId is passed twice, first as an int and then as its decimal
                    // string (for example 37 and "37"), followed by the reply id, content, picture
                    // list, replier type and id, and the comment, agreement and down counts.
                    UIHelper.startCareerAnswerActivity(mContext,
                            mListBean.getInfoId(),
                            mListBean.getId(),
                            mListBean.getContent(),
                            mListBean.getPics(),
                            String.valueOf(mListBean.getInfoId()),
                            mListBean.getReplyUserType(),
                            mListBean.getReplyUserId(),
                            mListBean.getNums(),
                            mListBean.getThumbTimes(),
                            mListBean.getDownTimes());
                }
                // Returning false leaves the event unconsumed, so the grid and its photo cells
                // still receive the touch and handle it themselves.
                return false;
            }
        });
        TextView userQuestionProblem = holder.getView(R.id.tv_user_question_problem);
        TextView time = holder.getView(R.id.item_forum_time_tv);
        TextView follow = holder.getView(R.id.item_forum_follow_tv);
        TextView ture = holder.getView(R.id.item_forum_true_tv);
        TextView name = holder.getView(R.id.item_forum_name_tv);
        // Loads the replier's avatar through the project's Glide helper, cropped to a circle.
        GlideUtils.loadCircleImageView(mContext, mListBean.getReplyUserAvatar(), avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int user id becomes a string by concatenating it with an empty string, for
                // example 512 gives "512".
                UIHelper.startUserHomePageActivity(mListBean.getReplyUserId() + "", mListBean.getReplyUserType(), mContext);
            }
        });
        // A replyAnonymous value of exactly 1 sends the nickname through Utils.formatAnonymity.
        // Any other value, such as 0, shows the raw nickname.
        if (mListBean.getReplyAnonymous() == 1) {
            name.setText(Utils.formatAnonymity(mListBean.getReplyUserNickName()));
        } else {
            name.setText(mListBean.getReplyUserNickName());
        }
        // Role codes 1, 2, 4, 8 and 9 each pick a tag label and colour. Any other code clears the
        // tag, so a reused row does not keep the previous reply's label.
        switch (mListBean.getReplyUserType()) {
            case 1:
                // Each tag is built from a label, a colour resource and a single-space content
                // text, and build() applies it to the title view.
                title.builder().addFlagText("学生", mContext.getResources().getColor(R.color.green), false, 3).setContentText(" ", 0).build();
                break;
            case 2:
                title.builder().addFlagText("家长", mContext.getResources().getColor(R.color.blue), false, 3).setContentText(" ", 0).build();
                break;
            case 4:
                title.builder().addFlagText("教师", mContext.getResources().getColor(R.color.orange), false, 3).setContentText(" ", 0).build();
                break;
            case 8:
                title.builder().addFlagText("教育窗平台", mContext.getResources().getColor(R.color.red), false, 3).setContentText(" ", 0).build();
                break;
            case 9:
                title.builder().addFlagText("学校", mContext.getResources().getColor(R.color.blue_deep), false, 3).setContentText(" ", 0).build();
                break;
            default:
                title.builder().setContentText(" ", 0).build();
        }
        moreProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The reply's own id is passed as the question id argument, and the replier id
                    // goes as a string.
                    mOnItemClickListener.onClick(mListBean, mListBean.getReplyUserId() + "", mListBean.getId(), mListBean.getShieldFlag());
                }
            }
        });

        // createTime arrives as a raw string and is formatted for display by
        // DateUtils.getEduFormatDate.
        time.setText(DateUtils.getEduFormatDate(mListBean.getCreateTime()));
        // Each count is followed by its label: nums 5 shows "5评论", and thumbTimes 12 shows "12赞同".
        follow.setText(mListBean.getNums() + "评论");
        ture.setText(mListBean.getThumbTimes() + "赞同");
        // A null content clears the text.
        if (null != mListBean.getContent()) {
            userQuestionProblem.setText(mListBean.getContent());
        } else {
            userQuestionProblem.setText("");
        }

        // A new three-column grid manager is made on each bind, with vertical scrolling turned
        // off, so the photo grid does not scroll inside the list row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Only a null pics list hides the grid. An empty but non-null list still shows it, with no
        // cells. A fresh photo adapter is made on each bind, so a recycled row never keeps the
        // previous reply's photos.
        if (mListBean.getPics() != null) {
            pictureList.setVisibility(View.VISIBLE);
            ForumPhotoRecyclerAdapter adapte = new ForumPhotoRecyclerAdapter(mContext);
            pictureList.setLayoutManager(layoutManager);
            pictureList.setAdapter(adapte);
            adapte.setData(mListBean.getPics());
        } else {
            pictureList.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the "more" icon. Its quetionID argument receives the reply's id, and shieldFlag
     * is passed on unchanged.
     */
    public interface OnItemClickListener {
        void onClick(CareerQuestionBean.ObjectBean.ModelListBean listBean, String answerUserId, int quetionID, int shieldFlag);
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
