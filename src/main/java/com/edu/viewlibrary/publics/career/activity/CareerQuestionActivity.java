/*
 * Shows a career-planning question with its answers, tag chips and follow state. It also lets the
 * user switch between pinned and all answers, sort and page them, follow the question, write an
 * answer, or view and send answer invitations. onCreate runs initVar, initView, initListener,
 * initData and setFlowView in that order: the intent extras read first feed the views and the
 * invitation adapter, and network requests then fill the header, tab counts, lists and tags
 * asynchronously. The pinned and all lists each keep their own accumulated rows, page number and
 * sort code, and they share one list view whose adapter is swapped on every tab switch, sort
 * change, page load or invitation toggle. The flags invitation and click record whether that view
 * shows answers or invitations, reviewStatus gates most user actions, and EventBus string events
 * can reload the page or refresh the collect status.
 */
package com.edu.viewlibrary.publics.career.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.api.bean.QuestionBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.InvitationAdapter;
import com.edu.viewlibrary.publics.bean.EduFlowBean;
import com.edu.viewlibrary.publics.bean.InvitationBean;
import com.edu.viewlibrary.publics.career.adapter.CareerQuestionAdapter;
import com.edu.viewlibrary.publics.career.bean.CareerQuestionBean;
import com.edu.viewlibrary.utils.ShareType;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 职业规划问题
 */

