/*
 * Feeds a ListView-style widget with article rows for the home screen and shows at most three of
 * them. setData replaces the backing list and notifies the widget, and getView then reads from
 * that list by position. getView inflates a row only when no recycled view is passed in, and
 * stores the row's child views in a ViewHolder tag so later calls skip the findViewById lookups.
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
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.publics.bean.ArticleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页资讯列表适配器
 */
public class HomeInformationAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Holds every article passed to setData, though getCount exposes only the first three.
     */
    private List<ArticleListBean.ArticleDTOSBean> inforListData;

    public HomeInformationAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    public void setData(List<ArticleListBean.ArticleDTOSBean> listData) {
        // Clearing happens before the null check, so passing null empties the list instead of
        // keeping the old rows.
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the visible rows at three: a list of 5 yields 3, and a list of 2 yields 2.
        return inforListData.size()<=3 ? inforListData.size() : 3;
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
        HomeInformationAdapter.ViewHolder holer = null;
        if (convertView == null) {
            holer = new HomeInformationAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_infor_list, parent, false);
            holer.imgPicture = (ImageView) convertView.findViewById(R.id.tv_item_home_infor_img);
            holer.tvContent = (TextView) convertView.findViewById(R.id.tv_item_home_infor_content_txt);
            holer.tvFrom = (TextView) convertView.findViewById(R.id.tv_item_home_infor_from_txt);
            holer.tvBrowseNum = (TextView) convertView.findViewById(R.id.tv_item_home_infor_browse_txt);
            convertView.setTag(holer);
        }
        // The holder is read back from the tag on both paths, so a recycled view reuses the holder
        // created when it was first inflated.
        holer = (HomeInformationAdapter.ViewHolder) convertView.getTag();
        ArticleListBean.ArticleDTOSBean bean = inforListData.get(position);
        holer.tvContent.setText(bean.getTitle());
        holer.tvFrom.setText(bean.getUserName());
        // The read count is shown with a fixed Chinese suffix appended.
        holer.tvBrowseNum.setText(bean.getReadTimes()+"人看过");
        GlideUtils.loadImageView(mContext, bean.getPicture(), holer.imgPicture);
        return convertView;
    }
    class ViewHolder {
        ImageView imgPicture;
        TextView tvContent, tvFrom, tvBrowseNum;
    }
}
