/*
 * Binds CourseBean items to rows of item_home_course_list, a layout holding two cards, and
 * setItemData shows one and hides the other. Both cards are filled in the same order: the price
 * area (free, discounted with a struck-through original price and a countdown, or regular), a
 * sized price span, grade and subject tags with the course name, a start-time line chosen by type
 * 1 (offline), 2 (recorded) or 3 (live), the lesson count, then teacher info. Call setNowTime
 * before rows are bound, since the discount window and countdown are measured against that string.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.widget.TagTextView;
import com.edu.viewlibrary.widget.TeacherHeaderView;
import com.edu.viewlibrary.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 */

public class HomeCourseAdapter extends BaseAdapter {
    /**
     * Used only as the XLog tag.
     */
    private static final String TAG = "CourseAdapter";
    /**
     * Read when a row is bound; rows bound while it is null get no click handler, so set it before
     * setData.
     */
    private OnItemClickListener listener;
    private Context mContext;
    private List<CourseBean> courseListData;//课程列表数据

    /**
     * Label strings read once from resources in each constructor and joined into the start-time
     * line: startTime for recorded and live courses, offlineStartTime for offline ones, anyTime as
     * the recorded-course time.
     */
    private String startTime;
    private String offlineStartTime;
    private String anyTime;
    /**
     * Reference time string compared with the first price's begin and end times; stays null until
     * setNowTime is called.
     */
    private String nowTime;
    /**
     * Green used for both the grade tag and the subject tag.
     */
    private int flagColor;


