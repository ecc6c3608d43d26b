/*
 * Backs a RecyclerView of teachers, where each item shows a circular avatar and a name. setData
 * copies the given teachers into the adapter's own list and redraws. Tapping an item opens the
 * teacher detail screen for that teacher's id. The adapter must be built with an Activity as its
 * context, because the click handler casts the context to Activity.
 */
package com.edu.viewlibrary.publics.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.agency.bean.AgencyIntroductionBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherHeaderAdapter extends RecyclerView.Adapter<TeacherHeaderAdapter.ViewHoler> {

    private List<AgencyIntroductionBean.TeacherListBean> teacherListData;
    private Context mContext;

    public TeacherHeaderAdapter(Context context) {
        mContext = context;
        teacherListData = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the old teachers are replaced by copies of the new
     * references.
     */
    public void setData(List<AgencyIntroductionBean.TeacherListBean> teacherList) {
        if (teacherList != null) {
            teacherListData.clear();
            teacherListData.addAll(teacherList);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_teacher_header, null);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {
        GlideUtils.loadCircleImageView(mContext, teacherListData.get(position).getAvatar(), holder.avatarImg);
        holder.titleNameTv.setText(teacherListData.get(position).getName());
        // The listener is replaced on each bind, so a recycled holder opens the teacher it is now
        // showing.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ClassCastException is thrown here if mContext is not an Activity.
                UIHelper.startTeacherDetailActivity((Activity) mContext, teacherListData.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return teacherListData.size();
    }


    class ViewHoler extends RecyclerView.ViewHolder {

        private final TextView titleNameTv;
        private final ImageView avatarImg;
        /**
         * This is the click target for the whole item, looked up by teacher_parent_layout.
         */
        private RelativeLayout parentView;

        public ViewHoler(View itemView) {
            super(itemView);
            parentView = (RelativeLayout) itemView.findViewById(R.id.teacher_parent_layout);
            titleNameTv = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            avatarImg = (ImageView) itemView.findViewById(R.id.iv_teacher_header);
        }
    }
}
