/*
 * Feeds a ListView from its own list of withdrawal accounts, filled only through setData. Each row
 * shows a type label looked up from the account type code and the account number as given. Rows
 * reuse their inflated views through a ViewHolder stored as the view's tag.
 */
package com.edu.viewlibrary.publicmodel.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.publicsbean.WithdrawalsDataBean;
import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal accounts: the kind of account (1 Alipay, 2 WeChat, 3 bank card) and its number.
 */
public class WithdrawalListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WithdrawalsDataBean.ObjectBean> mData;

    public WithdrawalListAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * The given list is copied into the adapter's own list, so a later change to the caller's list
     * has no effect. A null list leaves the adapter empty.
     */
    public void setData(List<WithdrawalsDataBean.ObjectBean> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public WithdrawalsDataBean.ObjectBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. A recycled view gets its
        // text views back from the tag instead of searching for them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_withdrawal_account, parent, false);
            holder = new ViewHolder();
            holder.typeTv = (TextView) convertView.findViewById(R.id.item_withdrawal_account_type_tv);
            holder.accountTv = (TextView) convertView.findViewById(R.id.item_withdrawal_account_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithdrawalsDataBean.ObjectBean bean = mData.get(position);
        holder.typeTv.setText(typeName(bean.getType()));
        holder.accountTv.setText(bean.getAccount());
        return convertView;
    }

    private String typeName(int type) {
        switch (type) {
            case 1:
                return mContext.getString(R.string.withdrawal_account_alipay);
            case 2:
                return mContext.getString(R.string.withdrawal_account_wechat);
            case 3:
                return mContext.getString(R.string.withdrawal_account_bank);
            // Any other type code shows an empty label, not an error.
            default:
                return "";
        }
    }

    private static class ViewHolder {
        TextView typeTv;
        TextView accountTv;
    }
}
