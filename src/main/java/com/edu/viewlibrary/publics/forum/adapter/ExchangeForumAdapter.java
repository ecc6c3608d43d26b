/*
 * Shows one page of a shared list of systems, each as a logo and a name tinted with the item's own
 * color. Each instance is built with a page index and a page size and maps every position onto the
 * full list by adding index times size, so several instances over the same list can split it into
 * pages.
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
import com.edu.viewlibrary.publics.forum.bean.SystemBean;

import java.util.List;

public class ExchangeForumAdapter extends BaseAdapter {
    private Context context;
    private List<SystemBean.ObjectBean>  lists;
    private int mIndex;
    private int mPargerSize;
    public ExchangeForumAdapter(Context context, List<SystemBean.ObjectBean>  lists, int mIndex, int mPargerSize){
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }
    @Override
    public int getCount() {
        // Full pages report the page size and the last page reports what is left: with 13 items
        // and a page size of 8, index 0 gives 8 and index 1 gives 13 minus 8, which is 5.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : lists.size() - mIndex * mPargerSize;
    }

    @Override
    public SystemBean.ObjectBean  getItem(int position) {
        return lists.get(mIndex * mPargerSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the whole list, not within the page.
        return mIndex * mPargerSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_exchangeforunm, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_exchange);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.im_exchange);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Converts the page position into an index in the whole list; with a page size of 8,
        // position 2 on index 1 reads item 10.
        int pos = position + mIndex * mPargerSize;
        holder.tv_name.setText(lists.get(pos).getName());

        GlideUtils.loadImageView(context,lists.get(pos).getLogo(),holder.iv_logo);
        holder.tv_name.setTextColor(MathUtils.parseColor(lists.get(pos).getColor()));

        return convertView;
    }

    static class ViewHolder
    {
        private TextView tv_name;
        private ImageView iv_logo;
    }
}
