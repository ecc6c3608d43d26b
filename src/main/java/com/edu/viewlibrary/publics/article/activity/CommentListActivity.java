/*
 * Shows one comment with its author, time and text, and below it two tabbed lists: the replies to
 * that comment and the users who liked it. Both lists are fetched page by page through a
 * CommentPresenter, whose results come back through the ManagerListener callbacks implemented
 * here. onCreate reads the comment bean from the intent, fills the header, wires the listeners,
 * then asks for page one of both lists; the tabs are added only after both first responses arrive.
 * Article or forum mode, chosen by subjectType, decides which presenter calls and which like type
 * are used. Any like change makes onDestroy post an EventBus refresh string.
 */
package com.edu.viewlibrary.publics.article.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.constant.BBSType;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.article.adapter.ArticleCommentAdapter;
import com.edu.viewlibrary.publics.article.adapter.ArticleThumbAdapter;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.article.bean.PriseUserListBean;
import com.edu.viewlibrary.publics.article.common.CommentPresenter;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.edu.viewlibrary.widget.onRefreshVisibleTabListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, CommentPresenter.ManagerListener {

    /**
     * Both ids are built in initVar by appending the bean's numeric id and article id to an empty
     * string, so they reach the presenter as text.
     */
    private String eduArticleId;
    private String commentId;
    /**
     * Taken from the bean's info id; only the forum-mode requests and sendCommet use it.
     */
    private long postId;

    private CommentPresenter commentPresenter;

    /**
     * The comment shown in the header, read from the "comment_bean" extra; every request and the
     * header views are built from it.
     */
    private CommentListBean.ArticleCommentDTOSBean commentDTOSBean;

    private CustomListenerScrollView scrollView;
    private XTabLayout tabLayout;
    private XTabLayout hideTabLayout;
    private View tabLine;
    private MaxHeightListView listView;
    private ImageView authorHeaderImg;
    private TextView authorNameTv;
    private TextView timeTv;
    private TextView followTv;
    private TextView contentTv;
    private SmartRefreshLayout refreshLayout;
    private NetWorkConnectFailView nwcf;
    private ImageView thumbImag;

    private ArticleCommentAdapter commentAdapter;
    private ArticleThumbAdapter thumbAdapter;
    /**
     * Backs commentAdapter: each page response is appended to it, and only addCommentSuccess
     * clears it.
     */
    private List<CommentListBean.ArticleCommentDTOSBean> commentList = new ArrayList<>();
    /**
     * Backs thumbAdapter and grows the same way, one appended page per response.
     */
    private List<PriseUserListBean.ObjectBean.ArticleCommentDTOSBean> thumbList = new ArrayList<>();

    private List<String> commentListData;

    /**
     * Whether the current user has liked the header comment; setThumbStatus turns it into the red
     * or gray icon.
     */
    private boolean isThumb;
    private boolean isFollow;
    private int totalComment;
    private int totalThumb;
    /**
     * Both page counters start at 1 and are raised by the load-more listener before the next
     * fetch, so the value sent is always the page being requested.
     */
    private int commentPage = 1;
    private int thumbPage = 1;
    /**
     * Total page counts from the last responses; setAdapter compares them with the page counters
     * to decide whether the footer may still load.
     */
    private int commentTotalPage;
    private int thumbTotalPage;
    /**
     * Set by the first successful response of each list; addTab waits for both, and isAddTab stops
     * it from adding the tabs a second time.
     */
    private boolean isCommentSuccess;
    private boolean isThumbSuccess;
    private boolean isAddTab;
    /**
     * Records whether the pinned tab bar is currently shown, as decided in setTabVisible.
     */
    private boolean topIsVisibility;
    /**
     * The reply whose like button was tapped last; the like callbacks with isChild true update
     * this bean in place.
     */
    private CommentListBean.ArticleCommentDTOSBean currentThumbCommentBean;
    /**
     * 1 means the replies tab and 2 the likes tab; it starts at 1 to match the reply adapter that
     * initView puts on the list.
     */
    private int courrentTab = 1;
    /**
     * Set by any successful like or unlike, so that onDestroy tells the previous screen to
     * refresh.
     */
    private boolean isRefreshBeforeActivity;

    /**
     * Defaults to SUBJECT_TYPE_ARTICLE when the intent carries no "subject_type"; every request
     * method branches on it.
     */
    private int subjectType;
    public static final int SUBJECT_TYPE_ARTICLE = 0;
    public static final int SUBJECT_TYPE_FORUM = 1;
    private String bbsForumId;
    private int page = 1;
    private int bbsType;
    private int bbsCommentType;

    @Override
    public String setTag() {
        return CommentListActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coment_list);
        setTitleText("回复");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        initVar();
        initView();
        iniListener();
        initData();
    }

    /**
     * Reads the extras and derives the ids from the comment bean; the presenter is only created
     * and given this activity as listener when the bean is present, otherwise the error is logged
     * and the activity finishes.
     */
    private void initVar() {
        if (getIntent() != null) {
            commentDTOSBean = (CommentListBean.ArticleCommentDTOSBean) getIntent().getSerializableExtra("comment_bean");
            subjectType = getIntent().getIntExtra("subject_type", SUBJECT_TYPE_ARTICLE);
            bbsForumId = getIntent().getStringExtra("bbs_id");
            bbsType = getIntent().getIntExtra("bbs_type", 0);
        }

        if (commentDTOSBean != null) {
            commentId = commentDTOSBean.getId() + "";
            eduArticleId = commentDTOSBean.getEduArticleId() + "";
            postId = commentDTOSBean.getInfoId();
            commentPresenter = new CommentPresenter(this);
            commentPresenter.setListener(this);
        } else {
            XLog.e("Tag", "参数错误");
            finish();
        }
    }

    /**
     * Looks up the views, fills the header from the comment bean and puts the reply adapter on the
     * list; the like adapter is created here but only attached when its tab is chosen.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_comment);
        nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_article_comment);
        tabLayout = (XTabLayout) findViewById(R.id.tl_article_comment);
        hideTabLayout = (XTabLayout) findViewById(R.id.xtl_article_hide);
        tabLine = findViewById(R.id.tab_line);
        listView = (MaxHeightListView) findViewById(R.id.lv_article_comment);
        authorHeaderImg = (ImageView) findViewById(R.id.iv_detail_header);
        authorNameTv = (TextView) findViewById(R.id.tv_detail_author_name);
        timeTv = (TextView) findViewById(R.id.tv_detail_time);
        followTv = (TextView) findViewById(R.id.tv_detail_follow_btn);
        contentTv = (TextView) findViewById(R.id.tv_item_article_comment_content);

        GlideUtils.loadCircleImageView(this, commentDTOSBean.getCommentUserAvatar(), authorHeaderImg);
        authorNameTv.setText(commentDTOSBean.getReplyUserNickName());
        contentTv.setText(commentDTOSBean.getContent());
        timeTv.setText(DateUtils.getEduFormatDate(commentDTOSBean.getCreateTime()));

        thumbImag = (ImageView) findViewById(R.id.iv_comment_thumb);
        // Boolean.TRUE.equals treats a null like flag as not liked, so the header shows the gray
        // icon in that case.
        isThumb = Boolean.TRUE.equals(commentDTOSBean.isPrise());
        setThumbStatus();

        commentAdapter = new ArticleCommentAdapter(this, commentList, R.layout.item_article_comment);
        listView.setAdapter(commentAdapter);

        thumbAdapter = new ArticleThumbAdapter(this, thumbList, R.layout.item_article_thumb);

        // The pinned copy of the tabs starts hidden; setTabVisible shows it once the inline tabs
        // scroll up to its position.
        hideTabLayout.setVisibility(View.INVISIBLE);

        isFollow = commentDTOSBean.getFollow();
        setFollowStatus();
    }

    private void iniListener() {
        authorHeaderImg.setOnClickListener(this);
        followTv.setOnClickListener(this);

        // Pull-to-refresh is off; the layout only loads further pages from its footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load more advances only the visible tab's page and fetches it; the response is
                // appended to that tab's list.
                if (courrentTab == 1) {
                    commentPage++;
                    getAllComment();
                } else if (courrentTab == 2) {
                    thumbPage++;
                    getAllPrise();
                }
            }
        });

        // While the footer is dragged the content moves, so the tab position is checked again.
        refreshLayout.setOnMultiPurposeListener(new onRefreshVisibleTabListener() {
            @Override
            public void refreshTabVisible(float percent, int offset, int footerHeight, int extendHeight) {
                setTabVisible();
            }
        });

        findViewById(R.id.rl_comment).setOnClickListener(this);
        thumbImag.setOnClickListener(this);

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tabs were added replies first, so position 0 is replies and position 1 is likes.
                if (tab.getPosition() == 0) {
                    setAdapter(1);
                } else if (tab.getPosition() == 1) {
                    setAdapter(2);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        hideTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The pinned tabs are told apart by the first character of their label, because
                // addTab names them "回复" or "赞" followed by the count.
                if ("回".equals(tab.getText().toString().substring(0, 1))) {
                    setAdapter(1);
                } else if ("赞".equals(tab.getText().toString().substring(0, 1))) {
                    setAdapter(2);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Each scroll step checks whether the pinned tab bar should be shown.
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                setTabVisible();
            }
        });

        commentAdapter.setListener(new ArticleCommentAdapter.IOnClickListener() {
            @Override
            public void thumbOnClick(CommentListBean.ArticleCommentDTOSBean commentDTOSBean) {
                // Liking a reply needs only login, not sign status; a reply whose like flag is
                // null is left alone.
                if (checkLogin(false)) {
                    currentThumbCommentBean = commentDTOSBean;
                    if (currentThumbCommentBean.isPrise() != null) {
                        if (!currentThumbCommentBean.isPrise()) {
                            submitPriseThumb("" + commentDTOSBean.getId(), true);
                        } else {
                            submitCancelThumb("" + commentDTOSBean.getId(), true);
                        }
                    }
                }
            }

            @Override
            public void contentOnClick(CommentListBean.ArticleCommentDTOSBean o) {
                // Answering a reply needs login and sign status; the new comment is sent with the
                // reply's main id and the reply's own id.
                if (checkLogin(true)) {
                    DialogUtils.showEditDialog(CommentListActivity.this, o.getReplyUserNickName(), new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            sendCommet(commentStr, String.valueOf(o.getMainId()), String.valueOf(o.getId()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Both first pages are requested together; the tabs appear only after both have answered.
     */
    private void initData() {
        getAllComment();
        getAllPrise();
    }

    /**
     * Runs from both list callbacks and acts only once both have succeeded, so the counts in the
     * labels come from the first responses; for example totalComment 12 and totalThumb 3 give
     * "回复12" and "赞3". Each label goes into both tab layouts in the same order, so their positions
     * match.
     */
    private void addTab() {
        if (!isAddTab && isCommentSuccess && isThumbSuccess) {
            tabLayout.addTab(tabLayout.newTab().setText("回复" + totalComment));
            hideTabLayout.addTab(hideTabLayout.newTab().setText("回复" + totalComment));
            tabLayout.addTab(tabLayout.newTab().setText("赞" + totalThumb));
            hideTabLayout.addTab(hideTabLayout.newTab().setText("赞" + totalThumb));
            isAddTab = true;
        }
    }

    /**
     * Compares the screen y of the two tab bars: when the pinned bar's top is at or below the
     * inline bar's top, the pinned bar and its line are shown. For example, with the pinned bar at
     * y 120 and the inline bar scrolled up to y 100, 120 >= 100 shows it, while the inline bar at
     * y 300 hides it.
     */
    private void setTabVisible() {
        int[] tabLocation = new int[2];
        int[] hideTabLocation = new int[2];
        tabLayout.getLocationOnScreen(tabLocation);
        hideTabLayout.getLocationOnScreen(hideTabLocation);
        if (hideTabLocation[1] >= tabLocation[1]) {
            hideTabLayout.setVisibility(View.VISIBLE);
            tabLine.setVisibility(View.VISIBLE);
            topIsVisibility = true;
        } else {
            hideTabLayout.setVisibility(View.INVISIBLE);
            tabLine.setVisibility(View.INVISIBLE);
            topIsVisibility = false;
        }
    }

    private void setThumbStatus() {
        thumbImag.setImageResource(isThumb ? R.mipmap.ic_article_praise_red : R.mipmap.ic_article_praise_gray);
    }

    /**
     * Requests the current reply page, passing the page as text; forum mode also sends bbsType,
     * the forum id and the post id.
     */
    private void getAllComment() {
        if (subjectType == SUBJECT_TYPE_ARTICLE) {
            commentPresenter.getAllArticleComment(commentPage + "", eduArticleId, commentId);
        } else if (subjectType == SUBJECT_TYPE_FORUM) {
            commentPresenter.getAllPostComment(commentPage + "", bbsType, bbsForumId + "", postId + "", commentId);
        }
    }

    /**
     * Same as getAllComment for likes, but the page goes to the presenter as an int.
     */
    private void getAllPrise() {
        if (subjectType == SUBJECT_TYPE_ARTICLE) {
            commentPresenter.getAllArticlePrise(thumbPage, eduArticleId, commentId);
        } else if (subjectType == SUBJECT_TYPE_FORUM) {
            commentPresenter.getAllPostPrise(thumbPage, bbsType, bbsForumId + "", postId + "", commentId);
        }
    }

    /**
     * Article mode uses like type "7", forum mode maps bbsType through BBSType, and any other
     * subjectType leaves the type empty. isChild is passed through so the callback knows whether a
     * reply or the header was liked.
     */
    public void submitPriseThumb(String commentId, boolean isChild) {
        String type = "";
        if (subjectType == SUBJECT_TYPE_ARTICLE) {
            type = "7";
        } else if (subjectType == SUBJECT_TYPE_FORUM) {
            type = String.valueOf(BBSType.getBBSTypeCommentType(bbsType));
        }
        commentPresenter.submitThumb(type, commentId, isChild);
    }

    /**
     * Builds the like type the same way as submitPriseThumb and asks the presenter to remove the
     * like.
     */
    public void submitCancelThumb(String commentId, boolean isChild) {
        String type = "";
        if (subjectType == SUBJECT_TYPE_ARTICLE) {
            type = "7";
        } else if (subjectType == SUBJECT_TYPE_FORUM) {
            type = String.valueOf(BBSType.getBBSTypeCommentType(bbsType));
        }
        commentPresenter.submitCancelThumb(type + "", commentId + "", isChild);
    }

    /**
     * Remembers the chosen tab, marks the shared footer finished when that tab's page has reached
     * its total, and puts the matching adapter on the one list view; for example commentPage 2 of
     * commentTotalPage 2 stops further loading on the replies tab.
     */
    private void setAdapter(int type) {
        courrentTab = type;
        refreshLayout.setLoadmoreFinished(type == 1 ? commentPage >= commentTotalPage : thumbPage >= thumbTotalPage);
        if (type == 1) {
            if (commentAdapter == null) {
                commentAdapter = new ArticleCommentAdapter(this, commentListData, R.layout.item_article_comment);
            }
            listView.setAdapter(commentAdapter);

        } else if (type == 2) {
            if (thumbAdapter == null) {
                thumbAdapter = new ArticleThumbAdapter(this, thumbList, R.layout.item_article_thumb);
            }
            listView.setAdapter(thumbAdapter);
        }
    }

    /**
     * Returns true only when the user is logged in, and when isAuth is true the sign status must
     * also pass.
     */
    private boolean checkLogin(boolean isAuth) {
        boolean result = false;
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            if (isAuth) {
                result = CheckLoginAndSignStateUtils.checkSignStatus(this);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The bottom bar replies to the header comment itself: commentId is passed as the main id
        // and "0" as the evaluation id.
        if (v.getId() == R.id.rl_comment) {
            if (checkLogin(true)) {
                DialogUtils.showEditDialog(this, "", new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(String commentStr) {
                        sendCommet(commentStr, commentId, "0");
                    }
                });
            }
        } else if (v.getId() == R.id.iv_comment_thumb) {
            // The header like button toggles on isThumb, and its callback arrives with isChild
            // false.
            if (checkLogin(false)) {
                if (!isThumb) {
                    submitPriseThumb("" + commentDTOSBean.getId(), false);
                } else {
                    submitCancelThumb("" + commentDTOSBean.getId(), false);
                }
            }
        } else if (v.getId() == R.id.tv_detail_follow_btn) {
            checkFollow();
        } else if (v.getId() == R.id.iv_detail_header) {
            // Opens the home page of the comment's reply user, using that user's id and type.
            UIHelper.startUserHomePageActivity(commentDTOSBean.getReplyUserId() + "", commentDTOSBean.getReplyUserType(), this);
        }
    }

    /**
     * Follows or unfollows the reply user depending on isFollow, after a login check; the UI
     * changes only in the success callbacks.
     */
    private void checkFollow() {
        if (checkLogin(false)) {
            if (!isFollow) {
                commentPresenter.addFollow(String.valueOf(commentDTOSBean.getReplyUserType()), String.valueOf(commentDTOSBean.getReplyUserId()));
            } else {
                commentPresenter.cancelFollow(String.valueOf(commentDTOSBean.getReplyUserType()), String.valueOf(commentDTOSBean.getReplyUserId()));
            }
        }
    }

    /**
     * Article mode sends the article id, forum mode sends the forum and post ids; mainId and the
     * evaluation id are passed on unchanged.
     */
    private void sendCommet(String commentStr, String mainId, String eduArticleEvaluationId) {
        if (subjectType == SUBJECT_TYPE_ARTICLE) {
            commentPresenter.addArticleComment(eduArticleId, commentStr, mainId, eduArticleEvaluationId);
        } else if (subjectType == SUBJECT_TYPE_FORUM) {
            commentPresenter.addPostComment(bbsForumId, String.valueOf(postId), commentStr, mainId, eduArticleEvaluationId);
        }
    }

    private void setFollowStatus() {
        if (isFollow) {
            followTv.setText("已关注");
            followTv.setTextColor(getResources().getColor(R.color.green));
            followTv.setBackgroundResource(R.drawable.bg_green_item_tv);
        } else {
            followTv.setText("关注");
            followTv.setTextColor(getResources().getColor(R.color.white));
            followTv.setBackgroundResource(R.drawable.bg_green_action);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The "detail_comment_refresh" string is posted only if a like or unlike succeeded while
        // this screen was open.
        if (isRefreshBeforeActivity) {
            EventBus.getDefault().post("detail_comment_refresh");
        }
    }

    /**
     * With isChild true the last tapped reply gains one like, is marked liked and the list is
     * redrawn; otherwise only the header icon turns red.
     */
    @Override
    public void onPriseSuccess(boolean isChild) {
        isRefreshBeforeActivity = true;
        if (isChild) {
            if (currentThumbCommentBean != null) {
                currentThumbCommentBean.setPriseNums(currentThumbCommentBean.getPriseNums() + 1);
                currentThumbCommentBean.setPrise(true);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            isThumb = true;
            setThumbStatus();
        }
    }

    @Override
    public void onCancelPriseSuccess(boolean isChild) {
        isRefreshBeforeActivity = true;
        if (isChild) {
            if (currentThumbCommentBean != null) {
                // The count never goes below zero: 3 becomes 2, and 0 stays 0.
                currentThumbCommentBean.setPriseNums(currentThumbCommentBean.getPriseNums() < 1 ? 0 : currentThumbCommentBean.getPriseNums() - 1);
                currentThumbCommentBean.setPrise(false);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            isThumb = false;
            setThumbStatus();
        }
    }

    /**
     * The follow button's text and colors change only after the server confirms.
     */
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

    /**
     * Closes the footer's loading state after a page request ends.
     */
    @Override
    public void onLoadFinish() {
        refreshLayout.finishLoadmore();
    }

    /**
     * A response without an object is ignored, so the tabs stay hidden until a later response
     * succeeds.
     */
    @Override
    public void onAllCommentSuccess(CommentListBean baseBean) {
        if (baseBean.getObject() != null) {
            isCommentSuccess = true;
            totalComment = baseBean.getObject().getTotalElements();
            addTab();
            commentList.addAll(baseBean.getObject().getArticleCommentDTOS());
            commentAdapter.notifyDataSetChanged();
            commentTotalPage = baseBean.getObject().getTotalPages();
            // Both lists share one footer, so only the visible tab's response decides whether more
            // can load. Example: page 1 of 3 keeps loading on, and page 3 of 3 turns it off.
            if (courrentTab == 1) {
                refreshLayout.setLoadmoreFinished(commentPage < baseBean.getObject().getTotalPages() ? false : true);
            }
        }
    }

    /**
     * Mirrors onAllCommentSuccess for the like list, and touches the shared footer only while the
     * likes tab is visible.
     */
    @Override
    public void onAllPriseSuccess(PriseUserListBean baseBean) {
        if (baseBean.getObject() != null) {
            totalThumb = baseBean.getObject().getTotalElements();
            isThumbSuccess = true;
            addTab();
            thumbList.addAll(baseBean.getObject().getArticleCommentDTOS());
            thumbAdapter.notifyDataSetChanged();
            thumbTotalPage = baseBean.getObject().getTotalPages();
            // Example: thumbPage 1 of 2 keeps loading on, and page 2 of 2 turns it off.
            if (courrentTab == 2) {
                refreshLayout.setLoadmoreFinished(thumbPage < baseBean.getObject().getTotalPages() ? false : true);
            }
        }
    }

    /**
     * Only the reply list is reloaded; the tab labels keep their old counts because addTab runs
     * once.
     */
    @Override
    public void addCommentSuccess() {
        // Restarts at page 1 and clears the list before fetching again, because
        // onAllCommentSuccess appends and would otherwise repeat or skip items.
        commentPage = 1;
        commentList.clear();
        getAllComment();
    }
}
