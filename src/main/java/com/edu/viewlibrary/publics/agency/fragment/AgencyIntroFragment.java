/*
 * Shows an agency's introduction tab: a horizontal strip of teachers, a horizontal strip of school
 * media, a campus list and a rich-text description, each shown only when the fetched data has
 * content. initView, run from onActivityCreated, binds the views, gives both RecyclerViews
 * horizontal LinearLayoutManagers, attaches the adapters and hides the teacher, album and
 * description sections. initData then requests the introduction for the id from activity.getId(),
 * fills the adapters, switches section visibility in its success callback and calls setLoad(true).
 * Clicks on the teacher and school headers open further screens for the same id, and onDestroy
 * releases the WebView.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements View.OnClickListener itself, so the four header views registered in initView share
 * the single onClick dispatcher.
 */
public class AgencyIntroFragment extends AgencyBaseFragment implements View.OnClickListener {

    private RecyclerView teacherStyleRecyclerView;
    private RecyclerView schoolStyleRecyclerView;
    private TeacherHeaderAdapter teacherHeaderAdapter;
    /**
     * A WebView despite its name. The description is rendered into it through
     * WebViewStringUtils.loadRichTextForWebView, and onDestroy destroys it.
     */
    private WebView descriptionTv;
    private SchoolAddressAdapter schoolAddressAdapter;
    private MaxHeightListView schoolAddressListview;
    private TextView schoolAddressTitleTv;
    private View emptyView;
    private SchoolStyleAdapter schoolStyleAdapter;
    private LinearLayout teacherLayout;
    private LinearLayout albumLayout;
    private ViewGroup introduceLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        // Every lookup goes through getView(), so initView needs the fragment's view to exist
        // already, which is why it is called from onActivityCreated.
        teacherStyleRecyclerView = (RecyclerView) getView().findViewById(R.id.rlv_introduction_teacher_header);
        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(getActivity());
        teacherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherLayout = (LinearLayout) getView().findViewById(R.id.ll_teacher_layout);
        albumLayout = (LinearLayout) getView().findViewById(R.id.ll_school_album_layout);
        teacherStyleRecyclerView.setLayoutManager(teacherLayoutManager);
        teacherHeaderAdapter = new TeacherHeaderAdapter(getActivity());
        teacherStyleRecyclerView.setAdapter(teacherHeaderAdapter);

        schoolStyleRecyclerView = (RecyclerView) getView().findViewById(R.id.rlv_introduction_school);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        schoolStyleRecyclerView.setLayoutManager(linearLayoutManager);
        schoolStyleAdapter = new SchoolStyleAdapter(getActivity());
        schoolStyleRecyclerView.setAdapter(schoolStyleAdapter);

        schoolAddressTitleTv = (TextView) getView().findViewById(R.id.tv_agency_school_title);
        schoolAddressListview = (MaxHeightListView) getView().findViewById(R.id.lv_introduction_address);
        schoolAddressAdapter = new SchoolAddressAdapter(getActivity());
        schoolAddressListview.setAdapter(schoolAddressAdapter);

        introduceLayout = (ViewGroup) getView().findViewById(R.id.introduce_layout);
        descriptionTv = (WebView) getView().findViewById(R.id.rt_description_txt);

        getView().findViewById(R.id.tv_intro_teacher).setOnClickListener(this);
        getView().findViewById(R.id.iv_intro_teacher).setOnClickListener(this);
        getView().findViewById(R.id.tv_intro_school).setOnClickListener(this);
        getView().findViewById(R.id.iv_intro_school).setOnClickListener(this);

