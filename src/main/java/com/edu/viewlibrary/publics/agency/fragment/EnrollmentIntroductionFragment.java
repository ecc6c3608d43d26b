/*
 * Shows an institution's enrollment text as rich text, with an image placeholder when there is
 * none. Each call to initData first runs initView, which hides the text and shows the placeholder.
 * It then fetches the recruitment info for the host activity's id. The text replaces the
 * placeholder only when the response carries non-empty info, and the fragment is marked loaded
 * only in that case.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.agency.bean.EnrollmentBean;
import com.edu.viewlibrary.widget.RichText;

/**
 * 说明:招生简介
 */
public class EnrollmentIntroductionFragment extends AgencyBaseFragment {
    private RichText richText;
    private ImageView emptyLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Unlike the other tabs, no views are looked up here; initView runs from initData instead.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        richText = (RichText) getView().findViewById(R.id.rt_school_recruitment);
        emptyLayout = (ImageView) getView().findViewById(R.id.empty_view);
        // Resets to the empty state, so stale text stays hidden until a new response has content.
        richText.setVisibility(View.GONE);
        // The placeholder's height is set from the y400 dimension resource, converted to pixels.
        emptyLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.y400);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Views must be bound before the request, since both callbacks touch richText and
        // emptyLayout.
        initView();
        AgencyModel.getSchoolRecruitment(this,activity.getId(), new OkHttpCallback<EnrollmentBean>(EnrollmentBean.class) {
            @Override
            public void onSuccess(EnrollmentBean bean) {
                // A null object, or recruitment info that is null or empty, keeps the placeholder
                // visible and leaves the fragment not marked as loaded.
                if(bean.getObject() == null || TextUtils.isEmpty(bean.getObject().getRecruitmentInfo()) || bean.getObject().getRecruitmentInfo().equals("")){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    richText.setVisibility(View.VISIBLE);
                    // Only the non-empty path calls setLoad(true), so an empty reply leaves the
                    // loaded flag untouched.
                    richText.setRichText(bean.getObject().getRecruitmentInfo());
                    setLoad(true);
                }
            }
            @Override
            protected void onErrorAndCode(int r_code, String r_msg) {
                super.onErrorAndCode(r_code, r_msg);
                // Any error code shows the placeholder; the rich text stays hidden from initView.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recruitment_introduction;
    }

    @Override
    public int getViewpagerPosition() {
        // Fixed tab index of this fragment in the host's pager.
        return 3;
    }

    @Override
    public int getRefreshStatus() {
        // This tab declares no refresh or load-more behaviour.
        return REFRESH_TYPE_NO;
    }

}
