/*
 * Shows one user's profile page: a collapsing header with avatar, nickname, role tag and
 * follow/add-friend actions, above four paged lists (posts, questions, answers, fans) chosen by
 * tabs. onCreate runs initVar to decide whose page this is and whether it is the viewer's own,
 * then initView to wire views, adapters and tabs, then initData to fetch the profile that fills
 * the header and relabels the tabs with counts. Selecting a tab clears that tab's list, resets its
 * page counter to 1 and fetches the first page. Load-more raises the selected tab's counter and
 * appends the next page. isSelf picks the self endpoints for the profile, posts and questions, and
 * hides the bottom action bar.
 */
package com.edu.viewlibrary.publics.userhome.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.FansRecyclerAdapter;
import com.edu.viewlibrary.publics.adapter.MyAnswerAdapter;
import com.edu.viewlibrary.publics.bean.MyAnswerBean;
import com.edu.viewlibrary.publics.bean.MyQuesetionBean;
import com.edu.viewlibrary.publics.bean.OtherUserInfoBean;
import com.edu.viewlibrary.publics.bean.UserFansBean;
import com.edu.viewlibrary.publics.forum.adapter.ForumRecyclerAdapter;
import com.edu.viewlibrary.publics.school.adapter.MyQuestionListAdapter;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CommonTopBarView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：用户主页
 */
public class UserHomeNewActivity extends BaseActivity implements CommonTopBarView.OnTopBarListener, OnRefreshLoadmoreListener, View.OnClickListener, XTabLayout.OnTabSelectedListener {

    /**
     * Returned by setTag so the base activity can identify this screen; the text differs from the
     * class name.
     */
    private static final String TAG = "UserHomeActivity";

    private CommonTopBarView topBarView;
    private XTabLayout xTabLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Questions and answers are shown in this list view, while posts and fans go in recyView
     * below; onTabSelected keeps exactly one of the two visible.
     */
    private MaxHeightListView listView;

    private MaxHeightRecyclerView recyView;//recyview

    /**
     * Adapters are built once in initView and reused on every tab switch; only the data list
     * handed to them changes.
     */
    private MyQuestionListAdapter questionListAdapter;//提问
    private MyAnswerAdapter answerAdapter;//回答
    private ForumRecyclerAdapter forumRecyclerAdapter;//帖子
    private FansRecyclerAdapter fansRecyclerAdapter;//粉丝

    /**
     * Each list keeps every page fetched so far for its tab: a successful load appends to it, and
     * selecting the tab clears it. On the fans tab, a follow change also clears it.
     */
    private List<MyQuesetionBean.ObjectBean.ModelListBean> questionResultList;//提问
    private List<MyAnswerBean.ObjectBean.ModelListBean> answerResultList;//回答
    private List<TopicBean.ObjectBean.ModelListBean> noteResultList;//帖子
    private List<UserFansBean.ObjectBean.ModelListBean> fansResultList;//粉丝结果

    private LinearLayout bottomLayout;
    private TextView addFollowTv;
    private Button addFriendBtn;

    /**
     * Set from the profile reply and again after a follow or cancel request succeeds;
     * addUserFollow() reads it to pick which request to send.
     */
    private int follow = 0; // (0未关注1已关注)
    /**
     * Set from the profile reply; any nonzero value hides the add-friend button.
     */
    private int friend = 0; //(0未加 1加ta)

    private ImageView nickImage;
    private TextView nickTv;
    private TextView tagTextView;

    /**
     * Sum of the top bar, status bar and tab bar heights, plus the bottom bar only when viewing
     * another user.
     */
    private int measureHeight;

    /**
     * Set only in initVar; chooses the self endpoints and is passed to the question and forum
     * adapters.
     */
    private boolean isSelf;//是否是查看自己

    /**
     * Taken from the intent extras "id" and "userType", or replaced by the viewer's own values in
     * the self case; sent with every list and follow request.
     */
    private String userId;
    private String userType;//用户类型 8:管理员 9:机构