        emptyView = getView().findViewById(R.id.ll_empty);
        // These sections start hidden, and only initData's success callback makes each one visible
        // when its data is non-empty.
        teacherLayout.setVisibility(View.GONE);
        albumLayout.setVisibility(View.GONE);
        introduceLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String id = activity.getId();
            // The callback writes to the views and adapters created in initView, so initData must
            // not run before initView has assigned them.
            AgencyModel.getAgencyIntroduction(getActivity(), id, new OkHttpCallback<AgencyIntroductionBean>(AgencyIntroductionBean.class) {
                @Override
                public void onSuccess(AgencyIntroductionBean baseBean) {
                    // When the response has no object, no section changes and setLoad(true) is not
                    // reached, so the tab keeps its current state.
                    if (baseBean.getObject() != null) {
                        List<AgencyIntroductionBean.TeacherListBean> teacherList = baseBean.getObject().getTeacherList();
                        if (teacherList != null && teacherList.size() > 0) {
                            teacherLayout.setVisibility(View.VISIBLE);
                            teacherHeaderAdapter.setData(teacherList);
                        } else {
                            teacherLayout.setVisibility(View.GONE);
                        }

                        List<AgencyIntroductionBean.SchoolMediaListBean> schoolMediaList = baseBean.getObject().getSchoolMediaList();
                        if (schoolMediaList != null && schoolMediaList.size() > 0) {
                            albumLayout.setVisibility(View.VISIBLE);
                            schoolStyleAdapter.setData(schoolMediaList);
                        } else {
                            albumLayout.setVisibility(View.GONE);
                        }

                        // Only the campus title's visibility is switched here; the address list
                        // view itself is left as it is.
                        if (baseBean.getObject().getCampusList() != null && baseBean.getObject().getCampusList().size() > 0) {
                            schoolAddressTitleTv.setVisibility(View.VISIBLE);

                            schoolAddressAdapter.setData(baseBean.getObject().getCampusList());
                            // setInfo hands the agency type, score and type name to the address
                            // adapter along with the campus list, and only when campuses exist.
                            schoolAddressAdapter.setInfo(baseBean.getObject().getType() , baseBean.getObject().getScore() , baseBean.getObject().getTypeName());
                        } else {
                            schoolAddressTitleTv.setVisibility(View.GONE);
                        }
                        // There is no else branch: with a null or empty description the layout
                        // stays GONE from initView, or keeps whatever an earlier response left.
                        if (!TextUtils.isEmpty(baseBean.getObject().getDescription())) {
                            introduceLayout.setVisibility(View.VISIBLE);
                            WebViewStringUtils.loadRichTextForWebView(baseBean.getObject().getDescription(), descriptionTv);
                        }
                        // This check treats a null or empty list as no content, matching the
                        // section visibility above.
                        if (TextUtils.isEmpty(baseBean.getObject().getDescription()) &&
                                (baseBean.getObject().getTeacherList() == null || baseBean.getObject().getTeacherList().isEmpty()) &&
                                (baseBean.getObject().getCampusList() == null || baseBean.getObject().getCampusList().isEmpty()) &&
                                (baseBean.getObject().getSchoolMediaList() == null || baseBean.getObject().getSchoolMediaList().isEmpty())) {
                            // For example, a response with no description and null or empty
                            // teacher, campus and media lists shows only the empty view; any one
                            // non-empty source hides it.
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                            // Marks the tab as loaded for the base fragment; reached only when the
                            // object is present.
                            setLoad(true);
                        }
                }
            });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_introduction_agency;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_intro_teacher || v.getId() ==R.id.iv_intro_teacher ){
                // The agency id travels in the Intent under the extra key schoolId.
                UIHelper.startActivityDefault(getActivity(),new Intent(getActivity(), TeacherListAactivity.class).putExtra("schoolId",activity.getId()));
        }else if(v.getId() == R.id.tv_intro_school || v.getId() == R.id.iv_intro_school){
            // Both the text and the icon of the school header open the photo screen for the same
            // agency id.
            UIHelper.startPhotoActivity(getActivity(),activity.getId());
        }
    }

    @Override
    public int getRefreshStatus() {
        // Declares REFRESH_TYPE_NO, unlike the list tabs, which return REFRESH_TYPE_LOAD_MORE.
        return REFRESH_TYPE_NO;
    }

    @Override
    public int getViewpagerPosition() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView ran. After destroy() the
        // WebView must not be used again.
        if (descriptionTv != null) {
            descriptionTv.destroy();
        }
        super.onDestroy();
    }
}
