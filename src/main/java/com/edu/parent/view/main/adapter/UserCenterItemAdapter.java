/*
 * Backs a ListView-style menu of user-center entries, each an icon and a label. setData replaces
 * the list when the argument is non-null and notifies the view. getView inflates a row only when
 * no recycled view is supplied, and keeps the row's two child views in a tagged holder for reuse.
 */
package com.edu.parent.view.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.viewlibrary.api.bean.UserCenterItemBean;

import java.util.ArrayList;
import java.util.List;

public class UserCenterItemAdapter extends BaseAdapter{

    private Context mContext;
    private List<UserCenterItemBean> userCenterListData;

    public UserCenterItemAdapter(Context mContext) {
        this.mContext = mContext;
        userCenterListData = new ArrayList<>();
    }

    public void setData(List<UserCenterItemBean> listData) {
        // A null argument is ignored, so the menu keeps its previous entries.
        if (listData != null) {
            userCenterListData.clear();
            userCenterListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return userCenterListData.size();
    }

    @Override
    public Object getItem(int position) {
        return userCenterListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_item_list, null);
            holer.imgIcon = (ImageView) convertView.findViewById(R.id.iv_user_item_icon);
            holer.tvName = (TextView) convertView.findViewById(R.id.tv_user_item_name);
            convertView.setTag(holer);
        }
        // The holder is taken from the tag on both paths, so recycled rows reuse the holder built
        // at inflation.
        holer = (ViewHoler) convertView.getTag();
        UserCenterItemBean bean = userCenterListData.get(position);
        // The bean carries a resource id rather than a URL, so the icon is set directly without
        // the image loader.
        holer.imgIcon.setImageResource(bean.getImgId());;
        holer.tvName.setText(bean.getName());
        return convertView;
    }

    class ViewHoler{
        ImageView imgIcon;
        TextView tvName;
    }
}
