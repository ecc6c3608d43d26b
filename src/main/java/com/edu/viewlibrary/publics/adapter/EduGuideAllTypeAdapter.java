/*
 * Lists education-guidance entries, each showing a cover image with rounded top corners, an icon
 * and a name, with every cell sized to a third of the screen width less the outer padding. setList
 * replaces the contents. A click first passes the login and sign-status checks and then matches
 * the entry's id against EduGuidanceType ids. A match either opens a guidance list through
 * UIHelper or starts a dedicated activity.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.CourseGuideBean;
import com.edu.viewlibrary.publics.abroad.activity.AbroadActivity;
import com.edu.viewlibrary.publics.activity.EduCheckPointsActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 升学服务列表
 */
public class EduGuideAllTypeAdapter extends RecyclerView.Adapter<EduGuideAllTypeAdapter.EduAllTypeViewHolder> {

    /**
     * Outer margin in pixels from R.dimen.x10, applied only to the outer edges of the first and
     * last cells.
     */
    private int padding;
    private int resultWidth;

    private List<CourseGuideBean.ObjectBean> list;
    private Context mContext;
    /**
     * Read once in the constructor, so cell widths do not follow later screen-size changes.
     */
    private final int screenWidth;


    public EduGuideAllTypeAdapter(Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
        screenWidth = Utils.getScreenWidth(mContext);
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
        // Width shared by three cells after removing padding from both sides.
        resultWidth = screenWidth - padding * 2;

    }

    /**
     * A null list empties the adapter rather than failing.
     */
    public void setList(List<CourseGuideBean.ObjectBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public EduAllTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout params that
        // onBindViewHolder then adjusts.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.iitem_edu_guide_all_type, parent, false);
        EduAllTypeViewHolder holder = new EduAllTypeViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(EduAllTypeViewHolder holder, final int position) {

        // Only the first cell gets left padding and only the last gets right padding; in a
        // one-item list position 0 wins, so that cell gets left padding only.
        if (position == 0) {
            holder.layout.setPadding(padding, 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            holder.layout.setPadding(0, 0, padding, 0);
        } else {
            holder.layout.setPadding(0, 0, 0, 0);
        }

        ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
        // Integer division: for a 1080 px screen with 10 px padding, (1080 - 20) / 3 gives 353 px
        // per cell.
        params.width = resultWidth / 3;

        holder.layout.setLayoutParams(params);
        holder.titleTv.setText(list.get(position).getName());

        GlideUtils.loadRoundedImageView(mContext, list.get(position).getCover(), RoundedCornersTransformation.CornerType.TOP, holder.mainImageView);
        GlideUtils.loadImageView(mContext, list.get(position).getPicture(), holder.icon);

        // The bound position is captured, and the entry's id is read from the list when the click
        // happens.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int btn_id = list.get(position).getId();

                Log.d("EduGuideAllTypeAdapter", "btn_id:" + btn_id);
                // Entries open only after authentication succeeds; an id matching none of the
                // types below does nothing.
                if (authentication()) {

                    if (btn_id == EduGuidanceType.SpecialTraining.getId()) {
                        Log.d("EduGuideAllTypeAdapter", "-------走没了------");
                        UIHelper.startPsyListActivity(mContext, EduGuidanceType.SpecialTraining);
                    } else if (btn_id == EduGuidanceType.PsychologicalCounselling.getId()) {
                        UIHelper.startPsyListActivity(mContext, EduGuidanceType.PsychologicalCounselling);
                    } else if (btn_id == EduGuidanceType.College.getId()) {
                        mContext.startActivity(new Intent(mContext, VolunteerActivity.class));
                    } else if (btn_id == EduGuidanceType.EduConsulting.getId()) {
                        mContext.startActivity(new Intent(mContext, EducationConsultationActivity.class));
                    } else if (btn_id == EduGuidanceType.CheckGradeAndRegister.getId()) {
                        mContext.startActivity(new Intent(mContext, EduCheckPointsActivity.class));
                    } else if (btn_id == EduGuidanceType.CareerPlanning.getId()) {
                        mContext.startActivity(new Intent(mContext, CareerPlanningActivity.class));
                    } else if (btn_id == EduGuidanceType.AbroadApply.getId()) {
                        mContext.startActivity(new Intent(mContext, AbroadActivity.class));
                    } else if (btn_id == EduGuidanceType.FamliyGuidance.getId()) {
                        UIHelper.startPsyListActivity(mContext, EduGuidanceType.FamliyGuidance);
                    } else if (btn_id == EduGuidanceType.TeacherTraining.getId()) {
                        UIHelper.startPsyListActivity(mContext, EduGuidanceType.TeacherTraining);
                    }
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0.
        return list.size() > 0 ? list.size() : 0;
    }

    class EduAllTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView mainImageView, icon;
        private TextView titleTv;
        private FrameLayout layout;

        public EduAllTypeViewHolder(View itemView) {
            super(itemView);
            mainImageView = (ImageView) itemView.findViewById(R.id.item_edu_guide_main_img);
            icon = (ImageView) itemView.findViewById(R.id.item_edu_guide_icon);
            titleTv = (TextView) itemView.findViewById(R.id.item_edu_guide_title_tv);
            layout = (FrameLayout) itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Sign status is checked only once the login check passes; otherwise the result is false.
     */
    private boolean authentication() {
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(mContext)) {
            Log.d("EduGuideAllTypeAdapter", "--------jinlaileme-----");
            return CheckLoginAndSignStateUtils.checkSignStatus(mContext);
        }

        return false;
    }


}