public class CareerQuestionActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Which answer tab is selected: true for pinned, false for all. It starts false, so initData
     * shows the all-answers list first. Item clicks, sort presses and onLoadmore read it to pick
     * the list, the adapter and the request to use.
     */
    private boolean isTabCommentTop = false;//点击状态
    /**
     * Page numbers start at 1 for each list. They go back to 1 whenever that list is cleared, are
     * advanced by onLoadmore before the request, and are stepped back when a load-more request
     * fails.
     */
    private int allpage = 1;//所有评论页
    private int toppage = 1;//置顶评论页
    /**
     * True while the shared list view shows answers, false while it shows invitations. initData
     * and onLoadmore only display or page answers while it is true.
     */
    private boolean invitation = true;
    /**
     * Set true together with the switch to invitations, so tapping a row then does not open an
     * answer screen. It is reset to false when the answers come back.
     */
    private boolean click;//邀请回答不可点击
    /**
     * Read from the intent. When true, the page opens straight in invitation mode, and the invite
     * button launches the invitation screen instead of toggling the list.
     */
    private boolean byPusher;//在推送详情，视为邀请别人回答
    /**
     * 排序：
     * 0:时间正序
     * 1:时间倒序
     * 2：回复数正序
     * 3：回复数倒序
     * 4：置顶排序
     */
    private int allsort;
    /**
     * Sort code sent with pinned-list requests, using the same codes as allsort. setTabStatus sets
     * both codes to 4.
     */
    private int topsort;//置顶排序方式
    private View tabTopIndicView;
    private TextView sortNameTv, tabAllTv, tabTopTv;
    private ImageView sortImg;
    private View tabAllIndicView;
    /**
     * Userid is the stored user id as a string, or "0" when none is stored. questionPublishUserid,
     * usertype, question and followstat stay null until the question request succeeds, and collect
     * stays null until a user-info request returns. Author checks use TextUtils.equals, so a null
     * publisher id never matches the viewer.
     */
    private String question, collect, usertype, Userid, followstat, questionPublishUserid;//问题描述，是否被收藏，
    private TextView titleTv, richText, addQusetionTv, inviteQusetionTv, folloBtn, followTv;
    private WebView picsContent;
    private FlowLayout flowLayout;
    private String questionId;
    /**
     * Follower count shown in followTv. It is loaded with the question and then changed by one
     * locally after each follow or unfollow.
     */
    private int follow;
    private View emptyView;
    private MaxHeightListView commentListView;
    private SmartRefreshLayout nestRefreshLayout;
    private CareerQuestionAdapter careerAllQuestionAdapter;
    private CareerQuestionAdapter careerTopQuestionAdapter;
    /**
     * Rows gathered across pages for the all and pinned lists. The adapters are built over these
     * same list objects, so clearing a list also empties what its adapter holds.
     */
    private List<CareerQuestionBean.ObjectBean.ModelListBean> alllist = new ArrayList<>();
    private List<CareerQuestionBean.ObjectBean.ModelListBean> toplist = new ArrayList<>();
    private LinearLayout linearLayout, llQueston, llQueston2;

    /**
     * Built in initView once questionId and byPusher are known. getInvitation fills it and puts it
     * on the shared list view.
     */
    private InvitationAdapter adapter;
    private List<InvitationBean.ObjectBean> invitationList = new ArrayList<>();
    /**
     * Review state from the intent, with a default of 1. checkReviewStatus lets actions through
     * only when it is 1.
     */
    private int reviewStatus = 1;
    /**
     * Shield state of the question itself. It is loaded with the question and updated by the
     * question menu in titleRightBack.
     */
    private int shieldFlag;

    @Override
    public String setTag() {
        return "QuestionDetailActivity";
    }

    /**
     * The order of the init calls matters. initVar reads questionId and byPusher, which initView
     * needs for the invitation adapter and which the requests in initData and setFlowView send.
     * initView binds every view that the later steps and the response handlers write to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        initVar();
        initView();
        initListener();
        initData();
        setFlowView();
        // Records an analytics event for this page each time it is created.
        MobclickAgent.onEvent(this, "careerPlanning-questionDetail");
    }

    /**
     * Reads the stored user id and the intent extras, then requests the question. The success
     * handler fills the title, rich text, pictures, follow count and follow button, and it writes
     * to views that initView binds, so it depends on being delivered after onCreate has moved on.
     * If the response object is null, nothing changes and followstat stays null, which keeps the
     * follow button inert.
     */
    private void initVar() {
        //用户编号
        Userid = String.valueOf(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
        ///接收上一个页面传过来的信息
        if (this.getIntent() != null) {
            questionId = getIntent().getStringExtra("question_id");
            reviewStatus = getIntent().getIntExtra("reviewStatus", 1);
            byPusher = getIntent().getBooleanExtra("byPusher", false);
            CommonApi.getCareerQuestion(this, questionId, new OkHttpCallback<QuestionBean>(QuestionBean.class) {
                @Override
                public void onSuccess(QuestionBean questionBean) {
                    if (questionBean.getObject() != null) {
                        questionPublishUserid = String.valueOf(questionBean.getObject().getUserId());
                        usertype = String.valueOf(questionBean.getObject().getUserType());
                        question = questionBean.getObject().getContent();
                        if (!TextUtils.isEmpty(question)) {
                            // The content is HTML and is rendered through Html.fromHtml. Empty or
                            // null content leaves the text view as laid out.
                            richText.setText(Html.fromHtml(question));
                        }
                        follow = questionBean.getObject().getFollowNum();
                        shieldFlag = questionBean.getObject().getShieldFlag();
                        // follow is an int and fills the %s slot; for example, 12 gives "12关注".
                        followTv.setText(String.format("%s关注", follow));
                        followstat = String.valueOf(questionBean.getObject().getFollow());
                        titleTv.setText(questionBean.getObject().getTitle());
                        WebViewStringUtils.setImageTagFromStrListToWebView(picsContent, questionBean.getObject().getPics());
                        // A followstat of "1" means the viewer follows the question, and the
                        // button reads 已关注 in the green outline style. Any other value shows the
                        // filled call-to-action style with 关注问题.
                        if (followstat.equals("1")) {
                            folloBtn.setText("已关注");
                            folloBtn.setTextColor(getResources().getColor(R.color.green));
                            folloBtn.setBackgroundResource(R.drawable.bg_green_item_tv);
                        } else {
                            folloBtn.setText("关注问题");
                            folloBtn.setTextColor(getResources().getColor(R.color.white));
                            folloBtn.setBackgroundResource(R.drawable.bg_green_action);
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("问题详情");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleRightBg(R.mipmap.ic_menu_blue);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        llQueston = (LinearLayout) findViewById(R.id.ll_question);
        llQueston2 = (LinearLayout) findViewById(R.id.ll2_question);
        followTv = (TextView) findViewById(R.id.tv_follow_question);
        folloBtn = (TextView) findViewById(R.id.tv_article_content_care_btn);
        flowLayout = (FlowLayout) findViewById(R.id.fl_question_flag);
        titleTv = (TextView) findViewById(R.id.tv_problem_title);
        picsContent = (WebView) findViewById(R.id.ls_problem_picture);
        richText = (TextView) findViewById(R.id.rt_article_txt);
        commentListView = (MaxHeightListView) findViewById(R.id.lv_article_comment);
        emptyView = findViewById(R.id.test_empty);
        // The empty view appears whenever the current adapter holds no rows, for example just
        // after setTabStatus installs its empty adapter.
        commentListView.setEmptyView(emptyView);
        addQusetionTv = (TextView) findViewById(R.id.tv_question_add);
        inviteQusetionTv = (TextView) findViewById(R.id.tv_question_invite);
        nestRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_comment);
        // Load-more is on and pull-to-refresh is off. This activity handles both callbacks.
        nestRefreshLayout.setEnableLoadmore(true);
        nestRefreshLayout.setEnableRefresh(false);
        nestRefreshLayout.setOnRefreshListener(this);
        nestRefreshLayout.setOnLoadmoreListener(this);
        tabTopTv = (TextView) findViewById(R.id.tv_comment_tab_top);
        tabTopIndicView = findViewById(R.id.view_comment_tab_indicator);
        tabAllTv = (TextView) findViewById(R.id.tv_comment_tab_all);
        tabAllIndicView = findViewById(R.id.view_comment_tab_all_indicator);
        sortNameTv = (TextView) findViewById(R.id.tv_comment_tab_sort);
        sortImg = (ImageView) findViewById(R.id.iv_comment_tab_sort);
        // Registered here and unregistered in onDestroy. onShowMessageEvent is the subscriber.
        EventBus.getDefault().register(this);
        // At this point click still holds its default false, so the listener is always installed.
        // The flag is checked again inside the handler, so rows do nothing while invitations are
        // shown.
        if (!click) {
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!click && checkReviewStatus()) {
                        CareerQuestionBean.ObjectBean.ModelListBean listBean;
                        // The tapped position is looked up in whichever answer adapter matches the
                        // selected tab. The answer's ids, content, pictures, user info and counts
                        // are passed to the answer screen together with questionId.
                        if (isTabCommentTop) {
                            listBean = careerTopQuestionAdapter.getItem(i);
                        } else {
                            listBean = careerAllQuestionAdapter.getItem(i);
                        }
                        UIHelper.startCareerAnswerActivity(CareerQuestionActivity.this
                                , listBean.getInfoId(), listBean.getId()
                                , listBean.getContent(), listBean.getPics(), questionId,
                                listBean.getReplyUserType(), listBean.getReplyUserId(), listBean.getNums(), listBean.getThumbTimes(), listBean.getDownTimes());
                    }
                }
            });
        }
        // These colours highlight the pinned tab, but setTabStatus in initData runs next. Because
        // isTabCommentTop is still false, it restyles both tabs for the all tab.
        tabTopTv.setTextColor(getResources().getColor(R.color.blue_deep));
        tabTopIndicView.setVisibility(View.VISIBLE);
        tabAllTv.setTextColor(getResources().getColor(R.color.gray_3));
        tabAllIndicView.setVisibility(View.INVISIBLE);
        // questionId and byPusher are already set by initVar here. This one adapter is reused for
        // every invitation load.
        adapter = new InvitationAdapter(this, 2, questionId, byPusher);
        // The same steps as the invite button's first branch, run at once so a page opened with
        // byPusher shows invitations from the start. invitation becomes false, so initData then
        // fetches only the two tab counts.
        if (byPusher) {
            inviteQusetionTv.setText("邀请回答");
            linearLayout.setVisibility(View.GONE);
            llQueston.setVisibility(View.VISIBLE);
            invitation = false;
            click = true;
            invitationList.clear();
            getInvitation(questionId);
        }
    }

    /**
     * Every tap target goes to onClick, which dispatches on view id. The sort label and the sort
     * icon share one branch.
     */
    private void initListener() {
        tabTopTv.setOnClickListener(this);
        tabAllTv.setOnClickListener(this);
        sortNameTv.setOnClickListener(this);
        sortImg.setOnClickListener(this);
        addQusetionTv.setOnClickListener(this);
        inviteQusetionTv.setOnClickListener(this);
        folloBtn.setOnClickListener(this);
        llQueston2.setOnClickListener(this);
    }

    /**
     * Resets tab styling and both sort codes, requests both answer lists from page 1, and fetches
     * the viewer's collect status for the question. It runs from onCreate and again on the reload
     * event.
     */
    private void initData() {
        setTabStatus();
        // Only the selected tab's list is shown, and only while answers are listed. The other call
        // fills just the count in its tab label.
        getTopList(invitation && isTabCommentTop, true);
        getList(invitation && !isTabCommentTop, true);
        // The collect status is stored in its string form. A null object leaves collect unchanged.
        ArticleModel.getArticleUserInfo(this, "14", "" + questionId, new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject() != null) {
                    collect = "" + bean.getObject().getCollectStatus();
                }
            }
        });
    }


    /**
     * Shows a short message and returns false unless reviewStatus is 1. Writing, inviting,
     * following, the menu, item clicks and answer dialogs all check it first.
     */
    private boolean checkReviewStatus() {
        if (reviewStatus != 1) {
            Toast.makeText(this, "问题未通过审核", Toast.LENGTH_SHORT);
            return false;
        }
        return true;

    }


    /**
     * Fetches one page of all answers using allsort. isClear restarts at page 1 with an empty
     * list. isShowList decides whether the rows are added to alllist and shown, or only the tab
     * count is updated. Each page that is shown gets a fresh adapter over the whole of alllist, so
     * the view redraws from the top. Example: page 1 brings 10 rows and load-more page 2 brings 10
     * more; the new adapter holds all 20.
     */
    private void getList(boolean isShowList, boolean isClear) {
        if (isClear) {
            alllist.clear();
            allpage = 1;
        }
        //全部列表数据
        CommonApi.getCareerDetailList(CareerQuestionActivity.this, Integer.valueOf(questionId), allpage, allsort, new OkHttpCallback<CareerQuestionBean>(CareerQuestionBean.class) {
            @Override
            public void onSuccess(CareerQuestionBean questionDeatilBean) {
                if (questionDeatilBean.getObject().getModelList() != null) {
                    if (questionDeatilBean.getObject().getModelList().size() >= 0) {
                        //全部列表数据
                        tabAllTv.setText(String.format("全部回答(%1$s)", "" + questionDeatilBean.getObject().getTotalElements()));
                        if (isShowList) {
                            alllist.addAll(questionDeatilBean.getObject().getModelList());
                            careerAllQuestionAdapter = new CareerQuestionAdapter(CareerQuestionActivity.this, alllist, R.layout.item_question_layout);
                            commentListView.setAdapter(careerAllQuestionAdapter);
                            careerAllQuestionAdapter.setOnItemClickListener(new CareerQuestionAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(CareerQuestionBean.ObjectBean.ModelListBean bean, String publisherUserid, int answerid, int shieldFlag) {
                                    // The dialog depends on who is looking: the question's author,
                                    // the answer's author, or anyone else. Only the first two can
                                    // change shield, anonymous and pinned state. Inside this
                                    // handler, shieldFlag is the answer's value passed in, which
                                    // hides the question's field of the same name.
                                    if (checkReviewStatus()) {
                                        if (TextUtils.equals(questionPublishUserid, Userid)) {
                                            //问题创建者
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.QUESTION_DETAIL_BY_AUTHOR, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int status) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            // A collect result from any answer dialog is written
                                                                            // to the single collect field. The question menu in
                                                                            // titleRightBack passes that same field.
                                                                            collect = String.valueOf(status);
                                                                            break;
                                                                        case shield:
                                                                            bean.setShieldFlag(status);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case anonymous:
                                                                            bean.setReplyAnonymous(status);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        // Pinning updates the bean and redraws this list. It
                                                                        // then reloads the pinned list from page 1 without
                                                                        // showing it, so the pinned tab count stays current.
                                                                        case top:
                                                                            bean.setTopFlag(status == 1);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            getTopList(false, true);
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        } else if (TextUtils.equals(publisherUserid, Userid)) {
                                            //回答者
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    // The answer's author gets the same actions as the
                                                    // question's author, but a pin change here only
                                                    // redraws the list and does not refresh the pinned
                                                    // count.
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.ANSWER_BY_AUTHER, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int status) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            collect = String.valueOf(status);
                                                                            break;
                                                                        case shield:
                                                                            bean.setShieldFlag(status);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case anonymous:
                                                                            bean.setReplyAnonymous(status);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case top:
                                                                            bean.setTopFlag(status == 1);
                                                                            careerAllQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        } else {
                                            //普通用户
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    // Other viewers get a dialog whose results are acted
                                                    // on only for collect; any other result type is
                                                    // ignored.
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.QUESTION_DETAIL, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int status) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            collect = String.valueOf(status);
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            // Only pages that are displayed update the load-more state. isLast
                            // true stops further load-more on this list.
                            nestRefreshLayout.setLoadmoreFinished(questionDeatilBean.getObject().isLast());
                        }
                    }
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (!isClear && allpage > 1) {
                    allpage--;
                }
            }

            @Override
            public void onFinished() {
                // Both spinners stop after every request, whether it succeeded or failed.
                nestRefreshLayout.finishLoadmore();
                nestRefreshLayout.finishRefresh();
            }
        });
    }


    /**
     * The pinned-list counterpart of getList, using toplist, toppage and topsort. It follows the
     * same isShowList and isClear rules, builds a fresh adapter over all of toplist for each shown
     * page, and rolls the page back after a failed load-more.
     */
    private void getTopList(boolean isShowList, boolean isClear) {
        if (isClear) {
            toplist.clear();
            toppage = 1;
        }
        CommonApi.getCareerDetaiTopCommonslList(CareerQuestionActivity.this, Integer.valueOf(questionId), toppage, topsort, new OkHttpCallback<CareerQuestionBean>(CareerQuestionBean.class) {
            @Override
            public void onSuccess(CareerQuestionBean questionDeatilBean) {
                if (questionDeatilBean.getObject().getModelList() != null) {
                    if (questionDeatilBean.getObject().getModelList().size() >= 0) {
                        //置顶回答
                        tabTopTv.setText(String.format("置顶回答(%1$s)", "" + questionDeatilBean.getObject().getTotalElements()));
                        if (isShowList) {
                            toplist.addAll(questionDeatilBean.getObject().getModelList());
                            careerTopQuestionAdapter = new CareerQuestionAdapter(CareerQuestionActivity.this, toplist, R.layout.item_question_layout);
                            commentListView.setAdapter(careerTopQuestionAdapter);
                            careerTopQuestionAdapter.setOnItemClickListener(new CareerQuestionAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(CareerQuestionBean.ObjectBean.ModelListBean bean, String publisherUserid, int answerid, int shieldFlag) {
                                    if (checkReviewStatus()) {
                                        if (TextUtils.equals(questionPublishUserid, Userid)) {
                                            //问题创建者
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.QUESTION_DETAIL_BY_AUTHOR, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int topFlag) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            collect = String.valueOf(topFlag);
                                                                            break;
                                                                        case shield:
                                                                            bean.setShieldFlag(topFlag);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case anonymous:
                                                                            bean.setReplyAnonymous(topFlag);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        // A pin change here reloads and redisplays the
                                                                        // pinned list from page 1, so an answer that was
                                                                        // just unpinned drops out of view.
                                                                        case top:
                                                                            bean.setTopFlag(topFlag == 1);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            getTopList(true, true);
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        } else if (TextUtils.equals(publisherUserid, Userid)) {
                                            //回答者
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.ANSWER_BY_AUTHER, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int topFlag) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            collect = String.valueOf(topFlag);
                                                                            break;
                                                                        case shield:
                                                                            bean.setShieldFlag(topFlag);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case anonymous:
                                                                            bean.setReplyAnonymous(topFlag);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                        case top:
                                                                            bean.setTopFlag(topFlag == 1);
                                                                            careerTopQuestionAdapter.notifyDataSetChanged();
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        } else {
                                            //普通用户
                                            ArticleModel.getArticleUserInfo(CareerQuestionActivity.this, "14", String.valueOf(answerid), new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                @Override
                                                public void onSuccess(ArticleUserBean articleUserBean) {
                                                    int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                    ShareUtils.getInstance().showAnswerBottomDialog(CareerQuestionActivity.this, ShareType.QUESTION_DETAIL, "" + answerid, collect, 2, usertype, questionPublishUserid, shieldFlag,
                                                            thumbdownStatus, bean.getTopFlag(), true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                @Override
                                                                public void onSsuccess(ShareUtils.RerquestType type, int topFlag) {
                                                                    switch (type) {
                                                                        case collect:
                                                                            collect = String.valueOf(topFlag);
                                                                            break;
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            nestRefreshLayout.setLoadmoreFinished(questionDeatilBean.getObject().isLast());
                        }
                    }

                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (!isClear && toppage > 1) {
                    toppage--;
                }
            }

            @Override
            public void onFinished() {
                // Unlike getList, only the load-more spinner is stopped here.
                nestRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 获取分类
     */
    private void setFlowView() {
        // Requests the question's categories and rebuilds the tag row. Existing chips are removed
        // first, so a repeat call does not duplicate them, and a null or empty result leaves the
        // row empty. Each category name becomes a gray chip; the margins and padding are raw pixel
        // values.
        CommonApi.getCareerClassification(CareerQuestionActivity.this,questionId, new OkHttpCallback<EduFlowBean>(EduFlowBean.class) {
            @Override
            public void onSuccess(EduFlowBean eduFlowBean) {
                flowLayout.removeAllViews();
                if (eduFlowBean.getObject() != null) {
                    if (eduFlowBean.getObject().size() > 0) {
                        for (EduFlowBean.ObjectBean bean : eduFlowBean.getObject()) {
                            TextView view = new TextView(CareerQuestionActivity.this);
                            view.setBackground(getResources().getDrawable(R.drawable.bg_gray_article_edit));
                            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layout.setMargins(15, 0, 15, 0);
                            view.setLayoutParams(layout);
                            view.setText(bean.getName());
                            view.setPadding(30, 15, 30, 15);
                            view.setTextColor(getResources().getColor(R.color.gray_2));
                            flowLayout.addView(view);
                        }
                    }
                }
            }
        });
    }

    /**
     * 切换全部/置顶标签，排序重置为置顶排序
     */
    private void setTabStatus() {
        // Besides restyling the tabs, this sets both sort codes back to 4 no matter what either
        // tab had before. It also installs an empty adapter, so the previous tab's rows disappear
        // until the next request fills the list.
        sortNameTv.setText("置顶排序");
        topsort = 4;
        allsort = 4;
        commentListView.setAdapter(new CareerQuestionAdapter(this, Collections.<CareerQuestionBean.ObjectBean.ModelListBean>emptyList(), R.layout.item_question_layout));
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

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    /**
     * Opens the question's own menu, with the author variant for the viewer who published the
     * question. Results update collect or the question's shieldFlag; other result types are
     * ignored here.
     */
    @Override
    public void titleRightBack() {
        super.titleRightBack();
        if (checkReviewStatus()) {
            ShareType shareType = ShareType.QUESTION_LIST;
            if (TextUtils.equals(Userid, questionPublishUserid)) {
                shareType = ShareType.QUESTION_LIST_BY_AUTHER;
            }
            // Thumbdown status 0 and pinned false are passed because this menu is about the
            // question, not an answer.
            ShareUtils.getInstance().showAnswerBottomDialog(this, shareType, "" + questionId, collect, 2, usertype, questionPublishUserid, shieldFlag,
                    0, false, false, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                        @Override
                        public void onSsuccess(ShareUtils.RerquestType type, int intType) {
                            switch (type) {
                                case collect:
                                    collect = String.valueOf(intType);
                                    break;
                                case shieldQuestion:
                                    shieldFlag = intType;
                                    break;
                            }
                        }
                    });

        }
    }

    /**
     * The WebView is destroyed before unregistering from EventBus and calling super. This undoes
     * the EventBus registration made in initView.
     */
    @Override
    protected void onDestroy() {
        if (picsContent != null) {
            picsContent.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The flag is set before setTabStatus so that the styling follows the new tab. The chosen
        // list then reloads from page 1 and is displayed.
        if (v.getId() == R.id.tv_comment_tab_top) {
            //置顶回答
            isTabCommentTop = true;
            setTabStatus();
            getTopList(true, true);
        } else if (v.getId() == R.id.tv_comment_tab_all) {
            //全部回答
            isTabCommentTop = false;
            setTabStatus();
            getList(true, true);
        } else if (v.getId() == R.id.tv_comment_tab_sort || v.getId() == R.id.iv_comment_tab_sort) {
            //切换置顶的排序
            if (isTabCommentTop) {
                // Each press moves the sort code down by one and wraps around: 4 → 3 → 2 → 1 → 0 →
                // 4. The label and toast name the new order. Example: from 置顶排序 (4), one press
                // gives 回复数倒序 (3) and the next gives 回复数正序 (2). Nothing happens while the current
                // list is empty, and each change reloads the list from page 1.
                if (toplist != null && toplist.size() > 0) {
                    switch (topsort) {
                        case 0:
                            sortNameTv.setText("置顶排序");
                            Toast.makeText(CareerQuestionActivity.this, "置顶排序", Toast.LENGTH_SHORT);
                            topsort = 4;
                            getTopList(true, true);
                            break;
                        case 1:
                            sortNameTv.setText("时间正序");
                            Toast.makeText(CareerQuestionActivity.this, "时间正序", Toast.LENGTH_SHORT);
                            topsort = 0;
                            getTopList(true, true);
                            break;
                        case 2:
                            sortNameTv.setText("时间倒序");
                            Toast.makeText(CareerQuestionActivity.this, "时间倒序", Toast.LENGTH_SHORT);
                            topsort = 1;
                            getTopList(true, true);
                            break;
                        case 3:
                            sortNameTv.setText("回复数正序");
                            Toast.makeText(CareerQuestionActivity.this, "回复数正序", Toast.LENGTH_SHORT);
                            topsort = 2;
                            getTopList(true, true);
                            break;
                        case 4:
                            sortNameTv.setText("回复数倒序");
                            Toast.makeText(CareerQuestionActivity.this, "回复数倒序", Toast.LENGTH_SHORT);
                            topsort = 3;
                            getTopList(true, true);
                            break;
                    }
                }
            } else {
                //切换全部的排序
                if (alllist != null && alllist.size() > 0) {
                    // The same cycle for the all-answers list, driven by allsort.
                    switch (allsort) {
                        case 0:
                            sortNameTv.setText("置顶排序");
                            Toast.makeText(CareerQuestionActivity.this, "置顶排序", Toast.LENGTH_SHORT);
                            allsort = 4;
                            getList(true, true);
                            break;
                        case 1:
                            sortNameTv.setText("时间正序");
                            Toast.makeText(CareerQuestionActivity.this, "时间正序", Toast.LENGTH_SHORT);
                            allsort = 0;
                            getList(true, true);
                            break;
                        case 2:
                            sortNameTv.setText("时间倒序");
                            Toast.makeText(CareerQuestionActivity.this, "时间倒序", Toast.LENGTH_SHORT);
                            allsort = 1;
                            getList(true, true);
                            break;
                        case 3:
                            sortNameTv.setText("回复数正序");
                            Toast.makeText(CareerQuestionActivity.this, "回复数正序", Toast.LENGTH_SHORT);
                            allsort = 2;
                            getList(true, true);
                            break;
                        case 4:
                            sortNameTv.setText("回复数倒序");
                            Toast.makeText(CareerQuestionActivity.this, "回复数倒序", Toast.LENGTH_SHORT);
                            allsort = 3;
                            getList(true, true);
                            break;
                    }
                }
            }
        } else if (v.getId() == R.id.tv_question_add) {
            //写回答
            if (checkLogin(true) && checkReviewStatus()) {
                // Requires a logged-in user who also passes the sign check, plus an approved
                // question. questionId is parsed as an integer here.
                UIHelper.startAnswer(this, Integer.valueOf(questionId), 2);
            }
        } else if (v.getId() == R.id.tv_question_invite) {
            //邀请回答
            if (!byPusher) {
                // The list is emptied first, then the mode toggles. Entering invitation mode hides
                // the answer section and loads invitations. Leaving it brings the answers back and
                // resets only the current tab's sort to 4 before reloading that tab from page 1.
                if (checkReviewStatus()) {
                    commentListView.setAdapter(new CareerQuestionAdapter(this, Collections.<CareerQuestionBean.ObjectBean.ModelListBean>emptyList(), R.layout.item_question_layout));
                    if (invitation) {
                        inviteQusetionTv.setText("查看评论");
                        linearLayout.setVisibility(View.GONE);
                        llQueston.setVisibility(View.VISIBLE);
                        invitation = false;
                        click = true;
                        invitationList.clear();
                        getInvitation(questionId);
                    } else {
                        inviteQusetionTv.setText("邀请回答");
                        linearLayout.setVisibility(View.VISIBLE);
                        llQueston.setVisibility(View.GONE);
                        invitation = true;
                        click = false;
                        sortNameTv.setText("置顶排序");
                        if (isTabCommentTop) {
                            topsort = 4;
                            getTopList(true, true);
                        } else {
                            allsort = 4;
                            getList(true, true);
                        }
                    }
                }
            } else {
                // With byPusher, this button opens the separate invitation screen, just as the
                // ll2_question row always does.
                UIHelper.startInvitation(this, questionId, 2, byPusher);
            }
        } else if (v.getId() == R.id.ll2_question) {
            UIHelper.startInvitation(this, questionId, 2, byPusher);
        } else if (v.getId() == R.id.tv_article_content_care_btn) {
            //关注问题
            if (followstat != null && checkReviewStatus()) {
                if (followstat.equals("1")) {
                    CommonApi.cancelCareerFollow(CareerQuestionActivity.this, Integer.valueOf(questionId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(CareerQuestionActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            folloBtn.setText("关注问题");
                            folloBtn.setTextColor(getResources().getColor(R.color.white));
                            folloBtn.setBackgroundResource(R.drawable.bg_green_action);
                            followstat = "0";
                            // The count is changed locally without a refetch; for example, 12
                            // becomes 11 after an unfollow.
                            follow = follow - 1;
                            followTv.setText(follow + "关注");
                        }
                    });

                } else {
                    CommonApi.setCareerFollow(CareerQuestionActivity.this, Integer.valueOf(questionId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(CareerQuestionActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            folloBtn.setText("已关注");
                            folloBtn.setTextColor(getResources().getColor(R.color.green));
                            folloBtn.setBackgroundResource(R.drawable.bg_green_item_tv);
                            followstat = "1";
                            follow = follow + 1;
                            followTv.setText(follow + "关注");
                        }
                    });
                }
            }
        }
    }

    /**
     * Only answers are paged; in invitation mode no request is made, which matches getInvitation
     * marking load-more as finished. The page number is advanced before the call, and the
     * request's error handler rolls it back if the call fails.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (invitation) {
            if (isTabCommentTop) {
                toppage = toppage + 1;
                getTopList(true, false);
            } else {
                allpage = allpage + 1;
                getList(true, false);
            }
        }

    }


    /**
     * Pull-to-refresh is switched off in initView, and this handler does nothing.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }


    /**
     * Receives plain string events sent through the default EventBus. "resh_career_list" resets
     * both pages, both lists and the no-more-data state, then reruns initData, which also resets
     * the sort codes. "update_collect_flag" fetches the question's collect status again. The other
     * names fall through to default and are ignored.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "resh_career_list":
                allpage = 1;
                toppage = 1;
                alllist.clear();
                toplist.clear();
                nestRefreshLayout.resetNoMoreData();
                initData();
                break;
            case "update_collect_flag":
                ArticleModel.getArticleUserInfo(this, "14", questionId, new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                    @Override
                    public void onSuccess(ArticleUserBean bean) {
                        if (bean.getObject() != null) {
                            collect = "" + bean.getObject().getCollectStatus();
                        }
                    }
                });
                break;
            case "update_thumbdown_flag":
            case "update_anonymous_flag":
            case "update_top_flag":
            case "update_shield_flag":
            default:
                break;
        }
    }

    /**
     * Loads the invitation list for the given question id and shows it through the adapter built
     * in initView. It is called when entering invitation mode from initView or from the invite
     * button.
     */
    public void getInvitation(String id) {
        CommonApi.getCareerInvitation(CareerQuestionActivity.this, id, new OkHttpCallback<InvitationBean>(InvitationBean.class) {
            @Override
            public void onSuccess(InvitationBean invitationBean) {
                // Results are appended to invitationList, and every caller clears it first. Invitations
                // come as a single batch, so load-more is switched off.
                invitationList.addAll(invitationBean.getObject());
                adapter.setData(invitationList);
                commentListView.setAdapter(adapter);
                nestRefreshLayout.setLoadmoreFinished(true);
            }
        });
    }


    /**
     * @param isAuth: 是否需要认证通过
     */
    private boolean checkLogin(boolean isAuth) {
        // With isAuth true, the user must be logged in and must also pass the sign check. With
        // false, being logged in is enough. The sign check runs only after the login check
        // succeeds.
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            if (isAuth) {
                if (CheckLoginAndSignStateUtils.checkSignStatus(this)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;

    }

    /**
     * Pairs with onPause so that MobclickAgent sees every resume and pause of this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

}
