/*
 * Lists courses, each row showing a cover, name, price, learner count, a type badge, a start-time
 * line and a city or lesson-count line. setTitleList supplies the courses along with the current
 * time as a string, and that time decides whether a favourable price is active. getView computes
 * the price text, sets the type-dependent views through a switch, and delegates the start-time
 * line to currentLiveType. Item ids are the course ids.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PsyListAdapter extends BaseAdapter {

    private List<CourseBean> mData;
    private Context mContext;
    /**
     * Set only by setTitleList, then parsed with DateUtils.date2Millis on every getView call to
     * compare against each course's times.
     */
    private String nowTime;

    public PsyListAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * The time is stored before the list is refilled. A null list still clears the rows and
     * triggers a refresh.
     */
    public void setTitleList(List<CourseBean> titleList, String time) {
        this.nowTime = time;
        mData.clear();
        if (titleList != null) {
            mData.addAll(titleList);
        }
        XLog.e("onItemClick", mData.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public CourseBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters, the item id is the course's own id, so it stays with the
        // course across reordering.
        return mData.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PsyViewHolder psyViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_psy_class, parent, false);
            psyViewHolder = new PsyViewHolder(convertView);
            convertView.setTag(psyViewHolder);
        } else {
            psyViewHolder = (PsyViewHolder) convertView.getTag();
        }

        CourseBean bean = mData.get(position);
        psyViewHolder.titleTv.setText(bean.getName());

        // Uses the first picture, or an empty string when the course has no pictures.
        String image = "";
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            image = bean.getPics().get(0);
        }
        GlideUtils.loadImageView(mContext, image, psyViewHolder.mainIcon);

        long startTimesMillis = DateUtils.date2Millis(bean.getStartTime());
        long nowTimesMillis = DateUtils.date2Millis(nowTime);
        long endTimesMillis = DateUtils.date2Millis(bean.getPreferentialPriceTime());

        String price;
        // When isExpenseFlag is true, no amount is read: type 1 shows "￥0 起" and every other type
        // shows "免费".
        if (bean.isExpenseFlag()) {
            if (bean.getType() == 1) {
                price = "￥0 起";
            } else {
                price = "免费";
            }
        } else if (bean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
            // Type 1 prices get the 起 suffix, and other types show the bare amount.
            price = String.format(bean.getType() == 1 ? "￥%s 起" : "￥%s", MathUtils.jsonPriceformat(bean.getFavourablePrice()));
        } else {
            price = String.format(bean.getType() == 1 ? "￥%s 起" : "￥%s", MathUtils.jsonPriceformat(bean.getPrice()));
        }
        // Both views are reset first because the row may be a recycled view. The branch below then
        // sets them for this course.
        psyViewHolder.gradeTv.setVisibility(View.GONE);
        psyViewHolder.subjectTv.setVisibility(View.GONE);
        // Course type 2 hides grade and subject. Every other course type shows grade and subject
        // joined without a separator.
        if (bean.getCourseType() != 2) {
            psyViewHolder.gradeTv.setVisibility(View.VISIBLE);
            psyViewHolder.subjectTv.setVisibility(View.VISIBLE);
            psyViewHolder.gradeTv.setText(bean.getGrade() + bean.getSubject());
            psyViewHolder.subjectTv.setText(bean.getName());
        } else {
            psyViewHolder.gradeTv.setVisibility(View.GONE);
            psyViewHolder.subjectTv.setVisibility(View.GONE);
        }
        psyViewHolder.priceTv.setText(price);
        psyViewHolder.countTv.setText(String.format("%s人学过", bean.getEnterNums()));
        // Sets the badge text and start-time line. The switch below sets the badge text again,
        // together with its background and the city line.
        currentLiveType(bean.getType(), psyViewHolder, bean);
        // For a type outside 1 to 3, the badge, its background and the city line are left as the
        // reused view last had them.
        switch (bean.getType()) {
            case 1://线下
                psyViewHolder.typeTv.setText("线下");
                psyViewHolder.typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_offline));
                psyViewHolder.cityTv.setText(bean.getSystemAreaCityName());
                break;
            case 2://录播
                psyViewHolder.typeTv.setText("录播");
                psyViewHolder.typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_recorded));
                // Recorded and live courses show the lesson count through the txt_course_num
                // format instead of a city.
                psyViewHolder.cityTv.setText(String.format(mContext.getResources().getString(R.string.txt_course_num), bean.getNums() + ""));
                break;
            case 3://直播
                psyViewHolder.typeTv.setText("直播");
                psyViewHolder.typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_alive));
                psyViewHolder.cityTv.setText(String.format(mContext.getResources().getString(R.string.txt_course_num), bean.getNums() + ""));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Builds the start-time line from string resources. Type 1 uses the offline prefix plus the
     * formatted start, type 2 uses the any-time text, and type 3 uses the start prefix plus the
     * formatted start. Other types leave the line unchanged.
     */
    private void currentLiveType(int nowType, PsyViewHolder tv,CourseBean bean) {

        String startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        String offlineStartTime = mContext.getResources().getString(R.string.txt_course_offline_start_time);
        String anyTime = mContext.getResources().getString(R.string.txt_any_time);
        if (bean.getType() == 1) {//线下
            tv.typeTv.setText("线下");
            tv.startTimeTv.setText(offlineStartTime + DateUtils.getCourseDataFormat(bean.getStartTime()));
        } else if (bean.getType() == 2) {//录播
            tv.typeTv.setText("录播");
            tv.startTimeTv.setText(startTime + anyTime);
        } else if (bean.getType() == 3) {//直播
            tv.typeTv.setText("直播");
            tv.startTimeTv.setText(startTime + DateUtils.getCourseDataFormat(bean.getStartTime()));
        }

    }

    private class PsyViewHolder {
        TextView titleTv;
        TextView startTimeTv;
        TextView gradeTv;
        TextView subjectTv;
        TextView countTv;
        com.edu.viewlibrary.widget.RoundImageView mainIcon;
        TextView typeTv;
        TextView cityTv;
        TextView priceTv;

        /**
         * Looks up every row view once, when the row is first inflated.
         */
        PsyViewHolder(View convertView) {
            titleTv = (TextView) convertView.findViewById(R.id.item_list_title_tv);
            startTimeTv = (TextView) convertView.findViewById(R.id.item_psy_list_start_time_tv);
            countTv = (TextView) convertView.findViewById(R.id.item_psy_list_count_tv);
            mainIcon = (RoundImageView) convertView.findViewById(R.id.item_psy_main_icon);
            typeTv = (TextView) convertView.findViewById(R.id.item_psy_type_tv);
            cityTv = (TextView) convertView.findViewById(R.id.item_psy_list_city);
            priceTv = (TextView) convertView.findViewById(R.id.item_psy_price_tv);
            gradeTv = (TextView) convertView.findViewById(R.id.item_order_grade_tv);
            subjectTv = (TextView) convertView.findViewById(R.id.item_order_subject_tv);

        }
    }

}
