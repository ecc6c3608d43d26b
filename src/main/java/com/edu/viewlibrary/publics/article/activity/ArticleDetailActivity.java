/*
 * Shows one article's detail screen in one of two modes chosen by the "type" intent extra. When
 * type is 1, the title, rich content, author, read count and time all come from intent extras; no
 * presenter request is made and the comment, thumb, bottom-bar and follow controls are hidden. Any
 * other type reads "article_id", then loads the detail, paged comments and the user's thumb and
 * collect state through ArticlePresenter, whose ManagerListener callbacks this activity
 * implements. Click handlers send requests to the presenter, and the isThumb, isCollect and
 * isFollow flags change in the success callbacks, not on click, before the matching set*Status
 * method repaints. EventBus strings re-fetch user state after login or reload comments from page
 * 1.
 */
package com.edu.viewlibrary.publics.article.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ArticleDetailResponseBean;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.article.adapter.ArticleDetailCommentAdapter;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.article.common.ArticlePresenter;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.ArticleTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, ArticlePresenter.ManagerListener {

    private static final String TAG = "ArticleDetailActivity";
    private ArticleTopBarView articleTopBarView;
    private NetWorkConnectFailView nwcf;
    private TextView titleTv;
    private WebView contentRichTv;
    private TextView username;
    private ImageView userHeader;
    private TextView followTv;
    private LinearLayout thumbLayout;
    private TextView thumbNumTv;
    private ImageView thumbIconImg;
    private ImageView collectCBox;
    private TextView contentInfo;//文章刷新时间
    private LinearLayout dislikeLayout;
    private TextView dislikeTv;
    private ImageView dislikeImg;

    private TextView commentTitleTv;//评论总数
    private MaxHeightListView comentListView;//评论列表
    private TextView commentEmptyTv;//无评论时显示的文案

    private SmartRefreshLayout refreshLayout;
    private CustomListenerScrollView contentScrollView;
    private ArticlePresenter articlePresenter;
    private boolean isLike;
    /**
     * Set from the last getCommentListSuccess call; when true, setCommentData scrolls the comment
     * section into view after the list is replaced.
     */
    private boolean isAddComment;
    private boolean isFollow;
    private boolean isCollect;
    private boolean isThumb;
    /**
     * Stays 0 when type is 1 or when the "article_id" extra is absent, and that 0 is still sent in
     * any request.
     */
    private int articleId;
    /**
     * Nullable until the detail arrives, so the local thumb count changes in onPriseSuccess and
     * onCancelPriseSuccess are skipped before then.
     */
    private Long thumbTimes;
    /**
     * Null until onDetailSuccess; the dislike, author-header and follow actions check it and do
     * nothing while it is null.
     */
    private ArticleDetailResponseBean.ObjectBean articleBean;
    private int currentIndex;

    private ArticleDetailCommentAdapter articleCommentAdapter;
    private List<CommentListBean.ArticleCommentDTOSBean> commentListData = new ArrayList<>();
    /**
     * Comment page to request, starting at 1; reset to 1 whenever the list is reloaded rather than
     * appended.
     */
    private int page = 1;//评论页码
    /**
     * Holds the server's total page count from the last comment response, and 0 before any
     * response arrives.
     */
    private int pageSize;//评论页数

    private int lastScroll;

    /**
     * The comment whose like or unlike request was sent last; the isChild branch of the like
     * callbacks updates this object and redraws the list.
     */
    private CommentListBean.ArticleCommentDTOSBean currentPriseCommentBean;
    private TextView praiseTv;
    private TextView fromTv;
    private TextView timeTv;
    private TextView attentionTv;
    private TextView readTimeTv;
    private LinearLayout thumbRootLayout;//点赞/分享等操作按钮显示隐藏
    private View addCommentRootLayout;//底部底栏显示隐藏

    /**
     * 1 selects the intent-only display mode; any other value selects the network-backed mode.
     */
    private int Type = 0;
    private String content;
    private String title;
    private String userName;
    private String userAvator;
    private String createTime;
    private String readTimes;

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        setTitleBackgroundColor(Color.WHITE);

        setStatusBarTextColorBlack();
        // Registration is paired with unregister in onDestroy; onReceive handles the string
        // events.
        EventBus.getDefault().register(this);

        // The article id is read only outside mode 1, since mode 1 takes its content directly from
        // extras.
        Type = getIntent().getIntExtra("type", 0);
        if (Type != 1) {
            articleId = getIntent().getIntExtra("article_id", 0);

        }
        // The top bar must exist before initView, because setListener attaches listeners to it.
        articleTopBarView = new ArticleTopBarView(this, Type);
        setActivionBar(articleTopBarView);
        // The presenter and its listener are set up before initView, because initData sends
        // requests that call back into this activity.
        articlePresenter = new ArticlePresenter(this);
        articlePresenter.setListener(this);
        initView();

       MobclickAgent.onEvent(this,"newsDetail");



    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_article);
        nwcf = findViewById(R.id.nwcf);
        contentScrollView = findViewById(R.id.sv_article_detail);
        titleTv = findViewById(R.id.tv_article_title);
        username = findViewById(R.id.tv_article_author_name);
        userHeader = findViewById(R.id.iv_article_content_header);
        contentRichTv = findViewById(R.id.rt_article_txt);
        commentEmptyTv = findViewById(R.id.tv_article_comment_empty);
        thumbRootLayout = findViewById(R.id.ll_thumb_layout);
        addCommentRootLayout = findViewById(R.id.ll_add_comment_layout);
        commentTitleTv = findViewById(R.id.tv_article_comment_title);
        comentListView = findViewById(R.id.lv_article_comment);

        followTv = findViewById(R.id.tv_article_content_care_btn);
        thumbLayout = findViewById(R.id.ll_article_thumb);
        thumbNumTv = findViewById(R.id.tv_article_thumb_num);
        thumbIconImg = findViewById(R.id.iv_article_thumb);

        dislikeLayout = findViewById(R.id.ll_article_dislike);
        dislikeTv = findViewById(R.id.tv_article_dislike);
        dislikeImg = findViewById(R.id.iv_article_dislike);

        collectCBox = findViewById(R.id.ic_comment_collect);
        contentInfo = findViewById(R.id.tv_article_content_infor);
        readTimeTv = findViewById(R.id.tv_art_read_num);
        // Mode 1 hides every interactive area and disables both refresh and load-more, so the page
        // is read-only.
        if (Type == 1) {
            commentEmptyTv.setVisibility(View.GONE);
            thumbRootLayout.setVisibility(View.GONE);
            addCommentRootLayout.setVisibility(View.GONE);

            followTv.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);

            setDataByType2();


        } else {
            // Pull-to-refresh stays off, but load-more and auto load-more are on; they drive the
            // onLoadmore paging in setListener.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setEnableAutoLoadmore(true);
            // initData must run before setListener, because setListener calls
            // articleCommentAdapter.setListener and the adapter is created in initData.
            initData();

            setListener();
        }
    }

    private void setDataByType2() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        userAvator = getIntent().getStringExtra("userAvator");
        userName = getIntent().getStringExtra("userName");
        createTime = getIntent().getStringExtra("createTime");
        readTimes = getIntent().getStringExtra("readTimes");
        titleTv.setText(title);
        // The content string is rendered as rich text in the WebView through the helper, the same
        // way the network mode does it.
        WebViewStringUtils.loadRichTextForWebView(content, contentRichTv);
        username.setText(userName);
        GlideUtils.loadCircleImageView(this, userAvator, userHeader);
        readTimeTv.setText(readTimes);
        // createTime arrives as a string extra and is formatted by DateUtils, as the update date
        // is in updateDetailData.
        contentInfo.setText(DateUtils.getEduFormatDate(createTime));
    }

    private void initData() {
        articlePresenter.getArticleDetail(articleId);
        // Comments are requested only while the list is empty, so a retry from the failure view
        // does not append the same page twice; false asks for the result to be appended rather
        // than replaced.
        if (commentListData.isEmpty()) {
            articlePresenter.getCommentList(false, articleId + "", page + "");
        }
        // When UIHelper.checkLoginAndLogin returns true, the thumb and collect state is fetched;
        // otherwise the collect icon is painted from isCollect, which is still false.
        if (UIHelper.checkLoginAndLogin(this)) {
            articlePresenter.getArticleUserInfo(articleId + "");
        } else {
            setCollectStatus();
        }

        // The adapter is built once over commentListData; later loads change that list in place
        // and then call notifyDataSetChanged.
        if (articleCommentAdapter == null) {
            articleCommentAdapter = new ArticleDetailCommentAdapter(this, commentListData, R.layout.item_article_detail_comment);
            comentListView.setAdapter(articleCommentAdapter);
        } else {
            articleCommentAdapter.notifyDataSetChanged();
        }
        articleCommentAdapter.setSubjectType(0, 0L);
    }


    private void setListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page advances only once a response has set pageSize, so a load-more before any
                // response asks for the current page again. Example: page 1 with pageSize 3
                // requests page 2.
                if (pageSize != 0) {
                    page++;
                }
                articlePresenter.getCommentList(false, articleId + "", page + "");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        contentScrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Each scroll offset of the content is passed to the top bar.
                articleTopBarView.setScrollY(scrollY);
            }
        });


        findViewById(R.id.rl_comment).setOnClickListener(this);
        findViewById(R.id.iv_comment_share).setOnClickListener(this);
        findViewById(R.id.iv_comment_icon).setOnClickListener(this);

        collectCBox.setOnClickListener(this);
        thumbLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        commentEmptyTv.setOnClickListener(this);
        userHeader.setOnClickListener(this);

        followTv.setOnClickListener(this);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retry reruns the initial load: detail, the current comment page when no comments
                // have loaded yet, and user state.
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

            }

            @Override
            public void onContentClick() {

            }
        });
        articleCommentAdapter.setListener(new ArticleDetailCommentAdapter.IOnClickListener() {
            @Override
            public void priseOnClick(CommentListBean.ArticleCommentDTOSBean commentDTOSBean) {
                // Liking a comment needs login only; the false argument skips the sign-status
                // check.
                if (checkLogin(false)) {
                    currentPriseCommentBean = commentDTOSBean;
                    // isPrise is a nullable Boolean; when it is null, no request is sent. The
                    // first argument and the trailing true differ from submitNet's article-level
                    // thumb calls, and the callbacks branch on an isChild flag.
                    if (currentPriseCommentBean.isPrise() != null) {
                        if (!currentPriseCommentBean.isPrise()) {
                            articlePresenter.submitThumb("7", commentDTOSBean.getId() + "", true);
                        } else {
                            articlePresenter.submitCancelThumb("7", commentDTOSBean.getId() + "", true);
                        }
                    }
                }
            }

            @Override
            public void contentOnClick(CommentListBean.ArticleCommentDTOSBean o) {
                // Replying needs both login and sign status (checkLogin(true)).
                if (checkLogin(true)) {
                    DialogUtils.showEditDialog(ArticleDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            // A reply to a top-level comment sends that comment's id as both the
                            // main and child ids, and the text is trimmed; the article-level
                            // comment in onClick sends its text untrimmed.
                            articlePresenter.addComment(articleId + "", commentStr.trim(), String.valueOf(o.getId()), String.valueOf(o.getId()));
                        }
                    });
                }
            }

            @Override
            public void childCommentOnClick(String mainId, String childId, String childNickName) {
                if (checkLogin(true)) {
                    DialogUtils.showEditDialog(ArticleDetailActivity.this, childNickName, new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            // A reply to a nested comment uses the main and child ids supplied by
                            // the adapter; the editor is prefilled with the child's nickname
                            // instead of an empty string.
                            articlePresenter.addComment(articleId + "", commentStr.trim(), mainId, childId);
                        }
                    });
                }
            }
        });


    }


    /**
     * Fills both the article body and the top bar from the same bean, so the author, date and read
     * count appear in both places.
     */
    private void updateDetailData(final ArticleDetailResponseBean.ObjectBean object) {
        titleTv.setText(object.getTitle());
        WebViewStringUtils.loadRichTextForWebView(object.getContent(), contentRichTv);
        GlideUtils.loadCircleImageView(this, object.getAvatar(), userHeader);
        username.setText(object.getUserName());
        // The thumb count is kept in a field so that like and unlike callbacks can adjust it
        // locally without reloading the detail.
        thumbTimes = object.getThumbTimes();
        thumbNumTv.setText(String.valueOf(thumbTimes));

        articleTopBarView.setheaderImg(object.getAvatar());
        articleTopBarView.setheaderName(object.getUserName());
        articleTopBarView.setDate(DateUtils.getEduFormatDate(object.getUpdateDate()));
        articleTopBarView.setReadTimes(CommonUtils.getPraise("" + object.getReadTimes()));
        //底部信息设置
        contentInfo.setText(DateUtils.getEduFormatDate(object.getUpdateDate()));
        readTimeTv.setText(CommonUtils.getPraise("" + object.getReadTimes()));

        // The follow state comes from the detail response, not from the user-info call, so the
        // follow button is correct only after the detail has loaded.
        isFollow = object.isFollow();
        setFollowStatus();
    }


    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // The empty-comment text and the comment bar both open the editor for a top-level comment,
        // which is sent with "0" as both parent ids.
        if (v.getId() == R.id.tv_article_comment_empty || v.getId() == R.id.rl_comment) {
            if (checkLogin(true)) {
                DialogUtils.showEditDialog(ArticleDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(String commentStr) {
                        articlePresenter.addComment(articleId + "", commentStr, "0", "0");
                    }
                });
            }
        } else if (v.getId() == R.id.iv_comment_icon) {
            // Posting to a Handler defers the scroll until pending work on the main thread has
            // run, so getY reads the positions after layout.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    float scorllHeight = 0;
                    // With comments loaded, the target is the comment title; otherwise it is the
                    // thumb row just above the empty-comment text.
                    if (commentListData != null && commentListData.size() > 0) {
                        scorllHeight = commentTitleTv.getY();
                    } else {
                        scorllHeight = thumbRootLayout.getY();
                    }
                    // A position of 0 or less is skipped. Example: getY() of 0.4 casts to 0, so no
                    // scroll happens.
                    if((int)scorllHeight>0){
                        contentScrollView.scrollTo(0, (int) (scorllHeight));
                    }

                }
            });


        } else if (v.getId() == R.id.tv_article_content_care_btn) {
            checkFollow();
        } else if (v.getId() == R.id.ll_article_thumb) {
            if (checkLogin(false)) {
                submitNet(1);
            }
        } else if (v.getId() == R.id.ll_article_dislike) {
            if (checkLogin(false)) {
                // The dislike dialog needs the author's name, type and id, so a click before the
                // detail loads does nothing.
                if (articleBean != null) {
                    DialogUtils.showArticleBottomDialog(this, 6, articleBean.getUserName(), String.valueOf(articleId), articleBean.getUserType(), String.valueOf(articleBean.getUserId()));
                }
            }
        } else if (v.getId() == R.id.ic_comment_collect) {

            if (checkLogin(false)) {
                submitNet(2);
            }

        } else if (v.getId() == R.id.iv_comment_share) {
            ShareUtils.getInstance().showShareBottomDialog(this, ShareUtils.ShareContentType.article);

        } else if (v.getId() == R.id.iv_article_content_header) {
            // The author's home page opens only in network mode after the detail has loaded,
            // because it needs the author's id and type.
            if (Type != 1 && articleBean != null) {
                UIHelper.startUserHomePageActivity("" + articleBean.getUserId(), articleBean.getUserType(), this);
            }

        }


    }

    /**
     * Repaints the background, count color and icon of the article thumb button from isThumb; the
     * count text is set elsewhere.
     */
    private void setThumbStatus() {
        if (isThumb) {
            thumbLayout.setBackground(getResources().getDrawable(R.drawable.bg_red_article_praise));
            thumbNumTv.setTextColor(getResources().getColor(R.color.read_txt_color));
            thumbIconImg.setImageResource(R.mipmap.ic_article_praise_red);
        } else {
            thumbLayout.setBackground(getResources().getDrawable(R.drawable.bg_gray_article_praise));
            thumbNumTv.setTextColor(getResources().getColor(R.color.gray_2));
            thumbIconImg.setImageResource(R.mipmap.ic_article_praise_gray);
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
     * Keeps the in-page follow button and the top bar's care text in the same state, with the same
     * text, color and background.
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
     * 检查登录和认证状态
     *
     * @param isAuth 是否检测认证状态
     */
    private boolean checkLogin(boolean isAuth) {
        // Returns false when not logged in. When logged in, it returns the sign-status check if
        // isAuth is true, and true otherwise. Example: logged in with isAuth false gives true
        // without the sign check.
        return CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this) ? isAuth ? CheckLoginAndSignStateUtils.checkSignStatus(this) : true : false;
    }

    private void checkFollow() {
        if (checkLogin(false)) {
            // Follow requests need the author's id, so a click before the detail arrives, or for a
            // bean with a null user id, does nothing.
            if (articleBean != null && articleBean.getUserId() != null) {
                if (isFollow) {
                    // The current isFollow decides between cancel and add; the flag flips only in
                    // onAddFollowSuccess or onCancelFollowSuccess.
                    articlePresenter.cancelFollow(String.valueOf(articleBean.getUserType()), String.valueOf(articleBean.getUserId()));
                } else {
                    articlePresenter.addFollow(String.valueOf(articleBean.getUserType()), String.valueOf(articleBean.getUserId()));
                }

            }

        }
    }

    /**
     * Type 1 toggles the article thumb and type 2 toggles collect, each chosen by the current
     * flag; any other value sends nothing.
     */
    private void submitNet(int type) {
        if (type == 1) {
            if (!isThumb) {
                articlePresenter.submitThumb("6", articleId + "", false);
            } else {
                articlePresenter.submitCancelThumb("6", articleId + "", false);
            }
        } else if (type == 2) {
            if (!isCollect) {
                articlePresenter.submitCollect(articleId + "");
            } else {
                articlePresenter.submitCancelollect(articleId + "");

            }
        }


    }


    /**
     * Switches between the comment list and the empty-state text based on the list size, and
     * refreshes the adapter when there are comments.
     */
    private void setCommentData() {
        if (commentListData.size() > 0) {
            commentEmptyTv.setVisibility(View.GONE);
            commentTitleTv.setVisibility(View.VISIBLE);
            comentListView.setVisibility(View.VISIBLE);
            articleCommentAdapter.notifyDataSetChanged();
            // After a replacing load, the comment title is scrolled to mid-screen if it lies below
            // it. Example: screenHeight 2000 and title y 2600 give scrollTo(0, 1600); a title at y
            // 800 is not above 1000, so there is no scroll.
            if (isAddComment) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int screenHeight = Utils.getScreenHeight(ArticleDetailActivity.this);
                        if ((int) commentTitleTv.getY() > screenHeight / 2) {
                            contentScrollView.scrollTo(0, (int) (commentTitleTv.getY()) - screenHeight / 2);
                        }
                    }
                });
            }
        } else {
            commentEmptyTv.setVisibility(View.VISIBLE);
            commentTitleTv.setVisibility(View.GONE);
            comentListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The event is posted before unregistering, so this activity's own onReceive also gets it
        // and ignores it through the default branch.
        EventBus.getDefault().post("article_collection_change");
        EventBus.getDefault().unregister(this);
        if (contentRichTv != null) {
            // The WebView is destroyed explicitly before super.onDestroy.
            contentRichTv.destroy();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(String msg) {
        switch (msg) {
            case "user_refresh": {
                //登录
                XLog.e(TAG, "登录success");
                // After a login event, the thumb and collect state is fetched again for the
                // current article.
                articlePresenter.getArticleUserInfo(articleId + "");

                break;
            }
            case "detail_comment_refresh": {
                //评论
                page = 1;
                articlePresenter.getCommentList(true, articleId + "", page + "");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDetailSuccess(ArticleDetailResponseBean.ObjectBean bean) {
        articleBean = bean;
        updateDetailData(bean);
        // A successful detail response clears the network-failure view.
        nwcf.networkConnected();
    }

    @Override
    public void onDetailError(int code, String message) {
        // Shows the failure view; its retry button reruns initData.
        nwcf.networkConnectFailed();
    }

    @Override
    public void onUserSuccess(ArticleUserBean.ObjectBean userBean) {
        // A status of 0 is read as liked or collected, and any other value as not.
        isThumb = userBean.getThumbupStatus() == 0;
        isCollect = userBean.getCollectStatus() == 0;
        setThumbStatus();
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
        // isChild false updates the article's thumb state and count; true updates the comment
        // recorded in currentPriseCommentBean.
        if (!isChild) {
            isThumb = true;
            setThumbStatus();
            // The count is left unchanged when the detail, and so thumbTimes, has not loaded yet.
            if (thumbTimes != null) {
                thumbTimes++;
                thumbNumTv.setText(String.valueOf(thumbTimes));
            }
        } else {
            if (currentPriseCommentBean != null) {
                currentPriseCommentBean.setPriseNums(currentPriseCommentBean.getPriseNums() + 1);
                currentPriseCommentBean.setPrise(true);
                articleCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancelPriseSuccess(boolean isChild) {
        if (!isChild) {
            isThumb = false;
            setThumbStatus();
            // The article count is never decremented below 0.
            if (thumbTimes != null && thumbTimes > 0) {
                thumbTimes--;
                thumbNumTv.setText(String.valueOf(thumbTimes));
            }
        } else {
            if (currentPriseCommentBean != null) {
                // The comment's count has a floor of 0. Example: 0 stays 0, and 3 becomes 2.
                currentPriseCommentBean.setPriseNums(currentPriseCommentBean.getPriseNums() < 1 ? 0 : currentPriseCommentBean.getPriseNums() - 1);
                currentPriseCommentBean.setPrise(false);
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

        // After posting, the list reloads from page 1 with the replace flag, and setCommentData
        // then scrolls to show the comments.
        page = 1;
        articlePresenter.getCommentList(true, articleId + "", page + "");
    }

    @Override
    public void getCommentListSuccess(boolean isAddComment, CommentListBean listBean) {
        if (listBean != null) {
            if (listBean.getObject() != null) {
                // The total comment count across all pages is formatted into the title string
                // resource.
                commentTitleTv.setText(String.format(getResources().getString(R.string.txt_all_comment), listBean.getObject().getTotalElements() + ""));
                this.isAddComment = isAddComment;
                // The flag decides between replace and append. true clears the list first, as on
                // first-page reloads; false appends the page to what is already loaded.
                if (isAddComment) {
                    commentListData.clear();
                }
                commentListData.addAll(listBean.getObject().getArticleCommentDTOS());
                setCommentData();
                pageSize = listBean.getObject().getTotalPages();
                // Load-more is marked finished once page reaches pageSize. Example: page 3 of 3
                // finishes, page 2 of 3 does not, and a pageSize of 0 finishes at once.
                refreshLayout.setLoadmoreFinished(!(page < pageSize));
            }
        }
        // The load-more spinner is stopped on every callback, including when the response body or
        // its object is null.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onAddFollowSuccess() {
        // The flag is set only after the server confirms, and then both follow views are
        // repainted.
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
        // Paired with MobclickAgent.onPause so the analytics library can track when this page is
        // visible.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
