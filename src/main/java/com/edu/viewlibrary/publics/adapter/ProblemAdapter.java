/*
 * Shows a list of questions. Each row has the asker's avatar, name and title, an optional answer
 * preview, answer pictures in a three-column grid, follow state and counts, and a more button that
 * opens a share and action bottom dialog. setData replaces the rows, and getView rebinds every
 * view and listener on each call, capturing that row's position and bean. Follow taps go to a
 * host-supplied OnFollowBtnClickListener. Collect and shield results from the dialog are written
 * back into the bean. The type given to the constructor stays fixed, and 0 or less switches to
 * per-row question types.
 */
package com.edu.viewlibrary.publics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.publics.forum.adapter.ForumPhotoRecyclerAdapter;
import com.edu.viewlibrary.utils.ShareType;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {
    private List<EduListBean.ObjectBean.ModelListBean> inforListData;

    private Context mContext;
    /**
     * When the value is 0 or less, each row in getView uses its own question type.
     */
    private int type;//1是学习类，2是职业类
    /**
     * May be null. Follow taps are then ignored.
     */
    private OnFollowBtnClickListener mOnFollowBtnClickListener;

    public void setOnFollowBtnClickListener(OnFollowBtnClickListener onFollowBtnClickListener) {
        mOnFollowBtnClickListener = onFollowBtnClickListener;
    }

    public ProblemAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
        inforListData = new ArrayList<>();
    }


    /**
     * A null list clears every row instead of being ignored.
     */
    public void setData(List<EduListBean.ObjectBean.ModelListBean> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return inforListData.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EduListBean.ObjectBean.ModelListBean getItem(int position) {
        return inforListData.get(position);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // The id is the row position, not the question id.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem, parent, false);
            holer.userAnswarTv = (TextView) convertView.findViewById(R.id.tv_user_anwars_problem);
            holer.userNameTv = (TextView) convertView.findViewById(R.id.tv_username_problem);
            holer.pictureLv = (MaxHeightRecyclerView) convertView.findViewById(R.id.lv_problem);
            holer.userIm = (ImageView) convertView.findViewById(R.id.im_user_problem);
            holer.moreIm = (RelativeLayout) convertView.findViewById(R.id.im_more_problem);
            holer.nameTv = (TextView) convertView.findViewById(R.id.tv_name_problem);
            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_problem);
            holer.followTv = (TextView) convertView.findViewById(R.id.tv_follow_problem);
            holer.followNumTv = (TextView) convertView.findViewById(R.id.tv_follownum_problem);
            holer.llRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_layout);
            holer.answerNumTv = (TextView) convertView.findViewById(R.id.tv_answerNum_problem);
            holer.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_problem);
            convertView.setTag(holer);
        }
        holer = (ViewHoler) convertView.getTag();

        // A new manager is built on every bind, because each RecyclerView needs its own. Vertical
        // scrolling is turned off, so the picture grid does not scroll on its own inside the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        // Captured as final for the anonymous listeners below. Because every listener is
        // reassigned on each bind, a recycled view never keeps the previous row's bean.
        final EduListBean.ObjectBean.ModelListBean bean = inforListData.get(position);
        // With a field type of 0 or less, the row and its listeners use the row's own question
        // type.
        final int rowType = type > 0 ? type : bean.getQuestionType();

        // A null picture list hides the grid. Otherwise a fresh ForumPhotoRecyclerAdapter is
        // attached and given the pictures.
        if (inforListData.get(position).getAnswerPicture() != null) {
            holer.pictureLv.setVisibility(View.VISIBLE);
            ForumPhotoRecyclerAdapter adapte = new ForumPhotoRecyclerAdapter(mContext);
            holer.pictureLv.setLayoutManager(gridLayoutManager);
            holer.pictureLv.setAdapter(adapte);
            adapte.setData(inforListData.get(position).getAnswerPicture());
        } else {
            holer.pictureLv.setVisibility(View.GONE);
        }

        // Only follow == 1 shows the 已关注 label and its colour. Any other value, 0 included, shows
        // 关注问题.
        if (inforListData.get(position).getFollow() == 1) {
            holer.followTv.setTextColor(Color.parseColor("#C8C8C8"));

            holer.followTv.setText("已关注");
        } else {
            holer.followTv.setTextColor(Color.parseColor("#00CC86"));

            holer.followTv.setText("关注问题");
        }
        // Counts are formatted with %s, so 5 answers reads "5回答".
        holer.answerNumTv.setText(String.format("%s回答", bean.getAnswerNum()));
        holer.followNumTv.setText(String.format("%s关注", bean.getFollowNum()));
        GlideUtils.loadImageView(mContext, inforListData.get(position).getAvatar(), holer.userIm);

        // Opens the asker's home page, passing the user id as a string together with the user
        // type.
        holer.userIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startUserHomePageActivity("" + inforListData.get(position).getUserId(),
                        inforListData.get(position).getUserType(), mContext);
            }
        });
        // A plain click opens detail only for type 1. The touch listener below also covers the
        // other types.
        holer.pictureLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowType == 1) {
                    UIHelper.startQuestionDetailActivity(mContext, String.valueOf(bean.getId()));
                }
            }
        });

        // The detail screen opens on ACTION_UP: question detail for type 1, career detail
        // otherwise. Returning false leaves the event unconsumed, so the RecyclerView still
        // receives it.
        holer.pictureLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rowType == 1) {
                        UIHelper.startQuestionDetailActivity(mContext, String.valueOf(bean.getId()));
                    } else {
                        UIHelper.startCareerQuestionActivity(mContext, String.valueOf(bean.getId()));
                    }
                }
                return false;
            }
        });
        holer.nameTv.setText(bean.getUserNickname());
        holer.titleTv.setText(bean.getTitle());


        // The answer preview appears only when an answerer nickname exists. When replyAnonymous is
        // 1, the name first passes through Utils.formatAnonymity.
        if (inforListData.get(position).getAnswerNickname() != null) {
            holer.relativeLayout.setVisibility(View.VISIBLE);
            String txt;
            if (inforListData.get(position).getReplyAnonymous() == 1) {
                txt = Utils.formatAnonymity(bean.getAnswerNickname());
            } else {
                txt = bean.getAnswerNickname();
            }
            SpannableString spannableString = new SpannableString(txt + ":" + bean.getAnswer());
            // The span covers the displayed name but not the colon. For "Ann", characters 0 to 3
            // are coloured in "Ann:answer".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00aded")), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holer.userNameTv.setText(spannableString);
        } else {
            holer.relativeLayout.setVisibility(View.GONE);
        }

        // The author variant of the dialog is used when the logged-in user id equals this
        // question's user id compared as strings.
        holer.moreIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareType shareType = ShareType.QUESTION_LIST;
                if (TextUtils.equals(UserUtils.getUserId(), String.valueOf(bean.getUserId()))) {
                    shareType = ShareType.QUESTION_LIST_BY_AUTHER;
                }
                // Passes the question id, collect state, rowType, user type and user id, all but
                // rowType as strings, then the shield flag as 1 or 0, followed by fixed trailing
                // arguments.
                ShareUtils.getInstance().showAnswerBottomDialog(mContext, shareType,
                        String.valueOf(inforListData.get(position).getId()),
                        inforListData.get(position).getCollect() + "", rowType,
                        inforListData.get(position).getUserType()+"",
                        inforListData.get(position).getUserId() + "",
                        bean.getShieldFlag() ? 1 : 0,
                        0,false,false, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                            @Override
                            public void onSsuccess(ShareUtils.RerquestType type, int status) {
                                // The collect status is stored on the bean without a refresh. A
                                // shield change also calls notifyDataSetChanged so the rows
                                // redraw.
                                if (type == ShareUtils.RerquestType.collect) {
                                    bean.setCollect(status);
                                } else if (type == ShareUtils.RerquestType.shieldQuestion) {
                                    bean.setShieldFlag(status == 1);
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
        //关注
        holer.followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position and bean are handed over. Changing the follow field and
                // refreshing are left to the host.
                if (mOnFollowBtnClickListener != null) {
                    mOnFollowBtnClickListener.onClick(position, bean);
                }
            }
        });
        return convertView;

    }

    /**
     * Holds the views looked up once per inflated row.
     */
    class ViewHoler {
        TextView userAnswarTv;
        TextView userNameTv;
        MaxHeightRecyclerView pictureLv;
        ImageView userIm;

        RelativeLayout moreIm;
        TextView nameTv;
        TextView titleTv;
        TextView followTv;
        TextView followNumTv;
        TextView answerNumTv;
        LinearLayout llRootLayout;
        RelativeLayout relativeLayout;
    }

    /**
     * Implemented by the host to act on a follow tap for a given row.
     */
    public interface OnFollowBtnClickListener {
        void onClick(int position, EduListBean.ObjectBean.ModelListBean bean);
    }
}
