/*
 * Builds the shared dialogs used by activities: a text-entry dialog, an article options sheet, a
 * loading dialog, an account-freeze prompt and a course-comment sheet. The bottom sheets come from
 * BottomDialog.getInstance().createBottomDialog over an inflated layout, and their listeners
 * capture the views and state of one call, so each dialog works on its own. Requests go through
 * CommonApi, and the dialogs that send one close only in the callback's onSuccess.
 * showLoadingDialog returns its dialog unshown; the other methods show theirs before returning.
 */
package com.edu.viewlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.activity.ReportActivity;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

public class DialogUtils {

    /**
     * Shows an EditTextDialog through the activity's support FragmentManager and returns it so the
     * caller can dismiss it later; the given listener handles what is published.
     */
    public static EditTextDialog showEditDialog(BaseActivity context, String placeHolder, EditTextDialog.OnPublishBtnListener publishBtnListener) {
        EditTextDialog mEditDialog = new EditTextDialog(placeHolder);
        mEditDialog.setPublishListener(publishBtnListener);
        mEditDialog.show(context.getSupportFragmentManager());
        return mEditDialog;
    }

    /**
     * Options sheet for one article: mark it as not liked, report it, or close the sheet. infoType
     * and user_type are sent as strings.
     */
    public static Dialog showArticleBottomDialog(BaseActivity context, int infoType, String author, String info_id, int user_type, String user_id) {
        // One-element array so the anonymous listener can change the flag; it becomes true after
        // the not-like row is tapped and false after revoke.
        final boolean[] like = {false};
        View view = View.inflate(context, R.layout.view_nolike_popup, null);
        LinearLayout noLikeLi = view.findViewById(R.id.no_like_ll);//不喜欢--头部
        LinearLayout startLl = view.findViewById(R.id.no_like_start_ll);//举报--中间
        LinearLayout clanceLl = view.findViewById(R.id.no_like_clance_ll);//取消--地布
        TextView reportTv = view.findViewById(R.id.no_like_report_tx);
        TextView revokeTv = view.findViewById(R.id.no_like_report_revoke_tx);//撤销按钮
        TextView selectedTv = view.findViewById(R.id.no_like_selected_tx); //不喜欢
        reportTv.setText(author);
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(context, view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Marking only shows the revoke button and greys the texts; nothing is sent until
                // the bottom row is tapped.
                if (id == R.id.no_like_ll) {
                    revokeTv.setVisibility(View.VISIBLE);
                    reportTv.setTextColor(context.getResources().getColor(R.color.gray_1));
                    selectedTv.setTextColor(context.getResources().getColor(R.color.gray_1));
                    like[0] = true;
                } else if (id == R.id.no_like_start_ll) {
                    // Reporting needs a logged-in user; if the check fails the sheet stays open,
                    // otherwise ReportActivity gets the four ids as String extras and the sheet
                    // closes.
                    if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(context)) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("info_type", String.valueOf(infoType));
                        intent.putExtra("info_id", info_id);
                        intent.putExtra("user_type", String.valueOf(user_type));
                        intent.putExtra("user_id", user_id);
                        UIHelper.startActivityDefault(context, intent);
                        showDialog.dismiss();
                    }
                } else if (id == R.id.no_like_clance_ll) { //取消
                    // The bottom row commits the choice: when marked, the user is blacklisted and
                    // the sheet closes in onSuccess with the server message; when not marked it
                    // just closes.
                    if (like[0]) {
                        CommonApi.setBlackUser(context, user_id, user_type + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                showDialog.dismiss();
                                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
                    } else {
                        showDialog.dismiss();
                    }
                } else if (id == R.id.no_like_report_revoke_tx) {
                    revokeTv.setVisibility(View.GONE);
                    reportTv.setTextColor(context.getResources().getColor(R.color.gray_3));
                    selectedTv.setTextColor(context.getResources().getColor(R.color.gray_3));
                    like[0] = false;
                }
            }
        };
        noLikeLi.setOnClickListener(listener);
        startLl.setOnClickListener(listener);
        clanceLl.setOnClickListener(listener);
        revokeTv.setOnClickListener(listener);
        showDialog.show();
        return showDialog;
    }

    /**
     * 弹出等待框
     *
     * @param context
     */
    public static Dialog showLoadingDialog(Context context, boolean isOutSide) {
        // Title-less dialog with a transparent window; FLAG_DIM_BEHIND is set but the dim amount
        // is 0, so nothing behind it darkens. It is returned unshown, so the caller must call
        // show() and dismiss().
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.getWindow().setDimAmount(0f);
        dialog.setCanceledOnTouchOutside(isOutSide);
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        dialog.setContentView(inflate);
        return dialog;
    }


    /**
     * 显示冻结警告弹出窗，点击按钮后清除登录信息并返回登录页面
     *
     * @param text               提示语
     * @param isTouchOutIsCancle 点击弹出窗之外是否取消
     */
    public static void showFreezeDialog(Context context, String text, boolean isTouchOutIsCancle) {
        // Both buttons call cleanTokenAndLogin, so whichever one the user taps, the login data is
        // cleared.
        EasyDiaLog.getInstance(context)
                .setMessage(text)
                .setOnTouchOutsideCanCancle(isTouchOutIsCancle)
                .setNoActivityMode()
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                        //依旧需要登录
                        UserUtils.cleanTokenAndLogin(context);

                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        //依旧需要登录
                        UserUtils.cleanTokenAndLogin(context);

                    }
                }).show();
    }

    /**
     * 课程评价
     *
     * @param context
     * @param orderId 订单id
     * @param listener
     */
    public static void showCourseCommentDialog(Context context, String orderId, String class_Id, final float source, String commonStr, boolean isEdit, final OnCreateCommonSuccessfulListener listener) {
        // Label ids in star order: index 0 is one star and index 4 is five stars.
        final int[] textArray = new int[]{R.id.one_star_tv, R.id.two_star_tv, R.id.three_star_tv, R.id.four_star_tv, R.id.five_star_tv};
        final View unCommentView = LayoutInflater.from(context).inflate(R.layout.view_class_comment, null);
        final StarBarView starBarView = unCommentView.findViewById(R.id.star_icon);
        final EditText commentEt = unCommentView.findViewById(R.id.class_comment_et);
        commentEt.setHint("请你提供宝贵的评价内容(200字以内)");
        final Button commitCommentBtn = (Button) unCommentView.findViewById(R.id.class_comment_commit_bt);
        // Stays disabled until there is both a non-empty comment and a non-zero rating; the star
        // listener and all three text callbacks recheck this rule.
        commitCommentBtn.setEnabled(false);
        final Dialog unCommentDialog = BottomDialog.getInstance().createBottomDialog(context, unCommentView);
        starBarView.setListener(new StarBarView.StarChangeListener() {
            @Override
            public void starChange(int starNum) {
                // Same enable rule as the text watcher: rating 4 with an empty comment stays
                // disabled, while rating 4 with any text enables the button.
                if (TextUtils.isEmpty(commentEt.getText().toString()) || starBarView.getStarRating() == 0) {
                    commitCommentBtn.setEnabled(false);
                } else {
                    commitCommentBtn.setEnabled(true);
                }

                // starNum is treated as a 0-based index. The label at index starNum is highlighted
                // and the others are reset; a starNum outside 0..4 highlights none.
                for (int i = 0; i < textArray.length; i++) {
                    if (starNum == i) {
                        TextView startTv = (TextView) unCommentView.findViewById(textArray[starNum]);
                        startTv.setTextColor(context.getResources().getColor(R.color.orange_deep));
                    } else {
                        TextView startTv = (TextView) unCommentView.findViewById(textArray[i]);
                        startTv.setTextColor(context.getResources().getColor(R.color.text_black_tips));
                    }
                }
            }
        });
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(commentEt.getText().toString()) || starBarView.getStarRating() == 0) {
                    commitCommentBtn.setEnabled(false);
                } else {
                    commitCommentBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(commentEt.getText().toString()) || starBarView.getStarRating() == 0) {
                    commitCommentBtn.setEnabled(false);
                } else {
                    commitCommentBtn.setEnabled(true);
                }
            }
        });
        // Edit mode lets the user rate and type and shows the submit button; read-only mode shows
        // the given score and text and hides the button. source and commonStr are applied only in
        // read-only mode.
        if (isEdit) {
            starBarView.setIsIndicator(false);
            commentEt.setEnabled(true);
            commitCommentBtn.setVisibility(View.VISIBLE);
        } else {
            starBarView.setIsIndicator(true);
            commentEt.setEnabled(false);
            starBarView.setStarRating(source);
            commentEt.setText(commonStr);
            commitCommentBtn.setVisibility(View.GONE);
            // The label index is the rating cast to int, minus 1: 3.5 gives 3 and then 2, the
            // third label. Math.ceil leaves an int as it is, and a rating of 0 gives -1 while 6 or
            // more gives 5 or more, so no label is highlighted.
            int labelIndex = (int) starBarView.getStarRating();
            labelIndex = (int) Math.ceil(labelIndex);
            labelIndex = labelIndex - 1;
            for (int i = 0; i < textArray.length; i++) {
                if (labelIndex == i) {
                    TextView startTv = (TextView) unCommentView.findViewById(textArray[labelIndex]);
                    startTv.setTextColor(context.getResources().getColor(R.color.orange_deep));
                } else {
                    TextView startTv = (TextView) unCommentView.findViewById(textArray[i]);
                    startTv.setTextColor(context.getResources().getColor(R.color.text_black_tips));
                }
            }
        }
        commitCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current text and rating; on success the sheet closes and then
                // listener.onSuccessful runs, so listener must be non-null or that call throws
                // NullPointerException.
                CommonApi.createClassComment(context, orderId, class_Id, commentEt.getText().toString(), starBarView.getStarRating(),
                        new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                unCommentDialog.dismiss();
                                listener.onSuccessful();
                            }
                        });
            }
        });
        unCommentDialog.show();
    }


    /**
     * Called only after a comment has been created, once the sheet has closed.
     */
    public interface OnCreateCommonSuccessfulListener {
        void onSuccessful();//评价成功回调刷新页面
    }

}
