/*
 * Shows a list of class orders as rows, each with the course image, order number, times, price, a
 * badge for the course type and action buttons that depend on the order status. getView binds one
 * recycled row through OrderViewHolder, then currentLiveType fills the type badge, city and
 * start-time fields, and currentOrderType decides the status label and which of leftTv, rightTv
 * and failedIcon are visible. Clicks on those views go to OrderAdapterItemClickListener, which
 * re-reads the order at its position and, by status, cancels, pays, opens a comment dialog,
 * deletes, requests a refund or shows a failure reason. After a successful cancel, delete, refund
 * or new comment it calls refreshListener.onRefresh, and the host is expected to reload and pass
 * the new list to setData.
 */
package com.edu.viewlibrary.publics.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseItemBtnClickListener;
import com.edu.viewlibrary.publics.bean.ClazzOrderBean;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Owned by the adapter and only refilled by setData. getView, the click listener and both
     * comment dialogs all index it by position, so a stored position stays meaningful only until
     * the next setData.
     */
    private List<ClazzOrderBean.ObjectBean.ContentBean> data;
    /**
     * Set by showCommentDialog each time it runs, so it holds only the most recent read-only
     * comment sheet.
     */
    private Dialog commentDialog;
    /**
     * Set by showUnCommentDialog and kept in a field so the submit callback can dismiss the sheet
     * that was open when the request was sent.
     */
    private Dialog unCommentDialog;
    /**
     * Shared between showUnCommentDialog and its star, text and submit listeners.
     * showCommentDialog declares a local button with the same name, which hides this field inside
     * that method.
     */
    private Button commitCommentBtn;
    /**
     * Called without a null check after every successful cancel, delete, refund and new comment,
     * so it must be set before any of those actions can finish.
     */
    private OrderRefreshListener refreshListener;

    /**
     * The five star-label ids, ordered from one star to five. Index i is the label for i + 1
     * stars, and both dialogs colour one label by its index.
     */
    private int[] textArray = {R.id.one_star_tv, R.id.two_star_tv, R.id.three_star_tv, R.id.four_star_tv, R.id.five_star_tv};


    /**
     * The Activity is used for inflating rows, loading resources, showing dialogs and starting the
     * payment screen. The list starts empty, so getCount is 0 until setData is called.
     */
    public OrderListAdapter(Activity context) {
        this.context = context;
        data = new ArrayList<>();


    }

    public void setRefreshListener(OrderRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the contents with a copy of the given list's elements, so later changes to the
     * caller's list do not reach the adapter. Null clears the list.
     */
    public void setData(List<ClazzOrderBean.ObjectBean.ContentBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Makes the list bind its rows again, so every row gets fresh listeners that carry its new
        // position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Uses ArrayList.get, so a position outside 0..getCount()-1 throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final OrderViewHolder holder;
        // On the first inflation the holder is stored as the view's tag, and a recycled view gives
        // the same holder back. Because of this, every field below must be written on every bind,
        // or the values from the row that last used the view would remain.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_order, viewGroup, false);
            holder = new OrderViewHolder(view);
            view.setTag(holder);
        } else
            holder = (OrderViewHolder) view.getTag();
        final ClazzOrderBean.ObjectBean.ContentBean bean = data.get(position);
        GlideUtils.loadImageView(context, bean.getUrl(), holder.mainIcon);
        // With a null createTime the formatter is not called and createTimeTv is cleared.
        if (bean.getCreateTime() != null) {
            String date = DateUtils.orderItemTime(bean.getCreateTime());
            holder.createTimeTv.setText(date);
        } else {
            holder.createTimeTv.setText("");
        }
        holder.orderNumberTv.setText(bean.getOrderNumber());
        holder.titleTv.setText(bean.getName());
        // Grade and subject are shown unless the course type is 2. In that case they are set to
        // GONE, so a recycled row can't show them. String concatenation turns a null grade or
        // subject into the text "null".
        if (2 != bean.getCourseType()) {
            holder.gradeTv.setVisibility(View.VISIBLE);
            holder.subjectTv.setVisibility(View.VISIBLE);
            holder.gradeTv.setText(bean.getGrade() + bean.getSubject());
            holder.subjectTv.setText(bean.getName());
        }else{
            holder.gradeTv.setVisibility(View.GONE);
            holder.subjectTv.setVisibility(View.GONE);
        }

        // Locale.CHINA fixes how the numbers are formatted. For example, a num of 3 gives "x3".
        holder.ticketTv.setText(String.format(Locale.CHINA, "%s", bean.getOfflinePriceName()));
        holder.ticketNumberTv.setText(String.format(Locale.CHINA, "x%d", bean.getNum()));

        // Both ticket views are hidden on every bind. currentLiveType then makes them visible
        // again only for type 1, so a recycled row never keeps them from an earlier order.
        holder.ticketTv.setVisibility(View.GONE);
        holder.ticketNumberTv.setVisibility(View.GONE);
        //ticket

        holder.priceTv.setText(MathUtils.jsonPriceformat(String.valueOf(bean.getMoney())));


        // A new listener is attached on each bind so a recycled view reports the position it shows
        // now. onClick dispatches on the clicked view's id, so one listener class can serve every
        // button.
        holder.leftTv.setOnClickListener(new OrderAdapterItemClickListener(position, holder));
        holder.rightTv.setOnClickListener(new OrderAdapterItemClickListener(position, holder));
        holder.failedIcon.setOnClickListener(new OrderAdapterItemClickListener(position, holder));
        holder.ticketTv.setOnClickListener(new OrderAdapterItemClickListener(position, holder));

        // The badge follows getType, while grade and subject visibility above follows
        // getCourseType. These are different fields.
        currentLiveType(bean.getType(), holder, bean);

        // Must run on every bind, because it sets the visibility of all three action views for the
        // current status. The click listener checks the same status again at click time.
        currentOrderType(bean.getOrderStatus(), holder, position);


        return view;
    }

    /**
     * Handles clicks on one row's action views. The position passed to the super constructor is
     * read back as pos, and every branch reads the order from data at click time, not when the row
     * was bound.
     */
    class OrderAdapterItemClickListener extends BaseItemBtnClickListener {

        private OrderViewHolder viewHolder;

        public OrderAdapterItemClickListener(int pos, OrderViewHolder viewHolder) {
            super(pos);
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.item_order_left_tv) {
                // leftTv is visible only for status 1 (see currentOrderType), so its only action
                // is cancelling an unpaid order after the user confirms.
                if (data.get(pos).getOrderStatus() == 1) {
                    //取消订单
                    EasyDiaLog.getInstance(context)
                            .setTitle(context.getString(R.string.txt_hint))
                            .setMessage(context.getString(R.string.txt_is_confirm_cancel_order))
                            .setOnTouchOutsideCanCancle(false)
                            .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                @Override
                                public void onCancleBtnClick(View v) {

                                }

                                @Override
                                public void onOKBtnClick(View v) {
                                    // The order id is read when OK is pressed. Only success is
                                    // handled: it shows the server message and asks the host to
                                    // reload.
                                    CommonApi.cancelOrder(context, data.get(pos)
                                            .getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                                        @Override
                                        public void onSuccess(BaseBean baseBean) {
                                            Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                            refreshListener.onRefresh();
                                        }
                                    });
                                }
                            }).show();
                }

            }

            // rightTv is visible for statuses 1, 2, 3 and 7 only, and each of those has a branch
            // here. Every other status hides the button.
            if (v.getId() == R.id.item_order_right_tv) {
                if (1 == data.get(pos).getOrderStatus()) {
                    // 未支付
                    if (data.get(pos).getType() != 1) {
                        CourseModel.getCourseDetail(context, String.valueOf(data.get(pos).getEduCourseId()), new OkHttpCallback<CourseDetailBean>(CourseDetailBean.class) {
                            @Override
                            public void onSuccess(CourseDetailBean bean) {
                                if (bean.getObject().getWhetherToBuy() == 0) {
                                    UIHelper.startPayWaySelectedActivity(context, data.get(pos).getOrderNumber(), data.get(pos).getMoney());
                                } else {
                                    EasyDiaLog.getInstance(context)
                                            .setTitle("请注意")
                                            .setMessage("当前课程已购买，无需再次购买！")
                                            .setOnTouchOutsideCanCancle(false)
                                            .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                                @Override
                                                public void onCancleBtnClick(View v) {

                                                }

                                                @Override
                                                public void onOKBtnClick(View v) {

                                                }
                                            }).show();
                                }
                            }
                        });

                    } else {
                        UIHelper.startPayWaySelectedActivity(context, data.get(pos).getOrderNumber(), data.get(pos).getMoney());
                    }
                } else if (2 == data.get(pos).getOrderStatus()) {//评价课程
                    // A null or 0 commentStatus opens an editable dialog with rating 0, empty text
                    // and the editable flag true, and a successful post refreshes the list. Any
                    // other value opens the stored star and comment with the flag false and an
                    // empty callback.
                    if (data.get(pos).getCommentStatus() == null || data.get(pos).getCommentStatus() == 0) {
                        DialogUtils.showCourseCommentDialog(context, data.get(pos).getOrderNumber(), String.valueOf(data.get(pos).getEduCourseId()), 0, "", true, new DialogUtils.OnCreateCommonSuccessfulListener() {
                            @Override
                            public void onSuccessful() {
                                refreshListener.onRefresh();
                            }
                        });

                    } else {
                        DialogUtils.showCourseCommentDialog(context, data.get(pos).getOrderNumber(), String.valueOf(data.get(pos).getEduCourseId()), data.get(pos).getStar(), data.get(pos).getComment(), false, new DialogUtils.OnCreateCommonSuccessfulListener() {
                            @Override
                            public void onSuccessful() {
                            }
                        });
                    }
                } else if (3 == data.get(pos).getOrderStatus()) {
                    //删除订单
                    EasyDiaLog.getInstance(context)
                            .setTitle(context.getString(R.string.txt_hint))
                            .setMessage(context.getString(R.string.txt_is_confirm_delete_order))
                            .setOnTouchOutsideCanCancle(false)
                            .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                @Override
                                public void onCancleBtnClick(View v) {

                                }

                                @Override
                                public void onOKBtnClick(View v) {
                                    //删除订单
                                    CommonApi.deleteClazzOrder(context, data.get(pos)
                                            .getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                                        @Override
                                        public void onSuccess(BaseBean baseBean) {
                                            Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                            refreshListener.onRefresh();
                                        }
                                    });
                                }
                            }).show();
                } else if (7 == data.get(pos).getOrderStatus()) {
                    //申请退款
                    if (data.get(pos).getMoney() > 0) {
                        EasyDiaLog.getInstance(context)
                                .setTitle("确认申请退款？")
                                .setMessage("申请提交后平台会在24小时内进行审核。")
                                .setOnTouchOutsideCanCancle(false)
                                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                    @Override
                                    public void onCancleBtnClick(View v) {

                                    }

                                    @Override
                                    public void onOKBtnClick(View v) {
                                        // The refund request is keyed by order number, not by id.
                                        // On success the server message is shown and the list is
                                        // reloaded.
                                        CommonApi.reqRefund(context, data.get(pos).getOrderNumber(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                                refreshListener.onRefresh();
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        Toast.makeText(context, "免费课程不能申请退款", Toast.LENGTH_SHORT);
                    }
                }
            }

            /**
             * 失败
             */
            if (v.getId() == R.id.item_order_failed_layout) {
                // failedIcon is visible only for status 6, and this check limits the reason dialog
                // to that status. Appending "" turns a null reason into the text "null".
                if (data.get(pos).getOrderStatus() == 6)
                    EasyDiaLog.getInstance(context)
                            .setTitle("失败原因")
                            .setMessage(data.get(pos).getReason()+"")
                            .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                @Override
                                public void onCancleBtnClick(View v) {

                                }

                                @Override
                                public void onOKBtnClick(View v) {

                                }
                            }).show();
            }
        }
    }

    /**
     * 通用内容
     *
     * @param state
     * @param holder
     */
    private void currentLiveType(int state, OrderViewHolder holder, ClazzOrderBean.ObjectBean.ContentBean bean) {
        // state is the course type. 1, 2 and 3 each set the badge text, the badge background,
        // cityTv and startTimeTv. Any other value matches no case, so a recycled row keeps those
        // four from the order it showed before.
        switch (state) {
            case 1:
                holder.typeTv.setText("线下");
                holder.cityTv.setText(bean.getCity());
                holder.typeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_orange_offline));
                // These undo the hiding done in getView, so ticket details appear only on type 1
                // rows.
                holder.ticketTv.setVisibility(View.VISIBLE);
                holder.ticketNumberTv.setVisibility(View.VISIBLE);
                // An empty curriculaTime clears startTimeTv.
                if (!TextUtils.isEmpty(bean.getCurriculaTime()))
                    holder.startTimeTv.setText(DateUtils.courseStartTime(bean.getCurriculaTime()));
                else
                    holder.startTimeTv.setText("");
                break;
            case 2:
                holder.typeTv.setText("录播");
                // A null period is shown as 0 lessons. Otherwise the count is formatted as it is:
                // a period of 12 gives the lesson-count text with 12.
                if (bean.getPeriod() == null) {
                    holder.cityTv.setText(String.format(Locale.CHINA, "共%d次课", 0));
                } else {
                    holder.cityTv.setText(String.format(Locale.CHINA, "共%d次课", bean.getPeriod()));
                }
                // Type 2 rows never read curriculaTime. The start field always gets this fixed
                // text.
                holder.startTimeTv.setText("随到随学");
                holder.typeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_recorded));
                break;
            case 3:
                holder.typeTv.setText("直播");

                // Same lesson-count and start-time handling as type 1 and type 2, combined for
                // type 3.
                if (bean.getPeriod() == null) {
                    holder.cityTv.setText(String.format(Locale.CHINA, "共%d次课", 0));
                } else {
                    holder.cityTv.setText(String.format(Locale.CHINA, "共%d次课", bean.getPeriod()));
                }
                if (!TextUtils.isEmpty(bean.getCurriculaTime()))
                    holder.startTimeTv.setText(DateUtils.courseStartTime(bean.getCurriculaTime()));
                else
                    holder.startTimeTv.setText("");
                holder.typeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_green_alive));
                break;
        }
    }

    /**
     * 针对不同订单类型显示
     *
     * @param state
     * @param holder
     */
    private void currentOrderType(int state, OrderViewHolder holder, int position) {
        // Maps the order status to a label, a colour and the visible actions. Every case sets the
        // visibility of leftTv, rightTv and failedIcon, which recycled rows depend on. The click
        // handler's branches match the buttons made visible here.
        switch (state) {
            // Unpaid: the right button starts payment and the left button cancels. These are the
            // only rows where the left button appears.
            case 1:
                holder.orderState.setText("待支付");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.orange_deep));
                holder.rightTv.setVisibility(View.VISIBLE);
                holder.rightTv.setText("立即支付");
                holder.rightTv.setTextColor(context.getResources().getColor(R.color.orange_deep));
                holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_deep_orange_item_tv));

                holder.leftTv.setVisibility(View.VISIBLE);
                holder.leftTv.setText("取消订单");
                holder.failedIcon.setVisibility(View.GONE);

                holder.leftTv.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_item_tv));
                break;
            case 2:
                holder.orderState.setText("交易成功");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_black_title));
                // Status 1 gives the done style. Status 0, null and any other value all get the
                // style that invites a comment.
                if (data.get(position).getCommentStatus() != null && data.get(position).getCommentStatus() == 0) {
                    holder.rightTv.setVisibility(View.VISIBLE);
                    holder.rightTv.setText("评价课程");
                    holder.rightTv.setTextColor(context.getResources().getColor(R.color.blue_deep));
                    holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_item_tv));
                } else if (data.get(position).getCommentStatus() != null && data.get(position).getCommentStatus() == 1) {
                    holder.rightTv.setVisibility(View.VISIBLE);
                    holder.rightTv.setText("已评价");
                    holder.rightTv.setTextColor(context.getResources().getColor(R.color.text_black));
                    holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_deep_gray_item_tv));
                } else {
                    holder.rightTv.setVisibility(View.VISIBLE);
                    holder.rightTv.setText("评价课程");
                    holder.rightTv.setTextColor(context.getResources().getColor(R.color.blue_deep));
                    holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_item_tv));
                }

                holder.leftTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                break;
            case 3:
                holder.orderState.setText("交易关闭");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_black_title));
                holder.rightTv.setVisibility(View.VISIBLE);
                holder.rightTv.setText("删除订单");
                holder.rightTv.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_deep_gray_item_tv));
                holder.leftTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                break;
            // Statuses 4 and 5 show only a label and no action.
            case 4:
                holder.orderState.setText("退款中");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.orange_deep));
                holder.leftTv.setVisibility(View.GONE);
                holder.rightTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                break;
            case 5:
                holder.orderState.setText("退款成功");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_black_title));
                holder.leftTv.setVisibility(View.GONE);
                holder.rightTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                break;
            // Only this status shows failedIcon, whose click opens the reason dialog.
            case 6:
                holder.orderState.setText("退款失败");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.orange_deep));
                holder.leftTv.setVisibility(View.GONE);
                holder.rightTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.orderState.setText("已支付");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_black_title));
                holder.failedIcon.setVisibility(View.GONE);

                // The start time is converted for every status 7 row before the type check,
                // including type 2 rows, which don't use it.
                long startTime = DateUtils.date2Millis(data.get(position).getCurriculaTime());
                long systemTime = DateUtils.getSystemCurrentTime2Mills();
                // Type 2 gets no action. Type 1 offers a refund while the current time is before
                // the start. Type 3 also needs money above 0: a free live course that starts
                // tomorrow falls to the last branch and shows no buttons.
                if (data.get(position).getType() == 2) {
                    //录播
                    holder.leftTv.setVisibility(View.GONE);
                    holder.rightTv.setVisibility(View.GONE);
                } else if (data.get(position).getType() == 1 && systemTime < startTime) {
                    //线下班
                    holder.leftTv.setVisibility(View.GONE);
                    holder.rightTv.setVisibility(View.VISIBLE);
                    holder.rightTv.setText("申请退款");
                    holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_deep_gray_item_tv));
                    holder.rightTv.setTextColor(context.getResources().getColor(R.color.text_black));

                } else if (data.get(position).getType() == 3 && (data.get(position).getMoney() > 0 && systemTime < startTime)) {
                    //直播课
                    holder.leftTv.setVisibility(View.GONE);
                    holder.rightTv.setVisibility(View.VISIBLE);
                    holder.rightTv.setText("申请退款");
                    holder.rightTv.setBackground(context.getResources().getDrawable(R.drawable.bg_deep_gray_item_tv));
                    holder.rightTv.setTextColor(context.getResources().getColor(R.color.text_black));
                } else {
                    //不可申请退款
                    holder.leftTv.setVisibility(View.GONE);
                    holder.rightTv.setVisibility(View.GONE);
                }
                break;
            // An unknown status shows a fallback label and hides all three action views, so no
            // click branch can fire.
            default:
                holder.orderState.setText("状态异常");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_black_title));
                holder.leftTv.setVisibility(View.GONE);
                holder.rightTv.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示评价基本内容
     *
     * @param position
     */
    private void showUnCommentDialog(int position) {
        // Builds an editable comment sheet. Each call inflates a new view and replaces
        // commitCommentBtn and unCommentDialog. Submit is enabled only when the text is not empty
        // and the rating is not 0, and the star listener and both text callbacks all apply this
        // same test.
        View unCommentView = LayoutInflater.from(context).inflate(R.layout.view_class_comment, null);
        final StarBarView starBarView = unCommentView.findViewById(R.id.star_icon);
        final EditText commentEt = unCommentView.findViewById(R.id.class_comment_et);
        commentEt.setHint("请你提供宝贵的评价内容(200字以内)");
        commitCommentBtn = unCommentView.findViewById(R.id.class_comment_commit_bt);
        // Stays disabled until both the text and a rating have been given.
        commitCommentBtn.setEnabled(false);
        unCommentDialog = BottomDialog.getInstance().createBottomDialog(context, unCommentView);

        starBarView.setListener(new StarBarView.StarChangeListener() {
            @Override
            public void starChange(int num) {
                if (!TextUtils.isEmpty(commentEt.getText().toString()) && starBarView.getStarRating() != 0) {
                    commitCommentBtn.setEnabled(true);
                } else {
                    commitCommentBtn.setEnabled(false);
                }
                // Only the label at index num is highlighted and the rest are reset. For example,
                // num 2 highlights textArray[2], the three-star label. A num outside 0..4 matches
                // no index, so every label is reset.
                for (int i = 0; i < textArray.length; i++) {
                    if (num == i) {
                        TextView startTv = unCommentView.findViewById(textArray[num]);

                        startTv.setTextColor(context.getResources().getColor(R.color.orange_deep));
                    } else {
                        TextView startTv = unCommentView.findViewById(textArray[i]);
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
                if (!TextUtils.isEmpty(commentEt.getText().toString()) && starBarView.getStarRating() != 0) {
                    commitCommentBtn.setEnabled(true);
                } else {
                    commitCommentBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentEt.getText().toString()) && starBarView.getStarRating() != 0) {
                    commitCommentBtn.setEnabled(true);
                } else {
                    commitCommentBtn.setEnabled(false);
                }
            }
        });

        commitCommentBtn.setVisibility(View.VISIBLE);
        commitCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order number, the course id as a string, the text and the current
                // rating. On success the sheet is dismissed and the list is reloaded.
                CommonApi.createClassComment(context, data.get(position).getOrderNumber(), String.valueOf(data.get(position).getEduCourseId()),
                        commentEt.getText().toString(), starBarView.getStarRating(),
                        new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                unCommentDialog.dismiss();
                                refreshListener.onRefresh();
                            }
                        });


            }
        });
        unCommentDialog.show();
    }

    /**
     * @param position 位置
     */
    private void showCommentDialog(int position) {
        // Shows an existing comment as read-only. The submit button is hidden, the star bar is put
        // in indicator mode, and the text field is disabled and has no key listener. A null
        // comment shows placeholder text.
        View commentView = LayoutInflater.from(context).inflate(R.layout.view_class_comment, null);
        final Button commitCommentBtn = commentView.findViewById(R.id.class_comment_commit_bt);
        final StarBarView starBarView = commentView.findViewById(R.id.star_icon);
        final EditText commentEt = commentView.findViewById(R.id.class_comment_et);

        commitCommentBtn.setVisibility(View.GONE);
        starBarView.setStarRating(data.get(position).getStar());
        starBarView.setIsIndicator(true);
        commentEt.setEnabled(false);
        commentEt.setText(data.get(position).getComment() == null ? "无内容" : data.get(position).getComment());
        commentEt.setKeyListener(null);
        // The rating is cast to int and then reduced by 1 to get a label index. A rating of 4
        // gives 3, the four-star label. A rating of 0 gives -1, which matches no label, so all of
        // them stay in the default colour.
        int num = (int) Math.ceil((int) starBarView.getStarRating()) - 1;
        for (int i = 0; i < textArray.length; i++) {
            if (num == i) {
                TextView startTv = commentView.findViewById(textArray[num]);
                startTv.setTextColor(context.getResources().getColor(R.color.orange_deep));

            } else {
                TextView startTv = commentView.findViewById(textArray[i]);
                startTv.setTextColor(context.getResources().getColor(R.color.text_black_tips));
            }
        }


        commitCommentBtn.setVisibility(View.GONE);

        // The sheet is kept in commentDialog, and each call replaces the one before.
        commentDialog = BottomDialog.getInstance().createBottomDialog(context, commentView);


        commentDialog.show();
    }

    /**
     * Finds every view of a row once, at inflation, so rebinding a recycled row needs no more
     * lookups.
     */
    private class OrderViewHolder {
        TextView orderNumberTv;
        TextView createTimeTv;
        TextView titleTv;
        TextView startTimeTv;
        TextView cityTv;
        RoundImageView mainIcon;
        TextView typeTv;
        TextView orderState;
        TextView leftTv;
        TextView rightTv;
        TextView priceTv;
        RelativeLayout failedIcon;
        TextView ticketTv;
        TextView ticketNumberTv;
        TextView gradeTv;
        TextView subjectTv;

        OrderViewHolder(View itemView) {
            orderNumberTv = itemView.findViewById(R.id.item_order_number_tv);
            createTimeTv = itemView.findViewById(R.id.item_order_time);
            titleTv = itemView.findViewById(R.id.item_order_title_tv);
            startTimeTv = itemView.findViewById(R.id.item_order_start_time_tv);
            cityTv = itemView.findViewById(R.id.item_order_city);
            mainIcon = itemView.findViewById(R.id.item_order_main_icon);
            typeTv = itemView.findViewById(R.id.item_order_live_type_tv);
            orderState = itemView.findViewById(R.id.item_order_state_tv);
            leftTv = itemView.findViewById(R.id.item_order_left_tv);
            rightTv = itemView.findViewById(R.id.item_order_right_tv);
            priceTv = itemView.findViewById(R.id.item_order_price_tv);
            // The click handler matches this layout's id to show the failure reason.
            failedIcon = itemView.findViewById(R.id.item_order_failed_layout);
            ticketTv = itemView.findViewById(R.id.item_ticket_info_tv);
            ticketNumberTv = itemView.findViewById(R.id.item_ticket_info_number_tv);
            gradeTv = itemView.findViewById(R.id.item_order_grade_tv);
            subjectTv = itemView.findViewById(R.id.item_order_subject_tv);
        }
    }

    /**
     * Implemented by the host to reload orders. The adapter calls it only after a successful
     * server response, never after a cancelled dialog.
     */
    public interface OrderRefreshListener {
        void onRefresh();
    }
}
