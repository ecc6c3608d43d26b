/*
 * Builds the education guidance tab: four shortcut buttons that require login and two short
 * question lists, one of education questions and one of career questions, each with a follow
 * toggle. onActivityCreated sets up the views and listeners, then initData sends two independent
 * requests. Each callback swaps a freshly filled list into its adapter and reveals that list and
 * its title. Pull-to-refresh, the no-network retry button and onReSendRequest all rerun initData;
 * load-more is turned off. A follow click calls the matching follow or unfollow endpoint and, on
 * success, updates the clicked bean and redraws its adapter.
 */
package com.edu.viewlibrary.publics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.adapter.ProblemAdapter;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.CommentTitleView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EduGuideFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private NetWorkConnectFailView netStatusView;

    /**
     * Shortcut entries to career planning, consultation, volunteer and discovery course screens.
     */
    private View careerPlanningBtn,
            consultationBtn,
            volunteerBtn,
            discoveryCourseBtn;

    private CommentTitleView eduTitleView; // 教育问题
    private CommentTitleView creTitleView; // 职业问题

    private MaxHeightListView eduQuestionListView; //教育问题列表
    private MaxHeightListView creQuestionListView; //职业问题列表

    private ProblemAdapter eduQuestionAdapter;
    private ProblemAdapter creQuestionAdapter;
    /**
     * Lists last handed to each adapter. The follow callbacks re-send them after changing a bean,
     * and initData replaces them on every load.
     */
    private List<EduListBean.ObjectBean.ModelListBean> eduquestionList;
    private List<EduListBean.ObjectBean.ModelListBean> crequestionList;

    private int page = 1;

    @Override
    public String setTag() {
        return "EduGuideFragment";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_edu_guide_2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initData();
        // Records an analytics event named tab4 each time the host activity is created.
        MobclickAgent.onEvent(getContext(), "tab4");
    }

    @Subscribe
    public void getEventMessage(LoginBean loginBean) {

    }

    private void initView() {
        // Configures the base fragment's action bar, its title and dark status bar text before the
        // views are looked up.
        showDefaultActionBar(true);
        setTitleText("教育指导");
        setStatusBarTextColorBlack();

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refresh_edu_guide);
        netStatusView = (NetWorkConnectFailView) getView().findViewById(R.id.nwcfv_no_network);

        careerPlanningBtn = getView().findViewById(R.id.iv_btn_edu_1);
        consultationBtn = getView().findViewById(R.id.iv_btn_edu_2);
        volunteerBtn = getView().findViewById(R.id.iv_btn_edu_3);
        discoveryCourseBtn = getView().findViewById(R.id.iv_btn_edu_4);

        careerPlanningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when checkLoginStatusAndLogin returns true; otherwise the target
                // screen is not opened. The other three buttons follow the same pattern.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), CareerPlanningActivity.class);
                    UIHelper.startActivityDefault(getActivity(), intent);
                }
            }
        });
        consultationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), EducationConsultationActivity.class);
                    UIHelper.startActivityDefault(getActivity(), intent);
                }
            }
        });
        volunteerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), VolunteerActivity.class);
                    UIHelper.startActivityDefault(getActivity(), intent);
                }
            }
        });
        discoveryCourseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    UIHelper.startDiscoveryCourseActivity(getActivity());
                }
            }
        });

        eduTitleView = (CommentTitleView) getView().findViewById(R.id.title_tv_edu_question);
        creTitleView = (CommentTitleView) getView().findViewById(R.id.title_tv_cre_question);

        eduQuestionListView = (MaxHeightListView) getView().findViewById(R.id.list_view_edu_question);
        creQuestionListView = (MaxHeightListView) getView().findViewById(R.id.list_view_cre_question);

        // The retry button on the no-network view reloads both lists the same way a pull does.
        netStatusView.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });

        // Only pull-to-refresh is used. Each list comes from a single request with no page
        // parameter, so load-more stays off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // Start empty; initData later points these fields at new lists instead of filling them.
        eduquestionList = new ArrayList<>();
        crequestionList = new ArrayList<>();

        eduQuestionAdapter = new ProblemAdapter(getActivity(), 1);
        creQuestionAdapter = new ProblemAdapter(getActivity(), 2);


        eduQuestionListView.setAdapter(eduQuestionAdapter);
        creQuestionListView.setAdapter(creQuestionAdapter);

        // List rows use checkLoginStatusShowLoginAndSign rather than the buttons' check. Education
        // rows open the question detail by id; career rows open the career question screen.
        eduQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    // The id comes from the adapter's item at the clicked position.
                    UIHelper.startQuestionDetailActivity(getActivity(), String.valueOf(eduQuestionAdapter.getItem(position).getId()));
                }
            }
        });
        creQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    UIHelper.startCareerQuestionActivity(getActivity(), String.valueOf(creQuestionAdapter.getItem(position).getId()));
                }
            }
        });


        eduQuestionAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
            @Override
            public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                // A follow value of 1 counts as followed and anything else as not followed, so a
                // click asks for the opposite of the current state.
                if (bean.getFollow() == 1) {
                    CommonApi.cancelEduFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean object) {
                            Toast.makeText(getActivity(), object.getMessage(), Toast.LENGTH_LONG);
                            // Local state changes only after the server succeeds: the flag flips
                            // to 0 and the count drops by one, for example 5 followers become 4.
                            bean.setFollow(0);
                            bean.setFollowNum(bean.getFollowNum() - 1);
                            // Handing the same list back makes the adapter redraw with the changed
                            // bean.
                            eduQuestionAdapter.setData(eduquestionList);
                        }
                    });
                } else {
                    CommonApi.setEduFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean object) {
                            Toast.makeText(getActivity(), object.getMessage(), Toast.LENGTH_LONG);
                            // Mirror of the cancel path: the flag is set to 1 and the count rises
                            // by one, for example 4 becomes 5.
                            bean.setFollow(1);
                            bean.setFollowNum(bean.getFollowNum() + 1);
                            eduQuestionAdapter.setData(eduquestionList);
                        }
                    });
                }
            }
        });

        creQuestionAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
            @Override
            public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                // Same follow toggle as for the education list, through the career endpoints.
                if (bean.getFollow() == 1) {
                    CommonApi.cancelCareerFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean object) {
                            Toast.makeText(getActivity(), object.getMessage(), Toast.LENGTH_LONG);
                            bean.setFollow(0);
                            bean.setFollowNum(bean.getFollowNum() - 1);
                            creQuestionAdapter.setData(crequestionList);
                        }
                    });
                } else {
                    CommonApi.setCareerFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean object) {
                            Toast.makeText(getActivity(), object.getMessage(), Toast.LENGTH_LONG);
                            bean.setFollow(1);
                            bean.setFollowNum(bean.getFollowNum() + 1);
                            creQuestionAdapter.setData(crequestionList);
                        }
                    });
                }

            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        // A fresh list for each call, so a refresh replaces the shown items instead of appending
        // to the earlier ones.
        final List<EduListBean.ObjectBean.ModelListBean> newEduList = new ArrayList<>();
        CommonApi.getEduHomeEduQuestion(this, new OkHttpCallback<EduListBean>(EduListBean.class) {
            @Override
            public void onSuccess(EduListBean object) {
                // A null response or an empty list leaves the previous list, adapter and
                // visibility as they were.
                if (object != null && object.getObject().getModelList().size() > 0) {
                    // The list and its title are made visible only once data arrives.
                    eduQuestionListView.setVisibility(View.VISIBLE);
                    eduTitleView.setVisibility(View.VISIBLE);
                    newEduList.addAll(object.getObject().getModelList());
                    // The field now points at the new list, which the follow callbacks pass to the
                    // adapter from here on.
                    eduquestionList = newEduList;
                    eduQuestionAdapter.setData(eduquestionList);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh indicator ends when the education request finishes, whether it
                // succeeded or not. The career request's onFinished does not touch it.
                refreshLayout.finishRefresh();
            }
        });


        final List<EduListBean.ObjectBean.ModelListBean> newCreList = new ArrayList<>();
        // Sent right after the education request without waiting for it. The two callbacks write
        // separate fields and views, so their order does not matter.
        CommonApi.getEduHomeCreQuestion(this, new OkHttpCallback<EduListBean>(EduListBean.class) {
            @Override
            public void onSuccess(EduListBean object) {
                if (object != null && object.getObject().getModelList().size() > 0) {
                    creQuestionListView.setVisibility(View.VISIBLE);
                    creTitleView.setVisibility(View.VISIBLE);
                    newCreList.addAll(object.getObject().getModelList());
                    crequestionList = newCreList;
                    creQuestionAdapter.setData(crequestionList);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        // Rerunning initData reloads both lists.
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener UIHelper holds under HANDLER_MSG_CODE_1004 when the fragment is destroyed.
        UIHelper.removeListener(UIHelper.HANDLER_MSG_CODE_1004);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads both lists from scratch; no page state needs resetting.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can track time spent on this screen.
        MobclickAgent.onResume(getContext());

    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(getContext());

    }
}
