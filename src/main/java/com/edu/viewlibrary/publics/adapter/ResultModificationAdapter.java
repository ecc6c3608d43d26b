/*
 * Shows a list of plain strings, one per row, using the achievement popup layout. setData replaces
 * the rows and redraws. getView fills only each row's text view and reuses recycled rows through a
 * tagged holder.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ResultModificationAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> inforListData;

    public ResultModificationAdapter(Context mContext) {
        this.mContext = mContext;
        this.inforListData = new ArrayList<>();

    }

    /**
     * Clears first, so a null or empty list leaves the adapter with no rows.
     */
    public void setData(List<String> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get a holder with the three views looked up once; later binds read it back from
        // the tag.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_achievent_popup, null);
            holer.achieventLl = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holer.imageView = (ImageView) convertView.findViewById(R.id.im_comment);
            holer.textView = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();

        // Only the text is set per bind; the image and layout views keep what the inflated layout
        // gave them.
        holer.textView.setText(inforListData.get(position));

        return convertView;

    }

    class ViewHoler {
        TextView textView;
        LinearLayout achieventLl;
        ImageView imageView;
    }

}