    public HomeCourseAdapter(Context context) {
        mContext = context;
        courseListData = new ArrayList<>();
        startTime = context.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = context.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = context.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later setData calls clear and refill
     * that same list object.
     */
    public HomeCourseAdapter(Context context, List<CourseBean> mData) {
        mContext = context;
        courseListData = mData;
        startTime = context.getResources().getString(R.string.txt_course_start_time);
        offlineStartTime = context.getResources().getString(R.string.txt_course_offline_start_time);
        anyTime = context.getResources().getString(R.string.txt_any_time);
        flagColor = mContext.getResources().getColor(R.color.green);

    }

    public void setData(List<CourseBean> listData) {
        // The copy is taken before clear so that passing the adapter's own list, or the list given
        // to the constructor, does not empty the source before addAll reads it; null clears all
        // rows.
        List<CourseBean> source = listData == null ? null : new ArrayList<>(listData);
        courseListData.clear();
        if (source != null) {
            courseListData.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void setNowTime(String nowTime) {
        // Does not refresh rows by itself; only rows bound after this call use the new value.
        this.nowTime = nowTime;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Guards against a null list handed to the second constructor.
        return courseListData == null ? 0 : courseListData.size();
    }

    @Override
    public CourseBean getItem(int i) {
        return courseListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the course id; any exception from the lookup, such as an out-of-range index, yields
        // 0.
        long itemId = 0;
        try {
            itemId = courseListData.get(i).getId();
        } catch (Exception ignored) {
        }
        return itemId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vieHolder = null;
        if (view == null) {
            // Inflating against the parent without attaching keeps the parent's layout params for
            // the row root.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_course_list, viewGroup, false);
            vieHolder = new ViewHolder(view);
            view.setTag(vieHolder);
        } else {
            vieHolder = (ViewHolder) view.getTag();
        }
        // Recycled rows are rebound in full, so every field shown is reset by setItemData.
        setItemData(vieHolder, position);
        return view;
    }


    private void setItemData(final ViewHolder finalHolder, final int position) {
        // A non-null teacher list with 0 or 1 entries selects the single-teacher card; a null list
        // or two or more teachers selects the multi-teacher card in the else branch.
        final CourseBean courseBean = courseListData.get(position);

        //少于2位老师时使用单老师样式
        if (courseBean.getTeachers() != null && courseBean.getTeachers().size() < 2) {
            finalHolder.rootCv.setVisibility(View.GONE);
            finalHolder.rootCvType2.setVisibility(View.VISIBLE);
            // The handler captures this bind's position and course, so a recycled row reports the
            // course it now shows.
            if (listener != null) {
                finalHolder.layoutType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position, courseBean);
                    }
                });
            }
            // Cleared first; in the free branch this view stays visible with this empty text.
            finalHolder.priceTvType2.setText("");
            //是否是多价格
            boolean isSignlePirce = false;
            // Despite its name, isSignlePirce is true when there is more than one price; together
            // with type 1 it adds a trailing " 起" to the price and changes the spans below.
            if (courseBean.getPrices().size() > 1) { // 多种价格
                isSignlePirce = true;
            }
            //默认选取第一个价格来展示
            CourseBean.PricesBean pricesBean = courseBean.getPrices().isEmpty() ? null : courseBean.getPrices().get(0);
            // Only the first price's begin and end times decide the discount window. An empty
            // prices list gives no discount.
            try {
                if (courseBean.isExpenseFlag()) { //免费
                    finalHolder.priceTvType2.setVisibility(View.VISIBLE);
                    finalHolder.enterNumTvType2.setVisibility(View.VISIBLE);
                    // The leading space in " 免费" takes the place of "￥", so the size span starting
                    // at index 1 still covers the whole word.
                    finalHolder.favourablePriceTVType2.setText((courseBean.getType() == 1 && isSignlePirce)? "￥0 起" : " 免费");
                    finalHolder.countViewType2.setVisibility(View.GONE);
                } else {
                    // With no first price both bounds are 0, so the window test below fails unless
                    // now parses below 0, and the regular price is shown.
                    long startTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getBeginTime());
                    long nowTimesMillis = DateUtils.date2Millis(nowTime);
                    long endTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getEndTime());
                    // Both bounds are exclusive: with begin 1000, now 1500 and end 2000 the
                    // discount shows; with now equal to 2000 the regular branch runs.
                    if (courseBean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
                        //开始优惠
                        finalHolder.priceTvType2.setVisibility(View.VISIBLE);
                        finalHolder.enterNumTvType2.setVisibility(View.INVISIBLE);
                        // setFlags replaces the paint's whole flag set with strike-through only.
                        finalHolder.priceTvType2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                        finalHolder.priceTvType2.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                        // During a discount the large text is the favourable price, and the
                        // original price moves to the struck-through view.
                        finalHolder.favourablePriceTVType2.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getFavourablePrice()), (courseBean.getType() == 1 && isSignlePirce)? " 起" : ""));
                        finalHolder.countViewType2.setVisibility(View.VISIBLE);
                        //开始倒计时
                        if (nowTimesMillis != 0 && endTimesMillis != 0) {
                            // The countdown is skipped when either time parsed to 0; the gap is
                            // multiplied by 1000 and a non-positive product becomes 0, so end 2000
                            // and now 1500 give start(500000).
                            long leftTime = endTimesMillis - nowTimesMillis;
                            finalHolder.countViewType2.start(leftTime * 1000 > 0 ? (leftTime * 1000) : 0);
                        }
                    } else {
                        //原价
                        finalHolder.priceTvType2.setVisibility(View.GONE);
                        // Hiding the countdown also makes its end listener return early if a timer
                        // started by an earlier bind of this row finishes.
                        finalHolder.countViewType2.setVisibility(View.GONE);
                        finalHolder.enterNumTvType2.setVisibility(View.VISIBLE);
                        finalHolder.favourablePriceTVType2.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getPrice()), (courseBean.getType() == 1 && isSignlePirce)? " 起" : ""));
                    }
                }
                //设置金额字体大小，不包含开头的￥
                CharSequence charSequence = finalHolder.favourablePriceTVType2.getText();
                // Enlarges everything after the first character, the "￥" or the leading space; for
                // type 1 with several prices the last character "起" is left out and grayed, so
                // "￥99 起" (length 5) gets size on 1..4 and gray on 4..5.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 0) {
                    Spannable span = new SpannableString(charSequence);
                    int endNumber = (courseBean.getType() == 1 && isSignlePirce)? charSequence.length() - 1 : charSequence.length();
                    span.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x32)), 1, endNumber, 0);
                    if (courseBean.getType() == 1 && isSignlePirce) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_2));
                        span.setSpan(colorSpan, charSequence.length() - 1, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    finalHolder.favourablePriceTVType2.setText(span);
                }
                //报名人数
                finalHolder.enterNumTvType2.setText(String.format("已有%s人报名", courseBean.getEnterNums()));
                //年级、科目标签及课程名
                finalHolder.flagTvType2.builder()
                        .addFlagText(courseBean.getGrade(), flagColor, false, Gravity.LEFT)
                        .addFlagText(TextUtils.isEmpty(courseBean.getSubject()) ? "" : courseBean.getSubject().substring(0, 1), flagColor, true, Gravity.LEFT)
                        .setContentText(courseBean.getName())
                        .build();
                //课程开始时间
                if (courseBean.getType() == 1) {
                    //线下
                    finalHolder.startTimeTvType2.setText(String.format("「线下」%s%s", offlineStartTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
                } else if (courseBean.getType() == 2) {
                    //录播
                    finalHolder.startTimeTvType2.setText(String.format("「录播」%s%s", startTime, anyTime));
                } else if (courseBean.getType() == 3) {
                    //直播
                    finalHolder.startTimeTvType2.setText(String.format("「直播」%s%s", startTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
                }
                //共几节课
                finalHolder.courseCountTvType2.setText(String.format(mContext.getResources().getString(R.string.txt_course_num), courseBean.getNums() + ""));

                //设置老师信息
                List<CourseBean.TeachersBean> teachers = courseBean.getTeachers();
                // Only the first teacher is shown on this card; the else branch clears name and
                // avatar for an empty list so a recycled row drops its previous teacher.
                if (teachers != null && teachers.size() > 0) {
                    CourseBean.TeachersBean teachersBean = teachers.get(0);//默认取第一个头像作为封面
                    String name = "";
                    if (!TextUtils.isEmpty(teachersBean.getName())) {
                        // Names over 6 characters become their first 5 plus "...": a 7-character
                        // name shows 5 characters and the ellipsis, while a 6-character name is
                        // kept whole.
                        if (teachersBean.getName().length() > 6) {
                            name = teachersBean.getName().substring(0, 5) + "...";
                        } else {
                            name = teachersBean.getName();
                        }
                    }
                    finalHolder.teacherNameType2.setText(name);
                    GlideUtils.loadCircleImageView(mContext, teachersBean.getAvatar(), finalHolder.teacherIconType2);
                } else {
                    finalHolder.teacherNameType2.setText("");
                    finalHolder.teacherIconType2.setImageDrawable(null);
                }
            } catch (Exception e) {
                // Any exception stops the rest of this row's binding and is only logged.
                XLog.e(TAG, e.getMessage() + "课程列表设置数据错误！");
                e.printStackTrace();
            }
            // Registered outside the try on every bind, replacing the previous listener, so it
            // acts on the course this row last showed.
            finalHolder.countViewType2.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // A timer that ends after the row was rebound to a course without a running
                    // discount does nothing here.
                    if (finalHolder.countViewType2.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    //原价
                    finalHolder.priceTvType2.setVisibility(View.GONE);
                    finalHolder.countViewType2.setVisibility(View.GONE);
                    finalHolder.enterNumTvType2.setVisibility(View.VISIBLE);
                    // Reverts to plain "￥price" text with no size span and no " 起" suffix.
                    finalHolder.favourablePriceTVType2.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                }
            });
        } else {
            // Reached for a null teacher list or for two or more teachers.
            finalHolder.rootCvType2.setVisibility(View.GONE);
            finalHolder.rootCv.setVisibility(View.VISIBLE);
            if (listener != null) {
                finalHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position, courseBean);
                    }
                });
            }
            // The multi-teacher card gets a fixed height from dimen y280 on each bind.
            finalHolder.rootCv.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.y280);
            finalHolder.priceTv.setText("");
            //是否是多价格
            boolean isSignlePirce = false;
            if (courseBean.getPrices().size() > 1) { // 多种价格
                isSignlePirce = true;
            }
            //默认选取第一个价格来展示
            CourseBean.PricesBean pricesBean = courseBean.getPrices().isEmpty() ? null : courseBean.getPrices().get(0);
            // The price, span, tag, start-time and countdown steps below match the single-teacher
            // card step for step, using this card's views.
            try {
                if (courseBean.isExpenseFlag()) { //免费
                    finalHolder.priceTv.setVisibility(View.VISIBLE);
                    finalHolder.enterNumTv.setVisibility(View.VISIBLE);
                    finalHolder.favourablePriceTV.setText((courseBean.getType() == 1 && isSignlePirce)? "￥0 起" : " 免费");
                    finalHolder.countView.setVisibility(View.GONE);
                } else {
                    long startTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getBeginTime());
                    long nowTimesMillis = DateUtils.date2Millis(nowTime);
                    long endTimesMillis = pricesBean == null ? 0 : DateUtils.date2Millis(pricesBean.getEndTime());
                    if (courseBean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
                        //开始优惠
                        finalHolder.priceTv.setVisibility(View.VISIBLE);
                        finalHolder.enterNumTv.setVisibility(View.INVISIBLE);
                        finalHolder.priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                        finalHolder.priceTv.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                        finalHolder.favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getFavourablePrice()), (courseBean.getType() == 1 && isSignlePirce)? " 起" : ""));
                        finalHolder.countView.setVisibility(View.VISIBLE);
                        //开始倒计时
                        if (nowTimesMillis != 0 && endTimesMillis != 0) {
                            long leftTime = endTimesMillis - nowTimesMillis;
                            finalHolder.countView.start(leftTime * 1000 > 0 ? (leftTime * 1000) : 0);
                        }
                    } else {
                        //原价
                        finalHolder.priceTv.setVisibility(View.GONE);
                        finalHolder.countView.setVisibility(View.GONE);
                        finalHolder.enterNumTv.setVisibility(View.VISIBLE);
                        finalHolder.favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getPrice()), (courseBean.getType() == 1 && isSignlePirce)? " 起" : ""));
                    }
                }
                //设置金额字体大小，不包含开头的￥
                CharSequence charSequence = finalHolder.favourablePriceTV.getText();
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 0) {
                    Spannable span = new SpannableString(charSequence);
                    int endNumber = (courseBean.getType() == 1 && isSignlePirce)? charSequence.length() - 1 : charSequence.length();
                    span.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x32)), 1, endNumber, 0);
                    if (courseBean.getType() == 1 && isSignlePirce) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_2));
                        span.setSpan(colorSpan, charSequence.length() - 1, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    finalHolder.favourablePriceTV.setText(span);
                }
                //报名人数
                finalHolder.enterNumTv.setText(String.format("已有%s人报名", courseBean.getEnterNums()));
                //年级、科目标签及课程名
                finalHolder.flagTv.builder()
                        .addFlagText(courseBean.getGrade(), flagColor, false, Gravity.LEFT)
                        .addFlagText(TextUtils.isEmpty(courseBean.getSubject()) ? "" : courseBean.getSubject().substring(0, 1), flagColor, true, Gravity.LEFT)
                        .setContentText(courseBean.getName())
                        .build();
                //课程开始时间
                if (courseBean.getType() == 1) {
                    //线下
                    finalHolder.startTimeTv.setText(String.format("「线下」%s%s", offlineStartTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
                } else if (courseBean.getType() == 2) {
                    //录播
                    finalHolder.startTimeTv.setText(String.format("「录播」%s%s", startTime, anyTime));
                } else if (courseBean.getType() == 3) {
                    //直播
                    finalHolder.startTimeTv.setText(String.format("「直播」%s%s", startTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
                }
                //共几节课
                finalHolder.courseCountTv.setText(String.format("共%1$s次", courseBean.getNums()));

                //设置老师信息
                finalHolder.teacherLayout.removeAllViews();
                // teacherLayout is emptied just before, so rebinding a recycled row rebuilds its
                // headers instead of appending; a new TeacherHeaderView is created for each shown
                // teacher on every bind.
                List<CourseBean.TeachersBean> teachers = courseBean.getTeachers();
                if (teachers != null && teachers.size() > 0) {
                    // At most three teachers are shown: five teachers give subList(0, 3), two give
                    // subList(0, 2).
                    int maxNum = teachers.size() > 3 ? 3 : teachers.size(); //动态添加老师的个数，目前控制老师个数在3个或者3个以内
                    List<CourseBean.TeachersBean> list = teachers.subList(0, maxNum);
                    for (CourseBean.TeachersBean bean : list) {
                        TeacherHeaderView headerView = new TeacherHeaderView(mContext);
                        headerView.setImgHeader(bean.getAvatar());
                        headerView.setTvName(bean.getName());
                        if (!(null == courseBean.getTeachers() || courseBean.getTeachers().size() >= 2)) {
                            //当老师小于2位的时候，改变老师头像的大小
                            ((ViewGroup) headerView.getChildAt(0)).getChildAt(0).getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.x100);
                            ((ViewGroup) headerView.getChildAt(0)).getChildAt(0).getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.x100);
                        }
                        finalHolder.teacherLayout.addView(headerView);
                    }
                }
            } catch (Exception e) {
                // Failures are logged with the course-list message and do not reach getView.
                XLog.e(TAG, e.getMessage() + "课程列表设置数据错误！");
                e.printStackTrace();
            }
            // Same end handling as the single-teacher card, acting on this card's countdown and
            // price views.
            finalHolder.countView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (finalHolder.countView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    //原价
                    finalHolder.priceTv.setVisibility(View.GONE);
                    finalHolder.countView.setVisibility(View.GONE);
                    finalHolder.enterNumTv.setVisibility(View.VISIBLE);
                    finalHolder.favourablePriceTV.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                }
            });
        }
    }

    /**
     * Callback receiving the bound position and course when either card's content area is tapped.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, CourseBean courseBean);
    }

    /**
     * Holds the views of both cards from one inflated row; setItemData toggles which card is
     * visible rather than inflating a different layout.
     */
    class ViewHolder {
        private View layout;

        private TagTextView flagTv;

        private CardView rootCv;

        private LinearLayout teacherLayout;

        private TextView priceTv;

        private TextView enterNumTv;

        private TextView favourablePriceTV;

        private TextView startTimeTv;

        private TextView courseCountTv;

        private CountdownView countView;

        //type 2
        private View layoutType2;

        private TagTextView flagTvType2;

        private CardView rootCvType2;
        /**
         * Teacher name and avatar exist only on the single-teacher card; the multi-teacher card
         * builds its teacher views inside teacherLayout.
         */
        private TextView teacherNameType2;
        private ImageView teacherIconType2;

        private TextView priceTvType2;

        private TextView enterNumTvType2;

        private TextView favourablePriceTVType2;

        private TextView startTimeTvType2;

        private TextView courseCountTvType2;

        private CountdownView countViewType2;


        /**
         * Looks up both cards' views once per inflated row; ids ending in _type2, plus
         * tv_teacher_name and iv_teacher_header, belong to the single-teacher card.
         */
        public ViewHolder(View view) {
            layout = view.findViewById(R.id.ll_course_list_content);
            flagTv = (TagTextView) view.findViewById(R.id.ft_course_title);
            rootCv = (CardView) view.findViewById(R.id.cv_root);
            teacherLayout = (LinearLayout) view.findViewById(R.id.ll_teachers);
            priceTv = (TextView) view.findViewById(R.id.iv_course_price);
            enterNumTv = (TextView) view.findViewById(R.id.tv_course_enter_num);
            favourablePriceTV = (TextView) view.findViewById(R.id.iv_course_favourable_price);
            startTimeTv = (TextView) view.findViewById(R.id.tv_course_start_time);
            courseCountTv = (TextView) view.findViewById(R.id.tv_course_total);
            countView = (CountdownView) view.findViewById(R.id.countdown_course);

            //type 2
            layoutType2 = view.findViewById(R.id.ll_course_list_content_type2);
            flagTvType2 = (TagTextView) view.findViewById(R.id.ft_course_title_type2);
            rootCvType2 = (CardView) view.findViewById(R.id.cv_root_type2);
            teacherNameType2 = (TextView) view.findViewById(R.id.tv_teacher_name);
            teacherIconType2 = (ImageView) view.findViewById(R.id.iv_teacher_header);
            priceTvType2 = (TextView) view.findViewById(R.id.iv_course_price_type2);
            enterNumTvType2 = (TextView) view.findViewById(R.id.tv_course_enter_num_type2);
            favourablePriceTVType2 = (TextView) view.findViewById(R.id.iv_course_favourable_price_type2);
            startTimeTvType2 = (TextView) view.findViewById(R.id.tv_course_start_time_type2);
            courseCountTvType2 = (TextView) view.findViewById(R.id.tv_course_total_type2);
            countViewType2 = (CountdownView) view.findViewById(R.id.countdown_course_type2);
        }
    }
}
