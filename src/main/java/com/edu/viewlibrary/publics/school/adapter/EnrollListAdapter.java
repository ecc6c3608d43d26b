/*
 * Binds a list of enrollment records to rows of item_enroll_layout, one row per record, showing
 * year, batch, enroll count, lowest score and average score. setData swaps in a new list and asks
 * the list view to redraw. getView then reads that list by position, reuses inflated rows through
 * a tag-held ViewHolder, and stripes row backgrounds by even and odd position.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MajorEnrollBean;

import java.util.ArrayList;
import java.util.List;

public class EnrollListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is first called.
     */
    private List<MajorEnrollBean.ObjectBean> data;

    public EnrollListAdapter(Context context) {
        this.context = context;
        data=new ArrayList<>();
    }

    public void setData(List<MajorEnrollBean.ObjectBean> data) {
        // The caller's list is held, not copied, so changes the caller makes to it later show up
        // on the next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.item_enroll_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.yearTv.setText(data.get(position).getYear());
        holder.batchTv.setText(data.get(position).getBatch());
        holder.countTv.setText(data.get(position).getEnrollNum());
        holder.lowestTv.setText(data.get(position).getMinScore());
        holder.averageTv.setText(data.get(position).getAvgScore());
        // Even positions get the gray background and odd ones white, e.g. rows 0, 2 and 4 are gray
        // and rows 1 and 3 are white. Both branches set a color because a recycled row keeps
        // whatever color it last had.
        if (position % 2 == 0) {
            holder.parentGroup.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
        } else {
            holder.parentGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Holds the row's five text views and its background group, looked up once when the row is
     * inflated.
     */
    class ViewHolder {
        TextView yearTv, batchTv, countTv, lowestTv, averageTv;
        ViewGroup parentGroup;

        public ViewHolder(View itemView) {
            yearTv = (itemView.findViewById(R.id.item_enroll_year_tv));
            batchTv = (itemView.findViewById(R.id.item_enroll_batch_tv));
            countTv = (itemView.findViewById(R.id.item_enroll_count_tv));
            lowestTv = (itemView.findViewById(R.id.item_enroll_lowest_tv));
            averageTv = (itemView.findViewById(R.id.item_enroll_average_tv));
            parentGroup = (itemView.findViewById(R.id.enroll_parent_layout));
        }
    }
}
