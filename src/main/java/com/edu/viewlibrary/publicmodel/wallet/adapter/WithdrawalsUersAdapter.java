/*
 * Backs the account list in the withdrawal dialog, keeping its own list of accounts and drawing
 * each one as the account text plus an icon chosen by the account's type.
 */
package com.edu.viewlibrary.publicmodel.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.publicsbean.WithdrawalsDataBean;
import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsUersAdapter extends BaseAdapter {
    private List<WithdrawalsDataBean.ObjectBean> inforListData;
    private Context mContext;


    public WithdrawalsUersAdapter(Context commentContext) {
        this.mContext = commentContext;
        inforListData = new ArrayList<WithdrawalsDataBean.ObjectBean>();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied into the
     * adapter's own list, so later changes to the caller's list don't show until setData runs
     * again.
     */
    public void setData(List<WithdrawalsDataBean.ObjectBean> listData) {
        if (listData != null) {
            this.inforListData.clear();
            this.inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    class ViewHoler {
        TextView userNameTv;
        ImageView acceptIcon;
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (null == convertView) {
            holer = new ViewHoler();
            // Inflating with a null parent means the row's root layout_* attributes are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_withdrawals_user, null);
            holer.userNameTv = (TextView) convertView.findViewById(R.id.withdrawals_popup_zhifubao_txt);
            holer.acceptIcon = (ImageView) convertView.findViewById(R.id.iv_accept_icon);
            convertView.setTag(holer);
        }
        // The holder is read back from the tag for both new and recycled rows.
        holer = (ViewHoler) convertView.getTag();
        WithdrawalsDataBean.ObjectBean bean = inforListData.get(position);
        holer.userNameTv.setText(bean.getAccount());
        // Types 1, 2 and 3 map to the same icons used in WithdrawalsActivity. Any other type
        // leaves whatever icon a recycled row already showed.
        switch (bean.getType()) {
            case 1:
                holer.acceptIcon.setImageResource(R.mipmap.ic_recharge_zhifubao);
                break;
            case 2:
                holer.acceptIcon.setImageResource(R.mipmap.ic_recharge_weixin);
                break;
            case 3:
                holer.acceptIcon.setImageResource(R.mipmap.ic_recharge_bank);
                break;
        }
        return convertView;
    }
}
