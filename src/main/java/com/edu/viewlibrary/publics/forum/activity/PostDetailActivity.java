/*
 * Shows one forum post with its optional vote block, its paged comment list and its praise,
 * collect and follow controls. Requests go through a PostPresenter, and results come back through
 * the ManagerListener callbacks this activity implements. onCreate runs initVar, initView,
 * initData and setListener in that order: initVar builds the presenter, initData issues the first
 * detail, comment and user requests and creates the comment adapter, and setListener then attaches
 * a listener to that adapter. The callbacks write shared fields (isPraise, isCollect, isFollow,
 * thumbTimes, commentListData, the page counters) and repaint through the set...Status helpers. An
 * EventBus String subscription reloads user state or comments when matching messages are posted.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.constant.BBSType;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.forum.adapter.PostDetailCommentAdapter;
import com.edu.viewlibrary.publics.forum.adapter.PostDetailPictureAdapter;
import com.edu.viewlibrary.publics.forum.adapter.PostVoteAdapter;
import com.edu.viewlibrary.publics.forum.bean.PostDetailBean;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.ArticleTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.edu.viewlibrary.widget.TagTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for every view registered in setListener through one onClick that branches on the
 * view id, and receives each presenter result on the ManagerListener methods further down.
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener, PostPresenter.ManagerListener {

    private static final String TAG = "PostDetailActivity";
    private SmartRefreshLayout refreshLayout;
    /**
     * Total page count from the latest non-count comment response. It stays 0 until one arrives,
     * so onLoadmore requests the current page again instead of skipping ahead before anything has
     * loaded.
     */
    private int pageSize;
    private NetWorkConnectFailView nwcf;
    private CustomListenerScrollView contentScrollView;
    private WebView pictureListView;
    private TagTextView titleTv;
    private TextView username;
    private TextView userLevel;
    private WebView contentRichTv;
    private TextView commentEmptyTv;
    private MaxHeightListView comentListView;
    private TextView praiseTv;
    private ImageView userHeader;
    private TextView followTv;
    private TextView readTimeTv;
    private LinearLayout dislikeLayout;
    private TextView dislikeTv;
    private ImageView dislikeImg;
    private ImageView collectCBox;
    /**
     * Stays null until onDetailSuccess, which is why the dislike, header and follow paths check it
     * before reading author data.
     */
    private PostDetailBean postDetailBean;
    private ArrayList<String> pictureList;
    private PostDetailPictureAdapter postDetailPictureAdapter;
    private int postId;
    private long creatorId;
    private ArticleTopBarView articleTopBarView;
    private TextView timeTv;
    private TextView fromTv;
    private TextView attentionTv;
    private TextView contentInfo;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        // Registration lets onReceive get String events; onDestroy unregisters, so each created
        // activity is registered exactly once.
        EventBus.getDefault().register(this);
        articleTopBarView = new ArticleTopBarView(this);
        setActivionBar(articleTopBarView);
        articleTopBarView.setTitleText("帖子详情");
        // The order matters: initData uses the presenter created in initVar and the views found in
        // initView, and setListener calls setListener on the adapter that initData creates.
        initVar();
        initView();
        initData();
        setListener();
        MobclickAgent.onEvent(this, "themeDetail");
    }

    /**
     * Missing extras fall back to post id 1, forum type 1, creator id 0 and both flags true; the
     * presenter is built here regardless of the intent.
     */
    private void initVar() {
        if (getIntent() != null) {
            postId = getIntent().getIntExtra("post_id", 1);
            forumId = getIntent().getStringExtra("bbs_id");
            type = getIntent().getIntExtra("bbs_type", 1);
            creatorId = getIntent().getLongExtra("creator_id", 0);
            replyFlag = getIntent().getBooleanExtra("replyFlag", true);
            sponsorFlag = getIntent().getBooleanExtra("sponsorFlag", true);
        }
        postPresenter = new PostPresenter(this);
        postPresenter.setListener(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_post);
        // Pull-to-refresh is off, so the empty onRefresh below never matters; only load-more
        // paging, including automatic load-more, is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableAutoLoadmore(true);
        nwcf = findViewById(R.id.nwcf);
        contentScrollView = findViewById(R.id.sv_post_detail);
        pictureListView = findViewById(R.id.ls_post_detail_picture);
        titleTv = findViewById(R.id.tv_post_title);
        username = findViewById(R.id.tv_detail_author_name);
        userLevel = findViewById(R.id.tv_detail_author_level);
        userHeader = findViewById(R.id.iv_detail_header);
        followTv = findViewById(R.id.tv_detail_follow_btn);
        readTimeTv = findViewById(R.id.tv_detail_read_time_num);
        readTimeTv.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_detail_readtimes).setVisibility(View.VISIBLE);
        timeTv = findViewById(R.id.tv_detail_time);
        starBar = findViewById(R.id.star_detail);
        contentRichTv = findViewById(R.id.rt_post_txt);
        commentEmptyTv = findViewById(R.id.tv_post_comment_empty);
        comentListView = findViewById(R.id.lv_post_comment);
        thumbLayout = findViewById(R.id.ll_post_thumb);
        thumbNumTv = findViewById(R.id.tv_post_thumb_num);
        thumbIconImg = findViewById(R.id.iv_post_thumb);
        dislikeLayout = findViewById(R.id.ll_post_dislike);
        dislikeTv = findViewById(R.id.tv_post_dislike);
        dislikeImg = findViewById(R.id.iv_post_dislike);
        collectCBox = findViewById(R.id.ic_comment_collect);
        submitVoteBtn = findViewById(R.id.btn_submit_vote);
        voteTotalTv = findViewById(R.id.tv_post_vote_title);
        voteTimeTv = findViewById(R.id.tv_post_vote_time);
        voteLayout = findViewById(R.id.ll_vote_layout);
        voteListview = findViewById(R.id.lv_post_vote);
        commentTitleLayout = findViewById(R.id.ll_comment_title);
        tabTopTv = findViewById(R.id.tv_comment_tab_top);
        tabTopIndicView = findViewById(R.id.view_comment_tab_indicator);
        tabAllTv = findViewById(R.id.tv_comment_tab_all);
        tabAllIndicView = findViewById(R.id.view_comment_tab_all_indicator);
        sortNameTv = findViewById(R.id.tv_comment_tab_sort);
        sortNameImg = findViewById(R.id.iv_comment_tab_sort);
    }

    private void initData() {
        // Both tabs start from isTabCommentTop false, so this first list request loads page 1 of
        // the all-comments tab, while getTopData fetches only the top tab's count.
        postPresenter.getDetail(postId, type);
        postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, false, forumId, postId + "", type, sort, isTabCommentTop ? topPage : allPage);
        getTopData();
        // When logged in, praise and collect state come from getArticleUserInfo via onUserSuccess;
        // otherwise the collect icon is painted from the default isCollect false.
        if (UIHelper.checkLoginAndLogin(this)) {
            postPresenter.getArticleUserInfo(type, "" + postId);
        } else {
            setCollectStatus();
        }
        // The adapter is made only once, so a retry from the network-failure view reuses it;
        // setData hands it the same commentListData list that the list callbacks fill.
        if (articleCommentAdapter == null) {
            articleCommentAdapter = new PostDetailCommentAdapter(this, R.layout.item_post_comment);
            comentListView.setAdapter(articleCommentAdapter);
        }
        articleCommentAdapter.setData(commentListData);
        articleCommentAdapter.setSubjectType(1, creatorId);
        articleCommentAdapter.setBbsType(type);
        articleCommentAdapter.setBbsForumId(forumId);
    }

    private void setListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPages 3 and allPage 1 the list is not finished; a load-more
                // raises allPage to 2 and the response marks it finished only once the page
                // reaches 3.
                if (pageSize != 0) {
                    if (isTabCommentTop) {
                        topPage++;
                    } else {
                        allPage++;
                    }
                }
                postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, false, forumId, postId + "", type, sort, isTabCommentTop ? topPage : allPage);
            }
        });
        contentScrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Passes the scroll offset to the top bar so it can change its look as the content
                // scrolls.
                articleTopBarView.setScrollY(scrollY);
            }
        });
        findViewById(R.id.iv_comment_icon).setOnClickListener(this);
        findViewById(R.id.iv_comment_share).setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        collectCBox.setOnClickListener(this);
        thumbLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        commentEmptyTv.setOnClickListener(this);
        sortNameTv.setOnClickListener(this);
        sortNameImg.setOnClickListener(this);
        submitVoteBtn.setOnClickListener(this);
        followTv.setOnClickListener(this);
        userHeader.setOnClickListener(this);
        tabTopTv.setOnClickListener(this);
        tabAllTv.setOnClickListener(this);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retry reruns the whole first-load sequence, including the detail request whose
                // success hides the failure view again.
                initData();
            }
        });
        articleTopBarView.setListener(new ArticleTopBarView.OnTopBarListener() {
            @Override
            public void onAttention() {
                checkFollow();
            }

            @Override
            public void onHeaderClick() {
                UIHelper.startUserHomePageActivity(postDetailBean.getUserId() + "", postDetailBean.getUserType(),
                        PostDetailActivity.this);
            }

            @Override
            public void onContentClick() {

            }
        });
        articleCommentAdapter.setListener(new PostDetailCommentAdapter.IOnClickListener() {
            @Override
            public void thumbOnClick(CommentListBean.ArticleCommentDTOSBean commentDTOSBean) {
                // Liking a comment needs only login, not sign status. The tapped bean is kept so
                // onPriseSuccess or onCancelPriseSuccess can update it; a null isPrise sends
                // nothing.
                if (checkLogin(false)) {
                    currentThumbCommentBean = commentDTOSBean;
                    if (currentThumbCommentBean.isPrise() != null) {
                        if (currentThumbCommentBean.isPrise()) {
                            // The comment type comes from BBSType.getBBSTypeCommentType(type), and
                            // isChild true routes the result to the comment branch of the
                            // callbacks.
                            postPresenter.submitCancelThumb("" + BBSType.getBBSTypeCommentType(type),
                                    currentThumbCommentBean.getId() + "", true);
                        } else {
                            postPresenter.submitThumb("" + BBSType.getBBSTypeCommentType(type), commentDTOSBean.getId() + "", true);
                        }
                    }
                }
            }

            @Override
            public void contentOnClick(final CommentListBean.ArticleCommentDTOSBean commentBean) {
                // Replying needs login plus sign status (checkLogin(true)); when replyFlag is
                // false only the no-reply toast is shown.
                if (checkLogin(true)) {
                    if (replyFlag) {
                        DialogUtils.showEditDialog(PostDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                // A reply to a top-level comment passes that comment's id as both
                                // the main id and the child id.
                                postPresenter.addComment(forumId, postId + "", commentStr,
                                        String.valueOf(commentBean.getId()), String.valueOf(commentBean.getId()));
                            }
                        });
                    } else {
                        Toast.makeText(PostDetailActivity.this, "当前主题已设置为不允许回复", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void childCommentOnClick(final String mainId, final String childId, String childNickName) {
                if (checkLogin(true)) {
                    if (replyFlag) {
                        DialogUtils.showEditDialog(PostDetailActivity.this, childNickName, new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                // A reply to a nested reply keeps the parent's main id and the
                                // tapped child's id, and the dialog is seeded with the child's
                                // nickname.
                                postPresenter.addComment(forumId, postId + "", commentStr, mainId, childId);
                            }
                        });
                    } else {
                        Toast.makeText(PostDetailActivity.this, "当前主题已设置为不允许回复", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Type 1 shows the star rating, type 2 adds title flags and the vote block, and types 3 to 5
     * add only the title flags; every other type gets just the shared author, content and count
     * fields below.
     */
    private void updateDetailData(final PostDetailBean detail) {
        switch (type) {
            case 1:
                starBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                //投票贴
                titleTv.setVisibility(View.VISIBLE);
                // The tag view is rebuilt from scratch each time: builder, one flag per logo
                // entry, then the post name as content text.
                titleTv.builder();
                if (detail.getBbsLogDTOList() != null && detail.getBbsLogDTOList().size() > 0) {
                    for (PostDetailBean.BbsLogoDTOListBean bean : detail.getBbsLogDTOList()) {
                        titleTv.addFlagText(bean.getName(), Utils.getColorFromString(bean.getColor()), bean.isDisplayFlag(), 3);
                    }
                }
                titleTv.setContentText(detail.getName(), 0).build();
                // Both times are turned into milliseconds; the vote counts as ended when endTime <
                // curTime, for example an end of 10:00 with a server time of 10:05.
                long endTime = DateUtils.date2Millis(detail.getEndTime());
                long curTime = DateUtils.date2Millis(detail.getCurTime());
                voteLayout.setVisibility(View.VISIBLE);
                // The submit button is shown only while voting is allowed, the vote is open and
                // the user has not voted (userVoteFlag not 1), and it is enabled only when
                // replyFlag is 0.
                if (!sponsorFlag || endTime < curTime) {
                    submitVoteBtn.setVisibility(View.GONE);
                } else {
                    submitVoteBtn.setEnabled(detail.getReplyFlag() == 0);
                    submitVoteBtn.setVisibility(detail.getUserVoteFlag() == 1 ? View.GONE : View.VISIBLE);
                }
                // A fresh list is filled on each call, and onClick reads the selected options from
                // it; the adapter takes this list only when it is first created.
                voteListData = new ArrayList<>();
                voteListData.addAll(detail.getSaveBbsVoteReplyDTOList());
                if (postVoteAdapter == null) {
                    postVoteAdapter = new PostVoteAdapter(this, voteListData,
                            R.layout.item_post_vote_select, endTime < curTime);
                    voteListview.setAdapter(postVoteAdapter);
                } else {
                    postVoteAdapter.setEnd(endTime < curTime);
                    postVoteAdapter.notifyDataSetChanged();
                }
                postVoteAdapter.setSponsorFlag(sponsorFlag);
                postVoteAdapter.setMultiple(detail.getChooseSchema() == 1);
                // A null count becomes 0, and the adapter shows progress bars only once the user
                // has voted.
                totaleVoteCount = detail.getChooseCount() == null ? 0 : detail.getChooseCount();
                postVoteAdapter.showProgress(detail.getUserVoteFlag() == 1, totaleVoteCount);
                voteTotalTv.setText(String.format(getResources().getString(R.string.txt_all_vote), CommonUtils.getPraise(totaleVoteCount + "")));
                String time = DateUtils.getTimeOffDayStrByLong(endTime, curTime);
                // chooseSchema 0 selects the single-choice prefix and any other value the
                // multiple-choice one, while setMultiple above is true only for 1.
                voteTimeTv.setText(String.format("%s%s", detail.getChooseSchema() == 0 ? "单选," : "多选,", time));
                break;
            case 3:
            case 4:
            case 5:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.builder();
                if (detail.getBbsLogDTOList() != null && detail.getBbsLogDTOList().size() > 0) {
                    for (PostDetailBean.BbsLogoDTOListBean bean : detail.getBbsLogDTOList()) {
                        titleTv.addFlagText(bean.getName(), Utils.getColorFromString(bean.getColor()), bean.isDisplayFlag(), 3);
                    }
                }
                titleTv.setContentText(detail.getName(), 0).build();
                break;
        }
        // Pictures are injected into their own WebView only when the list exists; the rich content
        // always loads into the second WebView.
        if (detail.getPictureList() != null) {
            pictureList = new ArrayList<>();
            WebViewStringUtils.setImageTagFromStrListToWebView(pictureListView, detail.getPictureList());
        }
        WebViewStringUtils.loadRichTextForWebView(detail.getContent(), contentRichTv);
        GlideUtils.loadCircleImageView(this, detail.getAvatar(), userHeader);
        username.setText(detail.getNickname());
        // A null praise count becomes 0; thumbTimes is the base that the praise callbacks add to
        // and subtract from.
        thumbTimes = detail.getPraiseTimes() == null ? 0 : detail.getPraiseTimes();
        thumbNumTv.setText(thumbTimes + "");
        articleTopBarView.setheaderImg(detail.getAvatar());
        articleTopBarView.setheaderName(detail.getNickname());
        starBar.setStarRating(detail.getScore() == null ? 0 : detail.getScore());
        userLevel.setText(detail.getGrade());
        articleTopBarView.setDate(DateUtils.getEduFormatDate(detail.getCreateDate()));
        timeTv.setText(DateUtils.getEduFormatDate(detail.getCreateDate()));
        articleTopBarView.setReadTimes(CommonUtils.getPraise(detail.getReadTimes() + ""));
        readTimeTv.setText(CommonUtils.getPraise(detail.getReadTimes() + ""));
        // Follow state is 1 for following; setFollowStatus repaints both the inline button and the
        // top bar copy.
        isFollow = detail.getFollow() == 1;
        setFollowStatus();
        // Resets only the tab highlight to the all tab; no comment request is made here.
        isTabCommentTop = false;
        setTabStatus();
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty hint or the bottom comment bar writes a top-level comment, sent with
        // "0" as both parent ids.
        if (v.getId() == R.id.tv_post_comment_empty || v.getId() == R.id.rl_comment) {
            if (checkLogin(true)) {
                if (replyFlag) {
                    DialogUtils.showEditDialog(PostDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            postPresenter.addComment(forumId, postId + "", commentStr, "0", "0");
                        }
                    });
                } else {
                    Toast.makeText(PostDetailActivity.this, "当前主题已设置为不允许回复", Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == R.id.iv_comment_icon) {
            // Posting to a Handler defers the scroll until queued layout has run, so getY reflects
            // the laid-out comment header; nothing happens while it sits at 0.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = Utils.getScreenHeight(PostDetailActivity.this);
                    if (((int) commentTitleLayout.getY()) > 0) {
                        contentScrollView.scrollTo(0, (int) commentTitleLayout.getY());
                    }
                }
            });
        } else if (v.getId() == R.id.ll_post_thumb) {
            if (checkLogin(false)) {
                // submitNet(1) sends a like or an unlike, chosen by the current isPraise.
                submitNet(1);
            }
        } else if (v.getId() == R.id.ll_post_dislike) {
            if (checkLogin(false)) {
                // The bottom dialog needs the author's nickname, type and id, so the tap is
                // ignored until the detail has loaded.
                if (postDetailBean != null) {
                    DialogUtils.showArticleBottomDialog(this, type, postDetailBean.getNickname(), postId + "", postDetailBean.getUserType(),
                            String.valueOf(postDetailBean.getUserId()));
                }
            }
        } else if (v.getId() == R.id.ic_comment_collect) {
            if (checkLogin(false)) {
                submitNet(2);
            }
        } else if (v.getId() == R.id.iv_comment_tab_sort || v.getId() == R.id.tv_comment_tab_sort) {
            // sort cycles through 0 to 3 and sort % 4 picks the mode. For example, five taps
            // give sort 1, "楼层倒序".
            sort = (sort + 1) % 4;
            switch (sort % 4) {
                case 0:
                    sortNameTv.setText("默认排序");
                    Toast.makeText(PostDetailActivity.this, "默认排序", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    sortNameTv.setText("楼层倒序");
                    Toast.makeText(PostDetailActivity.this, "楼层倒序", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    sortNameTv.setText("回复正序");
                    Toast.makeText(PostDetailActivity.this, "回复正序", Toast.LENGTH_SHORT);
                    break;
                case 3:
                    sortNameTv.setText("回复倒序");
                    Toast.makeText(PostDetailActivity.this, "回复倒序", Toast.LENGTH_SHORT);
                    break;
            }
            // A new sort clears the list on the next response and restarts both tabs at page 1,
            // then requests page 1 of the active tab in the new order.
            clearList = true;
            topPage = 1;
            allPage = 1;
            postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, false, forumId, postId + "", type, sort % 4, 1);
        } else if (v.getId() == R.id.btn_submit_vote) {
            if (checkLogin(false)) {
                // Selected option ids are collected from voteListData; with none selected a toast
                // is shown, and an empty or missing option list does nothing.
                if (voteListData != null && voteListData.size() > 0) {
                    voteSubmitList = new ArrayList<>();
                    for (PostDetailBean.VoteReplyListBean bean : voteListData) {
                        if (bean.isSelect()) {
                            voteSubmitList.add(bean.getId());
                        }
                    }
                    if (voteSubmitList.size() > 0) {
                        postPresenter.submitVote(postId + "", voteSubmitList);
                    } else {
                        Toast.makeText(PostDetailActivity.this, "您未选择任何题目", Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (v.getId() == R.id.tv_detail_follow_btn) {
            checkFollow();
        } else if (v.getId() == R.id.tv_comment_tab_top) {
            // Switching tabs only acts when the tab changes. It restarts that tab at page 1, flags
            // the list for clearing, and the assignment inside the call sets sort back to 0.
            if (!isTabCommentTop) {
                isTabCommentTop = true;
                topPage = 1;
                setTabStatus();
                clearList = true;
                postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, false, forumId, postId + "", type, sort = 0, 1);
            }
        } else if (v.getId() == R.id.tv_comment_tab_all) {
            if (isTabCommentTop) {
                isTabCommentTop = false;
                allPage = 1;
                setTabStatus();
                clearList = true;
                postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, false, forumId, postId + "", type, sort = 0, 1);
            }
        } else if (v.getId() == R.id.iv_comment_share) {
            ShareUtils.getInstance().showShareBottomDialog(this);
        } else if (v.getId() == R.id.iv_detail_header) {
            if (postDetailBean != null) {
                UIHelper.startUserHomePageActivity(postDetailBean.getUserId() + "", postDetailBean.getUserType(),
                        PostDetailActivity.this);
            }
        }
    }

    /**
     * Highlights the active tab's label and shows its indicator, and greys out the other;
     * INVISIBLE keeps the hidden indicator's space.
     */
    private void setTabStatus() {
        if (isTabCommentTop) {
            tabTopTv.setTextColor(getResources().getColor(R.color.blue_deep));
            tabTopIndicView.setVisibility(View.VISIBLE);
            tabAllTv.setTextColor(getResources().getColor(R.color.gray_3));
            tabAllIndicView.setVisibility(View.INVISIBLE);
        } else {
            tabTopTv.setTextColor(getResources().getColor(R.color.gray_3));
            tabTopIndicView.setVisibility(View.INVISIBLE);
            tabAllTv.setTextColor(getResources().getColor(R.color.blue_deep));
            tabAllIndicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps background, text color and icon between the red praised style and the grey default
     * style.
     */
    private void setPraiseStatus() {
        if (isPraise) {
            thumbLayout.setBackground(getResources().getDrawable(R.drawable.bg_red_article_praise));
            thumbNumTv.setTextColor(getResources().getColor(R.color.read_txt_color));
            thumbIconImg.setImageResource(R.mipmap.ic_article_praise_red);
        } else {
            thumbLayout.setBackground(getResources().getDrawable(R.drawable.bg_gray_article_praise));
            thumbNumTv.setTextColor(getResources().getColor(R.color.gray_2));
            thumbIconImg.setImageResource(R.mipmap.ic_priase_gray);
        }
    }

    private void setCollectStatus() {
        if (isCollect) {
            collectCBox.setImageResource(R.mipmap.ic_yellow_article_care);
        } else {
            collectCBox.setImageResource(R.mipmap.ic_gray_article_care);
        }
    }

    /**
     * Follow state is mirrored on both the inline follow button and the top bar's follow view, so
     * the two never disagree after a callback.
     */
    private void setFollowStatus() {
        if (isFollow) {
            followTv.setText("已关注");
            followTv.setTextColor(getResources().getColor(R.color.green));
            followTv.setBackgroundResource(R.drawable.bg_green_item_tv);
            articleTopBarView.getCareTv().setText("已关注");
            articleTopBarView.getCareTv().setTextColor(getResources().getColor(R.color.green));
            articleTopBarView.getCareTv().setBackgroundResource(R.drawable.bg_green_item_tv);
        } else {
            followTv.setText("关注");
            followTv.setTextColor(getResources().getColor(R.color.white));
            followTv.setBackgroundResource(R.drawable.bg_green_action);
            articleTopBarView.getCareTv().setText("关注");
            articleTopBarView.getCareTv().setTextColor(getResources().getColor(R.color.white));
            articleTopBarView.getCareTv().setBackgroundResource(R.drawable.bg_green_action);
        }
    }

    /**
     * Returns false when the user is not logged in; with isAuth true a logged-in user must also
     * pass the sign-status check, otherwise login alone is enough.
     */
    private boolean checkLogin(boolean isAuth) {
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            return isAuth ? CheckLoginAndSignStateUtils.checkSignStatus(this) : true;
        }
        return false;
    }

    private void checkFollow() {
        if (checkLogin(false)) {
            // The author id and type come from the loaded detail, so follow taps before
            // onDetailSuccess, or with a null user id, send nothing.
            if (postDetailBean != null && postDetailBean.getUserId() != null) {
                if (isFollow) {
                    postPresenter.cancelFollow(String.valueOf(postDetailBean.getUserType()),
                            String.valueOf(postDetailBean.getUserId()));
                } else {
                    postPresenter.addFollow(String.valueOf(postDetailBean.getUserType()),
                            String.valueOf(postDetailBean.getUserId()));
                }
            }
        }
    }

    /**
     * The parameter shadows the field: 1 means praise and 2 means collect, while this.type is the
     * forum type sent to the server. isChild false marks the result as belonging to the post
     * itself.
     */
    private void submitNet(int type) {
        if (type == 1) {
            if (!isPraise) {
                postPresenter.submitThumb(this.type + "", postId + "", false);
            } else {
                postPresenter.submitCancelThumb(this.type + "", postId + "", false);
            }
        } else if (type == 2) {
            if (!isCollect) {
                postPresenter.submitCollect(this.type, postId + "");
            } else {
                postPresenter.submitCancelollect(this.type, postId + "");
            }
        }
    }

    /**
     * The adapter is re-given the shared list, then visibility is set from its size.
     */
    private void setCommentData() {
        articleCommentAdapter.setData(commentListData);
        if (commentListData.size() > 0) {
            commentEmptyTv.setVisibility(View.GONE);
            commentTitleLayout.setVisibility(View.VISIBLE);
            comentListView.setVisibility(View.VISIBLE);
            if (isAddComment) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int screenHeight = Utils.getScreenHeight(PostDetailActivity.this);
                        // Example: with a screen height of 2000 and the comment header at y 1500,
                        // 1500 > 1000, so the view scrolls to 500 and the header sits mid-screen.
                        if (((int) commentTitleLayout.getY()) > screenHeight / 2) {
                            contentScrollView.scrollTo(0, ((int) commentTitleLayout.getY()) - screenHeight / 2);
                        }
                    }
                });
            }
        } else {
            // Only the all tab shows the empty hint; an empty top tab leaves the list and header
            // as they were.
            if (!isTabCommentTop) {
                commentEmptyTv.setVisibility(View.VISIBLE);
                commentTitleLayout.setVisibility(View.GONE);
                comentListView.setVisibility(View.GONE);
            }
        }
    }

    private void getTopData() {
        // isGetCount and isAddComment are both true. The response only updates the top count
        // label.
        postPresenter.getCommentList(true, 1, true, forumId, postId + "", type, sort, topPage);
    }

    /**
     * Count-only request for the all tab, the counterpart of getTopData, used so the inactive
     * tab's label stays current after a new comment.
     */
    private void getAllData() {
        postPresenter.getCommentList(true, 0, true, forumId, postId + "", type, sort, topPage);
    }

    private int currentIndex;

    /**
     * One page counter per tab. onLoadmore advances them, and sorting, tab switches, new comments
     * and the refresh event reset them to 1.
     */
    private int allPage = 1;
    private int topPage = 1;

    private Long chooseCount;
    private List<Integer> voteSubmitList;
    private View voteLayout;
    private PostVoteAdapter postVoteAdapter;
    private MaxHeightListView voteListview;
    private List<PostDetailBean.VoteReplyListBean> voteListData;
    private TextView voteTotalTv;
    private TextView voteTimeTv;
    private Button submitVoteBtn;
    private long totaleVoteCount;
    private CommentListBean.ArticleCommentDTOSBean currentThumbCommentBean;
    private TextView thumbNumTv;
    private ImageView thumbIconImg;
    private LinearLayout thumbLayout;
    private View commentTitleLayout;
    private TextView tabTopTv;
    private View tabTopIndicView;
    private TextView tabAllTv;
    private View tabAllIndicView;
    private TextView sortNameTv;
    private ImageView sortNameImg;
    private int type;
    private long thumbTimes;
    /**
     * The same instance is shared with articleCommentAdapter, so clearing or appending here
     * changes what the list shows once setData or notify runs.
     */
    private List<CommentListBean.ArticleCommentDTOSBean> commentListData = new ArrayList<>();
    /**
     * Current sort mode, 0 to 3, sent with every list request; tab switches reset it to 0.
     */
    private int sort;
    private String forumId;
    private boolean isPraise;
    private boolean isCollect;
    private boolean isFollow;
    private PostDetailCommentAdapter articleCommentAdapter;
    /**
     * False means the all-comments tab is active; it also picks listType 1 or 0 and which page
     * counter is sent.
     */
    private boolean isTabCommentTop;
    private PostPresenter postPresenter;
    private StarBarView starBar;
    /**
     * Copied from each list response; when true, setCommentData scrolls the comment header into
     * view.
     */
    private boolean isAddComment;
    /**
     * Set by sort and tab changes so the next response replaces the list instead of appending; it
     * is reset only after a non-count response whose payload is not null.
     */
    private boolean clearList;
    private boolean replyFlag = true;
    /**
     * Starts from the intent and is narrowed in onDetailSuccess; it controls whether the vote
     * button and voting in the adapter are allowed.
     */
    private boolean sponsorFlag = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other subscribers are told collection state may have changed; this class's own onReceive
        // has no case for that message.
        EventBus.getDefault().post("note_collection_change");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both branches start presenter requests whose results
     * touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(String msg) {
        switch (msg) {
            case "user_refresh":
                XLog.e(TAG, "登录success");
                // After a login elsewhere, praise and collect state are fetched again.
                postPresenter.getArticleUserInfo(type, "" + postId);
                break;
            case "detail_comment_refresh":
                // Both tabs restart at page 1. The active tab reloads with isAddComment true, so
                // the list is cleared before the new items are added.
                allPage = 1;
                topPage = 1;
                postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, true, forumId, postId + "", type, sort,
                        isTabCommentTop ? topPage : allPage);
        }
    }

    @Override
    public void onDetailSuccess(PostDetailBean bean) {
        this.postDetailBean = bean;
        // Must run before updateDetailData, which reads sponsorFlag for the vote button; a
        // replyFlag other than 0 switches voting off even if the intent allowed it.
        sponsorFlag = sponsorFlag && bean.getReplyFlag() == 0;
        updateDetailData(bean);
        nwcf.networkConnected();
    }

    @Override
    public void onDetailError(int code, String message) {
        nwcf.networkConnectFailed();
    }

    @Override
    public void onUserSuccess(ArticleUserBean.ObjectBean userBean) {
        // A status of 0 is treated as praised and as collected respectively.
        isPraise = (userBean.getThumbupStatus() == 0);
        isCollect = userBean.getCollectStatus() == 0;
        setPraiseStatus();
        setCollectStatus();
    }

    @Override
    public void onUserError(int code, String message) {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onPriseSuccess(boolean isChild) {
        // isChild false updates the post's own praise. Example: thumbTimes 7 becomes 8 and is
        // shown; otherwise the stored comment gets one more like.
        if (!isChild) {
            isPraise = true;
            setPraiseStatus();
            thumbNumTv.setText("" + (thumbTimes += 1));
        } else {
            if (currentThumbCommentBean != null) {
                currentThumbCommentBean.setPriseNums(currentThumbCommentBean.getPriseNums() + 1);
                currentThumbCommentBean.setPrise(true);
                articleCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancelPriseSuccess(boolean isChild) {
        if (!isChild) {
            isPraise = false;
            setPraiseStatus();
            // Both counts stop at 0, so an unlike on a zero count leaves it at 0.
            if (thumbTimes > 0) {
                thumbNumTv.setText("" + (thumbTimes -= 1));
            }
        } else {
            if (currentThumbCommentBean != null) {
                currentThumbCommentBean.setPriseNums(currentThumbCommentBean.getPriseNums() < 1 ? 0 :
                        currentThumbCommentBean.getPriseNums() - 1);
                currentThumbCommentBean.setPrise(false);
                articleCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCollectBack() {
        isCollect = true;
        setCollectStatus();
    }

    @Override
    public void onCancelCollectBack() {
        isCollect = false;
        setCollectStatus();
    }

    @Override
    public void addCommentSuccess() {
        allPage = 1;
        topPage = 1;
        if (isTabCommentTop) {
            getAllData();
        } else {
            getTopData();
        }
        postPresenter.getCommentList(false, isTabCommentTop ? 1 : 0, true, forumId, postId + "", type, sort,
                isTabCommentTop ? topPage : allPage);
    }

    @Override
    public void getCommentListSuccess(boolean isGetCount, int listType, boolean isAddComment, CommentListBean listBean) {
        // Example: a load-more response (isGetCount false, isAddComment false, clearList false)
        // keeps the list and appends; a count response only updates a tab label and returns early.
        this.isAddComment = isAddComment;
        if (isAddComment && !isGetCount) {
            commentListData.clear();
        }
        if (clearList) {
            commentListData.clear();
        }
        if (listBean != null && listBean.getObject() != null) {
            // listType 1 updates the top tab's label with the total element count and any other
            // value updates the all tab's label.
            if (listType == 1) {
                tabTopTv.setText(String.format(getResources().getString(R.string.txt_see_all_top), "" +
                        listBean.getObject().getTotalElements()));
            } else {
                tabAllTv.setText(String.format(getResources().getString(R.string.txt_all_comment), "" +
                        listBean.getObject().getTotalElements()));
            }
            if(isGetCount) {
                return;
            }
            clearList = false;
            commentListData.addAll(listBean.getObject().getArticleCommentDTOS());
            pageSize = listBean.getObject().getTotalPages();
            // Load-more is closed once the active tab's page reaches totalPages, for example page
            // 3 of 3.
            refreshLayout.setLoadmoreFinished((isTabCommentTop ? topPage : allPage) >= pageSize);
        }
        // Also reached when the payload is null; the list is then left as is apart from any
        // clearing above.
        setCommentData();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onVoteSuccess() {
        // Each selected option gains one choice, and the total rises by one however many options
        // were picked; for example two options picked with a total of 10 shows 11.
        for (PostDetailBean.VoteReplyListBean bean : voteListData) {
            for (Integer i : voteSubmitList) {
                if (bean.getId() == i) {
                    bean.setChooseTimes(bean.getChooseTimes() + 1);
                }
            }
        }
        long totaleCount = totaleVoteCount + 1;
        postVoteAdapter.showProgress(true, totaleCount);
        submitVoteBtn.setVisibility(View.GONE);
        voteTotalTv.setText(String.format(getResources().getString(R.string.txt_all_vote),
                CommonUtils.getPraise(totaleCount + "")));
    }

    @Override
    public void onAddFollowSuccess() {
        isFollow = true;
        setFollowStatus();
    }

    @Override
    public void onCancelFollowSuccess() {
        isFollow = false;
        setFollowStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
