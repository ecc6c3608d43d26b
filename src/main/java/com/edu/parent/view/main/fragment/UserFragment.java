/*
 * Shows a parent's profile header and a grid of feature tiles on one tab, switching between a
 * logged-out layout and a filled-in profile. onActivityCreated builds the grid adapter, fills the
 * fixed tile list and calls refreshView, which checks login state and then either masks the
 * counters or calls initData. initData starts a user data fetch and a self-info request, and the
 * self-info success fills the header through setUserInfor. Grid taps are routed by the tapped
 * tile's label, so the case strings in onItemClick must match the labels added in initGrid
 * exactly. onReSendRequest, the upload callback and the "user_refresh" event all re-enter
 * refreshView with isNet true.
 */
package com.edu.parent.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dlrj.xlog.XLog;
import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.view.main.adapter.UserCenterItemAdapter;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ExamStudentListActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.ParAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.ReceiveUserData;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.UserCenterItemBean;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.bean.OtherUserInfoBean;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.help.HelpCenterActivity;
import com.edu.viewlibrary.publics.notification.activity.MainNotificationActivity;
import com.edu.viewlibrary.publics.order.OrderListActivity;
import com.edu.viewlibrary.shopcar.ShoppingCartActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_user_header)
    RoundedImageView userHeaderImg;
    @BindView(R.id.tv_user_nick)
    TextView useNameTv;
    Unbinder unbinder;
    @BindView(R.id.user_gridv)
    GridView userGridV;
    @BindView(R.id.login_login_btn)
    Button loginBtn;
    @BindView(R.id.cl_user_nick_layout)
    ConstraintLayout userNickLayout;
    @BindView(R.id.cv_user_header)
    CardView userHeaderImgLayout;
    @BindView(R.id.iv_user_header_bg)
    ImageView userHeaderImgBg;
    @BindView(R.id.iv_user_gender)
    ImageView ivUserGender;
    @BindView(R.id.tv_user_say)
    TextView tvUserSay;
    @BindView(R.id.tv_user_ques)
    TextView tvUserQues;
    @BindView(R.id.tv_user_edu_ques)
    TextView tvUserEduQues;
    @BindView(R.id.tv_user_topic)
    TextView tvUserTopic;
    @BindView(R.id.tv_user_fans)
    TextView tvUserFans;
    @BindView(R.id.iv_user_bg)
    ImageView ivUserBg;
    @BindView(R.id.sfl_user_root_view)
    SmartRefreshLayout sflUserRootView;

    /**
     * Backs the grid. Its order sets each tile's position, and onItemClick reads the label back
     * from this list by position, so the adapter and this list must hold the same items in the
     * same order.
     */
    private List<UserCenterItemBean> listData = new ArrayList<>();
    private UserCenterItemAdapter userCenterItemAdapter;


    private String token;
    /**
     * Result of the last UserUtils.checkLogin() call made in refreshView. It is rewritten on every
     * refresh, so it can go stale between refreshes.
     */
    private boolean checkLogin;


    @Override
    public String setTag() {
        return "UserFragment";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initGrid, because initGrid hands the list to the adapter that
        // initView creates. In the other order, setData would be called on a null adapter.
        initView();
        initGrid();
        // The first show passes isNet false. Every later refresh path in this class passes true.
        refreshView(false);
        MobclickAgent.onEvent(getContext(), "tab5");
    }

    /**
     * Re-reads login state on each call, so a logout between refreshes switches the header back to
     * the masked layout. The logged-in branch only starts requests, and the nickname layout
     * becomes visible only when the self-info response arrives.
     */
    private void refreshView(boolean isNet) {
        checkLogin = UserUtils.checkLogin();
        XLog.e("Tag", "checkToken");
        if (checkLogin) {
            initData(isNet);
        } else {
            userNickLayout.setVisibility(View.INVISIBLE);
            userHeaderImgLayout.setVisibility(View.INVISIBLE);
            loginBtn.setVisibility(View.VISIBLE);
            userHeaderImgBg.setVisibility(View.VISIBLE);
            // Counters show asterisks rather than zero while logged out. setUserInfor overwrites
            // all four with numbers.
            tvUserEduQues.setText("***");
            tvUserQues.setText("***");
            tvUserTopic.setText("***");
            tvUserFans.setText("***");
            ivUserBg.setImageResource(R.mipmap.ic_user_bg);
        }
    }

    /**
     * Sets the logged-out visibility as the starting state before any login check runs. It also
     * turns off both pull-to-refresh and load-more, so refreshes come only from code in this
     * class.
     */
    private void initView() {
        userCenterItemAdapter = new UserCenterItemAdapter(getActivity());
        userGridV.setAdapter(userCenterItemAdapter);
        userGridV.setOnItemClickListener(this);
        userNickLayout.setVisibility(View.INVISIBLE);
        userHeaderImgLayout.setVisibility(View.INVISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
        userHeaderImgBg.setVisibility(View.VISIBLE);
        sflUserRootView.setEnableLoadmore(false);
        sflUserRootView.setEnableRefresh(false);
    }

    private void initGrid() {
        // Clearing first keeps the list at exactly eleven tiles if this method runs again.
        listData.clear();

        listData.add(new UserCenterItemBean("考试信息", R.mipmap.ic_user_exam));
        listData.add(new UserCenterItemBean("作业信息", R.mipmap.ic_user_homework));
        listData.add(new UserCenterItemBean("钱包", R.mipmap.ic_user_wallet));
        listData.add(new UserCenterItemBean("订单管理", R.mipmap.ic_user_course_order));
        listData.add(new UserCenterItemBean("购物车", R.mipmap.ic_user_shoppingcart));
        listData.add(new UserCenterItemBean("我的关注", R.mipmap.ic_user_follow));
        listData.add(new UserCenterItemBean("我的收藏", R.mipmap.ic_user_collect));
        listData.add(new UserCenterItemBean("活动展示", R.mipmap.ic_user_friends));
        listData.add(new UserCenterItemBean("交流论坛", R.mipmap.ic_user_forum));
        listData.add(new UserCenterItemBean("帮助中心", R.mipmap.ic_user_help_center));
        listData.add(new UserCenterItemBean("系统通知", R.mipmap.ic_user_system));
        userCenterItemAdapter.setData(listData);
    }

    private void initData(boolean isNet) {
        // The result of this fetch only feeds UserUtils.updateUserInfo. Nothing on screen is set
        // here, and its errors are dropped by the empty onErrorAndCode. The visible header comes
        // from the separate getSelfInfo request below, and neither callback waits for the other.
        UserUtils.getUserData(getActivity(), isNet, new ReceiveUserData.OnResult<ParentInfoBean>() {
            @Override
            public void Success(ParentInfoBean userInforBean) {
                if (userInforBean != null && userInforBean.getObject() != null) {
                    com.edu.utilslibrary.XLog.d(TAG + "2", userInforBean.getObject().getAvatar());
                    UserUtils.updateUserInfo(userInforBean);
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {

            }
        });

        CommonApi.getSelfInfo(this, new OkHttpCallback<OtherUserInfoBean>(OtherUserInfoBean.class) {
            @Override
            public void onSuccess(OtherUserInfoBean userInfoBean) {
                // A null body or a missing profile object leaves the logged-out layout in place.
                if (userInfoBean == null || userInfoBean.getObject() == null) {
                    Toast.makeText(getContext(), "获取用户信息错误", Toast.LENGTH_SHORT);
                    return;
                }

                // The header is filled before the visibility swap below, so the nickname layout
                // appears already populated.
                setUserInfor(userInfoBean);

                userNickLayout.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(int errCode, String detail) {
                // Base error handling runs first, then the server's detail text is passed to
                // Toast. The layout stays as it was.
                super.onError(errCode, detail);
                Toast.makeText(getContext(), detail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Expects getObject() to be non-null. The caller checks both the bean and its object.
     */
    private void setUserInfor(OtherUserInfoBean userInforBean) {
        userHeaderImgLayout.setVisibility(View.VISIBLE);
        XLog.d(TAG, userInforBean.getObject().getAvatar());
        UserUtils.updateAvatar(getActivity(), userInforBean.getObject().getAvatar(), userHeaderImg);
        // Sex value 2 selects the girl icon and the bg_user_frag_weman background. Every other
        // value, including 0, takes the else branch.
        if (userInforBean.getObject().getSex() == 2) {
            ivUserGender.setImageResource(R.mipmap.ic_bird_girl);
            ivUserBg.setImageResource(R.mipmap.bg_user_frag_weman);
        } else {
            ivUserGender.setImageResource(R.mipmap.ic_user_bird);
            ivUserBg.setImageResource(R.mipmap.bg_user_frag_man);
        }
        // The placeholder header background is hidden only after the avatar card has been made
        // visible, so the two never both disappear.
        userHeaderImgBg.setVisibility(View.INVISIBLE);
        useNameTv.setText(userInforBean.getObject().getNickname());
        tvUserSay.setText(userInforBean.getObject().getAutograph());
        // Each counter is a sum of two server fields. For example, getQuestionCount 3 and
        // getRespectiveCareersCount 2 show "5".
        int questionCount = userInforBean.getObject().getQuestionCount() + userInforBean.getObject().getRespectiveCareersCount();
        int answerCount = userInforBean.getObject().getAnswerCount() + userInforBean.getObject().getRespectiveCareersAnswerCount();
        // The answer total goes to tvUserEduQues and the question total to tvUserQues. Swapping
        // these two lines would swap the labels' meanings on screen.
        tvUserEduQues.setText(String.valueOf(answerCount));
        tvUserQues.setText(String.valueOf(questionCount));
        tvUserTopic.setText(String.valueOf(userInforBean.getObject().getCount()));
        tvUserFans.setText(String.valueOf(userInforBean.getObject().getFansCount()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty default name means a position at or beyond listData.size() is never indexed,
        // which avoids IndexOutOfBoundsException. Such a position falls through to the default
        // case and does nothing.
        String itemName = "";
        if (position < listData.size()) {
            itemName = listData.get(position).getName();
        }

        // Dispatch is by label text, not position. Reordering initGrid does not change routing,
        // but renaming a label there without renaming its case here leaves that tile doing
        // nothing.
        switch (itemName) {
            case "考试信息":
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    // Exam and homework tiles open the same ExamStudentListActivity, told apart
                    // only by the "type" extra: "exam" here and "homeWork" below.
                    UIHelper.startActivityDefault(getActivity(), new Intent(getActivity(), ExamStudentListActivity.class).putExtra("type", "exam"));
                }
                break;
            case "作业信息":
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    UIHelper.startActivityDefault(getActivity(), new Intent(getActivity(), ExamStudentListActivity.class).putExtra("type", "homeWork"));
                }
                break;
            case "我的关注":
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    UIHelper.startMyFriendActivity(getActivity(), 1);
                }
                break;
            case "荣誉墙":
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    Toast.makeText(getActivity(), "正在完善，敬请期待", Toast.LENGTH_SHORT);
                }
                break;
            case "我的收藏":
                // Tiles use one of two gates, checkLoginStatusShowLoginAndSign or
                // checkLoginStatusAndLogin. The target activity opens only when the chosen gate
                // returns true.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    UIHelper.startActivityDefault(getActivity(), new Intent(getActivity(), CollectionActivity.class));
                }
                break;
            case "活动展示":
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    UIHelper.startEventsGalleryActivity(getActivity());
                }
                break;
            case "交流论坛":
                if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                    startActivity(new Intent(getActivity(), ExchangeForumActivity.class));
                }
                break;
            case "购物车":
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity()))
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case "订单管理":
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity()))
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case "帮助中心":
                // Help center and system notifications open with no login gate, so logged-out
                // users can reach them.
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case "系统通知":
                startActivity(new Intent(getActivity(), MainNotificationActivity.class));
                break;
            case "钱包":
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity()))
                    startActivity(new Intent(getActivity(), MoneyBagActivity.class));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.login_login_btn, R.id.iv_user_header, R.id.tv_user_ques, R.id.tv_user_edu_ques, R.id.tv_user_topic, R.id.tv_user_fans, R.id.ll_user_forum_info})
    public void onViewClicked(View view) {
        // The login button opens LoginActivity unconditionally. The avatar and the forum info
        // block first need CheckLoginAndSignStateUtils.checkLoginStatus() to return true.
        switch (view.getId()) {
            case R.id.login_login_btn:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_user_header:
                Intent settingsIntent = new Intent(getContext(), AccountSettingsActivity.class);
                if (CheckLoginAndSignStateUtils.checkLoginStatus())
                    startActivity(settingsIntent);
                break;
            case R.id.ll_user_forum_info:
                if (CheckLoginAndSignStateUtils.checkLoginStatus())
                    UIHelper.startUserHomePageActivity("0", 0, getActivity());
                break;
        }
    }

    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        // Reloads from the network after the base class's resend handling, using the same path as
        // a login refresh.
        refreshView(true);
    }

    /**
     * On success, shows the server's message and refreshes with isNet true so the header reflects
     * the stored changes. No onError override is given, so failures get only OkHttpCallback's own
     * onError behavior.
     */
    private void upLoadUserInfo(ParAddInfoRequestBean parme) {
        ParentUserInfoModel.addParentInfo(getActivity(), parme, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(getContext(), baseBean.getMessage(), Toast.LENGTH_SHORT);
                refreshView(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because refreshView touches views. Only the exact string
     * "user_refresh" triggers a network refresh, and other strings are ignored. A null msg would
     * throw NullPointerException at the String switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(String msg) {
        switch (msg) {
            case "user_refresh":
                com.edu.utilslibrary.XLog.e("Tag", "登录success");
                refreshView(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each analytics onResume here is matched by the onPause call below, keeping the two
        // reports paired per visible period.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }
}
