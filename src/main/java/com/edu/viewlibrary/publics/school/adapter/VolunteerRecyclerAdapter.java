/*
 * Drives a fixed four-entry RecyclerView menu from three parallel arrays of titles, descriptions
 * and icons, where index i of each array belongs to the same cell. onBindViewHolder fills a cell
 * by position and picks which divider lines it draws from that position. It also attaches a click
 * listener that logs an analytics event through MobclickAgent and opens the screen for that entry,
 * through UIHelper or an Intent.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.ScoreAnalysisEntryActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * @志愿填报RecyclerView
 */

public class VolunteerRecyclerAdapter extends RecyclerView.Adapter<VolunteerRecyclerAdapter.PsyViewHolder> {
    /**
     * getItemCount uses this array's length, so content and icons need at least as many entries,
     * in the same order.
     */
    private String titles[] = new String[]{"院校介绍", "填报流程", "指导课程"
            , "成绩分析"
    };
    private String content[] = new String[]{"全国高校一网打尽", "轻松解决升学难题", "专家线上线下授课"
            , "体验大数据的快捷"};
    private int icons[] = new int[]{R.mipmap.ic_volunteer_1, R.mipmap.ic_volunteer_2, R.mipmap.ic_volunteer_3
            , R.mipmap.ic_volunteer_4};

    private Activity mContext;

    public VolunteerRecyclerAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public PsyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PsyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(PsyViewHolder holder, int position) {
        // Both lines are reset to visible first because a recycled holder may have had one hidden
        // while it showed another position.
        holder.horizontalLine.setVisibility(View.VISIBLE);
        holder.verticalLine.setVisibility(View.VISIBLE);
        // Position 0 draws a left horizontal line and a top vertical line, position 1 only a right
        // horizontal line, position 2 only a bottom vertical line, and position 3 draws none.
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
        // A new listener replaces the old one on every bind. It captures the bound position, which
        // stays correct because the list's contents never change.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch maps one position to its screen; the event ids are the string keys
                // sent to the Umeng analytics service.
                if (position == 0) {
                    MobclickAgent.onEvent(mContext, "vol-school-introduce");
                    UIHelper.startVolSchoolIntroduceActivity(mContext);
                } else if (position == 1) {
                    MobclickAgent.onEvent(mContext, "vol-process");

                    UIHelper.startAchievementEntrance(mContext, 2);

                } else if (position == 2) {
                    UIHelper.startPsyListActivity(mContext, EduGuidanceType.College);
                    //友盟统计一下课程
                    MobclickAgent.onEvent(mContext, "vol-guideCourse");
                } else if (position == 3) {
                    // This is the only entry opened by building an Intent here rather than through
                    // a dedicated UIHelper starter.
                    UIHelper.startActivityDefault(mContext, new Intent(mContext, ScoreAnalysisEntryActivity.class));
                    MobclickAgent.onEvent(mContext, "vol-scoreAnalysis");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Holds the cell's text views, its icon, its clickable container and its two divider views,
     * all looked up once per inflated cell.
     */
    class PsyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleNameTv, contentTv;
        private ImageView courseTypeImg;
        private ViewGroup parentView;
        private View horizontalLine;
        private View verticalLine;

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
