/*
 * Shows the name of each SourceSelectResultBean.SourceBean in a card and highlights one card with
 * a green background, elevation 10 and white text, while the others are gray with no elevation.
 * Until setAllClose is called, position 0 is the highlighted card. After that call, the highlight
 * moves to the given position on every later bind. Clicks are passed on by position to an
 * OnItemClickListener that has been registered beforehand.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.SourceSelectResultBean;

import java.util.ArrayList;
import java.util.List;

public class AchievementAnalysisAdapter extends RecyclerView.Adapter<AchievementAnalysisAdapter.ViewHoler>
{
    private List<SourceSelectResultBean.SourceBean> list;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Once set to true it is never reset in this class, so from then on position 0 loses its
     * default highlight.
     */
    private boolean  isAllClose;
    /**
     * Position that is highlighted while isAllClose is true.
     */
    private int num;

    /**
     * Rebinds every item through notifyDataSetChanged; for example, setAllClose(2) draws position
     * 0 gray and position 2 green.
     */
    public void setAllClose(int position){
        isAllClose=true;
        num=position;
        notifyDataSetChanged();
    }

    /**
     * 给RecyclerView的item设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public AchievementAnalysisAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * 设置数据集合
     */
    public void setData(List<SourceSelectResultBean.SourceBean> listData) {
        list.clear();
        // Null input clears the data.
        if (listData != null) {
            list.addAll(listData);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout params from the
        // RecyclerView to the item root.
        return new ViewHoler(LayoutInflater.from(mContext).inflate(R.layout.item_achievementahalysus, null));
    }



    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {
        // Default styling: each branch sets all three properties, so a recycled holder does not
        // keep the look of the position it showed before.
        if (position==0){
            holder.cardView.setCardElevation(10);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#00CC86"));
            holder.nameTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setCardElevation(0);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.nameTv.setTextColor(Color.parseColor("#212121"));
        }

        // Overrides the default: it first resets the card to gray, then highlights only the
        // position num.
        if (isAllClose){
            holder.cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.cardView.setCardElevation(0);
            holder.nameTv.setTextColor(Color.parseColor("#212121"));
            if (position==num){
                holder.cardView.setCardElevation(10);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#00CC86"));
                holder.nameTv.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        SourceSelectResultBean.SourceBean bean = list.get(position);
        holder.nameTv.setText(bean.getName());

        // Only items bound after setOnItemClickListener get a click handler; the handler reports
        // the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the adapter position of the clicked card.
     */
    public interface OnItemClickListener {
        /**
         * 点击事件回调
         */
        void onClick(int poiston);
    }

    /**
     * Looks up the name text and the card once per holder, so binds do not repeat findViewById.
     */
    class ViewHoler extends RecyclerView.ViewHolder{
        private final TextView nameTv;
        private final CardView cardView;

        public ViewHoler(View itemView) {
            super(itemView);
            nameTv=(TextView)itemView.findViewById(R.id.tv_achievement);
            cardView=(CardView)itemView.findViewById(R.id.cv_achievement);
        }
    }


}
