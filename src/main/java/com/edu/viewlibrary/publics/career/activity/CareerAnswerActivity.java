/*
 * Shows the detail screen for one answer: the answer text and pictures passed in the Intent, agree
 * and disagree counts, a favourite toggle for the parent question, and a paged, sortable list of
 * comments with thumb-ups and replies. onCreate runs initVar, initView, initListener and initData
 * in that order, because the views read the Intent values and the adapter listener needs the
 * adapter created in initView. Comment loading, comment thumbs and new comments go through
 * CareerAnswerPresenter, which reports back through the AnswerManagerListener callbacks. Agree,
 * disagree and favourite requests call ArticleModel and CommonApi directly with inline callbacks.
 * Click handlers and these callbacks share page, sort, bean, answerBean, collect and enableReplay,
 * and the server statuses use 0 for the active state (agreed, disagreed, collected) and 1
 * otherwise.
 */
package com.edu.viewlibrary.publics.career.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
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
 * 回答详情
 */
public class CareerAnswerActivity extends BaseActivity implements View.OnClickListener,
        CareerAnswerPresenter.AnswerManagerListener, OnRefreshListener, OnLoadmoreListener {
    //富文本
    private TextView richText;

    //评论列表(一级评论)
    private MaxHeightListView commentListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for answerDeatailAdapter. getCommentListSuccess clears this same list and
     * appends to it in place rather than assigning a new one, then calls notifyDataSetChanged.
     */
    private List<EduAnswerBean.ObjectBean.ModelListBean> commentListData = new ArrayList<>();

    /**
     * Scratch value holding a comment's thumb count before the praise callbacks add or subtract
     * one.
     */
    private int subNum;

    // 评论列表(二级评论)adapter
    private AnswerDeatailAdapter answerDeatailAdapter;

    //图片列表
    private WebView pictureListView;
    private PostDetailPictureAdapter postDetailPictureAdapter;

    /**
     * The comment whose thumb button was tapped most recently. thumbOnClick stores it before
     * sending the request, so onArticlePriseBack and onCancelPriseBack know which item's count and
     * flag to change.
     */
    private EduAnswerBean.ObjectBean.ModelListBean bean;
    private LinearLayout disagreeLinearLayout;
    private LinearLayout agreeLinearLayout;
    private LinearLayout commonListTitle;
    private ImageView answerImagView;
    private TextView disagreeTexView;
    private ImageView disagreeImageView;
    private TextView agreeTexView;
    private ImageView agreeImageView;
    private LinearLayout answerLl;
    private ImageView collcetImageView;
    private ImageView shareImageView;

    private String content;
    private String questionId;
    private int infoId;
    private int answerId;
    private String userType;
    private String userId;

    //评论列表排序icon
    private ImageView sortImg;

    /**
     * Replaced in initVar by the Intent's "list" extra, which is null when the extra is missing;
     * initView checks for null and empty before rendering.
     */
    private ArrayList<String> pictureList = new ArrayList<String>();

    private CareerAnswerPresenter answerPresenter;

    private TextView tabTopTv;
    private TextView emptyAddCommon;
    private FlowLayout flowLayout;

    private boolean isTabCommentTop;
    private View tabTopIndicView;

    /**
     * Page number for comment requests, starting at 1. Sorting and adding a comment reset it to 1,
     * and load-more increments it before requesting. getCommentListSuccess clears the list only
     * when it is 1.
     */
    private int page = 1;

    private TextView tabAllTv;
    private View tabAllIndicView;

    private TextView sortNameTv;

    private int sort;  //评论列表排序

    /**
     * Favourite status of the question, where 0 means collected and any other value means not
     * collected. It starts at 1, is overwritten by the question's user info in initData, and is
     * flipped by the favourite button and by the share dialog callback.
     */
    private int collect = 1;
    private ArticleUserBean.ObjectBean answerBean;   //回答的详情

    private int nums;  //评论数量
    private int thumbTimes;  //点赞次数
    private int downTimes;

    private boolean enableReplay;   //是否允许回复评论标识

    @Override
    public String setTag() {
        return "QuestionDetailActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        initVar();
        initView();
        initListener();
        initData();
    }

    /**
     * Reads the answer's data from the Intent. Missing int extras fall back to -1 for the ids and
     * 0 for the counters, and missing strings stay null. The presenter is created after the Intent
     * is read, and this activity is registered as its listener so the callbacks below receive its
     * results.
     */
    private void initVar() {
        if (getIntent() != null){
            infoId=getIntent().getIntExtra("infoId",-1);
            answerId =getIntent().getIntExtra("id",-1);
            content=getIntent().getStringExtra("content");
            questionId = getIntent().getStringExtra("questionId");
            userType=getIntent().getStringExtra("userType");
            userId=getIntent().getStringExtra("userId");
            pictureList=getIntent().getStringArrayListExtra("list");
            nums=getIntent().getIntExtra("nums",0);
            thumbTimes=(int)getIntent().getIntExtra("thumbTimes",0);
            downTimes=getIntent().getIntExtra("downTimes",0);
        }
        answerPresenter = new CareerAnswerPresenter(this);
        answerPresenter.setListener(this);
    }

    private void initView() {

        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("回答详情");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleRightBg(R.mipmap.ic_menu_blue);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();

        richText = findViewById(R.id.rt_article_txt);

        commentListView = findViewById(R.id.ls_question_comment);
        refreshLayout = findViewById(R.id.refresh_answer);
        // Pull-to-refresh is turned off and only load-more is on, so onLoadmore drives the paging
        // and onRefresh is never reached from a pull.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);



        pictureListView = findViewById(R.id.ls_post_detail_picture);
        disagreeLinearLayout = findViewById(R.id.ll_detail_check_right);
        agreeLinearLayout = findViewById(R.id.ll_detail_check_left);
        commonListTitle = findViewById(R.id.ll_comment_title);
        emptyAddCommon = findViewById(R.id.tv_question_empty_add_common);
        disagreeTexView = findViewById(R.id.tv_detail_check_right);
        disagreeImageView = findViewById(R.id.iv_detail_check_right);
        agreeTexView = findViewById(R.id.tv_detail_check_left);
        agreeImageView = findViewById(R.id.iv_detail_check_left);
        answerImagView = findViewById(R.id.iv_comment_icon);
        collcetImageView = findViewById(R.id.ic_comment_collect);
        shareImageView = findViewById(R.id.iv_comment_share);
        answerLl = findViewById(R.id.answer_ll);

        tabTopTv = findViewById(R.id.tv_comment_tab_top);
        tabTopIndicView = findViewById(R.id.view_comment_tab_indicator);
        tabAllTv = findViewById(R.id.tv_comment_tab_all);
        tabAllIndicView = findViewById(R.id.view_comment_tab_all_indicator);
        sortNameTv=findViewById(R.id.tv_comment_tab_sort);
        sortImg=findViewById(R.id.iv_comment_tab_sort);

        emptyAddCommon.setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        tabTopTv.setTextColor(getResources().getColor(R.color.blue_deep));
        // While commentListData is empty, the list shows the add-comment prompt instead. Tapping
        // the prompt opens the same dialog as the comment bar.
        commentListView.setEmptyView(emptyAddCommon);

        //评论列表
        if (answerDeatailAdapter == null) {
            // The adapter is null on this first call, so it is created here. The else branch would
            // only refresh an adapter that already exists.
            answerDeatailAdapter = new AnswerDeatailAdapter(this, commentListData, R.layout.item_post_answer);
            commentListView.setAdapter(answerDeatailAdapter);
        } else {
            answerDeatailAdapter.notifyDataSetChanged();
        }
        // Neutral answer icon to start with; initData's answer callback may replace it with the up
        // or down variant once the user's state arrives.
        answerImagView.setImageResource(R.mipmap.ic_answer);
        //图片列表
        if (pictureList == null || pictureList.size() == 0) {
        } else {
            // Pictures are written into the WebView as image tags instead of going through a list
            // adapter. Nothing is loaded when the list is null or empty.
            WebViewStringUtils.setImageTagFromStrListToWebView(pictureListView,pictureList);
        }


        //设置反对数和赞同数
        disagreeTexView.setText(String.format("(%s)反对", downTimes));
        // Both counts come from the Intent; for example, downTimes 3 shows "(3)反对". The agree and
        // disagree callbacks rewrite these labels after changing the counter by one.
        agreeTexView.setText(String.format("(%s)赞同", thumbTimes));
    }

    /**
     * 初始化控件监听事件
     */
    private void initListener() {
        tabTopTv.setOnClickListener(this);
        tabAllTv.setOnClickListener(this);
        sortNameTv.setOnClickListener(this);
        sortImg.setOnClickListener(this);
        emptyAddCommon.setOnClickListener(this);
        disagreeLinearLayout.setOnClickListener(this);
        agreeLinearLayout.setOnClickListener(this);
        answerImagView.setOnClickListener(this);
        collcetImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);

        // Handlers for taps inside comment rows. Each first calls checkLogin(true), and a false
        // result stops the action without a request.
        answerDeatailAdapter.setListener(new AnswerDeatailAdapter.IOnClickListener() {
            @Override
            public void thumbOnClick(EduAnswerBean.ObjectBean.ModelListBean o) {
                if (checkLogin(true)) {
                    // Keeps the tapped comment so the presenter's callback can update it. getPrise
                    // picks cancel or submit, and "14" is the same string this class passes to
                    // every article call.
                    bean = o;
                    if (bean.getPrise()) {
                        answerPresenter.submitCancelThumb("14", bean.getId() + "");
                    } else {
                        answerPresenter.submitThumb("14", bean.getId() + "");
                    }
                }
            }

            @Override
            public void contentOnClick(final EduAnswerBean.ObjectBean.ModelListBean o) {
                if (checkLogin(true)) {
                    // enableReplay stays false until the reply-flag request in initData succeeds
                    // with status 0, so replies are refused until then.
                    if (enableReplay){
                        // For a reply to a top-level comment, its id is passed as both the main id
                        // and the child id.
                        DialogUtils.showEditDialog(CareerAnswerActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                //调用接口
                                answerPresenter.addComment(CareerAnswerActivity.this, questionId, (o.getId() + ""), (o.getId() + ""), commentStr);
                            }
                        });
                    }else {
                        com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this,"当前回答已设置不允许评论",com.edu.utilslibrary.Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void childCommentOnClick(final String mainId, final String childId, String childNickName) {
                if (checkLogin(true)) {
                    if (enableReplay){
                        // childNickName goes to the dialog where the top-level path passes an
                        // empty string. mainId and childId come from the row and are forwarded
                        // unchanged to addComment.
                        DialogUtils.showEditDialog(CareerAnswerActivity.this, childNickName, new EditTextDialog.OnPublishBtnListener() {
                            @Override
                            public void publishOnClick(String commentStr) {
                                answerPresenter.addComment(CareerAnswerActivity.this, questionId, mainId, childId, commentStr);
                            }
                        });
                    }else {
                        com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this,"当前回答已设置不允许评论",com.edu.utilslibrary.Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Shows the answer text and asks for page 1 of the comments with sort code 1. It then starts
     * three independent requests whose callbacks can arrive in any order: the answer's agree and
     * disagree state, the question's favourite state, and whether comments are allowed on this
     * answer.
     */
    private void initData() {
        richText.setText(content);
        answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 1);
        // The tab title uses nums from the Intent. It is not updated when comments load or when
        // one is added.
        tabTopTv.setText(String.format(getResources().getString(R.string.txt_all_comment), nums + ""));
        //回答的点赞和收藏数据: agree and disagree are the answer's, collect is the question's
        ArticleModel.getArticleUserInfo(this, "14", answerId + "", new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject()!=null){
                    // answerBean stays null until this callback runs, and the agree and disagree
                    // handlers return early while it is null.
                    answerBean = bean.getObject();
                    if (bean.getObject().getThumbupStatus() == 0) {
                        answerImagView.setImageResource(R.mipmap.ic_answer_up);
                        agreeImageView.setImageResource(R.mipmap.ic_agree);
                    } else {
                        // Disagree is checked only when the answer is not agreed, so at most one
                        // of the up and down icon sets is applied.
                        if (bean.getObject().getThumbdownStatus() == 0) {
                            answerImagView.setImageResource(R.mipmap.ic_answer_down);
                            disagreeImageView.setImageResource(R.mipmap.ic_agree_down);
                        }
                    }
                }
            }
        });
        // Same user-info call, keyed by questionId. Only the collect status is read from this
        // response.
        ArticleModel.getArticleUserInfo(this, "14", questionId + "", new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject()!=null){
                    collect = bean.getObject().getCollectStatus();
                    if (bean.getObject().getCollectStatus() == 0) {
                        collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                    } else {
                        collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                    }
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // On failure the error is only logged. collect keeps its starting value 1, so the
                // favourite button will try to collect.
                XLog.e("Tag", "获取当前用户收藏、点赞状态失败！" + message);
            }
        });

        //获取当前回答设置的评论开启状态
        CommonApi.getReplyFlagForSelf(this, String.valueOf(answerId), "6", new OkHttpCallback<AnswerDetailsReplayFlagBean>(AnswerDetailsReplayFlagBean.class) {
            @Override
            public void onSuccess(AnswerDetailsReplayFlagBean baseBean) {
                //0是开启评论  1是关闭评论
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
        // Opens the question's bottom menu and passes the current collect value as a string, so
        // the dialog starts from the same favourite state. When the dialog reports a collect
        // change, the returned status replaces collect, and the icon is redrawn with the same
        // 0-is-collected rule.
        ShareUtils.getInstance().showAnswerBottomDialog(this, ShareType.QUESTION_LIST, String.valueOf(questionId), String
                .valueOf(collect), 2, userType, userId, 3, 0, false, true, new ShareUtils.OnBottomDialogRequestFinishedListener() {
            @Override
            public void onSsuccess(ShareUtils.RerquestType type, int status) {
                switch (type) {
                    case collect:
                        collect = status;
                        if (collect == 0) {
                            collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                        } else {
                            collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                        }
                        break;
                    default:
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
        // sort counts taps, and only its remainder by 5 matters. For example, the first tap gives
        // sort 1, which shows 时间正序 and requests code 0. The fifth tap gives sort 5, which shows
        // 置顶排序 with code 4, and the sixth tap wraps back to 时间正序.
        if (v.getId() == R.id.tv_comment_tab_sort || v.getId() == R.id.iv_comment_tab_sort) {
            sort++;
            page = 1;
            switch (sort % 5) {
                case 0:
                    sortNameTv.setText("置顶排序");
                    Toast.makeText(this,"置顶排序",Toast.LENGTH_SHORT);
                    // The page value was reset to 1 before the switch, so the list starts over.
                    answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 4);
                    break;
                case 1:
                    sortNameTv.setText("时间正序");
                    Toast.makeText(this,"时间正序",Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 0);
                    break;
                case 2:
                    sortNameTv.setText("时间倒序");
                    Toast.makeText(this,"时间倒序",Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 1);
                    break;
                case 3:
                    sortNameTv.setText("回复数正序");
                    Toast.makeText(this,"回复数正序",Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 2);
                    break;
                case 4:
                    sortNameTv.setText("回复数倒序");
                    Toast.makeText(this,"回复数倒序",Toast.LENGTH_SHORT);
                    answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, 3);
                    break;
                default:
                    break;

            }
        } else if (v.getId() == R.id.tv_question_empty_add_common || v.getId() == R.id.rl_comment) {       //添加评论
            // Comments on the answer itself, so answerId is passed as both the main id and the
            // child id. contentOnClick uses the tapped comment's id in those places.
            if (checkLogin(true)) {
                if (enableReplay){
                    DialogUtils.showEditDialog(this, "", new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(String commentStr) {
                            //调用接口
                            answerPresenter.addComment(CareerAnswerActivity.this, questionId, (answerId + ""), (answerId + ""), commentStr);
                        }
                    });
                }else {
                    com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this,"当前回答已设置不允许评论",com.edu.utilslibrary.Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == R.id.ll_detail_check_right) {           // 反对
            // The menu opened by the answer icon is hidden first, even when the action is then
            // refused or answerBean is still missing.
            answerLl.setVisibility(View.GONE);
            if (answerBean == null) {
                return;
            }
            if (answerBean.getThumbupStatus() == 1) {    //赞同未被选中
                // With thumbdownStatus 0 the request cancels the disagree; otherwise it sets one.
                // The counter and status change only in onSuccess. For example, after a cancel
                // downTimes 3 becomes 2 and the label reads "(2)反对", while a failed request leaves
                // both unchanged.
                if (answerBean.getThumbdownStatus() == 0) { //取消反对
                    CommonApi.cancleEduagree(this, 14, answerId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), com.edu.utilslibrary.Toast
                                    .LENGTH_LONG);
                            disagreeImageView.setImageResource(R.mipmap.ic_disagree);
                            disagreeTexView.setText(String.format("(%s)反对", --downTimes));
                            answerImagView.setImageResource(R.mipmap.ic_answer);
                            // The local status is set to 1 so the next tap sends setEduagree
                            // instead of cancelling again.
                            answerBean.setThumbdownStatus(1);
                        }
                    });
                } else {
                    CommonApi.setEduagree(this, 14, answerId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), com.edu.utilslibrary.Toast
                                    .LENGTH_LONG);
                            disagreeImageView.setImageResource(R.mipmap.ic_agree_down);
                            disagreeTexView.setText(String.format("(%s)反对", ++downTimes));
                            answerImagView.setImageResource(R.mipmap.ic_answer_down);
                            // Recording 0 locally makes the next tap cancel the disagree, and it
                            // also blocks agreeing until then.
                            answerBean.setThumbdownStatus(0);

                        }
                    });
                }
            } else {
                com.edu.utilslibrary.Toast.makeText(this, "已经赞同！不能反对", com.edu.utilslibrary.Toast.LENGTH_LONG);
            }
        } else if (v.getId() == R.id.ll_detail_check_left) {          // 赞同
            answerLl.setVisibility(View.GONE);
            if (answerBean == null) {
                return;
            }
            // Mirrors the disagree branch: agreeing is allowed only while thumbdownStatus is 1.
            // For example, with thumbupStatus 0 a tap cancels the agree, thumbTimes 5 drops to 4
            // and the label reads "(4)赞同".
            if (answerBean.getThumbdownStatus() == 1) {
                if (answerBean.getThumbupStatus() == 0) {   // 原本是赞同状态 取消赞同
                    ArticleModel.setArticleCancelThumb(this, "14", answerId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                            agreeImageView.setImageResource(R.mipmap.ic_disagree_up);
                            agreeTexView.setText(String.format("(%s)赞同", --thumbTimes));
                            answerImagView.setImageResource(R.mipmap.ic_answer);
                            answerBean.setThumbupStatus(1);
                        }
                    });
                } else {
                    ArticleModel.setArticleThumb(this, "14", answerId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), com.edu.utilslibrary
                                    .Toast.LENGTH_SHORT);
                            agreeImageView.setImageResource(R.mipmap.ic_agree);
                            agreeTexView.setText(String.format("(%s)赞同", ++thumbTimes));
                            answerImagView.setImageResource(R.mipmap.ic_answer_up);
                             // Recording 0 means the next tap cancels the agree, and disagree is
                             // refused while it stays 0.
                             answerBean.setThumbupStatus(0);
                        }
                    });
                }
            } else {
                com.edu.utilslibrary.Toast.makeText(this, "已经反对！不能赞同", com.edu.utilslibrary.Toast.LENGTH_LONG);
            }
        } else if (v.getId() == R.id.iv_comment_icon) {         //出现选择菜单
            // Shows the agree and disagree menu; either choice hides it again.
            answerLl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ic_comment_collect) {      //收藏
            if (collect == 0) {                                 //取消 收藏
                // The favourite request targets questionId, not answerId. collect and the icon
                // change only in onSuccess; on error the server message is shown and the state
                // stays as it was.
                ArticleModel.setArticleCancelCollcet(this, "14", questionId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), com.edu.utilslibrary.Toast
                                .LENGTH_LONG);
                        collcetImageView.setImageResource(R.mipmap.ic_gray_article_care);
                        collect = 1;
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        Toast.makeText(CareerAnswerActivity.this, message, Toast.LENGTH_LONG);
                    }
                });
            } else {                                            //收藏
                ArticleModel.setArticleCollcet(this, "14", questionId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        com.edu.utilslibrary.Toast.makeText(CareerAnswerActivity.this, baseBean.getMessage(), com.edu.utilslibrary.Toast
                                .LENGTH_LONG);
                        collcetImageView.setImageResource(R.mipmap.ic_yellow_article_care);
                        collect = 0;
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        Toast.makeText(CareerAnswerActivity.this, message, Toast.LENGTH_LONG);
                    }
                });
            }
        } else if (v.getId() == R.id.iv_comment_share) {
            ShareUtils.getInstance().showShareBottomDialog(this);
        }
    }

    /**
     * Detail and user callbacks from the presenter are left empty. This screen takes its data from
     * the Intent and from the direct requests in initData.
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

    @Override
    public void onArticlePriseBack() {
        // Presenter callback for a thumb on the comment stored in bean. It adds one to that
        // comment's count locally (for example, 7 becomes 8) and marks it praised instead of
        // reloading the list, relying on thumbOnClick to have set bean.
        subNum = bean.getThumbTimes();
        bean.setThumbTimes(subNum + 1);
        bean.setPrise(true);
        answerDeatailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelPriseBack() {
        // Reverse of onArticlePriseBack: the stored comment's count drops by one (8 becomes 7) and
        // its praised flag is cleared.
        subNum = bean.getThumbTimes();
        bean.setThumbTimes(subNum - 1);
        bean.setPrise(false);
        answerDeatailAdapter.notifyDataSetChanged();
    }

    /**
     * Empty because the favourite button here calls ArticleModel directly and updates collect in
     * its own callbacks.
     */
    @Override
    public void onCollectBack() {

    }

    @Override
    public void onCancelCollectBack() {

    }

    @Override
    public void addCommentSuccess() {
        // Resetting to page 1 makes getCommentListSuccess clear the list, so the new comment
        // appears in a fresh first page instead of being appended. It reloads page 1 in the
        // order the sort button shows.
        page = 1;
        answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, currentSortCode());
    }

    @Override
    public void getCommentListSuccess(EduAnswerBean listBean) {
        // A response with a null object or list changes nothing, but the load-more spinner is
        // still finished below. The list is cleared only on page 1, so a sort change or a new
        // comment replaces the list, while load-more appends to it.
        if (listBean != null && listBean.getObject() != null && listBean.getObject().getModelList() != null) {
            if (page == 1) {
                commentListData.clear();
            }
            if (listBean.getObject().getModelList().size() > 0) {
                // The comment title is shown or hidden by the size of this page alone.
                commonListTitle.setVisibility(View.VISIBLE);
            } else {
                commonListTitle.setVisibility(View.GONE);
            }

            commentListData.addAll(listBean.getObject().getModelList());
            answerDeatailAdapter.notifyDataSetChanged();
            // The server's isLast flag stops further load-more once the final page has arrived.
            refreshLayout.setLoadmoreFinished(listBean.getObject().isLast());
        }
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page is incremented before the request, so the first load-more asks for page 2.
        // Load-more uses the sort code that matches the order the sort button shows.
        page++;
        answerPresenter.getCommentList(CareerAnswerActivity.this, page, 0, answerId, currentSortCode());
    }

    /**
     * sort is compared with 0 before taking the remainder, because 0 means no tap yet, while sort
     * 5 also leaves remainder 0 but means 置顶排序 with code 4.
     */
    private int currentSortCode() {
        // Before any tap the initial code 1 applies; afterwards case 0 sends 4 and cases 1–4 send 0–3.
        return sort == 0 ? 1 : (sort % 5 + 4) % 5;
    }

    /**
     * Empty because initView turns refresh off; paging runs only through onLoadmore.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
    /**
     * 校验是否登录/是否认证
     *
     * @param isAuth true:判断是否认证 false:不判断
     * @return true：登录/认证成功
     */
    private boolean checkLogin(boolean isAuth) {
        // Returns false when the login check fails, and the sign check is then skipped. With
        // isAuth true the sign check must also pass; every caller in this class passes true.
        if (!CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) return false;
        return isAuth ? CheckLoginAndSignStateUtils.checkSignStatus(this) : true;
    }

}
