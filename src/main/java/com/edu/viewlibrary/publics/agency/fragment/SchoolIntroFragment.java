/*
 * Shows an institution's profile: a horizontal strip of teacher avatars, a horizontal strip of
 * school media, a campus address list and an HTML description. initView binds the views and hides
 * the teacher, album and description sections. initData makes one request for the host activity's
 * id, and each setter shows its section only when its list has entries. The description is loaded
 * into a WebView. An empty placeholder is shown on error, or when all four parts are empty.
 * Tapping the teacher or school headers opens the teacher list or the photo screen for the same
 * id. onDestroy destroys the WebView.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.activity.TeacherListAactivity;
import com.edu.viewlibrary.publics.agency.adapter.SchoolAddressAdapter;
import com.edu.viewlibrary.publics.agency.adapter.SchoolStyleAdapter;
import com.edu.viewlibrary.publics.agency.adapter.TeacherHeaderAdapter;
import com.edu.viewlibrary.publics.agency.bean.AgencyIntroductionBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.List;

/**
 * 说明:机构简介
 */
public class SchoolIntroFragment extends AgencyBaseFragment implements View.OnClickListener {

    /**
     * Horizontal strip of teacher avatars; its adapter is created in initView.
     */
    private RecyclerView teacherStyleRecyclerView;
    private TeacherHeaderAdapter teacherHeaderAdapter;
    private RecyclerView schoolStyleRecyclerView;
    /**
     * Created lazily on the first successful response, then reused for later responses.
     */
    private SchoolStyleAdapter schoolStyleAdapter;
    private TextView schoolAddressTitleTv;
    private MaxHeightListView schoolAddressListview;
    /**
     * Created lazily by setSchoolInfo only when at least one campus arrives.
     */
    private SchoolAddressAdapter schoolAddressAdapter;
    /**
     * A WebView, not a text view; the description is loaded into it as rich HTML content.
     */
    private WebView descriptionTv;
    private LinearLayout albumLayout;
    private LinearLayout teacherLayout;
    /**
     * Placeholder shown on failure or when the response has no description, teachers, campuses or
     * media.
     */
    private View emptyView;
    private View schoolIntroduceLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        teacherLayout = (LinearLayout) getView().findViewById(R.id.ll_teacher_layout);
        albumLayout = (LinearLayout) getView().findViewById(R.id.ll_school_album_layout);
        teacherStyleRecyclerView = (RecyclerView) getView().findViewById(R.id.rlv_introduction_teacher_header);
        //处理RecyclerView横屏显示
        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(getActivity());
        teacherLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        teacherStyleRecyclerView.setLayoutManager(teacherLayoutManager);
        teacherHeaderAdapter = new TeacherHeaderAdapter(getActivity());
        teacherStyleRecyclerView.setAdapter(teacherHeaderAdapter);
        schoolStyleRecyclerView = (RecyclerView) getView().findViewById(R.id.rlv_introduction_school);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        schoolStyleRecyclerView.setLayoutManager(linearLayoutManager);
        schoolAddressTitleTv = (TextView) getView().findViewById(R.id.tv_agency_school_title);
        schoolAddressListview = (MaxHeightListView) getView().findViewById(R.id.lv_introduction_address);
        schoolIntroduceLayout = getView().findViewById(R.id.ll_school_introduce);
        descriptionTv = (WebView) getView().findViewById(R.id.rt_description_txt);
        // The text and icon of each header share one listener, and onClick tells them apart by
        // view id.
        getView().findViewById(R.id.tv_intro_teacher).setOnClickListener(this);
        getView().findViewById(R.id.iv_intro_teacher).setOnClickListener(this);
        getView().findViewById(R.id.tv_intro_school).setOnClickListener(this);
        getView().findViewById(R.id.iv_intro_school).setOnClickListener(this);
        emptyView = getView().findViewById(R.id.iv_empty);
        // The placeholder's height is set from the y400 dimension resource in pixels.
        emptyView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.y400);
        // These sections start hidden and are revealed per section once data arrives.
        teacherLayout.setVisibility(View.GONE);
        albumLayout.setVisibility(View.GONE);
        schoolIntroduceLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String id = activity.getId();
        AgencyModel.getAgencyIntroduction(getActivity(), id, new OkHttpCallback<AgencyIntroductionBean>(AgencyIntroductionBean.class) {
            @Override
            public void onSuccess(AgencyIntroductionBean baseBean) {
                // A response without an object changes nothing, so the sections stay hidden and
                // the empty view keeps its layout state.
                if (baseBean.getObject() != null) {
                    setLoad(true);
                    setTeacherStyle(baseBean);
                    setSchoolStyle(baseBean);
                    setSchoolInfo(baseBean);
                    // The description section is revealed only for non-empty text; otherwise it
                    // keeps its hidden initial state.
                    if (!TextUtils.isEmpty(baseBean.getObject().getDescription())) {
                        schoolIntroduceLayout.setVisibility(View.VISIBLE);
                        WebViewStringUtils.loadRichTextForWebView(baseBean.getObject().getDescription(), descriptionTv);
                    }
                    // A null or empty list counts as no content, matching the section visibility
                    // above.
                    if (TextUtils.isEmpty(baseBean.getObject().getDescription()) && (baseBean.getObject().getTeacherList() == null || baseBean.getObject().getTeacherList().isEmpty()) && (baseBean.getObject().getCampusList() == null || baseBean.getObject().getCampusList().isEmpty()) && (baseBean.getObject().getSchoolMediaList() == null || baseBean.getObject().getSchoolMediaList().isEmpty())) {
                        // Shown only when all four parts are missing, e.g. an institution with
                        // campuses but no teachers, media or description still hides the
                        // placeholder.
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onErrorAndCode(int r_code, String r_msg) {
                super.onErrorAndCode(r_code, r_msg);
                // On any error the placeholder is shown; the sections keep whatever visibility
                // they had.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_introduction_school;
    }

    @Override
    public int getViewpagerPosition() {
        // This tab sits first in the host's pager.
        return 0;
    }

    /**
     * Shows the teacher section only for a non-empty list. The final setData runs in every case,
     * so a null or empty list is also handed to the adapter.
     */
    private void setTeacherStyle(AgencyIntroductionBean baseBean) {
        if (baseBean.getObject() != null) {
            List<AgencyIntroductionBean.TeacherListBean> teacherList = baseBean.getObject().getTeacherList();
            if (teacherList != null && teacherList.size() > 0) {
                teacherLayout.setVisibility(View.VISIBLE);
                teacherHeaderAdapter.setData(teacherList);
            } else {
                teacherLayout.setVisibility(View.GONE);
            }
            teacherHeaderAdapter.setData(baseBean.getObject().getTeacherList());
        }
    }


    /**
     * Builds the media adapter on first use, shows the album section only for a non-empty list,
     * then passes the list to the adapter whatever its size.
     */
    private void setSchoolStyle(AgencyIntroductionBean baseBean) {
        if (baseBean.getObject() != null) {
            if (schoolStyleAdapter == null) {
                schoolStyleAdapter = new SchoolStyleAdapter(getActivity());
                schoolStyleRecyclerView.setAdapter(schoolStyleAdapter);
            }
            List<AgencyIntroductionBean.SchoolMediaListBean> schoolMediaList = baseBean.getObject().getSchoolMediaList();
            if (schoolMediaList != null && schoolMediaList.size() > 0) {
                albumLayout.setVisibility(View.VISIBLE);
                schoolStyleAdapter.setData(schoolMediaList);
            } else {
                albumLayout.setVisibility(View.GONE);
            }
            schoolStyleAdapter.setData(baseBean.getObject().getSchoolMediaList());
        }
    }

    /**
     * Without campuses only the address title is hidden. With them, the adapter gets the campus
     * list and also the institution's type, score and type name.
     */
    private void setSchoolInfo(AgencyIntroductionBean baseBean) {
        if (baseBean.getObject() != null && baseBean.getObject().getCampusList() != null && baseBean.getObject().getCampusList().size() > 0) {
            schoolAddressTitleTv.setVisibility(View.VISIBLE);
            if (schoolAddressAdapter == null) {
                schoolAddressAdapter = new SchoolAddressAdapter(getActivity());
                schoolAddressListview.setAdapter(schoolAddressAdapter);
            }
            schoolAddressAdapter.setData(baseBean.getObject().getCampusList());
            schoolAddressAdapter.setInfo(baseBean.getObject().getType(), baseBean.getObject().getScore(), baseBean.getObject().getTypeName());
        } else {
            schoolAddressTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_intro_teacher || view.getId() == R.id.iv_intro_teacher) {
            // The teacher list screen gets the institution id under the "schoolId" extra.
            UIHelper.startActivityDefault(getActivity(), new Intent(getActivity(), TeacherListAactivity.class).putExtra("schoolId",activity.getId()));
        } else if (view.getId() == R.id.tv_intro_school || view.getId() == R.id.iv_intro_school) {
            // The photo screen is opened for the same institution id.
            UIHelper.startPhotoActivity(getActivity(),activity.getId());
        }
    }

    @Override
    public int getRefreshStatus() {
        // This tab uses neither pull-to-refresh nor load-more.
        return REFRESH_TYPE_NO;
    }

    @Override
    public int getDelayed() {
        // Returns a delay of 0 to the base class.
        return 0;
    }

    @Override
    public void onDestroy() {
        if (descriptionTv != null) {
            // The WebView is destroyed before super.onDestroy; the null check covers the case
            // where initView never ran.
            descriptionTv.destroy();
        }
        super.onDestroy();
    }
}
