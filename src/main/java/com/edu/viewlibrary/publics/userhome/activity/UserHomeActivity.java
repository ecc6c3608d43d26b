/*
 * Shows a user's profile page: a header with avatar, name and role tag, four tabbed lists in a
 * ViewPager, and follow and add-friend controls when viewing someone else. onCreate runs initVar,
 * initView and initData in that order. initVar decides whose page it is, initView builds the views
 * and measures the fixed bars into measureHeight, and initData creates the fragments with the
 * remaining height before requesting the profile. The profile callback fills the header and tab
 * counts and, for other users, the follow and friend state that addFollow and onClick later read
 * and toggle.
 */
package com.edu.viewlibrary.publics.userhome.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.UserHomePageAdapter;
import com.edu.viewlibrary.publics.bean.OtherUserInfoBean;
import com.edu.viewlibrary.publics.userhome.fragment.BaseUserHomeFragment;
import com.edu.viewlibrary.publics.userhome.fragment.UserAnswerFragment;
import com.edu.viewlibrary.publics.userhome.fragment.UserFansFragment;
import com.edu.viewlibrary.publics.userhome.fragment.UserNoteFragment;
import com.edu.viewlibrary.publics.userhome.fragment.UserQuestionFragment;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CommonTopBarView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心页面
 * <p>
 * 参数：用户id、用户类型，两者都为0时表示自己
 */
