/*
 * Lists a course's comments page by page in the host activity's pager, using the activity's
 * refresh layout for load-more only. initView attaches a CourseCommentAdapter to resultList, which
 * the adapter and the fetch callback share. initData requests the current page for
 * activity.getId(), replacing the list on page 1 and appending on later pages, and onLoading
 * advances the page before fetching. The totalPage value from each response decides whether
 * load-more is marked finished, and an error steps the page back.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.course.adapter.CourseCommentAdapter;
import com.edu.viewlibrary.publics.course.bean.CourseCommentBean;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {

    private MaxHeightListView bulletinListview;
    private CourseCommentAdapter commentAdapter;
    private View empty;

    /**
     * Shared by reference with the adapter, so it is cleared and filled in place rather than
     * reassigned.
     */
    private List<CourseCommentBean.EduCourseDtosBean> resultList = new ArrayList<>();

    /**
     * Zero until the first successful response; onLoading only advances the page once this is
     * above 1.
     */
    private int totalPage;
    private int page = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView is available by this point in the fragment
        // lifecycle.
        initView();
    }

    @Override
    public void initView() {
        bulletinListview = (MaxHeightListView) getView().findViewById(R.id.lv_common);
        empty = (View) getView().findViewById(R.id.iv_empty);
        commentAdapter = new CourseCommentAdapter(getActivity(), resultList, R.layout.item_course_comment);
        bulletinListview.setAdapter(commentAdapter);
        bulletinListview.setEmptyView(empty);
    }

    @Override
    public void initData() {
        CourseModel.getCourseComment(getActivity(), activity.getId(), "" + page, new OkHttpCallback<CourseCommentBean>(CourseCommentBean.class) {
            @Override
            public void onSuccess(CourseCommentBean object) {
                // A missing or empty page changes nothing: the list, totalPage and the load-more
                // state keep their previous values.
                if (object.getObject() != null && object.getObject().getEduCourseDtos() != null && object.getObject().getEduCourseDtos().size() > 0) {
                    setLoad(true);
                    if (page == 1) {
                        resultList.clear();
                    }
                    resultList.addAll(object.getObject().getEduCourseDtos());
                    commentAdapter.notifyDataSetChanged();
                    totalPage = object.getObject().getTotalPages();
                    // For example, page 2 of 3 keeps load-more open, while page 3 of 3 marks it
                    // finished so no further loads are offered.
                    if (activity.getRefreshLayout() != null)
                        activity.getRefreshLayout().setLoadmoreFinished(page < totalPage ? false : true);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed request gives its page back so the next load-more asks for it again.
                if (page > 1)
                    page--;
            }

            @Override
            public void onFinished() {
                // Ends the load-more indicator when the request completes.
                if (activity.getRefreshLayout() != null)
                    activity.getRefreshLayout().finishLoadmore();
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_common_max_list;
    }

    @Override
    public int getViewpagerPosition() {
        return 2;
    }

    /**
     * Left empty because getRefreshStatus reports load-more only.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoading(RefreshLayout refreshLayout) {
        // With totalPage at 0 or 1 the same page is requested again. If the first response gives 3
        // pages, later loads ask for page 2 and then page 3.
        if (totalPage > 1)
            page++;
        initData();
    }

    @Override
    public int getRefreshStatus() {
        return REFRESH_TYPE_LOAD_MORE;
    }

}
