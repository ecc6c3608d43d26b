/*
 * Lists courses as rows showing a title with grade and subject flags, a price, an enrolment count,
 * a start time, a lesson count and teacher avatars. setData fills the list, and setNowTime
 * supplies the current-time string. getView compares that time with the first price entry's begin
 * and end times to decide whether a discount and a countdown are shown. Rows are recycled through
 * a tag-held ViewHolder, so each binding resets the price, teacher and countdown views it uses.
 * When a countdown ends, its listener switches the row back to the regular price.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * 课程列表
 */
public class CourseAdapter extends BaseAdapter {

    private static final String TAG = "CourseAdapter";
    private Context mContext;

    /**
     * With the two-argument constructor this is the caller's own list, so setData clears and
     * refills that same list object.
     */
    private List<CourseBean> courseListData;
    private String startTime;

    private int flagColor;
    private String anyTime;
    private String offlineStartTime;
    /**
     * Time string used as "now". getView reads it for the discount window and the countdown, so it
     * should be set before rows are bound.
     */
    private String nowTime;

    /**
     * Builds an empty list of its own and caches the start-time labels and the flag color from
     * resources.
     */
    public CourseAdapter(Context mContext) {
        this.mContext = mContext;
        courseListData = new ArrayList<>();
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = mContext.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = mContext.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);
    }

    /**
     * Uses the given list directly rather than a copy, with the same cached resources as the other
     * constructor.
     */
    public CourseAdapter(Context mContext, List<CourseBean> courseListData) {
        this.mContext = mContext;
        this.courseListData = courseListData;
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = mContext.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = mContext.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);
    }

    /**
     * Creates the list if the constructor was given null, then replaces its contents and refreshes
     * the list view.
     */
    public void setData(List<CourseBean> listData) {
        if (courseListData == null) {
            courseListData = new ArrayList<>();
        }
        courseListData.clear();
        courseListData.addAll(listData);
        notifyDataSetChanged();
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    @Override
    public int getCount() {
        return courseListData == null ? 0 : courseListData.size();
    }

    @Override
    public Object getItem(int position) {
        return courseListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_course_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CourseBean courseBean = courseListData.get(position);
        // Cleared first because the row may be recycled; the free-course branch shows priceTv
        // without setting new text.
        holder.priceTv.setText("");

        boolean isSignlePirce;
        // True when there is more than one price entry; for type-1 courses it adds the " 起" suffix
        // to the shown price.
        if (courseBean.getPrices().size() > 1) {
            isSignlePirce = true;
        } else {
            isSignlePirce = false;
        }

        // Null when the course has an empty price list; such a course is shown without a discount.
        final CourseBean.PricesBean pricesBean = courseBean.getPrices().isEmpty() ? null : courseBean.getPrices().get(0);

        try {
            // Courses with this flag show " 免费", or "￥0 起" for type-1 courses with several prices,
            // and hide the countdown.
            if (courseBean.isExpenseFlag()) {
                holder.priceTv.setVisibility(View.VISIBLE);
                holder.enterNumTv.setVisibility(View.VISIBLE);
                holder.favourablePriceTV.setText(courseBean.getType() == 1 && isSignlePirce ? "￥0 起" : " 免费");
                holder.countView.setVisibility(View.GONE);
            } else {
                // Without a price entry both bounds are 0, so the test end > now > start below can
                // never pass and the regular price is shown.
                long startTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getBeginTime());
                long nowTimesMillis = DateUtils.date2Millis(nowTime);
                long endTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getEndTime());

                // The discount applies only while now lies strictly between the first price
                // entry's begin and end times.
                if (courseBean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
                    holder.priceTv.setVisibility(View.VISIBLE);
                    holder.enterNumTv.setVisibility(View.GONE);

                    //设置中划线
                    holder.priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.priceTv.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                    holder.favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getFavourablePrice()), courseBean.getType() == 1 && isSignlePirce ? " 起" : ""));
                    holder.countView.setVisibility(View.VISIBLE);

                    if (nowTimesMillis != 0 && endTimesMillis != 0) {
                        // The time difference is multiplied by 1000 before it is passed to the
                        // countdown. For end − now = 90, the countdown starts at 90000.
                        long millisecond = (endTimesMillis - nowTimesMillis) * 1000L;
                        holder.countView.start(millisecond <= 0 ? 0 : millisecond);
                    }
                } else {
                    holder.priceTv.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);
                    holder.enterNumTv.setVisibility(View.VISIBLE);
                    holder.favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getPrice()),
                            courseBean.getType() == 1 && isSignlePirce ? " 起" : ""));
                }

            }

            CharSequence text = holder.favourablePriceTV.getText();

            if (!TextUtils.isEmpty(text) && text.length() > 0) {
                Spannable span = new SpannableString(text);

                int start = 1;
                // Index 0 (the "￥" or the leading space) keeps its size, and with the " 起" suffix
                // the last character is left out too. For "￥120 起" (length 6) the size span covers
                // "120 " at 1..5.
                int end = courseBean.getType() == 1 && isSignlePirce ? text.length() - 1 : text.length();
                span.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x32)), start, end,
                        0);

                if (courseBean.getType() == 1 && isSignlePirce) {
                    ForegroundColorSpan color = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_2));
                    // Greys the trailing "起" at index length − 1.
                    span.setSpan(color, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.favourablePriceTV.setText(span);
            }

            // The enrolment count is set for every course, even though the discount branch hides
            // its view.
            holder.enterNumTv.setText(String.format("已有%s人报名", courseBean.getEnterNums()));

            // A null or empty subject gives an empty flag. Any exception in this block is logged and
            // stops binding, so the remaining fields keep what the recycled row showed.
            holder.flagTv.builder()
                    .addFlagText(courseBean.getGrade(), flagColor, false, 3)
                    .addFlagText(TextUtils.isEmpty(courseBean.getSubject()) ? "" : courseBean.getSubject().substring(0, 1), flagColor, true, 3)
                    .setContentText(courseBean.getName())
                    .build();

            // 课程类型；1、线下课
            if (courseBean.getType() == 1) {
                holder.startTimeTv.setText(offlineStartTime + DateUtils.getCourseDataFormat(courseBean.getStartTime()));
            } else if (courseBean.getType() == 2) {
                holder.startTimeTv.setText(startTime + anyTime);
            } else if (courseBean.getType() == 3) {
                // Any other type value leaves startTimeTv as the recycled row last showed it.
                holder.startTimeTv.setText(startTime + DateUtils.getCourseDataFormat(courseBean.getStartTime()));
            }

            holder.courseCountTv.setText(String.format(mContext.getResources().getString(R.string.txt_course_num), courseBean.getNums() + ""));
            // Emptied before adding because a recycled row still holds the previous course's
            // teacher views; each teacher gets a new TeacherHeaderView.
            holder.teacherLayout.removeAllViews();

            List<CourseBean.TeachersBean> teachers = courseBean.getTeachers();

            if (teachers != null && teachers.size() > 0) {
                for (CourseBean.TeachersBean bean : teachers) {
                    TeacherHeaderView teacherHeaderView = new TeacherHeaderView(mContext);
                    teacherHeaderView.setImgHeader(bean.getAvatar());
                    teacherHeaderView.setTvName(bean.getName());
                    holder.teacherLayout.addView(teacherHeaderView);
                }
            }
        } catch (Exception e) {
            XLog.e("CourseAdapter", e.getMessage() + "课程列表设置数据错误！");

            e.printStackTrace();
        }


        final ViewHolder finalHolder = holder;
        // Set on every binding, capturing this binding's courseBean and holder, so the callback
        // restores the price of the course bound to this row.
        holder.countView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Ignores an end event while the countdown is hidden, as it is for rows bound to a
                // free or non-discounted course.
                if (finalHolder.countView.getVisibility() != View.VISIBLE) {
                    return;
                }
                finalHolder.priceTv.setVisibility(View.GONE);
                finalHolder.countView.setVisibility(View.GONE);
                finalHolder.enterNumTv.setVisibility(View.VISIBLE);
                // Shows the regular price without the " 起" suffix or the size span that getView
                // adds.
                finalHolder.favourablePriceTV.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
            }
        });

        return convertView;
    }

    /**
     * Looks up each row view once when the row is inflated; getView stores the holder as the row's
     * tag.
     */
    class ViewHolder {
        private final TagTextView flagTv;
        private TextView priceTv;
        private TextView enterNumTv;
        private TextView favourablePriceTV;
        private TextView startTimeTv;
        private TextView courseCountTv;
        LinearLayout teacherLayout;

        private final CountdownView countView;

        public ViewHolder(View view) {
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
}