    /**
     * Placeholder tab titles showing a zero count; the profile reply overwrites them by tab index.
     */
    private String tabStr1 = "帖子0";
    private String tabStr2 = "提问0";
    private String tabStr3 = "回答0";
    private String tabStr4 = "粉丝0";

    /**
     * One 1-based page counter per tab, so switching tabs never mixes paging state.
     */
    private int notePage = 1;
    private int questionPage = 1;
    private int answerPage = 1;
    private int fansCurrentPage = 1;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView builds adapters from isSelf, which initVar sets, and
        // initData's callbacks write into views and tabs that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page_new);
        setStatusBarTextColorBlack();
        hiddenActionBar(true);

        initVar();
        initView();
        initData();
    }

    private void initVar() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
            userType = getIntent().getStringExtra("userType");

            // id 与 userType 都为 "0" 表示查看自己
            if (TextUtils.equals(userId, userType) && TextUtils.equals("0",userType)) {
                // In the self case the extras are replaced by the app type and logged-in user id,
                // so later requests carry real identifiers, not the "0" markers.
                isSelf = true;
                userType = Utils.getAppType();
                userId = UserUtils.getUserId();
            }

            // TextUtils.isEmpty treats null as empty, so a missing extra closes the page here, as
            // does an empty own id in the self case.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT);
                this.finish();
            }
        } else {
            this.finish();
            Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void titleLeftBack() {

    }

    private void initData() {
        getUserInfoData();
    }

    private void getUserInfoData() {
        // The two branches differ in more than the endpoint. Self loads the avatar through
        // UserUtils and skips follow/friend state, because the bottom bar is hidden. The other
        // branch loads a circular avatar with Glide and reads follow and friend.
        if (isSelf) {
            CommonApi.getSelfInfo(this, new OkHttpCallback<OtherUserInfoBean>(OtherUserInfoBean.class) {
                @Override
                public void onSuccess(OtherUserInfoBean userInfoBean) {
                    // A null reply, a missing object or any error closes the page, because the
                    // tabs cannot be labelled without this data.
                    if (userInfoBean == null || userInfoBean.getObject() == null) {
                        Toast.makeText(UserHomeNewActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT);
                        UserHomeNewActivity.this.finish();
                        return;
                    }

                    UserUtils.updateAvatar(UserHomeNewActivity.this, userInfoBean.getObject().getAvatar(), nickImage);
                    nickTv.setText(userInfoBean.getObject().getNickname());

                    // Question and answer tabs each add a career-specific count to the plain
                    // count; for example, 3 questions plus 2 career questions labels tab 1 as
                    // "提问5".
                    int questionCount = userInfoBean.getObject().getQuestionCount() + userInfoBean.getObject().getRespectiveCareersCount();
                    int answerCount = userInfoBean.getObject().getAnswerCount() + userInfoBean.getObject().getRespectiveCareersAnswerCount();
                    // Tab indices 0 to 3 match the order the tabs are added in initView: posts,
                    // questions, answers, fans.
                    xTabLayout.getTabAt(0).setText("帖子" + userInfoBean.getObject().getCount());
                    xTabLayout.getTabAt(1).setText("提问" + questionCount);
                    xTabLayout.getTabAt(2).setText("回答" + answerCount);
                    xTabLayout.getTabAt(3).setText("粉丝" + userInfoBean.getObject().getFansCount());

                    // User types "1", "2" and "4" show the grade, "8" shows the administrator
                    // label, "9" shows the institution label, and any other type hides the tag.
                    if (TextUtils.equals(userType, "1") || TextUtils.equals(userType, "2") || TextUtils.equals(userType, "4")) {
                        tagTextView.setText(String.format("%s", userInfoBean.getObject().getGrade()));
                    } else if (TextUtils.equals(userType, "8")) {
                        tagTextView.setText("平台管理员");
                    } else if (TextUtils.equals(userType, "9")) {
                        tagTextView.setText("学校机构");
                    } else {
                        tagTextView.setVisibility(View.GONE);
                    }

                    // Adds x5 of horizontal padding on both sides and none vertically, whichever
                    // label was chosen.
                    tagTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.x5),
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.x5),
                            0);

                    userInfoBean.getObject().getCount();
                }

                @Override
                public void onError(int errCode, String detail) {
                    super.onError(errCode, detail);
                    // Any request error shows the server's detail text and closes the page, the
                    // same as an empty reply.
                    Toast.makeText(UserHomeNewActivity.this, detail, Toast.LENGTH_SHORT);
                    UserHomeNewActivity.this.finish();
                }
            });
        } else {
            CommonApi.getUserInfo(this, userId, userType, new OkHttpCallback<OtherUserInfoBean>(OtherUserInfoBean.class) {

                @Override
                public void onSuccess(OtherUserInfoBean userInfoBean) {
                    // The same guard as the self branch: without the profile object there is
                    // nothing to label the tabs or header with.
                    if (userInfoBean == null || userInfoBean.getObject() == null) {
                        Toast.makeText(UserHomeNewActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT);
                        UserHomeNewActivity.this.finish();
                        return;
                    }

                    GlideUtils.loadCircleImageView(UserHomeNewActivity.this, userInfoBean.getObject().getAvatar(), nickImage);
                    nickTv.setText(userInfoBean.getObject().getNickname());

                    int questionCount = userInfoBean.getObject().getQuestionCount() + userInfoBean.getObject().getRespectiveCareersCount();
                    int answerCount = userInfoBean.getObject().getAnswerCount() + userInfoBean.getObject().getRespectiveCareersAnswerCount();
                    xTabLayout.getTabAt(0).setText("帖子" + userInfoBean.getObject().getCount());
                    xTabLayout.getTabAt(1).setText("提问" + questionCount);
                    xTabLayout.getTabAt(2).setText("回答" + answerCount);
                    xTabLayout.getTabAt(3).setText("粉丝" + userInfoBean.getObject().getFansCount());

                    // Stored in fields so the follow click and the add-friend click can decide
                    // their action later.
                    follow = userInfoBean.getObject().getFollow();
                    friend = userInfoBean.getObject().getFriend();
                    // When not following, this resets the label and sets black text. When
                    // following, it only changes the label, and the text colour stays as the
                    // layout defines it.
                    if (follow == 0) {
                        addFollowTv.setText(getString(R.string.txt_add_follow));
                        addFollowTv.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        addFollowTv.setText("已关注");
                    }

                    if (TextUtils.equals(userType, "1") || TextUtils.equals(userType, "2") || TextUtils.equals(userType, "4")) {
                        tagTextView.setText(String.format("%s", userInfoBean.getObject().getGrade()));
                    } else if (TextUtils.equals(userType, "8")) {
                        tagTextView.setText("平台管理员");
                    } else if (TextUtils.equals(userType, "9")) {
                        tagTextView.setText("学校机构");
                    } else {
                        tagTextView.setVisibility(View.GONE);
                    }

                    tagTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.x5),
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.x5),
                            0);

                    // Any nonzero friend value hides the button, so only users not yet added as
                    // friends see it.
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
                    Toast.makeText(UserHomeNewActivity.this, detail, Toast.LENGTH_SHORT);
                    UserHomeNewActivity.this.finish();
                }
            });
        }
    }

    private void initView() {
        // Finds and configures every view, creates the empty lists and adapters, and adds the
        // tabs; initData relies on all of them existing.
        topBarView = (CommonTopBarView) findViewById(R.id.user_home_top_bar);
        topBarView.setTitle(getString(R.string.txt_user_home_page));//"用户主页"

        topBarView.setLeftNormalImage(R.mipmap.ic_back);
        topBarView.setLeftDeepColorImage(R.mipmap.ic_blue_back);
        topBarView.setRightNormalImage(R.mipmap.ic_share_white);
        topBarView.setRightDeepColorImage(R.mipmap.ic_share);
        topBarView.setTopBarListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off and onRefresh is empty; only load-more drives paging
        // through this listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        // Both bottom actions go to onClick, which tells them apart by view id.
        findViewById(R.id.add_follow_tv).setOnClickListener(this);
        findViewById(R.id.add_friend_tv).setOnClickListener(this);

        xTabLayout = (XTabLayout) findViewById(R.id.user_home_tab_layout);
        listView = (MaxHeightListView) findViewById(R.id.user_home_list);
        recyView = (MaxHeightRecyclerView) findViewById(R.id.user_home_recy);
        // A RecyclerView lays out nothing without a layout manager, so the posts and fans lists
        // need this before any adapter is set.
        recyView.setLayoutManager(new LinearLayoutManager(this));

        questionResultList = new ArrayList<>();
        noteResultList = new ArrayList<>();
        answerResultList = new ArrayList<>();
        fansResultList = new ArrayList<>();

        // isSelf must already be known here, which is why initVar runs before initView.
        questionListAdapter = new MyQuestionListAdapter(this, isSelf);
        forumRecyclerAdapter = new ForumRecyclerAdapter(this, isSelf);
        answerAdapter = new MyAnswerAdapter(this);
        fansRecyclerAdapter = new FansRecyclerAdapter(this);

        // Follow buttons on fan rows call back into the two-argument addUserFollow and
        // cancelUserFollow, which reload the fans list on success.
        fansRecyclerAdapter.setAddFollow(new FansRecyclerAdapter.OnAddFollowListener() {
            @Override
            public void addFollow(String userType, int userId) {
                addUserFollow(userType, userId);
            }

            @Override
            public void cancelFollow(String userType, int userId) {
                cancelUserFollow(userType, userId);
            }
        });

        // The listener is registered before the tabs are added. The add order fixes the positions
        // that onTabSelected, onLoadmore and the profile relabelling all switch on.
        xTabLayout.setOnTabSelectedListener(this);
        xTabLayout.addTab(xTabLayout.newTab().setText(tabStr1));
        xTabLayout.addTab(xTabLayout.newTab().setText(tabStr2));
        xTabLayout.addTab(xTabLayout.newTab().setText(tabStr3));
        xTabLayout.addTab(xTabLayout.newTab().setText(tabStr4));

        nickImage = (ImageView) findViewById(R.id.user_pic_img);
        nickTv = (TextView) findViewById(R.id.user_name_tv);
        tagTextView = (TextView) findViewById(R.id.user_tag_view);
        addFollowTv = (TextView) findViewById(R.id.add_follow_tv);
        addFriendBtn = (Button) findViewById(R.id.add_friend_tv);

        AppBarLayout layout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // verticalOffset is 0 when the header is fully expanded and grows negative as it
        // collapses; negating it passes a positive scroll distance, e.g. -120 becomes 120,
        // together with the top bar's height.
        layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                topBarView.setScrollY(-verticalOffset, topBarView.getHeight());
            }
        });

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // The collapsed header stops at status bar height plus x88, leaving room for the top bar
        // under the status bar.
        toolbarLayout.setMinimumHeight(Utils.getStutsHeight() + (int) getResources().getDimension(R.dimen.x88));

        // Viewing oneself hides the follow/add-friend bar; for anyone else it is shown.
        if (isSelf) {
            bottomLayout.setVisibility(View.GONE);
            measureHeight = actionBar.getMeasuredHeight() + Utils.getStutsHeight() + xTabLayout.getMeasuredHeight();
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            measureHeight = actionBar.getMeasuredHeight() + Utils.getStutsHeight() + xTabLayout.getMeasuredHeight() + bottomLayout.getMeasuredHeight();
        }
    }

    /**
     * 加关注
     */
    public void addUserFollow() {
        // Toggles following the page's user. With follow 0 it sends a follow request, otherwise a
        // cancel. The label, colour and follow field change only in onSuccess, so a failed request
        // leaves the page in its previous state and shows the error message.
        if (follow == 0) {
            BBSModel.setFollow(this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(UserHomeNewActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    addFollowTv.setTextColor(getResources().getColor(R.color.blue_deep));
                    addFollowTv.setText("已关注");
                    follow = 1;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(UserHomeNewActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        } else {
            BBSModel.cancelFollow(this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(UserHomeNewActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    addFollowTv.setTextColor(getResources().getColor(R.color.text_black));
                    addFollowTv.setText(getString(R.string.txt_add_follow));
                    follow = 0;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(UserHomeNewActivity.this, message, Toast.LENGTH_SHORT);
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
        //分享
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Only the selected tab pages further: its counter is raised before the request, and that
        // request's error handler lowers it again.
        switch (xTabLayout.getSelectedTabPosition()) {
            case 0:
                notePage++;
                getNoteData();
                break;
            case 1:
                questionPage++;
                getQuesetionData();
                break;
            case 2:
                answerPage++;
                getAnswerData();
                break;
            case 3:
                fansCurrentPage++;
                getFansData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onClick(View view) {
        // The follow label toggles following; the add-friend button opens the friend confirmation
        // screen only while friend is 0.
        if (view.getId() == R.id.add_follow_tv) {
            //关注好友
            addUserFollow();
        } else if (view.getId() == R.id.add_friend_tv) {
            //添加好友
            if (friend == 0) {
                // Opens the confirmation screen with this page's user id and type; friend is not
                // changed here.
                addFriendBtn.setVisibility(View.VISIBLE);
                UIHelper.startFriendConfirmActivity(this, userId, userType);
            } else {
                addFriendBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accessors for the identifiers of the page's user; the list requests for other users read
     * them through these.
     */
    public String getUserId_2() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    private void getNoteData() {
        // Posts for the selected user: own posts when isSelf, otherwise the posts of
        // userId/userType. The page requested is notePage, which onLoadmore and onTabSelected set.
        if (isSelf) {
            CommonApi.getSelfBBSList(this, notePage, new OkHttpCallback<TopicBean>(TopicBean.class) {

                @Override
                public void onSuccess(TopicBean topicBean) {
                    Log.d("UserNoteFragment", "topicBean:" + topicBean);
                    // Only a non-empty page is appended, but setData runs either way, so the
                    // adapter is always handed the current accumulated list, even when a reply
                    // brings no items.
                    if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                        noteResultList.addAll(topicBean.getObject().getModelList());
                    }
                    forumRecyclerAdapter.setData(noteResultList);
                    if (topicBean.getObject() != null) {
                        // The server's isLast flag stops further load-more on the shared refresh
                        // layout. Because one layout serves all four tabs, a flag set by one tab
                        // stays in effect after a switch until the new tab's first reply sets it
                        // again.
                        refreshLayout.setLoadmoreFinished(topicBean.getObject().isLast());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    // Undoing the increment from onLoadmore makes the next load-more ask for the
                    // same page again, e.g. a failed page 2 falls back to 1, and the retry
                    // requests 2. Page 1 is never lowered.
                    if (notePage > 1) {
                        notePage--;
                    }
                }

                @Override
                public void onFinished() {
                    // Runs after success and failure alike, so the load-more spinner always stops.
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            // Same handling as the self branch, with the other user's id and type added to the
            // request.
            CommonApi.getUserBBSList(this, getUserId_2(), getUserType(), notePage, new OkHttpCallback<TopicBean>(TopicBean.class) {

                @Override
                public void onSuccess(TopicBean topicBean) {
                    Log.d("UserNoteFragment", "topicBean:" + topicBean);
                    if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                        noteResultList.addAll(topicBean.getObject().getModelList());
                    }
                    forumRecyclerAdapter.setData(noteResultList);
                    if (topicBean.getObject() != null) {
                        refreshLayout.setLoadmoreFinished(topicBean.getObject().isLast());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    if (notePage > 1) {
                        notePage--;
                    }
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    /**
     * Questions follow the same pattern as posts: self or other endpoint, append on non-empty
     * pages, isLast ends paging, and an error rolls back questionPage.
     */
    private void getQuesetionData() {
        if (isSelf) {
            CommonApi.getSelfQuestionList(this, questionPage, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {

                @Override
                public void onSuccess(MyQuesetionBean myQuesetionBean) {
                    if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null && myQuesetionBean.getObject().getModelList().size() > 0) {
                        questionResultList.addAll(myQuesetionBean.getObject().getModelList());
                    }
                    questionListAdapter.setData(questionResultList);
                    if (myQuesetionBean.getObject() != null) {
                        refreshLayout.setLoadmoreFinished(myQuesetionBean.getObject().isLast());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    if (questionPage > 1) {
                        questionPage--;
                    }
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            CommonApi.getUserQuestionList(this, getUserId_2(), getUserType(), questionPage, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {

                @Override
                public void onSuccess(MyQuesetionBean myQuesetionBean) {
                    if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null && myQuesetionBean.getObject().getModelList().size() > 0) {
                        questionResultList.addAll(myQuesetionBean.getObject().getModelList());
                    }
                    questionListAdapter.setData(questionResultList);
                    if (myQuesetionBean.getObject() != null) {
                        refreshLayout.setLoadmoreFinished(myQuesetionBean.getObject().isLast());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    if (questionPage > 1) {
                        questionPage--;
                    }
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    private void getAnswerData() {
        // Answers use one endpoint for both cases; in the self case userId and userType already
        // hold the viewer's own values from initVar.
        CommonApi.getUserAnswerList(this, getUserId_2(), getUserType(), answerPage, new OkHttpCallback<MyAnswerBean>(MyAnswerBean.class) {

            @Override
            public void onSuccess(MyAnswerBean myAnswerBean) {
                if (myAnswerBean.getObject() != null && myAnswerBean.getObject().getModelList() != null && myAnswerBean.getObject().getModelList().size() > 0) {
                    answerResultList.addAll(myAnswerBean.getObject().getModelList());
                }
                answerAdapter.setData(answerResultList);
                if (myAnswerBean.getObject() != null) {
                    refreshLayout.setLoadmoreFinished(myAnswerBean.getObject().isLast());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (answerPage > 1) {
                    answerPage--;
                }
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void getFansData() {
        // Fans use one endpoint for both cases, with the page number passed before the user id and
        // type.
        CommonApi.getFansList(this, fansCurrentPage, getUserId_2(), getUserType(), new OkHttpCallback<UserFansBean>(UserFansBean.class) {
            @Override
            public void onSuccess(UserFansBean baseBean) {

                // 设置数据
                if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                    fansResultList.addAll(baseBean.getObject().getModelList());
                }

                fansRecyclerAdapter.setData(fansResultList);
                if (baseBean.getObject() != null) {
                    refreshLayout.setLoadmoreFinished(baseBean.getObject().isLast());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (fansCurrentPage > 1) {
                    fansCurrentPage--;
                }

            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 添加用户关注
     *
     * @param userType
     * @param userId
     */
    public void addUserFollow(String userType, int userId) {
        // Follows a user from a fan row, converting the numeric id to a string for the request. On
        // success the fans list is cleared and refetched from page 1, so every row shows the
        // server's current follow state.
        BBSModel.setFollow(this, userType, "" + userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(UserHomeNewActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                fansCurrentPage = 1;
                fansResultList.clear();
                getFansData();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(UserHomeNewActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    public void cancelUserFollow(String userType, int userId) {
        // Cancels following a user from a fan row; on success it resets and reloads the fans list
        // from page 1, like addUserFollow, but shows a long toast.
        BBSModel.cancelFollow(this, userType, "" + userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(UserHomeNewActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                fansCurrentPage = 1;
                fansResultList.clear();
                getFansData();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(UserHomeNewActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Each selection starts that tab from scratch: it clears its list, shows the matching
        // view, attaches the adapter, resets its page to 1 and fetches the first page.
        switch (tab.getPosition()) {
            case 0:
                //帖子
                if (noteResultList == null) {
                    noteResultList = new ArrayList<>();
                }
                // Clearing first is needed because load callbacks append, so without it the first
                // page would be added again after any earlier pages.
                noteResultList.clear();
                // Posts and fans use the recycler view, and questions and answers use the list
                // view; the other view is hidden.
                recyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                recyView.setAdapter(forumRecyclerAdapter);
                forumRecyclerAdapter.setData(noteResultList);


                notePage = 1;
                getNoteData();
                break;
            case 1:
                if (questionResultList == null) {
                    questionResultList = new ArrayList<>();
                }
                questionResultList.clear();
                recyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(questionListAdapter);
                // The item click listener is replaced on every selection, because the list view is
                // shared with the answers tab, which installs its own.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Indexing questionResultList directly matches the row, because the
                        // adapter was given this same list object.
                        MyQuesetionBean.ObjectBean.ModelListBean bean = questionResultList.get(position);
                        if (bean != null) {
                            // Question type 1 opens the normal question detail, and type 2 opens
                            // the career question screen; any other type does nothing.
                            switch (bean.getQuestionType()) {
                                case 1:
                                    if (isSelf) {
                                        // Only for one's own questions is the review status passed
                                        // along as well.
                                        UIHelper.startQuestionDetailActivity(UserHomeNewActivity.this, String.valueOf(bean.getId()), questionResultList.get(position).getReviewStatus());
                                    } else {
                                        UIHelper.startQuestionDetailActivity(UserHomeNewActivity.this, String.valueOf(bean.getId()));
                                    }
                                    break;
                                case 2:
                                    if (isSelf) {
                                        UIHelper.startCareerQuestionActivity(UserHomeNewActivity.this, String.valueOf(bean.getId()), questionResultList.get(position).getReviewStatus());
                                    } else {
                                        UIHelper.startCareerQuestionActivity(UserHomeNewActivity.this, String.valueOf(bean.getId()));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                questionListAdapter.setData(questionResultList);


                questionPage = 1;
                getQuesetionData();
                break;
            case 2:
                if (answerResultList == null) {
                    answerResultList = new ArrayList<>();
                }
                answerResultList.clear();
                recyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Unlike the questions tab, data is given to the adapter before it is attached to
                // the list view.
                answerAdapter.setData(answerResultList);
                listView.setAdapter(answerAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The answer row is read from the adapter, not from answerResultList. Type
                        // 1 opens the normal answer detail, and any other type opens the career
                        // answer screen, with the same arguments.
                        MyAnswerBean.ObjectBean.ModelListBean bean = answerAdapter.getItem(position);
                        if (bean.getType() == 1) {
                            //普通问题
                            UIHelper.startAnswerDetailActivity(UserHomeNewActivity.this, bean.getInfoId(), bean.getId(), bean.getContent(), bean.getPics(), String.valueOf(bean.getInfoId()), bean.getReplyUserType(), bean.getReplyUserId(), bean.getNums(), bean.getThumbTimes(), bean.getDownTimes());
                        } else {
                            //职业问题
                            UIHelper.startCareerAnswerActivity(UserHomeNewActivity.this, bean.getInfoId(), bean.getId(), bean.getContent(), bean.getPics(), String.valueOf(bean.getInfoId()), bean.getReplyUserType(), bean.getReplyUserId(), bean.getNums(), bean.getThumbTimes(), bean.getDownTimes());
                        }
                    }
                });

                answerPage = 1;
                getAnswerData();
                break;
            case 3:
                if (fansResultList == null) {
                    fansResultList = new ArrayList<>();
                }
                fansResultList.clear();

                // Shows the recycler view for fans and attaches the fans adapter, whose follow
                // callbacks were wired in initView.
                recyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                fansRecyclerAdapter.setData(fansResultList);
                recyView.setAdapter(fansRecyclerAdapter);

                fansCurrentPage = 1;
                getFansData();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is released on leaving a tab; its list keeps its items until the tab is selected
     * again and cleared.
     */
    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    /**
     * Tapping the current tab again does not reload it, since only onTabSelected fetches data.
     */
    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

}
