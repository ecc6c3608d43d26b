/*
 * Shows bottom-sheet dialogs that share the app to social platforms through ShareSDK. For
 * questions and answers, the dialogs also let the user pin, oppose, collect, report and shield the
 * item. Both dialog builders inflate the same popup layout, choose which rows are visible, bind
 * one click listener to every row, show the dialog through BottomDialog and store it in mDialog.
 * Platform rows call share, which posts a fixed web-page message and registers this singleton as
 * the ShareSDK listener, so onComplete, onError and onCancel close whichever dialog was shown
 * last. Server actions go through CommonApi or ArticleModel, report the new state to the caller's
 * listener, post EventBus strings for other screens and close the dialog.
 */
package com.edu.viewlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.activity.ReportActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves every caller and is also the PlatformActionListener for each share it
 * starts, so share results arrive here rather than at the screen that opened the dialog. Because
 * mContext and mDialog are shared, a second dialog built before the first finishes sharing takes
 * over both.
 */
public class ShareUtils extends BaseUtils implements PlatformActionListener {

    /**
     * Static and overwritten by each builder call before inflation; share, every toast and the
     * ShareSDK callbacks read it, so they all use the context of the most recently built dialog
     * rather than the one passed to a given call.
     */
    private static Context mContext;
    /**
     * The dialog last shown by either builder; the share callbacks check isShowing before
     * dismissing, so a dialog the user already closed is left alone.
     */
    private Dialog mDialog;

    //----------------单例--------------------------------
    private ShareUtils() {
    }

    /**
     * Holder class: the JVM initialises Build, and so creates instance, on the first getInstance
     * call, which gives lazy, thread-safe creation without locking.
     */
    static class Build {
        private static final ShareUtils instance = new ShareUtils();
    }

    /**
     * Returns the same ShareUtils on every call.
     */
    public static ShareUtils getInstance() {
        return ShareUtils.Build.instance;
    }
    //----------------单例结束------------------------------

