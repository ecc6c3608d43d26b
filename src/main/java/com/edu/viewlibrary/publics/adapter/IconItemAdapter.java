/*
 * Binds forum entries into list rows: for each ForumBean.ObjectBean, the icon URL is loaded into
 * R.id.iv_icon through GlideUtils and the name is set on R.id.iv_icon_name.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.bean.ForumBean;

import java.util.List;

public class IconItemAdapter extends ListViewAdapter<ForumBean.ObjectBean> {
    /**
     * The list is passed untyped straight to ListViewAdapter, together with the row layout id.
     */
    public IconItemAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder,final ForumBean.ObjectBean itemBean) {
        GlideUtils.loadImageView(mContext, itemBean.getIcon(),((ImageView)holder.getView(R.id.iv_icon)));
        ((TextView)holder.getView(R.id.iv_icon_name)).setText(itemBean.getName());
    }
}
