/*
 * Shows one comment, passed in the "comment_bean" intent extra, with its author avatar, name,
 * time, content and a follow button, and below it a paged list of replies fetched from the server.
 * onCreate reads the bean first and stops before any view setup when it is missing. Load-more
 * raises commentPage and appends the next page to commentList, the list the adapter renders. A
 * successful reply resets to page 1, clears the list and reloads it, and sets
 * isRefreshBeforeActivity so that onDestroy posts "detail_comment_refresh" on EventBus, which
 * EventDetailActivity listens for. Follow and unfollow requests flip isFollow and redraw the
 * button.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.friends.adapter.EventCommentAdapter;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventCommentListActivity extends BaseActivity implements View.OnClickListener {
    public static final int SUBJECT_TYPE_ARTICLE = 0;
    public static final int SUBJECT_TYPE_FORUM = 1;
    private SmartRefreshLayout refreshLayout;
    private ImageView authorHeaderImg;
    private TextView authorNameTv;
    private TextView timeTv;
    private TextView followTv;
    private TextView contentTv;
    private CustomListenerScrollView scrollView;
    private MaxHeightListView listView;
    private View empty;
    private NetWorkConnectFailView nwcf;
    private EventCommentAdapter commentAdapter;
    private ImageView thumbImag;
    /**
     * Follow state of the comment's author, seeded from the bean in initView and changed only
     * after a follow or cancel request succeeds.
     */
    private boolean isFollow;
    private List<String> commentListData;
    /**
     * The adapter is built on this same list object, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private List<CommentListBean.ArticleCommentDTOSBean> commentList = new ArrayList<>();
    /**
     * 1-based number of the reply page most recently requested; getAllComment sends it and the
     * error handler steps it back.
     */
    private int commentPage = 1;
    /**
     * String forms of the bean's info id and comment id, built once in initVar and sent with every
     * load and reply request.
     */
    private String eduArticleId;
    private String commentId;
    private List<CommentListBean.ArticleCommentDTOSBean> thumbList = new ArrayList<>();
    private CommentListBean.ArticleCommentDTOSBean commentDTOSBean;
    /**
     * Set after a reply is added here, so that closing the screen tells the detail screen to
     * reload its comments.
     */
    private boolean isRefreshBeforeActivity;
    private int page = 1;

    @Override
    public String setTag() {
        return "CommentListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_coment_list);
        setTitleText("回复");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // Must run before initView, which reads fields of commentDTOSBean.
        initVar();
        if (commentDTOSBean == null) {
            return;
        }
        initView();
        iniListener();
        initData();
    }

    /**
     * Requires the "comment_bean" extra. Without it the activity calls finish(), and onCreate
     * stops before initView, which reads the bean.
     */
    private void initVar() {
        if (getIntent() != null) {
            commentDTOSBean = (CommentListBean.ArticleCommentDTOSBean) getIntent().getSerializableExtra("comment_bean");
        }
        if (commentDTOSBean != null) {
            // Concatenating with "" turns the numeric ids into the strings that the request
            // methods take.
            commentId = "" + commentDTOSBean.getId();
            eduArticleId = "" + commentDTOSBean.getInfoId();
        } else {
            XLog.e("Tag", "参数错误");
            finish();
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_comment);
        nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
        empty = findViewById(R.id.view_empty);
        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_article_comment);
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
        findViewById(R.id.iv_comment_share).setOnClickListener(this);
        // The adapter shares commentList, so getAllComment fills the list directly and only has to
        // notify the adapter.
        commentAdapter = new EventCommentAdapter(this, commentList, R.layout.item_event_all_comment);
        listView.setAdapter(commentAdapter);
        // While commentList has no rows the list view shows view_empty instead.
        listView.setEmptyView(empty);
        isFollow = commentDTOSBean.getFollow();
        // Draws the button to match the follow state just read from the bean.
        setFollowStatus();
    }

    private void iniListener() {
        authorHeaderImg.setOnClickListener(this);
        followTv.setOnClickListener(this);
        // Pull-to-refresh is off, so new data arrives only through load-more or the reload after a
        // reply.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments before the request so that page is fetched; if the request fails,
                // getAllComment steps it back.
                commentPage++;
                getAllComment();
            }
        });
        findViewById(R.id.rl_comment).setOnClickListener(this);
        thumbImag.setOnClickListener(this);
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

            }
        });
        // Replying to a row in the list targets that row's main id and its own id, unlike the top
        // reply bar, which targets the shown comment with "0".
        commentAdapter.setListener(new EventCommentAdapter.IOnClickListener() {
            @Override
            public void contentOnClick(final CommentListBean.ArticleCommentDTOSBean o) {
                // checkLogin(true) requires both the login check and the sign-state check to pass
                // before the reply dialog opens.
                if (checkLogin(true))
                    DialogUtils.showEditDialog(EventCommentListActivity.this, o.getReplyUserNickName(), new EditTextDialog.OnPublishBtnListener() {
                        @Override
                        public void publishOnClick(final String commentStr) {
                            addComment(commentStr, String.valueOf(o.getMainId()), String.valueOf(o.getId()));
                        }
                    });
            }
        });
    }

    private void initData() {
        getAllComment();
    }

    /**
     * Returns true when the login check passes and, if isAuth is set, the sign-state check also
     * passes; otherwise returns false.
     */
    private boolean checkLogin(boolean isAuth) {
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            return isAuth ? CheckLoginAndSignStateUtils.checkSignStatus(this) : true;
        }
        return false;
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the reply bar, the follow button, the author avatar
        // or the share icon.
        if (v.getId() == R.id.rl_comment) {
            if (checkLogin(true))
                DialogUtils.showEditDialog(EventCommentListActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(final String commentStr) {
                        // Replies directly to the shown comment: its id as main id and "0" as the
                        // evaluation id.
                        addComment(commentStr, commentId, "0");
                    }
                });
        } else if (v.getId() == R.id.tv_detail_follow_btn) {
            checkFollow();
        } else if (v.getId() == R.id.iv_detail_header) {
            // Opens the home page of the reply user, using the same user id and type that the
            // follow button sends.
            UIHelper.startUserHomePageActivity(commentDTOSBean.getReplyUserId() + "", commentDTOSBean.getReplyUserType(), this);
        } else if (v.getId() == R.id.iv_comment_share) {
            ShareUtils.getInstance().showShareBottomDialog(this);
        }
    }

    private void checkFollow() {
        // Following needs only a login, with no sign-state check, because isAuth is false.
        if (checkLogin(false)) {
            // The current state picks the request: not following sends a follow request, following
            // sends a cancel request.
            if (!isFollow) {
                addFollow(String.valueOf(commentDTOSBean.getReplyUserType()), String.valueOf(commentDTOSBean.getReplyUserId()));
            } else {
                cancelFollow(String.valueOf(commentDTOSBean.getReplyUserType()), String.valueOf(commentDTOSBean.getReplyUserId()));
            }
        }
    }

    /**
     * Two looks: green text on the green-outline background for "following", white text on the
     * solid green background otherwise.
     */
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
        // Posts only when a reply was added here, so the detail screen reloads its comments only
        // when they have changed.
        if (isRefreshBeforeActivity) {
            EventBus.getDefault().post("detail_comment_refresh");
        }
    }

    /**
     * Fetches page commentPage of replies to commentId under eduArticleId and appends them;
     * callers reset commentPage and clear the list when they want a fresh first page.
     */
    private void getAllComment() {
        UserInfoModel.getEventAllComment(this, eduArticleId, commentId, commentPage, new OkHttpCallback<CommentListBean>(CommentListBean.class) {
            @Override
            public void onSuccess(CommentListBean baseBean) {
                // With no object in the response, the list stays as it was, but onFinished still
                // stops the load-more indicator.
                if (baseBean.getObject() != null) {
                    commentList.addAll(baseBean.getObject().getArticleCommentDTOS());
                    commentAdapter.notifyDataSetChanged();
                    // Stops further load-more once the last page is reached; for example,
                    // commentPage 3 with totalPages 3 disables it.
                    refreshLayout.setLoadmoreFinished(commentPage >= baseBean.getObject().getTotalPages());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // The page was not loaded, so the next load-more asks for it again.
                commentPage--;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the load-more animation that the load-more listener started.
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 回复评论
     */
    public void addComment(String content, String mainId, String eduArticleEvaluationId) {
        // The mainId and evaluation id choose what the reply attaches to: the shown comment or one
        // of the replies below it.
        UserInfoModel.addEventComment(this, eduArticleId, content, mainId, eduArticleEvaluationId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                isRefreshBeforeActivity = true;
                // Resets the page and clears the list before reloading, so the reloaded first page
                // replaces the old rows instead of being appended after them.
                commentPage = 1;
                commentList.clear();
                getAllComment();
                Toast.makeText(EventCommentListActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(EventCommentListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 关注用户
     */
    public void addFollow(String userType, String userId) {
        // isFollow changes only in onSuccess, so after a failed request the button still shows the
        // earlier state.
        BBSModel.setFollow(this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                isFollow = true;
                setFollowStatus();
                Toast.makeText(EventCommentListActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(EventCommentListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消关注
     */
    public void cancelFollow(String userType, String userId) {
        BBSModel.cancelFollow(this, userType, userId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Mirrors addFollow: the state and the button change only when the cancel request
                // succeeds.
                isFollow = false;
                setFollowStatus();
                Toast.makeText(EventCommentListActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(EventCommentListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
