/*
 * Shows course categories as rows, each with an image loaded through GlideUtils and a name, and
 * reports row taps by position. setData copies the given list into the adapter's own list and
 * redraws. onBindViewHolder reads from that copy and attaches the click listener that was
 * registered beforehand.
 */
package com.edu.viewlibrary.publics.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.CourseClassBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PsyRecyclerAdapter extends RecyclerView.Adapter<PsyRecyclerAdapter.PsyViewHolder> {

    private Activity mContext;
    /**
     * Created once in the constructor and never replaced, so getItemCount and onBindViewHolder
     * always read the same list that setData refills.
     */
    private List<CourseClassBean.ObjectBean> psyListData;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is attached in onBindViewHolder, so only rows bound after this call get it;
     * call it before setData to cover every row.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public PsyRecyclerAdapter(Activity mContext) {
        this.mContext = mContext;
        this.psyListData = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<CourseClassBean.ObjectBean> listData) {
        if (listData != null) {
            psyListData.clear();
            psyListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public PsyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PsyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_psy, parent, false));
    }

    @Override
    public void onBindViewHolder(PsyViewHolder holder, final int position) {
        GlideUtils.loadImageView(mContext, psyListData.get(position).getPicture(), holder.courseTypeImg);
        holder.titleNameTv.setText(psyListData.get(position).getName());
        // If no listener is set at bind time, the row gets no click handler and taps on it do
        // nothing.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return psyListData.size();
    }

    class PsyViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleNameTv;
        private final ImageView courseTypeImg;
        private ViewGroup parentView;

        public PsyViewHolder(View itemView) {
            super(itemView);
            titleNameTv = (TextView) itemView.findViewById(R.id.item_psy_title_tv);
            courseTypeImg = (ImageView) itemView.findViewById(R.id.item_psy_icon);
            parentView = (ViewGroup) itemView.findViewById(R.id.item_psy_linear_layout);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
