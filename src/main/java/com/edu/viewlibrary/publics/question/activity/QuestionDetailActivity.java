/*
 * Shows one question's detail page: its title, rich text, pictures, tags and follow count, and
 * below them one list view that holds pinned answers, all answers, or the invitation list.
 * onCreate calls initVar, initView, initListener, initData and setFlowView in that order, and the
 * question request started in initVar fills views that initView looks up. The two answer tabs
 * share the list view, the load-more layout and the sort label, but each has its own backing list,
 * page counter and sort code. The isTabCommentTop, invitation and click flags decide which content
 * load-more, row taps and the sort control act on. Each answer row's callback opens a bottom
 * dialog whose type depends on whether the viewer published the question, the answer, or neither,
 * and the dialog's result is written back into the row or into the shared collect and shield
 * state.
 */
package com.edu.viewlibrary.publics.question.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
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
import com.edu.viewlibrary.publics.bean.QuestionDeatilBean;
import com.edu.viewlibrary.publics.question.adapter.QuestionDetailAdapter;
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
 * Acts as its own click listener for the tabs, sort control, follow, add and invite views, and as
 * the load-more listener of the refresh layout. It registers with the default EventBus in initView
 * and unregisters in onDestroy, so string events reach it for its whole life.
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {


    /**
     * Shows the question's pictures as image tags; it is destroyed in onDestroy.
     */
    private WebView picsContent;
    private TextView tabTopTv;
    private View tabTopIndicView;

    private TextView tabAllTv;
    private View tabAllIndicView;

    private TextView sortNameTv; // 排序方式
    private ImageView sortImg; // 排序图标

    private TextView addQusetionTv; // 追加问题
    private TextView inviteQusetionTv; // 邀请回答

    private SmartRefreshLayout nestRefreshLayout;
    private MaxHeightListView commentListView; // 评论列表
    // 判断当前tab是否是置顶回答
    private boolean isTabCommentTop = false;
    /**
     * The list view shows this image whenever its adapter has no rows, including the empty adapter
     * that setTabStatus and the invite toggle install.
     */
    private ImageView emptyView;
    /**
     * Visible while answers are listed and hidden while invitations are listed; initView and the
     * invite toggle in onClick switch it together with llQueston.
     */
    private LinearLayout linearLayout;
    /**
     * Shown in place of linearLayout while the invitation list is on screen.
     */
    private LinearLayout llQueston;
    /**
     * Tapping it always opens the invitation screen, whatever byPusher is.
     */
    private LinearLayout llQueston2;
    /**
     * The question's collect status as a string, null until the getArticleUserInfo response in
     * initData arrives. Every bottom dialog receives it, and each dialog's collect result is
     * written back here.
     */
    private String collect;
    /**
     * Sort code sent with the all-answers request. It starts at 4, which pairs with the "置顶排序"
     * label. Each sort tap steps it down one code and wraps 0 back to 4.
     */
    private int allsort = 4;
    /**
     * The same cycle of codes for the pinned-answers request. setTabStatus resets it to 4 together
     * with allsort on every tab switch.
     */
    private int topsort = 4;
    /**
     * 1-based page of the all-answers list. onLoadmore raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int allpage = 1;
    /**
     * Page of the pinned list, under the same rules as allpage.
     */
    private int toppage = 1;
    /**
     * True while an answer list is shown and false while the invitation list is. initData and
     * onLoadmore load answer rows only when it is true.
     */
    private boolean invitation = true;
    private TextView folloBtn;
    /**
     * "1" when the viewer follows the question and another value otherwise. It stays null until
     * the question loads, and the follow button does nothing while it is null.
     */
    private String followstat;
    private TextView followTv;
    /**
     * Follower count, 0 until the question loads. After each follow or unfollow succeeds it goes
     * up or down by one locally.
     */
    private int follow;
    /**
     * Rows of the all-answers list gathered across pages; a clearing request empties it before
     * page 1 loads.
     */
    private List<QuestionDeatilBean.ObjectBean.ModelListBean> alllist = new ArrayList<>();
    private List<QuestionDeatilBean.ObjectBean.ModelListBean> toplist = new ArrayList<>();
    /**
     * Read from the intent. When true, the screen opens straight onto the invitation list, and the
     * invite button opens the invitation screen instead of toggling.
     */
    private boolean byPusher;
    private List<InvitationBean.ObjectBean> invitationList = new ArrayList<>();
    private TextView titleTv;
    /**
     * True while the invitation list is shown; the row click listener then ignores taps, so
     * invitation rows are never opened as answers.
     */
    private boolean click;
    private InvitationAdapter adapter;
    private TextView richText;
    private FlowLayout flowLayout;
    /**
     * Review state from the intent, default 1. Any other value makes checkReviewStatus refuse row
     * actions, follow, add and the invite toggle.
     */
    private int reviewStatus = 1;
    private QuestionDetailAdapter questionAllListAdapter; // 全部回答列表 适配器
    private QuestionDetailAdapter questionTopListAdapter; // 置顶回答列表 适配器
    private String question;
    private String questionId;
    /**
     * Compared with Userid to decide whether the viewer gets the author variants of the question
     * and answer dialogs.
     */
    private String questionPublishUserid; // 当前问题发布者Id
    /**
     * Question-level shield value from the question response; the question dialog in
     * titleRightBack can replace it.
     */
    private int shieldFlag;//问题屏蔽状态
    private String usertype;
    /**
     * The viewer's id from preferences as a string, with 0 as the default passed to the read. It
     * is compared by string equality with the publisher ids.
     */
    private String Userid;

    @Override
    public String setTag() {
        // Returns the simple class name, "QuestionDetailActivity".
        return QuestionDetailActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Order matters here. initVar reads questionId and starts the question request, whose
        // callback writes into views. initView assigns those views and must run before
        // initListener attaches listeners to them. initData and setFlowView use questionId from
        // initVar.
        initVar();
        initView();
        initListener();
        initData();
        setFlowView();
        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(this,"educationCounsel-questionDetail");
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        // Kept as a string so TextUtils.equals can compare it with the publisher ids.
        Userid = String.valueOf(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
        if (getIntent() != null) {
            // The list and follow requests parse this with Integer.parseInt or Integer.valueOf, so
            // it has to hold a decimal integer.
            questionId = getIntent().getStringExtra("question_id");
            byPusher = getIntent().getBooleanExtra("byPusher", false);
            reviewStatus = getIntent().getIntExtra("reviewStatus", 1);
            // Fetches the question itself. The callback fills the title, text, pictures, follow
            // count and button, and caches the publisher id, user type and shield value that the
            // dialogs use. It writes to views that initView assigns right after this method
            // returns.
            CommonApi.getEduQuestion(this, questionId, new OkHttpCallback<QuestionBean>(QuestionBean.class) {
                @Override
                public void onSuccess(QuestionBean bean) {
                    if (bean.getObject() != null) {
                        questionPublishUserid = String.valueOf(bean.getObject().getUserId());
                        usertype = String.valueOf(bean.getObject().getUserType());
                        question = bean.getObject().getContent();
                        // Html.fromHtml renders the content's markup; null or empty content leaves
                        // the text view as it is.
                        if (!TextUtils.isEmpty(question)) {
                            richText.setText(Html.fromHtml(question));
                        }
                        follow = bean.getObject().getFollowNum();
                        // A follow count of 12, for example, shows "12关注".
                        followTv.setText(String.format("%s关注", follow));
                        shieldFlag = bean.getObject().getShieldFlag();
                        // Kept as a string so onClick can compare it with "1" and treat null as
                        // "not loaded yet".
                        followstat = String.valueOf(bean.getObject().getFollow());
                        titleTv.setText(bean.getObject().getTitle());
                        // Turns the list of pictures into image tags inside the WebView.
                        WebViewStringUtils.setImageTagFromStrListToWebView(picsContent,bean.getObject().getPics());
                        // Styles the button for either state; the follow handlers in onClick apply
                        // the same two styles after a request succeeds.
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

    /**
     * 初始化View
     */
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
        titleTv = (TextView) findViewById(R.id.tv_problem_title);
        picsContent = (WebView) findViewById(R.id.ls_problem_picture);
        flowLayout = (FlowLayout) findViewById(R.id.fl_question_flag);

        richText = (TextView) findViewById(R.id.rt_article_txt);
        commentListView = (MaxHeightListView) findViewById(R.id.lv_article_comment);
        commentListView = (MaxHeightListView) findViewById(R.id.lv_article_comment);
        emptyView = (ImageView) findViewById(R.id.test_empty);
        // The empty image replaces the list whenever the current adapter has no rows.
        commentListView.setEmptyView(emptyView);


        addQusetionTv = (TextView) findViewById(R.id.tv_question_add);
        inviteQusetionTv = (TextView) findViewById(R.id.tv_question_invite);

        nestRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_comment);
        // Only load-more drives paging here. Pull-to-refresh is switched off, which leaves
        // onRefresh empty.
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
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // click is still false on this first pass, so the listener is always attached; the
        // listener reads click again on every tap.
        if (!click) {
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps do nothing while the invitation list is shown or while the question has
                    // not passed review.
                    if (!click && checkReviewStatus()) {
                        QuestionDeatilBean.ObjectBean.ModelListBean mBean = null;
                        // The tapped position is looked up in whichever tab's adapter is current.
                        if (isTabCommentTop) {
                            if (questionTopListAdapter != null) {
                                mBean = questionTopListAdapter.getItem(position);
                            }
                        } else {
                            if (questionAllListAdapter != null) {
                                mBean = questionAllListAdapter.getItem(position);

                            }
                        }
                        if (mBean!=null){
                            // Debug log of the tapped answer's content.
                            Log.d("HYHYHU", mBean.getContent() + "    >>>>>>");
                        }
                        // Opens the answer detail screen with the row's ids, content, pictures,
                        // replier type and id, and three counters from the row, plus the question
                        // id.
                        UIHelper.startAnswerDetailActivity(QuestionDetailActivity.this
                                , mBean.getInfoId(), mBean.getId(), mBean.getContent(), mBean.getPics(),questionId,mBean.getReplyUserType(),mBean.getReplyUserId(),mBean.getNums(),mBean.getThumbTimes(),mBean.getDownTimes());
                    }
                }
            });

        }

        // Marks the pinned tab as selected at first. setTabStatus, called from initData right
        // after, restyles both tabs from isTabCommentTop, which starts false.
        tabTopTv.setTextColor(getResources().getColor(R.color.blue_deep));
        tabTopIndicView.setVisibility(View.VISIBLE);
        tabAllTv.setTextColor(getResources().getColor(R.color.gray_3));
        tabAllIndicView.setVisibility(View.INVISIBLE);

        // One adapter is built here and reused by getInvitation for every invitation load.
        adapter = new InvitationAdapter(this, 1, questionId, byPusher);
        // A push-opened screen starts on the invitation list with the answer container hidden.
        // Setting invitation to false and click to true makes initData fetch only the tab counts
        // and makes row taps ignored.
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
     * 初始化监听
     */
    private void initListener() {
        // Both sort views share one branch in onClick; llQueston2 opens the invitation screen.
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
     * 加载数据
     */
    private void initData() {
        // Shows the cached count and text. On first creation these are the defaults unless the
        // question response has already arrived. On a reload from onShowMessageEvent they hold the
        // last response's values.
        followTv.setText(follow + "关注");
        if (!TextUtils.isEmpty(question)) {
            richText.setText(Html.fromHtml(question));
        }
        // Resets both sort codes and the sort label, and installs an empty adapter before the new
        // requests start.
        setTabStatus();
        // Only the selected tab's list is shown, and only while answers are listed. The other call
        // fills just the count in its tab label.
        getTopList(invitation && isTabCommentTop, true);
        getList(invitation && !isTabCommentTop, true);
        //查询收藏状态
        ArticleModel.getArticleUserInfo(this, "13", questionId + "",
                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                    @Override
                    public void onSuccess(ArticleUserBean bean) {
                        if (bean.getObject() != null) {
                            collect = bean.getObject().getCollectStatus() + "";//收藏状态
                        }
                    }
                });

    }


    // 获取所有的回答列表
    private void getList(final boolean isShowList, final boolean isClear) {
        // A clearing load restarts at page 1 with an empty list; load-more passes false so that
        // new rows are appended to the rows already there.
        if (isClear) {
            alllist.clear();
            allpage = 1;
        }
        CommonApi.getEduDetailList(this, Integer.parseInt(questionId), allpage, allsort, new OkHttpCallback<QuestionDeatilBean>(QuestionDeatilBean.class) {
            @Override
            public void onSuccess(final QuestionDeatilBean baseBean) {
                // The tab count comes from totalElements and is updated even when the list is not
                // shown. For example, 25 answers give "全部回答(25)".
                if (baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() >= 0) {
                    tabAllTv.setText(String.format("全部回答(%1$s)", baseBean.getObject().getTotalElements() + ""));
                    // Each shown page builds a new adapter over the whole accumulated list and
                    // attaches it, so the list view shows page 1 up to the current page.
                    if (isShowList) {
                        alllist.addAll(baseBean.getObject().getModelList());
                        questionAllListAdapter = new QuestionDetailAdapter(QuestionDetailActivity.this, alllist, R.layout.item_question_layout);
                        commentListView.setAdapter(questionAllListAdapter);
                        // The callback gets the row, the answer publisher's id, the answer id and
                        // a shield value. The viewer is checked in this order: question publisher
                        // first, then answer publisher, then anyone else. Each check picks a
                        // dialog type and which results are applied.
                        questionAllListAdapter.setOnItemClickListener(new QuestionDetailAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(final QuestionDeatilBean.ObjectBean.ModelListBean bean, final String publisherUserid, final int answerid, final int shieldFlag) {

                                if (checkReviewStatus()) {

                                    // Debug log of the answer publisher's id, the question id and
                                    // the viewer's id.
                                    XLog.e("TAG", publisherUserid + "===" + questionId + "===" + Userid);
                                    // A viewer who published both the question and this answer
                                    // takes this branch, because it is checked first.
                                    if (TextUtils.equals(questionPublishUserid, Userid)) {

                                        // The viewer's dislike status for this answer is loaded
                                        // first, because the dialog takes it as an argument.
                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean articleUserBean) {
                                                        if (articleUserBean.getObject() != null) {
                                                            int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                            // shieldFlag here is the onClick parameter, which
                                                            // shadows the question-level field of the same name.
                                                            ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                    , ShareType.QUESTION_DETAIL_BY_AUTHOR, answerid + "", collect
                                                                    , 1
                                                                    , usertype
                                                                    , questionPublishUserid
                                                                    , shieldFlag
                                                                    , thumbdownStatus
                                                                    , bean.getTopFlag()
                                                                    , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                        @Override
                                                                        public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                            switch (r) {
                                                                                case collect://收藏
                                                                                    collect = mCollect + "";
                                                                                    break;
                                                                                case shield://屏蔽
                                                                                    bean.setShieldFlag(mCollect);
                                                                                    questionAllListAdapter.notifyDataSetChanged();
                                                                                    break;
                                                                                case anonymous: //匿名
                                                                                    bean.setReplyAnonymous(mCollect);
                                                                                    questionAllListAdapter.notifyDataSetChanged();
                                                                                    break;
                                                                                case top://置顶
                                                                                bean.setTopFlag(mCollect == 1 ? true : false);
                                                                                questionAllListAdapter.notifyDataSetChanged();
                                                                                // isShowList false updates only the pinned tab's
                                                                                // count label, while isClear true also empties
                                                                                // toplist and resets toppage to 1.
                                                                                getTopList(false,true); // 获取置顶回答列表
                                                                                    break;

                                                                            }
                                                                        }
                                                                    }
                                                            );
                                                        }
                                                    }
                                                });
                                    } else if (TextUtils.equals(publisherUserid, Userid)) {
                                        // Reached when the viewer wrote this answer but not the
                                        // question. This branch passes the row's own shield value
                                        // rather than the callback parameter.
                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean articleUserBean) {
                                                        if (articleUserBean.getObject() != null) {
                                                            int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                            ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                    , ShareType.ANSWER_BY_AUTHER, answerid + "", collect
                                                                    , 1
                                                                    , usertype
                                                                    , questionPublishUserid
                                                                    , bean.getShieldFlag()
                                                                    , thumbdownStatus
                                                                    , bean.getTopFlag()
                                                                    , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                        @Override
                                                                        public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                            switch (r) {
                                                                                case collect://收藏
                                                                                    collect = mCollect + "";
                                                                                    break;
                                                                                case shield://屏蔽
                                                                                    bean.setShieldFlag(mCollect);
                                                                                    questionAllListAdapter.notifyDataSetChanged();
                                                                                    break;
                                                                                case anonymous: //匿名
                                                                                    bean.setReplyAnonymous(mCollect);
                                                                                    questionAllListAdapter.notifyDataSetChanged();
                                                                                    break;
                                                                                case top:
                                                                                    // From this branch a pin change only updates the
                                                                                    // row; the pinned count is not reloaded.
                                                                                    bean.setTopFlag(mCollect == 1 ? true : false);
                                                                                    questionAllListAdapter.notifyDataSetChanged();
                                                                                    break;
                                                                            }
                                                                        }
                                                                    }
                                                            );
                                                        }
                                                    }
                                                });
                                    } else {

                                        //查询该回答的点踩状态
                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean articleUserBean) {
                                                        int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                        ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                , ShareType.QUESTION_DETAIL, answerid + "", collect
                                                                , 1
                                                                , usertype
                                                                , questionPublishUserid
                                                                , shieldFlag
                                                                , thumbdownStatus
                                                                , bean.getTopFlag()
                                                                , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                    @Override
                                                                    public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                        switch (r) {
                                                                            case collect://收藏
                                                                                collect = mCollect + "";
                                                                                break;

                                                                        }
                                                                    }
                                                                }
                                                        );

                                                    }
                                                });
                                    }


                                }
                            }
                        });


                        // isLast ends load-more for this list; otherwise load-more stays available
                        // for the next page.
                        if (baseBean.getObject().isLast()) {
                            nestRefreshLayout.setLoadmoreFinished(true);
                        } else {
                            nestRefreshLayout.setLoadmoreFinished(false);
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
                // Ends the load-more and refresh indicators on success and on failure alike.
                nestRefreshLayout.finishLoadmore();
                nestRefreshLayout.finishRefresh();
            }
        });
    }


    // 获取置顶回答列表
    private void getTopList(final boolean isShowList, final boolean isClear) {
        // Follows the same paging rules as getList, applied to toplist and toppage.
        if (isClear) {
            toplist.clear();
            toppage = 1;
        }
        CommonApi.getEduDetailTopCommonsList(this, Integer.parseInt(questionId), toppage, topsort, new OkHttpCallback<QuestionDeatilBean>(QuestionDeatilBean.class) {

            @Override
            public void onSuccess(QuestionDeatilBean baseBean) {
                if (baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() >= 0) {
                    // Count label of the pinned tab, filled from totalElements even when the list
                    // is not shown.
                    tabTopTv.setText(String.format("置顶回答(%1$s)", baseBean.getObject().getTotalElements() + ""));
                    if (isShowList) {
                        toplist.addAll(baseBean.getObject().getModelList());
                        // Rebuilt over the whole toplist on every page, just as in getList.
                        questionTopListAdapter = new QuestionDetailAdapter(QuestionDetailActivity.this, toplist, R.layout.item_question_layout);
                        commentListView.setAdapter(questionTopListAdapter);
                        questionTopListAdapter.setOnItemClickListener(new QuestionDetailAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(final QuestionDeatilBean.ObjectBean.ModelListBean bean, String publisherUserid, final int answerid, final int shieldFlag) {
                                if (checkReviewStatus()) {
                                    // Uses the same viewer checks, in the same order, as the
                                    // all-answers callback in getList.
                                    if (TextUtils.equals(questionPublishUserid, Userid)) {

                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean baseBean) {

                                                        // Loads the viewer's dislike status for this answer,
                                                        // which the dialog takes as an argument.
                                                        int thumbdownStatus = baseBean.getObject().getThumbdownStatus();
                                                        ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                , ShareType.QUESTION_DETAIL_BY_AUTHOR, answerid + "", collect
                                                                , 1
                                                                , usertype
                                                                , questionPublishUserid
                                                                , shieldFlag
                                                                , thumbdownStatus
                                                                , bean.getTopFlag()
                                                                , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                    @Override
                                                                    public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                        switch (r) {
                                                                            case collect://收藏
                                                                                collect = mCollect + "";
                                                                                break;
                                                                            case shield://屏蔽
                                                                                bean.setShieldFlag(mCollect);
                                                                                questionTopListAdapter.notifyDataSetChanged();
                                                                                break;
                                                                            case anonymous: //匿名
                                                                                bean.setReplyAnonymous(mCollect);
                                                                                questionTopListAdapter.notifyDataSetChanged();
                                                                                break;
                                                                            case top://设为置顶
                                                                                bean.setTopFlag(mCollect==1?true:false);
                                                                                questionTopListAdapter.notifyDataSetChanged();
                                                                                // A pin change made from the pinned tab reloads the
                                                                                // shown pinned list from page 1.
                                                                                getTopList(true,true); // 获取置顶回答列表
                                                                                break;

                                                                        }
                                                                    }
                                                                }
                                                        );

                                                    }
                                                });
                                    } else if (TextUtils.equals(publisherUserid, Userid)) {

                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean baseBean) {
                                                        int thumbdownStatus = baseBean.getObject().getThumbdownStatus();
                                                        // Here shieldFlag is the onClick parameter, while
                                                        // the matching branch in getList passes the row's
                                                        // own value.
                                                        ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                , ShareType.ANSWER_BY_AUTHER, answerid + "", collect
                                                                , 1
                                                                , usertype
                                                                , questionPublishUserid
                                                                , shieldFlag
                                                                , thumbdownStatus
                                                                , bean.getTopFlag()
                                                                , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                    @Override
                                                                    public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                        switch (r) {
                                                                            case collect://收藏
                                                                                collect = mCollect + "";
                                                                                break;
                                                                            case shield://屏蔽
                                                                                bean.setShieldFlag(mCollect);
                                                                                questionTopListAdapter.notifyDataSetChanged();
                                                                                break;
                                                                            case anonymous: //匿名
                                                                                bean.setReplyAnonymous(mCollect);
                                                                                questionTopListAdapter.notifyDataSetChanged();
                                                                                break;
                                                                            case top:
                                                                               bean.setTopFlag(mCollect==1?true:false);
                                                                               questionTopListAdapter.notifyDataSetChanged();
                                                                                break;
                                                                        }
                                                                    }
                                                                }
                                                        );
                                                    }
                                                });
                                    } else {
                                        // Other viewers get the plain dialog; only a collect
                                        // result is stored.
                                        ArticleModel.getArticleUserInfo(QuestionDetailActivity.this, "13", answerid + "",
                                                new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                                                    @Override
                                                    public void onSuccess(ArticleUserBean articleUserBean) {
                                                        int thumbdownStatus = articleUserBean.getObject().getThumbdownStatus();
                                                        ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this
                                                                , ShareType.QUESTION_DETAIL, answerid + "", collect
                                                                , 1
                                                                , usertype
                                                                , questionPublishUserid
                                                                , shieldFlag
                                                                , thumbdownStatus
                                                                , bean.getTopFlag()
                                                                , true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                                                                    @Override
                                                                    public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                                                                        switch (r) {
                                                                            case collect://收藏
                                                                                collect = mCollect + "";
                                                                                break;
                                                                        }
                                                                    }
                                                                }
                                                        );

                                                    }
                                                });
                                    }


                                }
                            }
                        });

                        // Same load-more ending rule as the all-answers list.
                        if (baseBean.getObject().isLast()) {
                            nestRefreshLayout.setLoadmoreFinished(true);
                        } else {
                            nestRefreshLayout.setLoadmoreFinished(false);
                        }

                    }

                }

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Restores the page after a failed load-more, as in getList.
                if (!isClear && toppage > 1) {
                    toppage--;
                }
            }

            @Override
            public void onFinished() {
                nestRefreshLayout.finishLoadmore();
                nestRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 检查审核状态
     */
    private boolean checkReviewStatus() {
        // Any review state other than 1 stops the action; the method calls the library's toast
        // with a notice and returns false.
        if (reviewStatus != 1) {
            Toast.makeText(this, "问题未通过审核", Toast.LENGTH_SHORT);
            return false;

        }
        return true;
    }

    /**
     * 标签
     */
    private void setFlowView() {

        // Loads the question's classification tags and adds one gray text chip per tag name to the
        // flow layout.
        CommonApi.getEduClassification(this, questionId, new OkHttpCallback<EduFlowBean>(EduFlowBean.class) {
            @Override
            public void onSuccess(EduFlowBean baseBean) {
                if (baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                    // Old chips are removed only when the response has at least one tag, so an
                    // empty or null response leaves the existing chips in place.
                    flowLayout.removeAllViews();
                    for (EduFlowBean.ObjectBean bean : baseBean.getObject()) {
                        TextView textView = new TextView(QuestionDetailActivity.this);
                        textView.setBackground(getResources().getDrawable(R.drawable.bg_gray_article_edit));
                        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins and padding are raw pixel values, so the chips' spacing changes
                        // with screen density.
                        layout.setMargins(15, 0, 15, 0);
                        textView.setLayoutParams(layout);
                        textView.setText(bean.getName());
                        textView.setPadding(30, 15, 30, 15);
                        textView.setTextColor(getResources().getColor(R.color.gray_2));
                        flowLayout.addView(textView);
                    }
                }
            }
        });
    }

    // 设置tab状态：置顶回答 或者 所有回答
    private void setTabStatus() {
        // On every tab change both sort codes go back to 4 and the label to its matching text, so
        // a sort chosen on one tab does not carry over to the other.
        sortNameTv.setText("置顶排序");
        topsort = 4;
        allsort = 4;
        // An empty adapter clears the previous tab's rows and shows the empty image until the new
        // request fills the list.
        commentListView.setAdapter(new QuestionDetailAdapter(this, Collections.<QuestionDeatilBean.ObjectBean.ModelListBean>emptyList(), R.layout.item_question_layout));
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
        // The back arrow in the title bar behaves like the system back button.
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Question-level dialog: the question's publisher gets the author variant. The call passes
        // fixed 0, false and false where the answer dialogs pass dislike status, pin flag and
        // true.
        ShareType shareType = ShareType.QUESTION_LIST;
        if (TextUtils.equals(Userid, questionPublishUserid)) {
            shareType = ShareType.QUESTION_LIST_BY_AUTHER;
        }
        ShareUtils.getInstance().showAnswerBottomDialog(QuestionDetailActivity.this, shareType, questionId + "", collect, 1, usertype, questionPublishUserid, shieldFlag
                , 0, false, false, new ShareUtils.OnBottomDialogRequestFinishedListener() {
                    @Override
                    public void onSsuccess(ShareUtils.RerquestType r, int mCollect) {
                        // Only collect and question-shield results are kept; the new shieldFlag
                        // then goes to later answer dialogs.
                        switch (r) {
                            case collect://收藏
                                collect = mCollect + "";
                                break;
                            case shieldQuestion://屏蔽问题
                                shieldFlag = mCollect;
                                break;
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is destroyed.
        if (picsContent != null) {
            picsContent.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Selecting a tab resets the sort and loads that tab's list from page 1.
        if (v.getId() == R.id.tv_comment_tab_top) { // 点击选中置顶 tab
            isTabCommentTop = true;
            setTabStatus();
            getTopList(true, true); // 获取置顶回答列表

        } else if (v.getId() == R.id.tv_comment_tab_all) {// 点击选中所有 tab
            isTabCommentTop = false;
            setTabStatus();
            getList(true, true);  // 获取所有回答列表

        } else if (v.getId() == R.id.tv_comment_tab_sort || v.getId() == R.id.iv_comment_tab_sort) {//  tab排序点击
            // Sorting works only when the current tab already has rows; with an empty list the tap
            // does nothing.
            if (isTabCommentTop) {

                if (toplist != null && toplist.size() > 0) {
                    // Each tap moves the code one step along 4→3→2→1→0→4, sets the label of the
                    // case it is leaving, and reloads from page 1. For example, from the initial 4
                    // the label becomes "回复数倒序" and code 3 is requested.
                    switch (topsort) {
                        case 0://置顶排序
                            sortNameTv.setText("置顶排序");
                            Toast.makeText(this, "置顶排序", Toast.LENGTH_SHORT);
                            topsort = 4;
                            getTopList(true, true); // 获取置顶回答列表
                            break;
                        case 1://时间正序
                            sortNameTv.setText("时间正序");
                            Toast.makeText(this, "时间正序", Toast.LENGTH_SHORT);
                            topsort = 0;
                            getTopList(true, true); // 获取置顶回答列表
                            break;
                        case 2://时间倒序
                            sortNameTv.setText("时间倒序");
                            Toast.makeText(this, "时间倒序", Toast.LENGTH_SHORT);
                            topsort = 1;
                            getTopList(true, true); // 获取置顶回答列表
                            break;
                        case 3: // 回复数正序
                            sortNameTv.setText("回复数正序");
                            Toast.makeText(this, "回复数正序", Toast.LENGTH_SHORT);
                            topsort = 2;
                            getTopList(true, true); // 获取置顶回答列表
                            break;
                        case 4: //回复数倒序
                            sortNameTv.setText("回复数倒序");
                            Toast.makeText(this, "回复数倒序", Toast.LENGTH_SHORT);
                            topsort = 3;
                            getTopList(true, true); // 获取置顶回答列表
                            break;
                    }
                }
            } else {


                if (alllist != null && alllist.size() > 0) {
                    // Same cycle as the pinned tab, applied to allsort and the all-answers list.
                    switch (allsort) {
                        case 0://置顶排序
                            sortNameTv.setText("置顶排序");
                            Toast.makeText(this, "置顶排序", Toast.LENGTH_SHORT);
                            allsort = 4;
                            getList(true, true);
                            break;
                        case 1://时间正序
                            sortNameTv.setText("时间正序");
                            Toast.makeText(this, "时间正序", Toast.LENGTH_SHORT);
                            allsort = 0;
                            getList(true, true);
                            break;
                        case 2://时间倒序
                            sortNameTv.setText("时间倒序");
                            Toast.makeText(this, "时间倒序", Toast.LENGTH_SHORT);
                            allsort = 1;
                            getList(true, true);
                            break;
                        case 3: // 回复数正序
                            sortNameTv.setText("回复数正序");
                            Toast.makeText(this, "回复数正序", Toast.LENGTH_SHORT);
                            allsort = 2;
                            getList(true, true);
                            break;
                        case 4: //回复数倒序
                            sortNameTv.setText("回复数倒序");
                            Toast.makeText(this, "回复数倒序", Toast.LENGTH_SHORT);
                            allsort = 3;
                            getList(true, true);
                            break;
                    }
                }
            }

        } else if (v.getId() == R.id.tv_question_add) {//追加问题
            // Adding needs a logged-in user who also passes the sign-status check, and a question
            // that has passed review.
            if (checkLogin(true) && checkReviewStatus()) {
                UIHelper.startAnswer(this, Integer.valueOf(questionId), 1);
            }
        } else if (v.getId() == R.id.tv_question_invite) {//邀请回答
            // On a push-opened screen the invite button goes straight to the invitation screen.
            if (byPusher) {
                UIHelper.startInvitation(this, questionId, 1, byPusher);
            } else {
                if (checkReviewStatus()) {
                    // The rows are cleared before either toggle direction, so the list never shows
                    // the other view's rows while loading.
                    commentListView.setAdapter(new QuestionDetailAdapter(this, Collections.<QuestionDeatilBean.ObjectBean.ModelListBean>emptyList(), R.layout.item_question_layout));
                    // The first tap switches to the invitation list. The next tap returns to the
                    // current tab's answers with the default sort, reloaded from page 1.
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
            }
        } else if (v.getId() == R.id.ll2_question) {//邀请回答
            UIHelper.startInvitation(this, questionId, 1, byPusher);
        } else if (v.getId() == R.id.tv_article_content_care_btn) {
            // Needs a loaded follow state and a question that passed review. This if has no
            // braces, so it governs the whole if/else below.
            if (followstat != null && checkReviewStatus())
                if (followstat.equals("1")) {
                    CommonApi.cancelEduFollow(this, Integer.valueOf(questionId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(QuestionDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            folloBtn.setText("关注问题");
                            folloBtn.setTextColor(getResources().getColor(R.color.white));
                            folloBtn.setBackgroundResource(R.drawable.bg_green_action);
                            followstat = "0";
                            // The count and the button change only after the server call succeeds.
                            follow = follow - 1;
                            followTv.setText(follow + "关注");
                        }
                    });

                } else {
                    CommonApi.setEduFollow(this, Integer.valueOf(questionId), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(QuestionDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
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

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more pages answers only and does nothing in invitation mode, where getInvitation
        // has already marked load-more finished.
        if (invitation) {
            if (isTabCommentTop) {
                // The page goes up first; the error callback lowers it again if the request fails.
                toppage++;
                getTopList(true, false);
            } else {
                allpage++;
                getList(true, false);
            }
        }


    }

    /**
     * No action; pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    /**
     * Receives String events posted to the default bus; strings that match no case are ignored.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg){
            case "update_collect_flag":
                // Reads the question's collect status again after another screen changes it.
                ArticleModel.getArticleUserInfo(this, "13", questionId+"",
                        new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
                            @Override
                            public void onSuccess(ArticleUserBean bean) {
                                if (bean.getObject() != null) {
                                    collect = bean.getObject().getCollectStatus() + "";
                                }
                            }
                        });
                break;
            // These updates are received but cause no change here.
            case "update_shield_flag":

                break;
            case "update_top_flag":

                break;
            case "update_anonymous_flag":

                break;

            case "update_thumbdown_flag":

                break;

            case "resh_edu_list":
                // Full reload: pages and lists are reset and the no-more-data state is cleared.
                // initData then requests both tabs and the collect status again with the default
                // sort.
                allpage = 1;
                toppage = 1;
                alllist.clear();
                toplist.clear();
                nestRefreshLayout.resetNoMoreData();
                initData();
                break;

        }

    }

    /**
     * Appends the response to invitationList, so callers clear invitationList first. The single InvitationAdapter is
     * reused, and load-more is marked finished because this list is not paged.
     */
    public void getInvitation(String questionId) {
        CommonApi.getInvitation(QuestionDetailActivity.this, questionId,
                new OkHttpCallback<InvitationBean>(InvitationBean.class) {
                    @Override
                    public void onSuccess(InvitationBean baseBean) {
                        invitationList.addAll(baseBean.getObject());
                        // The accumulated list is handed to the shared adapter, which is then
                        // attached to the list view.
                        adapter.setData(invitationList);
                        commentListView.setAdapter(adapter);
                        nestRefreshLayout.setLoadmoreFinished(true);

                    }


                });
    }


    private boolean checkLogin(boolean isAuth) {
        // Returns false when the viewer is not logged in. When isAuth is true, a logged-in viewer
        // must also pass checkSignStatus.
        boolean isLogin = CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this);
        if (isLogin) {
            if (isAuth) {
                return CheckLoginAndSignStateUtils.checkSignStatus(this);
            }
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
