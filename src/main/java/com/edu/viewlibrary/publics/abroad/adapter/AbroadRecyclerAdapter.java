/*
 * Shows four fixed tiles built from parallel arrays of titles, subtitles and icons. Each bind
 * picks which divider lines a tile shows from its position, then attaches a click listener that
 * also switches on position. Positions 0 to 2 log an analytics event and open a screen, and
 * position 3 only shows a toast.
 */
package com.edu.viewlibrary.publics.abroad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.abroad.activity.AbroadSchoolIntroduceActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class AbroadRecyclerAdapter extends RecyclerView.Adapter<AbroadRecyclerAdapter.PsyViewHolder> {
    /**
     * The titles, content and icons arrays are parallel: index i of each makes up tile i.
     * getItemCount uses titles.length, so all three arrays must keep the same length and order.
     */
    private String[] titles = {"学校资讯", "考试辅导"
            , "成绩查询", "录取查询"};
    private String[] content = {"全国高校一网打尽"
            , "轻松解决升学难题", "专家线上线下授课", "体验大数据的快捷"};
    private int[] icons = {R.mipmap.ic_volunteer_1
            , R.mipmap.ic_volunteer_2, R.mipmap.ic_volunteer_3, R.mipmap.ic_volunteer_4};

    /**
     * Used for inflation, drawable lookup, analytics events and starting the target screens.
     */
    private Activity mContext;

    public AbroadRecyclerAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public PsyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PsyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final PsyViewHolder holder, final int position) {
        // Both lines are reset to visible first because holders are recycled. A holder last bound
        // at position 3 had both lines hidden and would otherwise keep them hidden at position 0.
        holder.horizontalLine.setVisibility(View.VISIBLE);
        holder.verticalLine.setVisibility(View.VISIBLE);
        // Position 0 shows both lines with left and top backgrounds, 1 keeps only the horizontal
        // line, 2 keeps only the vertical line, and 3 hides both.
        if (position == 0) {
            holder.horizontalLine.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_left_horizontal_line));
            holder.verticalLine.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_top_line));
        } else if (position == 1) {
            holder.horizontalLine.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_right_horizontal_line));
            holder.verticalLine.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.verticalLine.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_bottom_line));
            holder.horizontalLine.setVisibility(View.GONE);
        } else {
            holder.horizontalLine.setVisibility(View.GONE);
            holder.verticalLine.setVisibility(View.GONE);
        }
        holder.titleNameTv.setText(titles[position]);
        holder.contentTv.setText(content[position]);
        holder.courseTypeImg.setImageResource(icons[position]);
        // The listener is replaced on every bind and captures the bound position. A recycled
        // holder therefore always routes to the target of the tile it currently shows.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    MobclickAgent.onEvent(mContext, "studyAbroadApply-schoolList");
                    mContext.startActivity(new Intent(mContext, AbroadSchoolIntroduceActivity.class));
                } else if (position == 1) {
                    MobclickAgent.onEvent(mContext, "studyAbroadApply-examCoach");
                    UIHelper.startPsyListActivity(mContext, EduGuidanceType.AbroadApply);
                } else if (position == 2) {
                    MobclickAgent.onEvent(mContext, "studyAbroadApply-gradeQuery");
                    UIHelper.startAchievementEntrance(mContext, 3);
                } else if (position == 3) {
                    Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no findViewById
     * calls.
     */
    class PsyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleNameTv, contentTv;
        private ImageView courseTypeImg;
        private ViewGroup parentView;
        private View horizontalLine, verticalLine;

        public PsyViewHolder(View itemView) {
            super(itemView);
            titleNameTv = itemView.findViewById(R.id.item_volunteer_title_tv);
            courseTypeImg = itemView.findViewById(R.id.item_volunteer_icon);
            contentTv = itemView.findViewById(R.id.item_volunteer_content_tv);
            parentView = itemView.findViewById(R.id.item_vol_relative_layout);
            horizontalLine = itemView.findViewById(R.id.horizontal_line);
            verticalLine = itemView.findViewById(R.id.vertical_right_line);
        }
    }
}
