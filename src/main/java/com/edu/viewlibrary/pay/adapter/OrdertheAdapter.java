/*
 * Shows a summary list of order lines, each with a name, ticket count and line total. setData
 * replaces the rows and treats null as empty; getView fills each row from its TempOrder.
 */
package com.edu.viewlibrary.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrdertheAdapter extends BaseAdapter {
    private Context mContext;

    private List<CourseModel.TempOrder> inforListData;

    public OrdertheAdapter(Context mContext) {
        this.mContext = mContext;
        this.inforListData = new ArrayList<>();
    }

    /**
     * The list is cleared first, so a null argument leaves it empty rather than keeping the old
     * rows.
     */
    public void setData(List<CourseModel.TempOrder> listData) {
        inforListData.clear();
        if (listData != null)
            inforListData.addAll(listData);
        notifyDataSetChanged();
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
        // The holder is attached only when inflating. The tag read below works for both new and
        // recycled views.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_the_order, null);
            holer.ticketNameTv = (TextView) convertView.findViewById(R.id.order_ticket_name_txt);
            holer.ticketNumTv = (TextView) convertView.findViewById(R.id.order_ticket_num_txt);
            holer.ticketMoneyTv = (TextView) convertView.findViewById(R.id.order_ticket_money_txt);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        CourseModel.TempOrder bean = inforListData.get(position);
        // Only rows with a positive count get their text filled in; other rows are cleared.
        if (bean.getNum() > 0) {
            double price = bean.getPrice();
            // The line total is count times unit price, e.g. 3 × 25.5 = 76.5, before formatting by
            // MathUtils.jsonPriceformat.
            holer.ticketMoneyTv.setText(MathUtils.jsonPriceformat(String.valueOf(bean.getNum() * price)));
            holer.ticketNameTv.setText("" + bean.getName());
            // Locale.CHINA fixes the number formatting of the count regardless of device settings.
            holer.ticketNumTv.setText(String.format(Locale.CHINA, "共%d张", bean.getNum()));
        } else {
            // Clearing is needed because a recycled view may still show another row's text.
            holer.ticketMoneyTv.setText("");
            holer.ticketNameTv.setText("");
            holer.ticketNumTv.setText("");
        }
        return convertView;
    }

    class ViewHoler {
        TextView ticketNameTv;
        TextView ticketNumTv;
        TextView ticketMoneyTv;
    }
}