    public Dialog showShareBottomDialog(final Context context, final ShareContentType... shareType) {
        // Shows only the platform row and cancel. shareType is forwarded unchanged to share, where
        // only its first element picks the message; passing none gives the default text.
        final SoftReference<Context> contextSoftReference = new SoftReference<>(context);
        // Must be set before share can run, because share and the share callbacks read mContext
        // instead of the context argument.
        mContext = contextSoftReference.get();
        View popView = LayoutInflater.from(mContext).inflate(R.layout.view_share_popup, null);
        HorizontalScrollView moreMenu = (HorizontalScrollView) popView.findViewById(R.id.hsl_more_menu);
        TextView cancelLi = (TextView) popView.findViewById(R.id.share_cancel);
        RelativeLayout weixinRl = (RelativeLayout) popView.findViewById(R.id.share_weixin);
        RelativeLayout weixinFriendRl = (RelativeLayout) popView.findViewById(R.id.share_weixin_friend);
        RelativeLayout qq = (RelativeLayout) popView.findViewById(R.id.share_qq);
        RelativeLayout qqShareRl = (RelativeLayout) popView.findViewById(R.id.share_qq_space);
        RelativeLayout weiboRl = (RelativeLayout) popView.findViewById(R.id.share_weibo);

        //-------------------------------------
        moreMenu.setVisibility(View.GONE);

        // The dialog is created before the listener so the anonymous listener can capture it for
        // the cancel row.
        final Dialog showDialog
                = BottomDialog.getInstance().createBottomDialog(context, popView);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are tested with separate ifs rather than else-if; since a view has a single
                // id, at most one branch runs per click.
                int viewId = v.getId();
                if (viewId == R.id.share_cancel) {
                    showDialog.dismiss();
                }
                if (viewId == R.id.share_weixin) {
                    // The dialog stays open while the platform shares; onComplete, onError or
                    // onCancel later close it through mDialog.
                    share(Wechat.NAME, shareType);
                }
                if (viewId == R.id.share_weixin_friend) {
                    share(WechatMoments.NAME, shareType);
                }
                if (viewId == R.id.share_qq) {
                    share(QQ.NAME, shareType);
                }
                if (viewId == R.id.share_qq_space) {
                    share(QZone.NAME, shareType);
                }
                if (viewId == R.id.share_weibo) {
                    share(SinaWeibo.NAME, shareType);
                }
            }
        };
        cancelLi.setOnClickListener(listener);
        weixinRl.setOnClickListener(listener);
        weixinFriendRl.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        qqShareRl.setOnClickListener(listener);
        weiboRl.setOnClickListener(listener);

        // mDialog is replaced only after show, so the share callbacks close this dialog and not an
        // earlier one.
        showDialog.show();
        mDialog = showDialog;
        return showDialog;
    }

    /**
     * 弹出分享框
     * <p>
     * 文章对象：对问题，回复对问题，回复对回复　有不同的显示情况
     *
     * @param context      上下文
     * @param type         显示的菜单类型
     * @param articleId    问题或回复的ID
     * @param collect      1 未收藏，其他 已收藏
     * @param type1        1 回复对问题，其他 回复对回复
     * @param userType     家长学生
     * @param userId       他们的id
     * @param shieldFlag   0 屏蔽家长显示，１取消屏蔽家长
     * @param thumbdownFlag 0 取消反对该回答显示，其他 反对该回答显示
     * @param topFlag      是否已置顶
     * @param isAnswer     是否是回答
     */
    public Dialog showAnswerBottomDialog(final Context context,
                                         ShareType type,
                                         final String articleId,
                                         final String collect,
                                         final int type1,
                                         final String userType,
                                         final String userId,
                                         final int shieldFlag,
                                         int thumbdownFlag,
                                         boolean topFlag,
                                         boolean isAnswer,
                                         final OnBottomDialogRequestFinishedListener onBottomDialogRequestFinishedListener) {

        // Logs the user type and id the dialog was opened for, before any view work.
        XLog.e("showAnswerBottomDialog", userType + "   " + userId);

        final SoftReference<Context> contextSoftReference = new SoftReference<>(context);
        mContext = contextSoftReference.get();
        // Same layout as showShareBottomDialog, but here the more-menu under the platforms is
        // shown and filled according to type.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.view_share_popup, null);

        // Three row groups; each named case of the switch below leaves exactly one of them visible
        // and hides the other two.
        LinearLayout byAuthor = popView.findViewById(R.id.gl_question_by_author);
        LinearLayout listByUser = popView.findViewById(R.id.gl_question_list_by_user);
        HorizontalScrollView moreMenu = (HorizontalScrollView) popView.findViewById(R.id.hsl_more_menu);
        LinearLayout detailByUser = popView.findViewById(R.id.gl_question_detail_by_user);

        TextView cancelLi = (TextView) popView.findViewById(R.id.share_cancel);
        RelativeLayout weixinRl = (RelativeLayout) popView.findViewById(R.id.share_weixin);
        RelativeLayout weixinFriendRl = (RelativeLayout) popView.findViewById(R.id.share_weixin_friend);
        RelativeLayout qq = (RelativeLayout) popView.findViewById(R.id.share_qq);
        RelativeLayout qqShareRl = (RelativeLayout) popView.findViewById(R.id.share_qq_space);
        RelativeLayout weiboRl = (RelativeLayout) popView.findViewById(R.id.share_weibo);
        RelativeLayout problemRl = (RelativeLayout) popView.findViewById(R.id.share_problem);
        RelativeLayout objectionRl = (RelativeLayout) popView.findViewById(R.id.share_objection);
        RelativeLayout reportingRl = (RelativeLayout) popView.findViewById(R.id.share_reporting);
        RelativeLayout collectionRl = (RelativeLayout) popView.findViewById(R.id.share_collection);

        // Some actions appear in several groups: reporting, reporting2 and reporting3, collection
        // and collection2, objection and opposition. The click listener handles each set alike, so
        // an action works in whichever group is visible.
        RelativeLayout reportingRl2 = (RelativeLayout) popView.findViewById(R.id.share_reporting2);
        RelativeLayout anonymousRl = (RelativeLayout) popView.findViewById(R.id.share_anonymous);
        RelativeLayout parentRl = (RelativeLayout) popView.findViewById(R.id.share_parent);

        RelativeLayout reportingRl3 = (RelativeLayout) popView.findViewById(R.id.share_reporting3);
        RelativeLayout collectionRl2 = (RelativeLayout) popView.findViewById(R.id.share_collection2);
        RelativeLayout oppositionRl = (RelativeLayout) popView.findViewById(R.id.share_opposition);

        RelativeLayout shildeQuestion = (RelativeLayout) popView.findViewById(R.id.share_shilde_question);

        // Icons and labels rewritten below from shieldFlag, isAnswer, collect, thumbdownFlag and
        // topFlag; pairs such as textView9 and textView14 are the same label placed in two groups.
        ImageView imageView9 = (ImageView) popView.findViewById(R.id.im_share9);
        ImageView imageView12 = (ImageView) popView.findViewById(R.id.im_share12);
        ImageView imageView14 = (ImageView) popView.findViewById(R.id.im_share14);
        ImageView imageView15 = (ImageView) popView.findViewById(R.id.im_share15);
        ImageView imageView16 = (ImageView) popView.findViewById(R.id.im_share16);

        TextView textView12 = (TextView) popView.findViewById(R.id.tx_share12);
        TextView textView14 = (TextView) popView.findViewById(R.id.tv_share14);
        TextView textView6 = (TextView) popView.findViewById(R.id.tv_share6);
        TextView textView15 = (TextView) popView.findViewById(R.id.textView15);
        TextView textView9 = (TextView) popView.findViewById(R.id.tx_share9);
        TextView textView16 = (TextView) popView.findViewById(R.id.tv_share16);

        TextView textView17 = (TextView) popView.findViewById(R.id.tv_report_txt);
        TextView textView18 = (TextView) popView.findViewById(R.id.tv_report_txt2);
        TextView textView19 = (TextView) popView.findViewById(R.id.tv_report_txt3);
        ImageView imageView7 = (ImageView) popView.findViewById(R.id.im_share7);
        TextView textView7 = (TextView) popView.findViewById(R.id.tx_share7);


        //-------------------------------------
        moreMenu.setVisibility(View.VISIBLE);
        // type must not be null, because switching on a null enum throws NullPointerException
        // before any row is set.
        switch (type) {
            case QUESTION_DETAIL_BY_AUTHOR:
                //设置问题页
                problemRl.setVisibility(View.VISIBLE);
                parentRl.setVisibility(View.VISIBLE);
                anonymousRl.setVisibility(View.VISIBLE);

                //问题页点击回答作者或问题作者 显示的布局
                byAuthor.setVisibility(View.VISIBLE);
                listByUser.setVisibility(View.GONE);
                detailByUser.setVisibility(View.GONE);

                break;
            case ANSWER_BY_AUTHER:
                //设置回答页
                problemRl.setVisibility(View.GONE);
                parentRl.setVisibility(View.VISIBLE);
                anonymousRl.setVisibility(View.VISIBLE);

                //问题页点击回答作者或问题作者 显示的布局
                byAuthor.setVisibility(View.VISIBLE);
                listByUser.setVisibility(View.GONE);
                detailByUser.setVisibility(View.GONE);
                break;
            case QUESTION_LIST:
                //设置问题列表页，不显示屏蔽问题

                byAuthor.setVisibility(View.GONE);
                listByUser.setVisibility(View.VISIBLE);
                detailByUser.setVisibility(View.GONE);

                // QUESTION_LIST differs from QUESTION_LIST_BY_AUTHER only in hiding the
                // shield-question row, which the other case leaves as the layout defines it.
                shildeQuestion.setVisibility(View.GONE);
                break;
            case QUESTION_LIST_BY_AUTHER:
                //设置问题列表页

                byAuthor.setVisibility(View.GONE);
                listByUser.setVisibility(View.VISIBLE);
                detailByUser.setVisibility(View.GONE);

                break;
            case QUESTION_DETAIL: //用户问题页面
                byAuthor.setVisibility(View.GONE);
                listByUser.setVisibility(View.GONE);
                detailByUser.setVisibility(View.VISIBLE);
                break;
            // Any type without a case hides the more-menu and the list group, leaving the
            // platforms and cancel; byAuthor and detailByUser keep their layout visibility.
            default:
                moreMenu.setVisibility(View.GONE);
                listByUser.setVisibility(View.GONE);
                break;
        }
        // shieldFlag 0 shows the shield label and icon, and any other value shows the unshield
        // ones. App type "2" changes only the shield wording, naming students instead of parents.
        if (shieldFlag == 0) {
            textView12.setText("屏蔽家长");
            imageView12.setImageResource(R.mipmap.ic_shield_no);
            textView16.setText("屏蔽家长");
            imageView16.setImageResource(R.mipmap.ic_shield_no);

            if(TextUtils.equals(Utils.getAppType(), "2")){
                textView12.setText("屏蔽学生");
                textView16.setText("屏蔽学生");
            }

        } else {
            textView12.setText("取消屏蔽");
            imageView12.setImageResource(R.mipmap.ic_shield);
            textView16.setText("取消屏蔽");
            imageView16.setImageResource(R.mipmap.ic_shield);
        }
        // isAnswer sets the wording of all three report rows; the report click uses it again to
        // choose infoType.
        if (isAnswer) {
            textView17.setText("举报回答");
            textView18.setText("举报回答");
            textView19.setText("举报回答");
        } else {
            textView17.setText("举报问题");
            textView18.setText("举报问题");
            textView19.setText("举报问题");
        }

        // collect must not be null. "1" means not yet collected, so both collect rows offer to
        // add; any other value offers to remove.
        if (collect.equals("1")) {
            textView9.setText("加入收藏");
            textView14.setText("加入收藏");
            imageView9.setImageResource(R.mipmap.ic_no_collect);
            imageView14.setImageResource(R.mipmap.ic_no_collect);
        } else {
            textView9.setText("取消收藏");
            textView14.setText("取消收藏");
            imageView9.setImageResource(R.mipmap.ic_collect);
            imageView14.setImageResource(R.mipmap.ic_collect);
        }


        // Besides the labels, this branch reports the starting oppose state to the listener once,
        // during setup and before the dialog is shown: flag 0 reports 1 and any other value
        // reports 0.
        if (thumbdownFlag == 0) {
            imageView7.setImageResource(R.mipmap.ic_opposition);
            imageView15.setImageResource(R.mipmap.ic_opposition);
            if (onBottomDialogRequestFinishedListener != null) {
                onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.thumbdown, 1);
            }
            textView7.setText("取消反对");
            textView15.setText("取消反对");
        }else {
            imageView7.setImageResource(R.mipmap.ic_opposition_no);
            imageView15.setImageResource(R.mipmap.ic_opposition_no);
            if (onBottomDialogRequestFinishedListener != null) {
                onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.thumbdown, 0);
            }
            textView7.setText("反对观点");
            textView15.setText("反对观点");
        }
        // Only the wording depends on topFlag here; the pin click sends its negation.
        if (topFlag){
            textView6.setText("取消置顶");
        }else {
            textView6.setText("置顶回答");
        }


        // Created after every row is configured and before the listener, which captures it to
        // close it after each action.
        final Dialog showDialog
                = BottomDialog.getInstance().createBottomDialog(context, popView);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.share_cancel) {
                    showDialog.dismiss();
                }
                if (viewId == R.id.share_weixin) {
                    // No content type is passed here, so share always uses its default message for
                    // question and answer dialogs.
                    share(Wechat.NAME);
                }
                if (viewId == R.id.share_weixin_friend) {
                    share(WechatMoments.NAME);
                }
                if (viewId == R.id.share_qq) {
                    share(QQ.NAME);
                }
                if (viewId == R.id.share_qq_space) {
                    share(QZone.NAME);
                }
                if (viewId == R.id.share_weibo) {
                    share(SinaWeibo.NAME);
                }
                if (viewId == R.id.share_problem) {
                    // Sends !topFlag, so it pins when unpinned and unpins when pinned; type1 1
                    // sends 13 and any other value sends 14. On success the listener always
                    // receives top with 1, whatever the direction, and update_top_flag is posted.
                    // The dialog is dismissed only in onSuccess.
                    CommonApi.topAnswer(contextSoftReference.get(),
                            articleId,
                            type1==1?13:14,
                            !topFlag, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_LONG);
                            if (onBottomDialogRequestFinishedListener != null) {
                                onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.top, 1);
                            }
                            //发送更新消息
                            EventBus.getDefault().post("update_top_flag");
                            showDialog.dismiss();
                        }
                    });
                }

                // Both oppose rows use this branch. thumbdownFlag 1 calls setEduagree and reports
                // 1; any other value calls cancleEduagree and reports 0. articleId must parse as
                // an int, since Integer.valueOf throws NumberFormatException before any request is
                // sent.
                if (viewId == R.id.share_objection || viewId == R.id.share_opposition) {
                    if (thumbdownFlag == 1) {
                        CommonApi.setEduagree(contextSoftReference.get(),
                                type1==1?13:14,
                                Integer.valueOf(articleId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                if (onBottomDialogRequestFinishedListener != null) {
                                    onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.thumbdown, 1);
                                }
                                showDialog.dismiss();
                            }
                        });
                    } else {
                        CommonApi.cancleEduagree(contextSoftReference.get(),
                                type1==1?13:14,
                                Integer.valueOf(articleId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                if (onBottomDialogRequestFinishedListener != null) {
                                    onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.thumbdown, 0);
                                }
                                showDialog.dismiss();
                            }
                        });
                    }
                }
                // Both collect rows use this branch. collect "1" adds and reports collect 0; any
                // other value removes and reports 1. Here the kind is sent as a string, "13" for
                // type1 1 and "14" otherwise, where the other requests send ints.
                if (viewId == R.id.share_collection || viewId == R.id.share_collection2) {
                    if (collect.equals("1")) {
                        ArticleModel.setArticleCollcet(contextSoftReference.get(), type1==1?"13":"14", articleId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_LONG);
                                if (onBottomDialogRequestFinishedListener != null) {
                                    onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.collect, 0);
                                }
                                // Screens that list or hold the collect state reload it.
                                EventBus.getDefault().post("update_collect_flag");
                                showDialog.dismiss();
                            }

                            // On error the message is shown and the dialog is closed; the listener
                            // is not called.
                            @Override
                            public void onErrorAndCode(int code, String msg) {
                                super.onErrorAndCode(code, msg);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                                showDialog.dismiss();
                            }
                        });
                    } else {
                        ArticleModel.setArticleCancelCollcet(contextSoftReference.get(), type1==1?"13":"14", articleId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_LONG);
                                if (onBottomDialogRequestFinishedListener != null) {
                                    onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.collect, 1);
                                }
                                // Screens that list or hold the collect state reload it.
                                EventBus.getDefault().post("update_collect_flag");
                                showDialog.dismiss();
                            }

                            @Override
                            public void onErrorAndCode(int code, String msg) {
                                super.onErrorAndCode(code, msg);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                                showDialog.dismiss();
                            }
                        });
                    }
                }
                // infoType combines type1 and isAnswer: type1 1 gives 13 for an answer and 15
                // otherwise, and any other type1 gives 14 or 16. For example, type1 2 with
                // isAnswer false sends 16. The dialog closes right after the report screen starts,
                // without waiting for the report.
                if (viewId == R.id.share_reporting2) {//举报
                    Intent intent=new Intent(mContext, ReportActivity.class);
                    String infoType = "";
                    if(type1==1){
                        if(isAnswer){
                            infoType="13";
                        }else{
                            infoType="15";
                        }
                    }else{
                        if(isAnswer){
                            infoType="14";
                        }else{
                            infoType="16";
                        }
                    }
                    intent.putExtra("info_type", infoType);
                    intent.putExtra("info_id",articleId);
                    intent.putExtra("user_type",userType);
                    intent.putExtra("user_id",userId);
                    UIHelper.startActivityDefault(mContext,intent);
                    showDialog.dismiss();
                }

                // Same extras and codes as the reporting2 branch; this row lives in a different
                // group.
                if (viewId == R.id.share_reporting) {//举报
                    Intent intent=new Intent(mContext, ReportActivity.class);
                    String infoType = "";
                    if(type1==1){
                        if(isAnswer){
                            infoType="13";
                        }else{
                            infoType="15";
                        }
                    }else{
                        if(isAnswer){
                            infoType="14";
                        }else{
                            infoType="16";
                        }
                    }
                    intent.putExtra("info_type", infoType);
                    intent.putExtra("info_id",articleId);
                    intent.putExtra("user_type",userType);
                    intent.putExtra("user_id",userId);
                    UIHelper.startActivityDefault(mContext,intent);
                    showDialog.dismiss();
                }
                // Same extras and codes as the reporting2 branch, for the third report row.
                if (viewId == R.id.share_reporting3) {//举报
                    Intent intent=new Intent(mContext, ReportActivity.class);
                    String infoType = "";
                    if(type1==1){
                        if(isAnswer){
                            infoType="13";
                        }else{
                            infoType="15";
                        }
                    }else{
                        if(isAnswer){
                            infoType="14";
                        }else{
                            infoType="16";
                        }
                    }
                    intent.putExtra("info_type", infoType);
                    intent.putExtra("info_id",articleId);
                    intent.putExtra("user_type",userType);
                    intent.putExtra("user_id",userId);
                    UIHelper.startActivityDefault(mContext,intent);
                    showDialog.dismiss();
                }
                //anonymousRl问题页面匿名
                if (viewId == R.id.share_anonymous) {
                }

                // shieldFlag 1 unshields and reports shield 0; any other value shields and reports
                // 1. type1 1 uses setShield and any other type1 uses setShieldCar; across the four
                // calls only the endpoint and the boolean differ.
                if (viewId == R.id.share_parent) {//屏蔽家长
                    if (type1 == 1) {//回复对问题
                        if (shieldFlag == 1) {
                            //取消屏蔽
                            CommonApi.setShield(contextSoftReference.get(), articleId, false, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shield, 0);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        } else {
                            //屏蔽
                            CommonApi.setShield(contextSoftReference.get(), articleId, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shield, 1);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        }
                    } else {//回复对回复
                        if (shieldFlag == 1) {
                            CommonApi.setShieldCar(contextSoftReference.get(), articleId, false, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shield, 0);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        } else {
                            CommonApi.setShieldCar(contextSoftReference.get(), articleId, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shield, 1);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                // Uses the same flag rules as the row above, but with the question endpoints and
                // shieldQuestion in the report. Both rows read the one shieldFlag, so they start
                // from the same state.
                if (viewId == R.id.share_shilde_question) {//--------------------------屏蔽问题
                    if (type1 == 1) {//回复对问题
                        if (shieldFlag == 1) {
                            //取消屏蔽
                            CommonApi.setShieldQuestion(contextSoftReference.get(), articleId, false, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shieldQuestion, 0);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        } else {
                            //屏蔽
                            CommonApi.setShieldQuestion(contextSoftReference.get(), articleId, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shieldQuestion, 1);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        }
                    } else {//回复对回复
                        if (shieldFlag == 1) {
                            CommonApi.setShieldCarQuestion(contextSoftReference.get(), articleId, false, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shieldQuestion, 0);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        } else {
                            CommonApi.setShieldCarQuestion(contextSoftReference.get(), articleId, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                    if (onBottomDialogRequestFinishedListener != null) {
                                        onBottomDialogRequestFinishedListener.onSsuccess(RerquestType.shieldQuestion, 1);
                                    }
                                    showDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
        };
        // Every row gets the same listener, including rows the switch hid; a row that is gone
        // cannot be clicked, so its branch does not run.
        cancelLi.setOnClickListener(listener);
        weixinRl.setOnClickListener(listener);
        weixinFriendRl.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        qqShareRl.setOnClickListener(listener);
        weiboRl.setOnClickListener(listener);
        problemRl.setOnClickListener(listener);
        objectionRl.setOnClickListener(listener);
        reportingRl.setOnClickListener(listener);
        collectionRl.setOnClickListener(listener);
        reportingRl2.setOnClickListener(listener);
        anonymousRl.setOnClickListener(listener);
        parentRl.setOnClickListener(listener);
        reportingRl3.setOnClickListener(listener);
        collectionRl2.setOnClickListener(listener);
        oppositionRl.setOnClickListener(listener);
        shildeQuestion.setOnClickListener(listener);

        // Stored in mDialog so that a share started from this dialog closes it when ShareSDK
        // reports back.
        showDialog.show();
        mDialog = showDialog;
        return showDialog;
    }


    /**
     * Only shareType[0] is read; an empty array keeps the default message, and application and the
     * default case give that same text. Every share is a web page with a fixed title, site, link
     * and icon, so only the body text changes.
     */
    private void share(String typeName, ShareContentType... shareType) {
        String shareContent = "教育窗，一款有公信力的教育App，聆听名师教诲，网罗教育时讯。";

        // The braceless if governs the whole switch, so shareType[0] is never read when the array
        // is empty.
        if (shareType.length > 0)
            switch (shareType[0]) {
                case course:
                    shareContent = "为孩子操劳的您，这套提升学习成绩的宝典，就送给您了！";
                    break;
                case application:
                    shareContent = "教育窗，一款有公信力的教育App，聆听名师教诲，网罗教育时讯。";
                    break;
                case article:
                    shareContent = "我在这看到了一篇对孩子特别重要的文章，我发给你了，你快点过来。";
                    break;
                default:
                    shareContent = "教育窗，一款有公信力的教育App，聆听名师教诲，网罗教育时讯。";
                    break;
            }
        //-----------------设置参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("教育窗");
        sp.setText(shareContent);
        // Decodes the launcher icon from mContext on every share; mContext is the context of the
        // builder that showed the dialog.
        sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        sp.setUrl("http://wap.sharepage.example/app.html?type=android&app=parent");
        sp.setTitleUrl("http://wap.sharepage.example/app.html?type=android&app=parent");
        sp.setSite("教育窗");
        sp.setSiteUrl("http://wap.sharepage.example/app.html?type=android&app=parent");
        sp.setShareType(Platform.SHARE_WEBPAGE);

        //---------------设置具体平台------------------------
        Platform pf = ShareSDK.getPlatform(typeName);
        pf.setPlatformActionListener(this);
        //----------------分享--------------------------
        pf.share(sp);
    }

    /**
     * Chooses the share message in share. The constructor discards its string, so the constants
     * carry no data beyond their identity.
     */
    public enum ShareContentType {
        course("课程"), application("app"), article("文章");

        ShareContentType(String type) {
        }
    }

    /**
     * Shows a success toast and closes mDialog if it is still showing; the platform, action code
     * and result map are not read.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        XLog.i("share", "onComplete");
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Prints the stack trace and logs before showing a generic error toast, then closes the dialog
     * the same way as onComplete.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        XLog.e("share", "onError");
        Toast.makeText(mContext, "分享出现未知错误", Toast.LENGTH_SHORT);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the dialog without a toast, so a cancelled share ends silently.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        XLog.d("share", "onCancel");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Receives the kind of change and an int state. Each call site above sets the value, for
     * example collect 0 after adding to the collection and shield 1 after shielding.
     */
    public interface OnBottomDialogRequestFinishedListener {
        void onSsuccess(RerquestType rerquestType, int initingStatus);
    }

    /**
     * Tags the change passed to OnBottomDialogRequestFinishedListener; as in ShareContentType, the
     * constructor discards the label string.
     */
    public enum RerquestType {
        collect("收藏"), shield("回答屏蔽"), shieldQuestion("问题屏蔽"), anonymous("匿名"),thumbdown("反对观点"), top("置顶");

        RerquestType(String type) {
        }
    }

}
