/*
 * Binds shopping-cart course entries to list rows and reuses each inflated row through a
 * ViewHolder kept in the view's tag. setData replaces the backing list and refreshes the list.
 * getView fills the image, title, buyer count, price, a schedule line and a type badge, all driven
 * by each entry's type code (1, 2 or 3). Selection is stored on the entry objects themselves, and
 * tapping a row's check area clears every other mark before it toggles. Delete taps are reported
 * by position to the registered OnDeleteItemListener, and tapping the row body opens the course
 * detail screen.
 */
package com.edu.viewlibrary.shopcar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.BuyCarResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;
import com.edu.viewlibrary.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setData copies references into it, so later changes to the caller's
     * list don't show until setData runs again. The entry objects are shared, though, so selection
     * flags set here are visible to whoever holds the same entries.
     */
    private List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> mData;
    private Context mContext;
    private OnDeleteItemListener listener;
    /**
     * Both resource strings are read once in the constructor, so getView doesn't look them up for
     * every row.
     */
    private String offlineStartTime;
    private String anyTime;

    public ShopCartListAdapter(Context context) {
        this.mContext = context;
        offlineStartTime = context.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = context.getResources().getString(R.string.txt_any_time);
        mData = new ArrayList<>();
    }


    /**
     * A null argument leaves the list empty and still refreshes, so the list shows no rows rather
     * than failing.
     */
    public void setData(List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BuyCarResponseBean.ObjectBean.UserCartDTOSBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry, not the position, so it stays tied to the cart entry after
        // the list is reloaded.
        return mData.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry is final so the listeners below can use it, and they are set again on every
        // bind, so a recycled row never keeps a listener from an earlier entry.
        final BuyCarResponseBean.ObjectBean.UserCartDTOSBean bean = mData.get(position);
        GlideUtils.loadImageView(mContext, bean.getUrl(), holder.ivBuyCarItemImg);
        holder.tvBuyCarItemTitle.setText(bean.getName());
        holder.tvBuyCarItemEnternums.setText(bean.getTransactionNumber() + "人购买");

        // Every type except 1 shows the grade-plus-subject line and the name line; type 1 hides
        // both. Example: grade "G7 " and subject " Math" become "G7Math", with no separator
        // between them.
        if (1 != bean.getType()) {
            holder.gradeTv.setVisibility(View.VISIBLE);//年级
            holder.subjectTv.setVisibility(View.VISIBLE);//主题
            holder.gradeTv.setText(bean.getGrade().trim() + bean.getSubject().trim());
            holder.subjectTv.setText(bean.getName().trim());
        } else {
            holder.gradeTv.setVisibility(View.GONE);//年级
            holder.subjectTv.setVisibility(View.GONE);//主题
        }

        holder.tvBuyCarItemPrice.setText(MathUtils.jsonPriceformat(bean.getPrice()));
        // The schedule line is built in two parts: a start text chosen by type, then the city for
        // type 1 or a lesson count for every other type.
        StringBuffer startTime = new StringBuffer();


        if (bean.getType() == 1) {
            startTime.append(offlineStartTime + DateUtils.getCourseDataFormat(bean.getCurriculaTime()));
        } else if (bean.getType() == 2) {
            // The buffer is still empty at this point, so only the any-time text is appended.
            startTime.append(startTime + anyTime);
        } else if (bean.getType() == 3) {
            startTime.append(startTime + DateUtils.getCourseDataFormat(bean.getCurriculaTime()));
        }
        if (bean.getType() == 1) {
            startTime.append(" " + bean.getSystemAreaCityName());
        } else {
            // A null or empty period shows 0. Example: type 2 with period "12" gives the any-time
            // text followed by " 共12节课".
            startTime.append(" 共" + (TextUtils.isEmpty(bean.getPeriod()) ? 0 : bean.getPeriod()) + "节课");
        }
        holder.tvBuyCarItemTimeNums.setText(startTime.toString());

        // The listener keeps the position from the time of binding. It closes the swipe menu, then
        // reports the position only if a listener is set.
        holder.tvShopCartDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.slShopCart.quickClose();
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        if (bean.isSelected()) {
            holder.cbShopCart.setImageResource(R.mipmap.ic_shop_cart_select);

        } else {
            holder.cbShopCart.setImageResource(R.mipmap.ic_shop_cart_unselect);
        }
        // Example: A is marked and B is not. Tapping B clears every mark because B was unmarked,
        // then toggles B on, so only B stays marked. Tapping B again skips the clearing loop and
        // toggles it off. notifyDataSetChanged redraws every row, so A's icon updates as well.
        holder.cbParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.slShopCart.quickClose();
                if (!bean.isSelected()) {
                    for (BuyCarResponseBean.ObjectBean.UserCartDTOSBean dtosBean : mData) {
                        dtosBean.setSelected(false);
                    }
                }
                bean.setSelected(!bean.isSelected());

                notifyDataSetChanged();
            }
        });
        // The course id is passed as a string to the detail screen.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 跳转课程页面
                 */
                UIHelper.startCourseDetailActivity(mContext, String.valueOf(bean.getEduCourseId()));
            }
        });
        // The badge is applied last, from the same type code used above.
        currentLiveType(bean.getType(), holder);
        return convertView;
    }


    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolder {
        LinearLayout root;            // 整个item布局
        ImageView cbShopCart;   // 选中按钮
        TextView itemOrderLiveTypeTv, gradeTv, subjectTv; // ==直播类型===gradeTv==年级=====subjectTv==主题
        RoundImageView ivBuyCarItemImg; // 图片
        RelativeLayout itemOrderIconLayout; // 图片布局
        RelativeLayout cbParentLayout; // 选中按钮布局
        TextView tvBuyCarItemTitle;     // 标题
        TextView tvBuyCarItemTimeNums;  // 上课时间
        TextView tvBuyCarItemEnternums; // 参与人数
        TextView tvBuyCarItemPrice;     // 价格
        TextView tvShopCartDeleteBtn;   // 删除按钮
        SwipeItemLayout slShopCart; // 侧滑布局


        ViewHolder(View itemView) {
            root = (LinearLayout) itemView.findViewById(R.id.ll_item);
            cbShopCart = (ImageView) itemView.findViewById(R.id.cb_shop_cart);
            itemOrderLiveTypeTv = (TextView) itemView.findViewById(R.id.item_order_live_type_tv);
            ivBuyCarItemImg = (RoundImageView) itemView.findViewById(R.id.iv_buy_car_item_img);
            itemOrderIconLayout = (RelativeLayout) itemView.findViewById(R.id.item_order_icon_layout);
            tvBuyCarItemTitle = (TextView) itemView.findViewById(R.id.tv_buy_car_item_title);
            tvBuyCarItemTimeNums = (TextView) itemView.findViewById(R.id.tv_buy_car_item_time_nums);
            tvBuyCarItemEnternums = (TextView) itemView.findViewById(R.id.tv_buy_car_item_enternums);
            tvBuyCarItemPrice = (TextView) itemView.findViewById(R.id.tv_buy_car_item_price);
            tvShopCartDeleteBtn = (TextView) itemView.findViewById(R.id.tv_shop_cart_delete_btn);
            slShopCart = (SwipeItemLayout) itemView.findViewById(R.id.sl_shop_cart);
            cbParentLayout = (RelativeLayout) itemView.findViewById(R.id.cb_parent_layout);

            gradeTv = (TextView) itemView.findViewById(R.id.item_order_grade_tv);
            subjectTv = (TextView) itemView.findViewById(R.id.item_order_subject_tv);

        }
    }

    /**
     * Types 1, 2 and 3 get the offline, recorded and live labels with matching backgrounds. Any
     * other value leaves the label and background from whatever entry last used this row.
     */
    private void currentLiveType(int state, ViewHolder holder) {
        XLog.d("currentLiveType", state + "");
        switch (state) {
            case 1:   //线下
                holder.itemOrderLiveTypeTv.setText("线下");
                holder.itemOrderLiveTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_offline));
                break;
            case 2:   //录播
                holder.itemOrderLiveTypeTv.setText("录播");
                holder.itemOrderLiveTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_recorded));
                break;
            case 3:   //直播
                holder.itemOrderLiveTypeTv.setText("直播");
                holder.itemOrderLiveTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_alive));
                break;
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null means delete taps are
     * not reported.
     */
    public void setOnDeleteListener(OnDeleteItemListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteItemListener {
        void onDelete(int pos);
    }
}
