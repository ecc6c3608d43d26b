/*
 * Shows one answer in detail and lets the user vote on it, collect its question, and read, sort,
 * page and post comments. onCreate runs initVar, initView, initListener and initData in that
 * order: intent extras first, then views and the comment adapter, then click handlers, then the
 * requests that fill in the comment list, the vote and collect icons and the reply permission.
 * Loading, posting and thumbing comments go through AnswerPresenter, whose results come back to
 * the listener methods here. Votes, collecting and status lookups call ArticleModel and CommonApi
 * directly with inline callbacks. Fields such as page, sort, collect, answerBean and enableReplay
 * carry state between those callbacks and later clicks.
 */
package com.edu.viewlibrary.publics.answer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.AnswerDetailsReplayFlagBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.adapter.AnswerDeatailAdapter;
import com.edu.viewlibrary.publics.bean.EduAnswerBean;
import com.edu.viewlibrary.publics.forum.adapter.PostDetailPictureAdapter;
import com.edu.viewlibrary.publics.forum.bean.PostDetailBean;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.ShareType;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for its views, as AnswerPresenter's listener and as the
 * refresh layout's listener, so those events all land in methods of this class.
 */
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener, AnswerPresenter.AnswerManagerListener, OnRefreshListener, OnLoadmoreListener {
    private boolean isTabCommentTop;
    private MaxHeightListView commentListView;
    private SmartRefreshLayout refreshLayout;
    private PostDetailPictureAdapter postDetailPictureAdapter;
    private AnswerDeatailAdapter answerDeatailAdapter;
    private WebView pictureListView;
    private LinearLayout answerLl;
    private LinearLayout agreeLinearLayout;
    private LinearLayout commonListTitle;
    private LinearLayout disagreeLinearLayout;
    private TextView disagreeTexView;
    private TextView agreeTexView;
    private TextView emptyAddCommon;
    /**
     * Null until the answer's user-info request succeeds. After that it holds the agree and
     * disagree statuses, and each successful vote rewrites them locally so the next tap takes the
     * opposite branch.
     */
    private ArticleUserBean.ObjectBean answerBean;
    private ImageView disagreeImageView;
    private ImageView agreeImageView;
    private ImageView answerImagView;
    private ImageView collcetImageView;
    private ImageView shareImageView;
    private FlowLayout flowLayout;
    /**
     * Backs the comment adapter. It is only cleared and appended to, never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<EduAnswerBean.ObjectBean.ModelListBean> commentListData = new ArrayList<>();
    private AnswerPresenter answerPresenter;
    private int infoId, answerId;
    private boolean enableReplay;
    private String questionId;
    private String userType;
    private String userId;
    private int nums;
    private int thumbTimes;
    /**
     * Collect status of the question: 0 means collected, anything else means not collected.
     * Starting at 1 means a collect tap before the status lookup returns tries to collect.
     */
    private int collect = 1;
    private int downTimes;
    private TextView richText;
    @Override
    public String setTag() {
        return "QuestionDetailActivity";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        // The steps depend on this order: initView creates the adapter that initListener attaches
        // to, and initData writes to views that initView looks up.
        initVar();
        initView();
        initListener();
        initData();

    }
    /**
     * Missing extras keep their defaults: -1 for infoId, answerId and nums, and 0 for the two
     * counters. With no intent at all, every field keeps its declared value.
     */
    private void initVar() {
        if (getIntent() != null) {
            infoId = getIntent().getIntExtra("infoId", -1);
            answerId = getIntent().getIntExtra("id", -1);
            content = getIntent().getStringExtra("content");
            questionId = getIntent().getStringExtra("questionId");
            userType = getIntent().getStringExtra("userType");
            userId = getIntent().getStringExtra("userId");
            pictureList = getIntent().getStringArrayListExtra("list");
            nums = getIntent().getIntExtra("nums", -1);
            thumbTimes = getIntent().getIntExtra("thumbTimes", 0);
            downTimes = getIntent().getIntExtra("downTimes", 0);
        }
        // Created here so that it exists before initData issues the first comment request through
        // it.
        answerPresenter = new AnswerPresenter(this);
        answerPresenter.setListener(this);
    }
    private void initView() {
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("回答详情");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleRightBg(R.mipmap.ic_menu_blue);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        richText=findViewById(R.id.rt_article_txt);
        commentListView = (MaxHeightListView) findViewById(R.id.ls_question_comment);
        refreshLayout = findViewById(R.id.refresh_answer);
        // Only load-more is enabled. Paging moves forward through onLoadmore, and page 1 is
        // reloaded only by a sort change or a new comment.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadmoreListener(this);//加载监听
        pictureListView = findViewById(R.id.ls_post_detail_picture);
        disagreeLinearLayout = findViewById(R.id.ll_detail_check_right);
        agreeLinearLayout = findViewById(R.id.ll_detail_check_left);
        commonListTitle = findViewById(R.id.ll_comment_title);
        emptyAddCommon = findViewById(R.id.tv_question_empty_add_common);
        disagreeTexView = findViewById(R.id.tv_detail_check_right);
        agreeTexView = findViewById(R.id.tv_detail_check_left);
        disagreeImageView = findViewById(R.id.iv_detail_check_right);
        agreeImageView = findViewById(R.id.iv_detail_check_left);
        answerImagView = findViewById(R.id.iv_comment_icon);
        collcetImageView = findViewById(R.id.ic_comment_collect);
        shareImageView = findViewById(R.id.iv_comment_share);
        answerLl = findViewById(R.id.answer_ll);
        tabTopTv = findViewById(R.id.tv_comment_tab_top);
        tabTopIndicView = findViewById(R.id.view_comment_tab_indicator);
        tabAllTv = findViewById(R.id.tv_comment_tab_all);
        tabAllIndicView = findViewById(R.id.view_comment_tab_all_indicator);
        sortNameTv = findViewById(R.id.tv_comment_tab_sort);
        sortImg = findViewById(R.id.iv_comment_tab_sort);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        tabTopTv.setTextColor(getResources().getColor(R.color.blue_deep));
        // With no comments, the add-comment prompt takes the list's place, and tapping it opens
        // the comment dialog through onClick.
        commentListView.setEmptyView(emptyAddCommon);
        // initView runs once from onCreate, so the adapter is created on this path.
        if (answerDeatailAdapter == null) {
            answerDeatailAdapter = new AnswerDeatailAdapter(this, commentListData, R.layout.item_post_answer);
            commentListView.setAdapter(answerDeatailAdapter);
        } else {
            answerDeatailAdapter.notifyDataSetChanged();
        }
        answerImagView.setImageResource(R.mipmap.ic_answer);
        // The null check is needed because initVar replaces the empty default list with the intent
        // extra, which is null when that extra is missing.
        if (pictureList != null && pictureList.size() > 0) {
            WebViewStringUtils.setImageTagFromStrListToWebView(pictureListView, pictureList);
        }
        // Counters start from the intent extras (0 if absent) and are adjusted locally after each
        // successful vote, not reloaded.
        disagreeTexView.setText("(" + downTimes + ")反对");
        agreeTexView.setText("(" + thumbTimes + ")赞同");
    }
    private void initListener() {
        tabTopTv.setOnClickListener(this);
        tabAllTv.setOnClickListener(this);
        sortNameTv.setOnClickListener(this);
        emptyAddCommon.setOnClickListener(this);
        sortImg.setOnClickListener(this);
        disagreeLinearLayout.setOnClickListener(this);
        agreeLinearLayout.setOnClickListener(this);
        answerImagView.setOnClickListener(this);
        collcetImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        // Row clicks from the comment adapter. Each one first requires login and sign status
        // through checkLogin(true).
        answerDeatailAdapter.setListener(new AnswerDeatailAdapter.IOnClickListener() {
            @Override
            public void thumbOnClick(EduAnswerBean.ObjectBean.ModelListBean o) {
                if (checkLogin(true)) {
                    // Remembers the row so that onArticlePriseBack or onCancelPriseBack can update
                    // it when the presenter reports back. getPrise decides whether to cancel or
                    // add the thumb.
                    bean = o;
                    if (bean.getPrise()) {
                        answerPresenter.submitCancelThumb("13", bean.getId() + "");
                    } else {
                        answerPresenter.submitThumb("13", bean.getId() + "");
                    }
                }
            }

            @Override
            public void contentOnClick(EduAnswerBean.ObjectBean.ModelListBean o) {
                if (checkLogin(true)) {
                    // enableReplay stays false until the reply-flag request returns status 0, so a
                    // tap before that response shows the not-allowed toast.
                    if (enableReplay) {
                        DialogUtils.showEditDialog(AnswerDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                // A reply to a top-level comment passes that comment's id as both
                                // the main id and the child id.
                                answerPresenter.addComment(questionId, o.getId() + "", o.getId() + "", commentStr);
                            }
                        });
                    } else {
                        Toast.makeText(AnswerDetailActivity.this, "当前回答已设置不允许评论", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void childCommentOnClick(String mainId, String childId, String childNickName) {
                if (checkLogin(true)) {
                    if (enableReplay) {
                        DialogUtils.showEditDialog(AnswerDetailActivity.this, childNickName, new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                // A reply to a nested comment keeps the top-level mainId and
                                // targets childId. The nickname is passed to the dialog.
                                answerPresenter.addComment(questionId, mainId, childId, commentStr);
                            }
                        });
                    } else {
                        Toast.makeText(AnswerDetailActivity.this, "当前回答已设置不允许评论", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
    private void initData() {
        XLog.e("answerPresenter",content);
        richText.setText(content);
        // The first page uses order 1, the same order currentOrder returns while sort is still 0.
        answerPresenter.getCommentList(page, 0, answerId, 1);
        // In this response a status of 0 means active (agreed, disagreed or collected), and any
        // other value means inactive. Agree is checked first, so at most one of the two icons is
        // switched.
        // The agree and disagree states are the answer's (answerId), as the clicks below set them; the
        // collect state is the question's.
        ArticleModel.getArticleUserInfo(this, "13", answerId + "", new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject() != null) {
                    answerBean = bean.getObject();
                    if (bean.getObject().getThumbupStatus() == 0) {//赞同
                        answerImagView.setImageResource(R.mipmap.ic_answer_up);
                        agreeImageView.setImageResource(R.mipmap.ic_agree);
                    } else if (bean.getObject().getThumbdownStatus() == 0) {//反对
                        answerImagView.setImageResource(R.mipmap.ic_answer_down);
                        disagreeImageView.setImageResource(R.mipmap.ic_agree_down);
                    }
                }
            }
        });
        // Collect state is read for questionId. The result also seeds the collect field that the
        // collect icon and the title menu use.
        ArticleModel.getArticleUserInfo(this, "13", questionId + "", new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject() != null) {
                    collect = bean.getObject().getCollectStatus();
                    if (bean.getObject().getCollectStatus() == 0) {//已收藏
                        collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                    } else {
                        collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                    }
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                XLog.e("Tag", "获取当前用户收藏、点赞状态失败！" + message);
            }
        });
        CommonApi.getReplyFlagForSelf(this, String.valueOf(answerId), "4", new OkHttpCallback<AnswerDetailsReplayFlagBean>(AnswerDetailsReplayFlagBean.class) {
            @Override
            public void onSuccess(AnswerDetailsReplayFlagBean baseBean) {
                // Replies are allowed only when the response and its object are present and the
                // status is 0. A missing body leaves replies disabled.
                enableReplay = baseBean != null && baseBean.getObject() != null && baseBean.getObject().getStatus() == 0;
            }
        });

    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The menu receives the current collect value. Its collect callback writes the new status
        // back and recolors the icon, so the toolbar icon and the menu agree. Other request types
        // are ignored.
        ShareUtils.getInstance().showAnswerBottomDialog(this, ShareType.QUESTION_LIST, String.valueOf(questionId), String.valueOf(collect), 1, userType, userId, 3, 0, false, true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
            @Override
            public void onSsuccess(ShareUtils.RerquestType type, int status) {
                switch (type) {
                    case collect:
                        collect = status;
                        if (collect == 0) {//已收藏
                            collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                        } else {
                            collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tap advances sort by one and restarts at page 1. The case is sort % 5, and each
        // case requests the order one below it, wrapping: sort 1 gives order 0, sort 4 gives order
        // 3, and sort 5 falls to case 0 with order 4.
        if (v.getId() == R.id.tv_comment_tab_sort || v.getId() == R.id.iv_comment_tab_sort) {
            sort++;
            page = 1;
            switch (sort % 5) {
                case 0:
                    sortNameTv.setText("置顶排序");
                    Toast.makeText(this, "置顶排序", Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(page, 0, answerId, 4);
                    break;
                case 1:
                    sortNameTv.setText("时间正序");
                    Toast.makeText(this, "时间正序", Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(page, 0, answerId, 0);
                    break;
                case 2:
                    sortNameTv.setText("时间倒序");
                    Toast.makeText(this, "时间倒序", Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(page, 0, answerId, 1);
                    break;
                case 3:
                    sortNameTv.setText("回复数正序");
                    Toast.makeText(this, "回复数正序", Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(page, 0, answerId, 2);
                    break;
                case 4:
                    sortNameTv.setText("回复数倒序");
                    Toast.makeText(this, "回复数倒序", Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(page, 0, answerId, 3);
                    break;
            }
        } else if (v.getId() == R.id.tv_question_empty_add_common || v.getId() == R.id.rl_comment) {
            if (checkLogin(true)) {
                if (enableReplay) {
                    DialogUtils.showEditDialog(AnswerDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            answerPresenter.addComment(questionId, answerId + "", answerId + "", commentStr);
                        }
                    });
                } else {
                    Toast.makeText(this, "当前回答已设置不允许评论", Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == R.id.ll_detail_check_right && answerBean != null) {
            // Voting hides the panel that the comment icon opens.
            answerLl.setVisibility(View.GONE);
            // Disagreeing is allowed only while the answer is not agreed (status 1); any other
            // agree status shows the already-agreed toast. When allowed, an active disagree (0) is
            // cancelled and an inactive one is set.
            if (answerBean.getThumbupStatus() == 1) {//赞同没开启
                if (answerBean.getThumbdownStatus() == 0) {//反对已经开启
                    CommonApi.cancleEduagree(this, 13, answerId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            disagreeImageView.setImageResource(R.mipmap.ic_disagree);
                            // The pre-decrement changes the field before it is shown. For example,
                            // downTimes 4 displays (3) and stays 3.
                            disagreeTexView.setText("(" + --downTimes + ")反对");
                            answerImagView.setImageResource(R.mipmap.ic_answer);
                            // Local status changes only on success, so after a failed request the
                            // next tap takes the same branch again.
                            answerBean.setThumbdownStatus(1);
                        }
                    });
                } else {//反对没开启
                    CommonApi.setEduagree(this, 13, answerId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            disagreeImageView.setImageResource(R.mipmap.ic_agree_down);
                            disagreeTexView.setText("(" + ++downTimes + ")反对");
                            answerImagView.setImageResource(R.mipmap.ic_answer_down);
                            answerBean.setThumbdownStatus(0);
                        }
                    });
                }
            } else {
                Toast.makeText(this, "已经赞同！不能反对", Toast.LENGTH_LONG);
            }

        } else if (v.getId() == R.id.ll_detail_check_left && answerBean != null) {
            answerLl.setVisibility(View.GONE);
            // Mirrors the disagree branch: agreeing requires disagree to be inactive (1), and then
            // toggles agree between set and cancelled.
            if (answerBean.getThumbdownStatus() == 1) {//反对关闭
                if (answerBean.getThumbupStatus() == 0) {//赞同开启
                    ArticleModel.setArticleCancelThumb(this, "13", answerId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                            agreeImageView.setImageResource(R.mipmap.ic_disagree_up);
                            answerImagView.setImageResource(R.mipmap.ic_answer);
                            agreeTexView.setText("(" + --thumbTimes + ")赞同");
                            answerBean.setThumbupStatus(1);
                        }
                    });
                } else {//赞同没开启
                    ArticleModel.setArticleThumb(this, "13", answerId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                            agreeImageView.setImageResource(R.mipmap.ic_agree);
                            answerImagView.setImageResource(R.mipmap.ic_answer_up);
                            // The pre-increment changes the field before display: thumbTimes 7
                            // shows (8) and stays 8 for a later cancel.
                            agreeTexView.setText("(" + ++thumbTimes + ")赞同");
                            answerBean.setThumbupStatus(0);
                        }
                    });
                }
            } else {
                Toast.makeText(this, "已经反对！不能赞同", Toast.LENGTH_LONG);
            }

        } else if (v.getId() == R.id.iv_comment_icon) {
            // Only reveals the panel; the vote handlers hide it again.
            answerLl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ic_comment_collect) {//收藏
            // Toggles the question's collect state. collect changes only in onSuccess; an error
            // only shows the server message.
            if (collect == 0) {//已收藏，取消收藏
                ArticleModel.setArticleCancelCollcet(this, "13", questionId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                        collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                        collect = 1;
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        Toast.makeText(AnswerDetailActivity.this, message, Toast.LENGTH_LONG);
                    }
                });
            } else {//未收藏，收藏
                ArticleModel.setArticleCollcet(this, "13", questionId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(AnswerDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                        collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                        collect = 0;
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        Toast.makeText(AnswerDetailActivity.this, message, Toast.LENGTH_LONG);
                    }
                });
            }
        } else if (v.getId() == R.id.iv_comment_share) {
            // Opens the plain share sheet. The title menu is the one that also carries the collect
            // state.
            ShareUtils.getInstance().showShareBottomDialog(this);
        }
    }
    /**
     * No action here; the answer's statuses come from the requests in initData instead.
     */
    @Override
    public void onDetailSuccess(PostDetailBean bean) {

    }
    @Override
    public void onDetailError(int code, String message) {

    }
    @Override
    public void onUserSuccess(ArticleUserBean.ObjectBean userStatus) {

    }
    @Override
    public void onUserError(int code, String message) {

    }
    private int subNum;
    private TextView tabAllTv;
    private View tabAllIndicView;
    private TextView tabTopTv;
    private View tabTopIndicView;
    private ImageView sortImg;
    private TextView sortNameTv;
    /**
     * Count of sort taps. Only its value mod 5, and whether it is still 0, affect the request
     * order.
     */
    private int sort;
    private boolean topFlag;
    /**
     * The comment row last thumbed. thumbOnClick sets it and the two prise callbacks read it.
     */
    private EduAnswerBean.ObjectBean.ModelListBean bean;
    @Override
    public void onArticlePriseBack() {
        // Relies on bean having been set by thumbOnClick. The count changes locally by one (5
        // becomes 6) instead of reloading the list.
        subNum = bean.getThumbTimes();
        bean.setThumbTimes(subNum + 1);
        bean.setPrise(true);
        answerDeatailAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCancelPriseBack() {
        // Mirror of the thumb callback: the count drops by one, for example 6 becomes 5, and the
        // row is marked unthumbed.
        subNum = bean.getThumbTimes();
        bean.setThumbTimes(subNum - 1);
        bean.setPrise(false);
        answerDeatailAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCollectBack() {

    }
    @Override
    public void onCancelCollectBack() {

    }
    private String content;//回答的详情
    private int pageSize;
    /**
     * Reset to 1 on a sort change and after posting, and raised by one for each load-more.
     */
    private int page = 1;//评论页码
    @Override
    public void addCommentSuccess() {
        // Returning to page 1 makes getCommentListSuccess clear the list, so the new comment shows
        // in a fresh first page in the current order.
        page = 1;
        answerPresenter.getCommentList(page, 0, answerId, currentOrder());
    }
    @Override
    public void getCommentListSuccess(EduAnswerBean listBean) {
        if (listBean != null && listBean.getObject() != null && listBean.getObject().getModelList() != null) {
            // The all-comments tab shows the server's total count, not the number of rows loaded.
            tabTopTv.setText(String.format(getResources().getString(R.string.txt_all_comment), String.valueOf(listBean.getObject().getTotalElements())));
            // Title visibility follows the size of the page just received.
            if (listBean.getObject().getModelList().size() > 0) {
                commonListTitle.setVisibility(View.VISIBLE);

            } else {
                commonListTitle.setVisibility(View.GONE);
            }
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                commentListData.clear();
            }
            commentListData.addAll(listBean.getObject().getModelList());
            answerDeatailAdapter.notifyDataSetChanged();
            // When the server marks a page as last, further load-more is turned off.
            refreshLayout.setLoadmoreFinished(listBean.getObject().isLast());
        }
        // Called even when the response or its list is null, so the load-more indicator stops in
        // that case too.
        refreshLayout.finishLoadmore();
    }
    //回答图片
    private ArrayList<String> pictureList = new ArrayList<>();
    //------------------------------------------上下拉刷新监听------------------
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //分页查询
        page++;
        // Load-more requests the order of the selected sort.
        answerPresenter.getCommentList(page, 0, answerId, currentOrder());
    }
    private int currentOrder() {
        // Maps sort to the order that its last tap requested: 1 before any tap, otherwise sort % 5
        // minus one with wrap. For example, sort 3 gives 2 and sort 10 gives 4. This keeps
        // load-more and post-comment reloads in the chosen order.
        return sort == 0 ? 1 : (sort % 5 + 4) % 5;
    }
    /**
     * Refresh is disabled in initView, so this method has nothing to do.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
    /**
     * True only when the user is logged in and, if isAuth is true, the sign-status check also
     * passes. Each caller here passes true.
     */
    private boolean checkLogin(boolean isAuth) {
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            if (isAuth) {
                return CheckLoginAndSignStateUtils.checkSignStatus(this);
            }
            return true;
        }
        return false;
    }
}
