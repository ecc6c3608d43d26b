/*
 * Binds a list of ticket price options into rows of an order dialog and lets the user pick a
 * quantity for each. setData loads the price list and the server date string. getView compares
 * that date with each option's begin and end time to decide whether to show a discounted price
 * with a countdown. It also grades remaining stock into four tiers and wires the plus and minus
 * controls. The chosen quantity is written back into each ObjectBean through setSelectNum, so the
 * beans hold the selection and a recycled row restores it from them.
 */
package com.edu.viewlibrary.pay.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.publicsbean.PriceListBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.RoundImageView;
import com.edu.viewlibrary.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.List;

public class OrderDialogAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Server-supplied date string from the last setData. Every row uses it as the current time
     * instead of the device clock.
     */
    private String TIME_SERVER;

    private List<PriceListBean.ObjectBean> inforListData;

    public OrderDialogAdapter(Context mContext) {
        this.mContext = mContext;
        this.inforListData = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the list is replaced, not
     * appended to.
     */
    public void setData(PriceListBean listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData.getObject());
            TIME_SERVER = listData.getDate();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each new view is inflated once and then recycled. The holder caches the child views and
        // snapshots their default colors, overlay visibility and focusability, which the reset
        // block below relies on.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_dialog, parent, false);
            holder.ticketNameTv = convertView.findViewById(R.id.oeder_tickets_name_txt);
            holder.tickerAfterPriceTv = convertView.findViewById(R.id.oeder_tickets_after_price_txt);
            holder.tickerFrontPriceTv = convertView.findViewById(R.id.oeder_tickets_front_price_txt);
            holder.ticketNumEt = convertView.findViewById(R.id.oeder_tickets_num_txt);
            holder.numSubtractIm = convertView.findViewById(R.id.oeder_tickets_num_subtract_im);
            holder.numAaddIm = convertView.findViewById(R.id.oeder_tickets_num_add_im);
            holder.ticketPriceTimesTv = convertView.findViewById(R.id.countdown_course_price);
            holder.ticketVotesTv = convertView.findViewById(R.id.oeder_tickets_votes_txt);
            holder.ticketMoneyTv = convertView.findViewById(R.id.oeder_tickets_money_txt);
            holder.ticketVotesTv = convertView.findViewById(R.id.oeder_tickets_votes_txt);
            holder.occlusionIm = convertView.findViewById(R.id.oeder_occlusion_im);
            holder.ticketNumEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            holder.ticketNumEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // These defaults are read from the freshly inflated layout before any row has
            // recolored it, so they stay the layout's own values.
            holder.nameColors = holder.ticketNameTv.getTextColors();
            holder.afterPriceColors = holder.tickerAfterPriceTv.getTextColors();
            holder.frontPriceColors = holder.tickerFrontPriceTv.getTextColors();
            holder.moneyColors = holder.ticketMoneyTv.getTextColors();
            holder.occlusionVisibility = holder.occlusionIm.getVisibility();
            holder.numFocusable = holder.ticketNumEt.isFocusable();
            holder.numFocusableInTouchMode = holder.ticketNumEt.isFocusableInTouchMode();
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final ViewHolder finalHoler = holder;

        final PriceListBean.ObjectBean bean = inforListData.get(position);
        holder.ticketNameTv.setText(bean.getName());

        // All three times go through DateUtils.date2Millis so they can be compared as numbers.
        long startTimesMillis = DateUtils.date2Millis(bean.getBeginTime());
        long nowTimesMillis = DateUtils.date2Millis(TIME_SERVER);
        long endTimesMillis = DateUtils.date2Millis(bean.getEndTime());

        // The discount applies only when the flag is set and the server time lies strictly between
        // begin and end. At exactly the begin or end instant the normal price is shown.
        if (bean.isFavourableFlag() && nowTimesMillis > startTimesMillis && endTimesMillis > nowTimesMillis) {
            holder.ticketPriceTimesTv.setVisibility(View.VISIBLE);
            holder.tickerFrontPriceTv.setVisibility(View.VISIBLE);
            holder.tickerFrontPriceTv.setText(MathUtils.jsonPriceformat(String.valueOf(bean.getPrice())));
            // Strike-through marks the original price as replaced by the discounted one shown
            // beside it.
            holder.tickerFrontPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tickerAfterPriceTv.setText(MathUtils.jsonPriceformat(String.valueOf(bean.getFavourablePrice())));
            // The countdown is skipped when either time converted to 0, and a negative remaining
            // time is clamped to 0.
            if (nowTimesMillis != 0 && endTimesMillis != 0) {
                long timeout = (endTimesMillis - nowTimesMillis) * 1000;
                holder.ticketPriceTimesTv.start(timeout > 0 ? timeout : 0);
            }
        } else {
            holder.ticketPriceTimesTv.setVisibility(View.GONE);
            holder.tickerFrontPriceTv.setVisibility(View.GONE);
            holder.tickerAfterPriceTv.setText(MathUtils.jsonPriceformat(String.valueOf(bean.getPrice())));
        }


        // Ratio of sellable to total tickets. A total of 0 leaves it at 0, which falls into the
        // sold-out branch. For example, 15 sellable of 100 gives 0.15, the second tier.
        float surplusPrice = 0;
        if (bean.getNum() != 0)
            surplusPrice = (float) bean.getVendibilityNum() / (float) bean.getNum();

        // A recycled view may still carry sold-out styling from another row. Every property the
        // sold-out branch changes is first reset to the defaults saved at inflation.
        holder.numAaddIm.setClickable(true);
        holder.numSubtractIm.setClickable(true);
        holder.numAaddIm.setEnabled(true);
        holder.numSubtractIm.setEnabled(true);
        holder.ticketNameTv.setTextColor(holder.nameColors);
        holder.tickerAfterPriceTv.setTextColor(holder.afterPriceColors);
        holder.tickerFrontPriceTv.setTextColor(holder.frontPriceColors);
        holder.ticketMoneyTv.setTextColor(holder.moneyColors);
        holder.occlusionIm.setVisibility(holder.occlusionVisibility);
        holder.ticketNumEt.setFocusable(holder.numFocusable);
        holder.ticketNumEt.setFocusableInTouchMode(holder.numFocusableInTouchMode);

        // At least 0.2 and at least 0.1 both get red labels. Any smaller positive share shows the
        // exact count left in grey. Nothing left greys out the whole row, shows the overlay and
        // disables both quantity controls.
        if (surplusPrice >= 0.2) {
            holder.ticketVotesTv.setText("票数充足");
            holder.ticketVotesTv.setTextColor(Color.RED);
        } else if (surplusPrice >= 0.1) {
            holder.ticketVotesTv.setText("票数紧张");
            holder.ticketVotesTv.setTextColor(Color.RED);
        } else if (surplusPrice > 0) {
            holder.ticketVotesTv.setText("仅剩" + bean.getVendibilityNum() + "张");
            holder.ticketVotesTv.setTextColor(Color.parseColor("#777777"));
        } else {
            holder.ticketPriceTimesTv.setVisibility(View.GONE);
            holder.ticketVotesTv.setText("已抢光");
            holder.ticketVotesTv.setTextColor(Color.parseColor("#C8C8C8"));
            holder.ticketNameTv.setTextColor(Color.parseColor("#C8C8C8"));
            holder.tickerAfterPriceTv.setTextColor(Color.parseColor("#C8C8C8"));
            holder.tickerFrontPriceTv.setTextColor(Color.parseColor("#C8C8C8"));
            holder.ticketMoneyTv.setTextColor(Color.parseColor("#C8C8C8"));
            holder.occlusionIm.setVisibility(View.VISIBLE);
            holder.numSubtractIm.setOnClickListener(null);
            holder.numAaddIm.setOnClickListener(null);
            holder.numSubtractIm.setEnabled(false);
            holder.numAaddIm.setEnabled(false);
            holder.ticketNumEt.setFocusable(false);
        }
        // The quantity is restored from the bean rather than kept in the view, because the view
        // may have shown another row before.
        holder.ticketNumEt.setText(String.valueOf(bean.getSelectNum()));

        // Empty text counts as 0. The count rises by one only while it is below the sellable
        // number, so it cannot exceed stock.
        holder.numAaddIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHoler.ticketNumEt.getText().toString().equals(""))
                    finalHoler.ticketNumEt.setText("0");

                if (Integer.valueOf(finalHoler.ticketNumEt.getText().toString()) < bean.getVendibilityNum()) {
                    buyTicketNum = Integer.valueOf(finalHoler.ticketNumEt.getText().toString());
                    buyTicketNum++;
                    finalHoler.ticketNumEt.setText(String.valueOf(buyTicketNum));
                    bean.setSelectNum(buyTicketNum);
                }
            }
        });
        // Decrements stop at 0, so the quantity never goes negative.
        holder.numSubtractIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHoler.ticketNumEt.getText().toString().equals(""))
                    finalHoler.ticketNumEt.setText("0");

                buyTicketNum = Integer.valueOf(finalHoler.ticketNumEt.getText().toString());

                if (buyTicketNum > 0) {
                    buyTicketNum--;
                    finalHoler.ticketNumEt.setText(String.valueOf(buyTicketNum));
                    bean.setSelectNum(buyTicketNum);
                }
            }
        });
        return convertView;
    }

    /**
     * Besides the child views, the holder keeps the default styling captured at inflation so
     * recycled rows can be restored.
     */
    class ViewHolder {
        TextView ticketMoneyTv;
        TextView ticketNameTv;
        TextView tickerAfterPriceTv;
        TextView tickerFrontPriceTv;
        TextView ticketNumEt;
        LinearLayout numSubtractIm;
        LinearLayout numAaddIm;
        TextView ticketVotesTv;
        CountdownView ticketPriceTimesTv;
        RoundImageView occlusionIm;
        ColorStateList nameColors;
        ColorStateList afterPriceColors;
        ColorStateList frontPriceColors;
        ColorStateList moneyColors;
        int occlusionVisibility;
        boolean numFocusable;
        boolean numFocusableInTouchMode;
    }

    /**
     * Scratch value shared by every row's listeners. Each click reads it again from its row's text
     * before using it, so no value carries over between rows.
     */
    int buyTicketNum;
}
