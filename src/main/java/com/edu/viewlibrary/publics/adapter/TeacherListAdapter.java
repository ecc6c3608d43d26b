/*
 * Binds teacher beans to rows that show an avatar, a name, two grade fields, the teacher type, a
 * summary and credential tags. setData replaces the held list from a non-null list and refreshes.
 * getView reuses a recycled row through the holder in its tag, forces the row's height, rewrites
 * every field, and rebuilds the tag row from the bean's credentials.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.TeacherListBean;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 助教列表数据
 */
public class TeacherListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeacherListBean.ObjectBean.EduCourseDtosBean> inforListData;


    public TeacherListAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    /**
     * A null list is ignored and leaves the current rows unchanged.
     */
    public void setData(List<TeacherListBean.ObjectBean.EduCourseDtosBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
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
        if (convertView == null) {
            // Inflating against the parent gives the row layout parameters, and the height
            // assignment below needs them to be non-null.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_list, parent, false);
            ViewHolder holer = new ViewHolder(convertView);
            convertView.setTag(holer);
        }
        //设置view的高度
        convertView.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.y236);
        ViewHolder holer = (ViewHolder) convertView.getTag();
        TeacherListBean.ObjectBean.EduCourseDtosBean bean = inforListData.get(position);
        GlideUtils.loadCircleImageView(mContext, bean.getAvatar(), holer.ivTeacherListHeader);
        holer.tvTeacherListName.setText(bean.getUserName());
        holer.tvTeacherListLevel.setText(bean.getSystemGradeId3());
        // TextUtils.isEmpty treats null and "" alike, so the divider shows only when the second
        // grade has text.
        if (!TextUtils.isEmpty(bean.getSystemGradeId4())) {
            holer.viewTeacherSubjectLine.setVisibility(View.VISIBLE);
        } else {
            holer.viewTeacherSubjectLine.setVisibility(View.GONE);
        }
        holer.tvTeacherListLeve2.setText(bean.getSystemGradeId4());
        holer.tvTeacherListType.setText(bean.getTeacherType());
        // Both type views receive the same teacher type text.
        holer.tvTeacherListType2.setText(bean.getTeacherType());
        holer.tvTeacherListContent.setText(bean.getSummary());

        // Removing the old tags first stops a recycled row from piling up the previous teacher's
        // credentials.
        holer.flFlags.removeAllViews();
        // The credentials list must not be null, because the for-each loop would throw; an empty
        // list leaves the tag row empty.
        for (TeacherListBean.ObjectBean.EduCourseDtosBean.CredentialsBean credentialsBean : bean.getCredentials()) {
            // The tag is inflated without a parent, so it gets no layout parameters from its XML
            // root, and they are set explicitly below.
            TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_tag, null);
            textType.setText(credentialsBean.getCredentialsName());
            textType.setBackgroundResource(R.drawable.bg_green_home_type_flag);
            textType.setTextColor(mContext.getResources().getColor(R.color.green));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels: 20 to the right of each tag and 10 below it, which
            // spaces the tags within the flow layout.
            params.setMargins(0, 0, 20, 10);
            textType.setLayoutParams(params);
            holer.flFlags.addView(textType);
        }
        return convertView;
    }

    /**
     * Caches the row's views and is created once per inflated row.
     */
    static class ViewHolder {
        ImageView ivTeacherListHeader;
        TextView tvTeacherListName;
        View viewTeacherSubjectLine;
        TextView tvTeacherListLevel;
        TextView tvTeacherListLeve2;
        FlowLayout flFlags;
        TextView tvTeacherListType;
        TextView tvTeacherListType2;
        TextView tvTeacherListContent;

        ViewHolder(View convertView) {
            ivTeacherListHeader = convertView.findViewById(R.id.iv_teacher_list_header);
            tvTeacherListName = convertView.findViewById(R.id.tv_teacher_list_name);
            viewTeacherSubjectLine = convertView.findViewById(R.id.view_teacher_subject_line);
            tvTeacherListLevel = convertView.findViewById(R.id.tv_teacher_list_level);
            tvTeacherListLeve2 = convertView.findViewById(R.id.tv_teacher_list_leve2);
            flFlags = convertView.findViewById(R.id.fl_flags);
            tvTeacherListType =  convertView.findViewById(R.id.tv_teacher_list_type);
            tvTeacherListType2 = convertView.findViewById(R.id.tv_teacher_list_type2);
            tvTeacherListContent = convertView.findViewById(R.id.tv_teacher_list_content);
        }
    }
}
