/*
 * Feeds a vertically flipping strip with enrollment history records, one row per record showing
 * only the school name. Callers load rows with setData or empty them with clearData; both change
 * the adapter's own list and notify the attached view, which then calls getCount and getView to
 * build or refill recycled rows.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.EducationServicesHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 教务--报读记录垂直滚动条
 *
 */
@Deprecated
public class EducationViewFlipperAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned list created once in the constructor, so it is never null; setData copies into it
     * rather than keeping the caller's list.
     */
    private List<EducationServicesHistoryBean> inforListData;

    public EducationViewFlipperAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    /**
     * A null list is ignored: the old rows stay and no notify is sent.
     */
    public void setData(List<EducationServicesHistoryBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        inforListData.clear();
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
        // A row is inflated only when there is no recycled view, and its holder is stored in the
        // view tag so reused rows skip the child lookup.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_filpper, null);
            holer.historySchoolTv = (TextView) convertView.findViewById(R.id.history_school_name_txt);
            convertView.setTag(holer);
        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        if (inforListData != null && inforListData.size() != 0) {
            holer.historySchoolTv.setText(inforListData.get(position).getSchoolName());
        }
        return convertView;
    }

    class ViewHoler {
        TextView historySchoolTv;
    }
}
