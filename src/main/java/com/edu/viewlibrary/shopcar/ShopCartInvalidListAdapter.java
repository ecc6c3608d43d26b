/*
 * Backs a list of cart entries, showing a picture, name, buyer count, price and start-time line
 * for each. setData replaces the whole list and clear empties it; both refresh the view. Swiping a
 * row reveals a delete button that closes the row and asks the server to delete that entry by id.
 * The entry is removed locally only after the server reports success.
 */
package com.edu.viewlibrary.shopcar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.BuyCarResponseBean;
import com.edu.viewlibrary.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCartInvalidListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned copy of the rows; setData copies into it rather than keeping the caller's list.
     */
    private List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> mData;
    private OnDeleteItemListener listener;
    private String offlineStartTime;
    private String anyTime;

    public ShopCartInvalidListAdapter(Context mContext) {
        this.mContext = mContext;
        // Both labels are read once here and joined into each row's start-time line.
        offlineStartTime=mContext.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime=mContext.getResources().getString(R.string.txt_any_time);
        mData = new ArrayList<>();
    }

    public void setData(List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> objectList) {
        // A null list is ignored and the current rows are kept; an empty list clears them.
        if (objectList != null) {
            mData.clear();
            mData.addAll(objectList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.mData.clear();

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
        // The position doubles as the id, so ids are not stable across setData calls or deletions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused and each bound field, including visibility, is set again so no state
        // carries over from the previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_invalid_list, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final BuyCarResponseBean.ObjectBean.UserCartDTOSBean bean = mData.get(position);

        GlideUtils.loadImageView(mContext, bean.getUrl(), holder.ivBuyCarItemImg);
        holder.tvBuyCarItemTitle.setText(bean.getName());
        holder.tvBuyCarItemEnternums.setText(bean.getTransactionNumber()+"人购买");
        holder.tvBuyCarItemPrice.setText(MathUtils.jsonPriceformat(bean.getPrice()));
        // Type 1 hides the grade and subject lines; every other type shows the grade and subject
        // joined together, plus the name.
        if (1 != bean.getType()) {//网络课程才显示
            holder.gradeTv.setVisibility(View.VISIBLE);
            holder.subjectTv.setVisibility(View.VISIBLE);
            holder.gradeTv.setText(bean.getGrade() + bean.getSubject());
            holder.subjectTv.setText(bean.getName());
        } else {
            holder.gradeTv.setVisibility(View.GONE);
            holder.subjectTv.setVisibility(View.GONE);
        }
        StringBuffer startTime = new StringBuffer();
        // An empty curricula time always gives the fixed text; otherwise types 1 and 3 format the
        // date, type 2 uses the any-time label, and other types add no prefix.
        if (TextUtils.isEmpty(bean.getCurriculaTime())) {
            startTime.append("开课时间：随到随学");
        } else if (bean.getType() == 1) {
            startTime.append(offlineStartTime + DateUtils.getCourseDataFormat(bean.getCurriculaTime()));
        } else if (bean.getType() == 2) {
            startTime.append(offlineStartTime + anyTime);
        } else if (bean.getType() == 3) {
            startTime.append(offlineStartTime + DateUtils.getCourseDataFormat(bean.getCurriculaTime()));
        }
        // Type 1 appends the city name, and other types append a lesson count with an empty period
        // shown as 0; for example, period "12" gives " 共12节课".
        if (bean.getType() == 1) {
            startTime.append(" " + bean.getSystemAreaCityName());
        } else {
            startTime.append(" 共" + (TextUtils.isEmpty(bean.getPeriod()) ? 0 : bean.getPeriod()) + "节课");
        }
        holder.tvBuyCarItemTimeNums.setText(startTime.toString());

        // The listener captures this row's bean, so a click deletes the entry most recently bound
        // to this view.
        final ViewHolder finalHolder = holder;
        holder.tvShopCartDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swiped row at once, before the server answers.
                finalHolder.slShopCart.quickClose();
                CommonApi.delete4BuyCar(mContext, String.valueOf(bean.getId()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean result) {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT);
                        // Removal is by object rather than by position, so a row index that
                        // changed while the request was pending does not matter.
                        mData.remove(bean);
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onErrorAndCode(int code, String msg) {
                        super.onErrorAndCode(code, msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivBuyCarItemImg;
        TextView tvBuyCarItemTitle;
        TextView tvBuyCarItemTimeNums;
        TextView tvBuyCarItemEnternums;
        TextView tvBuyCarItemPrice;


        TextView tvShopCartDeleteBtn;                  //删除

        SwipeItemLayout slShopCart;                    //含删除项的布局

        TextView gradeTv;

        TextView subjectTv;

        /**
         * Looks up each child view once per inflated row so that later binds skip findViewById.
         */
        ViewHolder(View view) {
            ivBuyCarItemImg = (ImageView) view.findViewById(R.id.iv_buy_car_item_img);
            tvBuyCarItemTitle = (TextView) view.findViewById(R.id.tv_buy_car_item_title);
            tvBuyCarItemTimeNums = (TextView) view.findViewById(R.id.tv_buy_car_item_time_nums);
            tvBuyCarItemEnternums = (TextView) view.findViewById(R.id.tv_buy_car_item_enternums);
            tvBuyCarItemPrice = (TextView) view.findViewById(R.id.tv_buy_car_item_price);

            tvShopCartDeleteBtn = (TextView) view.findViewById(R.id.tv_shop_cart_delete_btn);

            slShopCart = (SwipeItemLayout) view.findViewById(R.id.sl_shop_cart);
            gradeTv = (TextView) view.findViewById(R.id.item_order_grade_tv);
            subjectTv = (TextView) view.findViewById(R.id.item_order_subject_tv);
        }
    }

    public interface OnDeleteItemListener {
        void onInvalidDelete(int position);
    }

    public void setOnDeleteListener(OnDeleteItemListener listener) {
        this.listener = listener;
    }
}