public class UserHomeActivity extends BaseActivity implements CommonTopBarView.OnTopBarListener,
        OnRefreshLoadmoreListener, View.OnClickListener {
    private static final String TAG = "UserHomeActivity";
    @Override
    public String setTag() {
        return TAG;
    }

    private CommonTopBarView topBarView;
    /**
     * Placeholder tab titles shown until the profile response replaces them with titles carrying
     * counts; their order matches the fragment order built in initData.
     */
    private String[] titles = {"帖子", "提问", "回答", "粉丝"};
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private UserHomePageAdapter adapter;
    /**
     * Pixel height of the status bar, top bar, tab strip and, for other users, the bottom bar; set
     * in initView and subtracted from the screen height in initData.
     */
    private int measureHeight;
    private LinearLayout bottomLayout;//底部布局，其高度参与计算ViewPager中页面的高度
    /**
     * The four tab fragments in tab order; index 3 is the fans list that is refreshed after a
     * follow change.
     */
    public List<BaseUserHomeFragment> fragments;
    /**
     * Fragment of the currently selected tab, starting at index 0 and updated by onPageSelected.
     */
    public BaseUserHomeFragment fragment;

    private TextView tagTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);
        setStatusBarTextColorBlack();
        hiddenActionBar(true);
        initVar();
        initView();
        initData();
    }

    /**
     * 初始化变量  验证是否需要finish
     */
    private void initVar() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
            userType = getIntent().getStringExtra("userType");
            //1 判定是否为自己 如果为0 就是了
            if (TextUtils.equals(userId, userType) && TextUtils.equals("0", userType)) {
                isSelf = true;
                userType = Utils.getAppType();
                userId = UserUtils.getUserId();
            }
            // Also covers a missing extra, since getStringExtra gives null and TextUtils.isEmpty
            // treats null as empty.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)) {
                Toast.makeText(UserHomeActivity.this, "用户不存在", Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            finish();
            Toast.makeText(UserHomeActivity.this, "用户不存在", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Set only in initVar; it chooses between the own and other-user profile requests and decides
     * whether the bottom bar is hidden.
     */
    private boolean isSelf = false;
    private String userId;
    private String userType;

    @Override
    public void titleLeftBack() {

    }

    /**
     * 不用
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    /**
     * 不用
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    /**
     * 初始化数据 1 创建各个fragment
     * <p>
     * 2  请求数据
     */
    private void initData() {
        fragments = new ArrayList<>();
        // One Bundle is shared by all four fragments, so each gets the same isSelf flag and
        // height; height depends on measureHeight from initView, e.g. a 1920-pixel screen minus
        // 350 measured pixels gives 1570.
        Bundle bundle = new Bundle();
        //fragment可用高度
        int height = Utils.getScreenHeight(getApplicationContext()) - measureHeight;
        bundle.putBoolean("isSelf", isSelf);
        bundle.putInt("height", height);
        //帖子
        fragments.add((BaseUserHomeFragment) Fragment.instantiate(this, UserNoteFragment.class.getName(), bundle));
        //提问
        fragments.add((BaseUserHomeFragment) Fragment.instantiate(this, UserQuestionFragment.class.getName(), bundle));
        //回答
        fragments.add((BaseUserHomeFragment) Fragment.instantiate(this, UserAnswerFragment.class.getName(), bundle));
        //粉丝
        fragments.add((BaseUserHomeFragment) Fragment.instantiate(this, UserFansFragment.class.getName(), bundle));
        //设置适配器
        adapter.setFragments(fragments);
        fragment = fragments.get(0);
        // The adapter already holds the fragments, so the response can replace the titles straight
        // away.
        getUserInfoData();
    }

    private void getUserInfoData() {
        //调用个人中心页面的接口
        if (isSelf) {
            // The own-profile request takes no id or type; it sets the avatar through
            // UserUtils.updateAvatar and skips the follow and friend setup done for other users.
            CommonApi.getSelfInfo(UserHomeActivity.this, new OkHttpCallback<OtherUserInfoBean>(OtherUserInfoBean.class) {
                @Override
                public void onSuccess(OtherUserInfoBean userInfoBean) {
                    // A missing body or object closes the page, as any error does in onError.
                    if (userInfoBean == null || userInfoBean.getObject() == null) {
                        Toast.makeText(UserHomeActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT);
                        UserHomeActivity.this.finish();
                        return;
                    }
                    //设置头像
                    UserUtils.updateAvatar(UserHomeActivity.this, userInfoBean.getObject().getAvatar(), nickImage);
                    //数据赋值
                    nickTv.setText(userInfoBean.getObject().getNickname());
                    // Question and answer tabs each sum two counts, e.g. 3 questions plus 2
                    // respective-careers questions gives the title "提问5".
                    int question = userInfoBean.getObject().getQuestionCount() + userInfoBean.getObject().getRespectiveCareersCount();
                    int answer = userInfoBean.getObject().getAnswerCount() + userInfoBean.getObject().getRespectiveCareersAnswerCount();
                    adapter.setTitles(new String[]{
                            "帖子" + userInfoBean.getObject().getCount(),
                            "提问" + question,
                            "回答" + answer,
                            "粉丝" + userInfoBean.getObject().getFansCount()
                    });

                    //用户类型1、2、4显示年级  8为平台管理员  9为学校机构  其余隐藏
                    if (TextUtils.equals(userType, "1") ||
                            TextUtils.equals(userType, "2") ||
                            TextUtils.equals(userType, "4")) {
                        // Formatting with %s turns the grade into text whatever its type.
                        tagTextView.setText(String.format("%s", userInfoBean.getObject().getGrade()));
                    } else if (TextUtils.equals(userType, "8")) {
                        tagTextView.setText("平台管理员");
                    } else if (TextUtils.equals(userType, "9")) {
                        tagTextView.setText("学校机构");
                    } else {
                        tagTextView.setVisibility(View.GONE);
                    }
                    // Horizontal padding of x5 on each side and none vertically, applied whichever
                    // tag case ran.
                    tagTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.x5), 0,
                            getResources().getDimensionPixelOffset(R.dimen.x5), 0);
                    userInfoBean.getObject().getCount();
                }

                @Override
                public void onError(int errCode, String detail) {
                    super.onError(errCode, detail);
                    Toast.makeText(UserHomeActivity.this, detail, Toast.LENGTH_SHORT);
                    UserHomeActivity.this.finish();
                }
            });
        } else {
            // Other users are looked up by the id and type resolved in initVar.
            CommonApi.getUserInfo(UserHomeActivity.this, userId, userType, new OkHttpCallback<OtherUserInfoBean>(OtherUserInfoBean.class) {
                @Override
                public void onSuccess(OtherUserInfoBean userInfoBean) {
                    if (userInfoBean == null || userInfoBean.getObject() == null) {
                        Toast.makeText(UserHomeActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT);
                        UserHomeActivity.this.finish();
                        return;
                    }
                    //设置头像
                    GlideUtils.loadCircleImageView(UserHomeActivity.this, userInfoBean.getObject().getAvatar(), nickImage);
                    //数据赋值
                    nickTv.setText(userInfoBean.getObject().getNickname());
                    int question = userInfoBean.getObject().getQuestionCount() + userInfoBean.getObject().getRespectiveCareersCount();
                    int answer = userInfoBean.getObject().getAnswerCount() + userInfoBean.getObject().getRespectiveCareersAnswerCount();
                    adapter.setTitles(new String[]{
                            "帖子" + userInfoBean.getObject().getCount(),
                            "提问" + question,
                            "回答" + answer,
                            "粉丝" + userInfoBean.getObject().getFansCount()
                    });
                    //点击加关注的样式
                    follow = userInfoBean.getObject().getFollow();
                    // follow and friend are stored in fields so that addFollow and onClick can
                    // later decide what a tap does.
                    friend = userInfoBean.getObject().getFriend();
                    // Zero means not followed and shows the add-follow text in black; any other
                    // value shows the followed label and leaves the text color as it is.
                    if (follow == 0) {
                        addFollowTv.setText(getString(R.string.txt_add_follow));
                        addFollowTv.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        addFollowTv.setText("已关注");
                    }
                    //用户类型1、2、4显示年级  8为平台管理员  9为学校机构  其余隐藏
                    if (TextUtils.equals(userType, "1") ||
                            TextUtils.equals(userType, "2") ||
                            TextUtils.equals(userType, "4")) {
                        tagTextView.setText(String.format("%s", userInfoBean.getObject().getGrade()));
                    } else if (TextUtils.equals(userType, "8")) {
                        tagTextView.setText("平台管理员");
                    } else if (TextUtils.equals(userType, "9")) {
                        tagTextView.setText("学校机构");
                    } else {
                        tagTextView.setVisibility(View.GONE);
                    }
                    tagTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.x5), 0,
                            getResources().getDimensionPixelOffset(R.dimen.x5), 0);
                    //是否为好友 0表示不是  其余表示是
                    if (friend != 0) {
                        addFriendBtn.setVisibility(View.GONE);
                    } else {
                        addFriendBtn.setVisibility(View.VISIBLE);
                    }
                    userInfoBean.getObject().getCount();
                }

                @Override
                public void onError(int errCode, String detail) {
                    super.onError(errCode, detail);
                    Toast.makeText(UserHomeActivity.this, detail, Toast.LENGTH_SHORT);
                    UserHomeActivity.this.finish();
                }
            });
        }
    }


    /**
     * 初始化view
     */
    private void initView() {

        //标题栏
        topBarView = (CommonTopBarView) findViewById(R.id.user_home_top_bar);
        topBarView.setTitle(getString(R.string.txt_user_home_page));
        topBarView.setLeftNormalImage(R.mipmap.ic_back);
        topBarView.setLeftDeepColorImage(R.mipmap.ic_blue_back);
        topBarView.setRightNormalImage(R.mipmap.ic_share_white);
        topBarView.setRightDeepColorImage(R.mipmap.ic_share);
        topBarView.setTopBarListener(this);//设置点击事件
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);

        findViewById(R.id.add_follow_tv).setOnClickListener(this);
        findViewById(R.id.add_friend_tv).setOnClickListener(this);


        xTabLayout = (XTabLayout) findViewById(R.id.user_home_tab_layout);
        adapter = new UserHomePageAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.user_home_view_pager);
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps all four tab pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        xTabLayout.setupWithViewPager(viewPager);
        adapter.setTitles(titles);
        nickImage = (ImageView) findViewById(R.id.user_pic_img);
        nickTv = (TextView) findViewById(R.id.user_name_tv);
        tagTextView = (TextView) findViewById(R.id.user_tag_view);
        addFollowTv = (TextView) findViewById(R.id.add_follow_tv);
        addFriendBtn = (Button) findViewById(R.id.add_friend_tv);
        //AppBarLayout滑动时标题栏随之渐变
        AppBarLayout layout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and negative while collapsing, so its negation
                // is the scrolled distance handed to the top bar along with the bar's height.
                topBarView.setScrollY(-verticalOffset, topBarView.getHeight());
            }
        });
        //变小的高度
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // Collapsing stops once the remaining height equals the status bar height plus x88.
        toolbarLayout.setMinimumHeight(Utils.getStutsHeight() + (int) getResources().getDimension(R.dimen.x88));
        //onCreate中尚未布局，先测量以获得实际高度
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        actionBar.measure(unspecified, unspecified);
        xTabLayout.measure(unspecified, unspecified);
        bottomLayout.measure(unspecified, unspecified);
        // The bottom bar counts toward measureHeight only when shown, e.g. 100 top bar + 50 status
        // bar + 80 tabs + 120 bottom bar gives 350 for another user and 230 for oneself.
        if (isSelf) {
            //如果是自己就隐藏
            bottomLayout.setVisibility(View.GONE);//不可占用空间
            measureHeight = actionBar.getMeasuredHeight() + Utils.getStutsHeight() + xTabLayout.getMeasuredHeight();
        } else {
            bottomLayout.setVisibility(View.VISIBLE);//显示出来
            measureHeight = actionBar.getMeasuredHeight() + Utils.getStutsHeight() + xTabLayout.getMeasuredHeight() + bottomLayout.getMeasuredHeight();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps fragment pointing at the visible tab; positions match the list order built
                // in initData.
                fragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 0 means not followed or not a friend; on the own page both stay 0 because only the
     * other-user response sets them.
     */
    private int follow = 0;
    private int friend = 0;
    private TextView addFollowTv;
    private Button addFriendBtn;
    private ImageView nickImage;
    private TextView nickTv;

    /**
     * 关注
     */
    public void addFollow() {
        // The current follow value picks the request: 0 sends a follow, any other value an
        // unfollow.
        if (follow == 0) {
            BBSModel.setFollow(UserHomeActivity.this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(UserHomeActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    addFollowTv.setTextColor(getResources().getColor(R.color.blue_deep));
                    addFollowTv.setText("已关注");
                    //刷新粉丝列表
                    fragments.get(3).onRefresh();
                    // follow flips only on success, so after a failure the next tap sends the same
                    // request again.
                    follow = 1;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(UserHomeActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        } else {
            BBSModel.cancelFollow(UserHomeActivity.this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(UserHomeActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    addFollowTv.setTextColor(getResources().getColor(R.color.text_black));
                    addFollowTv.setText(getString(R.string.txt_add_follow));
                    //刷新粉丝列表
                    fragments.get(3).onRefresh();
                    // Resetting to 0 makes the next tap send a follow request.
                    follow = 0;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(UserHomeActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public void backOnClick() {
        onBackPressed();
    }

    @Override
    public void rightIconOnClick() {
        //点击分享
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_follow_tv) {
            addFollow();
        } else if (v.getId() == R.id.add_friend_tv) {
            // With friend 0 the button stays visible and the confirm screen opens for this user's
            // id and type; otherwise the button is hidden.
            if (friend == 0) {
                addFriendBtn.setVisibility(View.VISIBLE);//显示自己
                UIHelper.startFriendConfirmActivity(this, userId, userType);
            } else {
                addFriendBtn.setVisibility(View.GONE);//不可占用空间
            }
        }
    }

    /**
     * Returns the id resolved in initVar, which on the own page is the stored user id rather than
     * the "0" extra.
     */
    public String getUserId_2() {
        return userId;
    }

    /**
     * As with the id, on the own page this is the app type rather than "0".
     */
    public String getUserType() {
        return userType;
    }

}
