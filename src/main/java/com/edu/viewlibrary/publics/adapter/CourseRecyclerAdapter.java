/*
 * Shows CourseBean items as course cards in a RecyclerView: price or discount with a countdown,
 * grade and subject tags, start time, lesson count and teacher avatars. setData replaces the rows,
 * and setNowTime supplies the reference time that onBindViewHolder compares with each course's
 * start and preferential-price end to pick the discounted or the full-price layout. The
 * constructor looks up the label strings and flag color once, so binding reuses them. Binding
 * errors are caught and logged for each row. The countdown's end listener then switches a card
 * back to its full price, and clicks go to an optional OnItemClickListener.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.widget.TagTextView;
import com.edu.viewlibrary.widget.TeacherHeaderView;
import com.edu.viewlibrary.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.List;

public class CourseRecyclerAdapter extends RecyclerView.Adapter<CourseRecyclerAdapter.ViewHolder> {
    private static final java.lang.String TAG = "CourseAdapter";
    private String startTime;
    private String offlineStartTime;
    private String anyTime;


    private Context mContext;
    private List<CourseBean> courseListData;
    private int flagColor;
    /**
     * Date string parsed by DateUtils.date2Millis during binding; it stays null until setNowTime
     * is called.
     */
    private String nowTime;

    /**
     * Builds its own list, so setData's clear and addAll never touch a caller's list.
     */
    public CourseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        courseListData = new ArrayList<>();
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = mContext.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = mContext.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);

    }

    /**
     * Keeps the caller's list by reference, so a later setData clears and refills that same list
     * object.
     */
    public CourseRecyclerAdapter(Context mContext, List<CourseBean> courseListData) {
        this.mContext = mContext;
        this.courseListData = courseListData;
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = mContext.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = mContext.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);


    }


    public void setData(List<CourseBean> listData) {
        courseListData.clear();
        courseListData.addAll(listData);
        notifyDataSetChanged();
    }

    public void setNowTime(String nowTime){
        this.nowTime = nowTime;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_course_list, null));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CourseBean courseBean = courseListData.get(position);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position,courseBean);
                }
            }
        });

        // Holders are reused, so the strike-through price is cleared before the branches decide
        // whether to show it.
        holder.priceTv.setText("");
        try {
            // Rows with the expense flag skip the timing logic: type 1 shows a zero price with the
            // " 起" suffix, other types show " 免费", and no countdown runs.
            if(courseBean.isExpenseFlag()){
                holder.priceTv.setVisibility(View.VISIBLE);
                holder.enterNumTv.setVisibility(View.VISIBLE);
                holder.favourablePriceTV.setText(courseBean.getType() == 1 ? "￥0" + " 起" : " 免费");
                holder.countView.setVisibility(View.GONE);
            }else {

                long startTimesMillis = DateUtils.date2Millis(courseBean.getStartTime());
                long nowTimesMillis = DateUtils.date2Millis(nowTime);
                long endTimesMillis = DateUtils.date2Millis(courseBean.getPreferentialPriceTime());


                //是否设置优惠价格
                if (courseBean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
                    holder.priceTv.setVisibility(View.VISIBLE);
                    holder.enterNumTv.setVisibility(View.INVISIBLE);
                    // setFlags replaces every paint flag with strike-through rather than adding
                    // it.
                    holder.priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.priceTv.setText("￥" + MathUtils.jsonPriceformat(courseBean.getPrice()));
                    holder.favourablePriceTV.setText("￥" + MathUtils.jsonPriceformat(courseBean.getFavourablePrice()) + (courseBean.getType() == 1 ? " 起" : ""));
                    holder.countView.setVisibility(View.VISIBLE);
                    // The countdown starts only when both times parsed to nonzero values; the
                    // difference is multiplied by 1000, and a negative result is clamped to 0.
                    if (nowTimesMillis != 0  && endTimesMillis !=0){
                        long millisecond = (endTimesMillis - nowTimesMillis) * 1000;
                        holder.countView.start(millisecond <= 0 ? 0 : millisecond);
                    }

                } else {
                    holder.priceTv.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);
                    holder.enterNumTv.setVisibility(View.VISIBLE);
                    holder.favourablePriceTV.setText("￥" + MathUtils.jsonPriceformat(courseBean.getPrice()) + (courseBean.getType() == 1 ? " 起" : ""));
                }


            }
            CharSequence text = holder.favourablePriceTV.getText();
            // Enlarges the price digits: for type 1 text "￥99 起" (length 5) the size span covers
            // indices 1 to 4 ("99 ") and the gray span covers "起"; for other types "￥99" gets the
            // size span on indices 1 to 3.
            if (!TextUtils.isEmpty(text) && text.length() > 0) {
                Spannable spannable = new SpannableString(text);
                int start = courseBean.getType() == 1?1 : 1;
                int end = courseBean.getType() == 1?text.length() - 1 : text.length();
                spannable.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x32)), start, end, 0);

                if (courseBean.getType() == 1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_2));
                    spannable.setSpan(colorSpan, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.favourablePriceTV.setText(spannable);
            }

            // Enrolment count is concatenated straight into the label.
            holder.enterNumTv.setText("已有" + courseBean.getEnterNums() + "人报名");

            // A null or empty subject gives an empty flag text, so the fields after this are still bound.
            String subject = courseBean.getSubject();
            // Builds the title as a grade tag, then a one-character subject tag, then the course
            // name, all in the cached flag color.
            holder.flagTv.builder()
                    .addFlagText(courseBean.getGrade(), flagColor, false, 3)
                    .addFlagText(TextUtils.isEmpty(subject) ? "" : subject.substring(0, 1), flagColor, true, 3)
                    .setContentText(courseBean.getName())
                    .build();

            // Type 1 uses the offline label with the formatted start date, type 2 the "any time"
            // label, and type 3 the regular label with the date.
            if (courseBean.getType() == 1) {
                holder.startTimeTv.setText(offlineStartTime + DateUtils.getCourseDataFormat(courseBean.getStartTime()));
            } else if(courseBean.getType() == 2) {
                holder.startTimeTv.setText(startTime +anyTime);
            }else if(courseBean.getType() == 3) {
                holder.startTimeTv.setText(startTime + DateUtils.getCourseDataFormat(courseBean.getStartTime()));
            }


            holder.courseCountTv.setText(String.format(mContext.getResources().getString(R.string.txt_course_num), courseBean.getNums() + ""));


            // Reused holders still carry the previous course's avatars, so they are removed before
            // one TeacherHeaderView is added per teacher.
            holder.teacherLayout.removeAllViews();
            List<CourseBean.TeachersBean> teachers = courseBean.getTeachers();

            if (teachers != null && teachers.size() > 0) {

                for (CourseBean.TeachersBean teacher : teachers) {

                    TeacherHeaderView teacherHeaderView = new TeacherHeaderView(mContext);
                    teacherHeaderView.setImgHeader(teacher.getAvatar());
                    teacherHeaderView.setTvName(teacher.getName());
                    holder.teacherLayout.addView(teacherHeaderView);

                }
            }
        } catch (Exception e) {

            XLog.e(TAG,(e.getMessage() + "课程列表设置数据错误！"));
            e.printStackTrace();
        }


        // Set outside the try block, so every bind replaces the listener with one tied to the
        // current bean.
        holder.countView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Rows not in the discount state have a hidden countdown, so the end event is
                // ignored for them.
                if (holder.countView.getVisibility() != View.VISIBLE) {
                    return;
                }


                holder.priceTv.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                holder.enterNumTv.setVisibility(View.VISIBLE);
                // Plain text without the type suffix or spans, so the card loses the earlier size
                // styling.
                holder.favourablePriceTV.setText("￥" + MathUtils.jsonPriceformat(courseBean.getPrice()));

            }
        });


    }



    @Override
    public int getItemCount() {
        return courseListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View layout;
        private final TagTextView flagTv;
        LinearLayout teacherLayout;
        private TextView priceTv;
        private TextView enterNumTv;
        private TextView favourablePriceTV;
        private TextView startTimeTv;
        private TextView courseCountTv;
        private final CountdownView countView;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.ll_course_list_content);
            flagTv = (TagTextView) view.findViewById(R.id.ft_course_title);
            teacherLayout = (LinearLayout) view.findViewById(R.id.ll_teachers);
            priceTv = (TextView) view.findViewById(R.id.iv_course_price);
            enterNumTv = (TextView) view.findViewById(R.id.tv_course_enter_num);
            favourablePriceTV = (TextView) view.findViewById(R.id.iv_course_favourable_price);
            startTimeTv = (TextView) view.findViewById(R.id.tv_course_start_time);
            courseCountTv = (TextView) view.findViewById(R.id.tv_course_total);
            countView = (CountdownView) view.findViewById(R.id.countdown_course);


        }
    }


    /**
     * Optional; clicks are ignored while null.
     */
    private OnItemClickListener listener;


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }


    public  interface OnItemClickListener{

        void onItemClick(int position,CourseBean data);
    }


}
