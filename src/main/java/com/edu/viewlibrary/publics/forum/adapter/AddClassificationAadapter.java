/*
 * Shows a list of course classifications, each with a name, a count, a circular picture and an add
 * button, and caps how many may be marked selected at once. setData copies the supplied list into
 * the adapter's own list, which getView, getSelectCount and setClose all read. The selected flag
 * lives on each bean, so the count is recomputed by scanning the list on every click. A click on
 * an unselected row's button hands the row to the registered listener and then flags the bean,
 * while setClose clears the flag for a given id so the button becomes available again.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.CourseClassBean;

import java.util.ArrayList;
import java.util.List;

public class AddClassificationAadapter extends BaseAdapter {

    private Context mContext;
    private List<CourseClassBean.ObjectBean> inforListData;
    /**
     * Upper bound on selected beans: a click returns early once getSelectCount reaches it, so with
     * 5 already selected a further click is rejected. It is static, so every instance shares it.
     */
    private static int maxCount = 5;
    private OnItemClickListener mOnItemClickListener;


    /**
     * Clears the selected flag on each bean whose id matches, then redraws, so that row's button
     * returns to its unselected look and accepts clicks again. An id with no match changes nothing
     * but still triggers a redraw.
     */
    public void setClose(int itemId){
        for (CourseClassBean.ObjectBean bean : inforListData) {
            if (bean.getId() == itemId){
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public AddClassificationAadapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list; null
     * leaves the list empty.
     */
    public void setData(List<CourseClassBean.ObjectBean> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so selected flags set by this adapter are visible to the
     * caller.
     */
    public List<CourseClassBean.ObjectBean> getData() {
        return inforListData;
    }


    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public CourseClassBean.ObjectBean getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated only when there is nothing to recycle, and the holder is stored as
        // the view's tag so later binds skip the lookups.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_classification, parent, false);
            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_add_classification);
            holer.addTv = (TextView) convertView.findViewById(R.id.tv_add_add_classification);
            holer.imageView = (ImageView) convertView.findViewById(R.id.im_add_classification);
            holer.numTv = (TextView) convertView.findViewById(R.id.tv_num_add_classification);
            convertView.setTag(holer);
        }
        final ViewHoler holer = (ViewHoler) convertView.getTag();
        final CourseClassBean.ObjectBean bean = inforListData.get(position);
        holer.titleTv.setText(bean.getName());
        holer.numTv.setText(String.format("%s问题", bean.getNum()));
        // Both branches set background, text, color and clickability, so a recycled view never
        // keeps the previous row's button state.
        if (bean.isSelected()) {
            holer.addTv.setBackground(mContext.getDrawable(R.drawable.bg_add_class_true));
            holer.addTv.setText("已添加");
            holer.addTv.setTextColor(Color.parseColor("#00aded"));
            holer.addTv.setClickable(false);
        } else {
            holer.addTv.setBackground(mContext.getDrawable(R.drawable.bg_add_classification));
            holer.addTv.setText("添加");
            holer.addTv.setTextColor(Color.parseColor("#ffffff"));
            holer.addTv.setClickable(true);
        }
        // The listener is reattached on each bind so it captures this row's position and bean.
        // Clicks do nothing when no listener is registered, and the cap is checked before the
        // bean's selected flag.
        holer.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    XLog.e("AddClassificationAadapter", "Count: " + getSelectCount());
                    if (getSelectCount() >= maxCount) {
                        Toast.makeText(mContext, String.format("最多可添加%s个分类", maxCount), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!bean.isSelected()){
                        notifyDataSetChanged();
                        mOnItemClickListener.onClick(position, v, bean);
                        bean.setSelected(true);
                    }

                }
            }
        });
        // Without a picture, clearing the view stops a recycled row from showing the previous
        // row's image.
        if (inforListData.get(position).getPicture() != null){
        GlideUtils.loadCircleImageView(mContext, inforListData.get(position).getPicture(), holer.imageView);
        } else {
            Glide.with(mContext).clear(holer.imageView);
        }
        return convertView;
    }

    /**
     * Counts beans whose selected flag is set; an empty list gives zero.
     */
    private int getSelectCount() {
        int tagCount = 0;
        if (inforListData != null) {
            for (CourseClassBean.ObjectBean bean : inforListData) {
                if (bean.isSelected()) {
                    tagCount++;
                }
            }
        } else {
            tagCount = 0;
        }
        return tagCount;
    }

    class ViewHoler {
        TextView titleTv;
        TextView addTv;
        ImageView imageView;
        TextView numTv;
    }

    public interface OnItemClickListener {
        void onClick(int position, View view, CourseClassBean.ObjectBean bean);
    }
}
