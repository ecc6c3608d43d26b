/*
 * Shows one page of a shared forum list: page mIndex, of size mPargerSize. Every method maps a
 * page-relative position to the list index mIndex * mPargerSize + position. The list is held by
 * reference, so what is read is the caller's list itself.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.forum.bean.SchoolForumBean;

import java.util.List;

public class SchoolForumAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolForumBean.ObjectBean> lists;
    private int mIndex;
    private int mPargerSize;

    public SchoolForumAdapter(Context context, List<SchoolForumBean.ObjectBean> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    @Override
    public int getCount() {
        // A full page while items remain past this page, otherwise the remainder. With 10 items
        // and a page size of 8, page 0 has 8 items and page 1 has 10 - 8 = 2.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (lists.size() - mIndex * mPargerSize);
    }

    @Override
    public SchoolForumBean.ObjectBean getItem(int arg0) {
        return lists.get(mIndex * mPargerSize + arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are list indexes, so they stay unique across pages.
        return mIndex * mPargerSize + arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shcoolforum, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_schoolforum);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.im_schoolforum);
            convertView.setTag(holder);// 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        int pos = position + mIndex * mPargerSize;
        holder.tv_name.setText(lists.get(pos).getName());
        GlideUtils.loadImageView(context, lists.get(pos).getLogo(), holder.iv_logo);
        // The name's color comes from the item's color string, parsed by MathUtils.
        holder.tv_name.setTextColor(MathUtils.parseColor(lists.get(pos).getColor()));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_logo;

    }

}
