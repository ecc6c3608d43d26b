/*
 * Binds teacher rows for a course: each row gets a circular avatar, a name, a summary and one tag
 * view per credential inside a FlowLayout, and tapping the row opens teacher detail for types up
 * to 4. The constructor derives a pixel unit from the x2 dimension and builds one LayoutParams
 * with right and bottom margins of five units. setFlowView gives that same instance to every tag
 * it creates, so the spacing is set in one place.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class CourseTeacherAdapter extends ListViewAdapter<CourseDetailBean.TeachersBean> {

    private int pxUnit;
    private LinearLayout.LayoutParams params;

    public CourseTeacherAdapter(Context context, List<CourseDetailBean.TeachersBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // Base unit in pixels, with the float truncated by the cast; tag padding and margins are
        // multiples of it, e.g. a 2 px unit gives 10 px margins and 10 by 2 px padding.
        pxUnit = (int) mContext.getResources().getDimension(R.dimen.x2);
        // The params below are shared by every tag view this adapter creates.

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);//LinearLayout的布局设置，width/heigh都是warp_content
        params.setMargins(0, 0, pxUnit * 5, pxUnit * 5);//LinearLayout的布局设置，设置文字之间间隔
    }

    @Override
    public void convert(ViewHolder holder, final CourseDetailBean.TeachersBean teacher) {
        GlideUtils.loadCircleImageView(mContext, teacher.getAvatar(), (ImageView) holder.getView(R.id.iv_course_teacher_header));
        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.fl_course_teacher_flag);
        // Clears the tags from the previous binding, so a reused row does not pile up credentials
        // from earlier teachers.
        flowLayout.removeAllViews();

        // A null credential list leaves the flow layout empty.
        if (teacher.getCredentials() != null) {
            for (String flagStr : teacher.getCredentials()) {
                setFlowView(flowLayout, flagStr);
            }
        }
        ((TextView)holder.getView(R.id.tv_course_teacher_name)).setText(teacher.getName());
        ((TextView)holder.getView(R.id.tv_course_teacher_content)).setText(teacher.getSummary());
        // Teachers of type above 4 get a listener that does nothing. The cast requires the
        // adapter's context to be an Activity, and the id is turned into a string by
        // concatenation.
        holder.getView(R.id.ll_teacher_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teacher.getType() <= 4)//跳转教授教师
                    UIHelper.startTeacherDetailActivity((Activity) mContext,teacher.getId() + "");
            }
        });
    }
    /**
     * Builds one credential tag with the TagTheme style, green text, its own background and the
     * shared params.
     */
    private void setFlowView(FlowLayout flowLayout,String flagStr){
        TextView textView = new TextView(mContext);
        textView.setTextAppearance(mContext, R.style.TagTheme);
        textView.setBackgroundResource(R.drawable.bg_green_home_type_flag);
        textView.setText(flagStr);
        // Five units of padding on each side and one unit on top and bottom.
        textView.setPadding(pxUnit * 5, pxUnit, pxUnit * 5, pxUnit);
        // Set after the text appearance, so this green overrides any text colour that TagTheme
        // supplies.
        textView.setTextColor(mContext.getResources().getColor(R.color.green));
        // Every tag shares this one LayoutParams object, so changing its margins affects all tags.
        textView.setLayoutParams(params);

        flowLayout.addView(textView);
    }

}
