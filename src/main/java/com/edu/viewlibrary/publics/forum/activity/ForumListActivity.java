/*
 * Shows a paged list of forum topics for one board. Each page comes from BBSModel.getBBSTopic and
 * is appended to resultList, which is then handed to the adapter. Pull-to-refresh, the title-right
 * sort toggle and the "note_collection_change" event all reset page to 1 and clear resultList
 * before fetching again, while load-more increments page and rolls it back on error. A collapsible
 * right panel holds a refresh card and an action card whose icon and target depend on the board
 * type read from the intent. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.edu.utilslibrary.AnimatorUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.bean.EvaluationBean;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.adapter.ForumListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
    OnLoadmoreListener {
  /**
   * 刷新按钮的动画
   */
  private Animation refreshAnimation;
  private CardView refreshView;
  private CardView shareView;
  private ViewGroup rightLayout;
  private ImageView rightImageView, shareImageView;
  /**
   * When true (also the default if the extra is absent) the action card is shown, otherwise it is
   * hidden.
   */
  private boolean publishFlag;
  /**
   * Forwarded together with replyFlag to the post detail screen when a topic is opened.
   */
  private boolean sponsorFlag;
  /**
   * 回复权限，点赞和评论
   */
  private boolean replyFlag;
  private ForumListAdapter forumListAdapter;
  private View emptyView;
  /**
   * Id of the view last hidden through hideBtn, or 0 after showBtn; it is passed to the panel open
   * and close animations.
   */
  private int hideViewID;
  private Long schoolId;
  private Long bbsForumId;
  /**
   * Board type from the intent; it selects the action icon and target: 1 evaluation comment, 2
   * vote, 3 and 4 release comments, 5 no action card.
   */
  private int type;
  /**
   * 0 to write a new evaluation, 1 to edit the existing one; set by the type 1 evaluation lookup
   * and read when the action card is clicked.
   */
  private int sendType;
  /**
   * Score of the user's existing evaluation, forwarded with contentTxt when sendType is 1.
   */
  private float rating;
  private String contentTxt;
  private int tBbsFunctionId;
  /**
   * 分页查询时传入
   */
  private int page = 1;
  /**
   * Toggled between 0 and 1 by titleRightBack, whose toasts name them time order and comment count
   * order; it is sent with every topic query.
   */
  private int sort = 0;
  /**
   * Vote option limit from the "voteNum" extra (default 3), forwarded to the vote publishing
   * screen.
   */
  private int maxOptionsNum = 3;
  private SmartRefreshLayout refreshLayout;
  private ListView forumListView;
  private NetWorkConnectFailView nwcf;
  /**
   * Holds every page loaded so far; each new page is appended and the whole list is re-set on the
   * adapter.
   */
  private List<TopicBean.ObjectBean.ModelListBean> resultList;

  @Override
  public String setTag() {
    return "ForumListActivity";
  }

  /**
   * Set false whenever the panel is collapsed, either by the toggle image or by a card click.
   */
  private boolean rightStatue = true;//true代表右边展开

  @Override
  public void titleLeftBack() {
    onBackPressed();
  }

  @Override
  public void titleRightBack() {
    if (sort == 1) {
      sort = 0;
      Toast.makeText(this, "时间顺序", Toast.LENGTH_SHORT);
    } else {
      sort = 1;
      Toast.makeText(this, "评论数量顺序", Toast.LENGTH_SHORT);
    }
    // Pages loaded under the old order no longer fit the new one, so the list is emptied and
    // paging restarts at 1 before refetching.
    resultList.clear();
    page = 1;
    getTopicListData();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forum_list_view);
    // Registration lets onShowMessageEvent receive posted strings; it is undone in onDestroy.
    EventBus.getDefault().register(this);
    // Order matters: initData uses shareView and shareImageView created here, and getTopicListData
    // needs the resultList, type and bbsForumId that initData sets.
    initView();
    initData();
    getTopicListData();
    MobclickAgent.onEvent(this, "themeList");
  }

  /**
   * 初始化所有控件
   */
  private void initView() {
    setTitleText("讨论板块");
    setStatusBarTextColorBlack();
    setIvTitleRightBg(R.mipmap.ic_screen);
    setIvTitleLeftBg(R.mipmap.ic_blue_back);
    setTitleBackground(R.color.white);
    setTitleTextColor(getResources().getColor(R.color.text_black_title));

    refreshLayout = (SmartRefreshLayout) findViewById(R.id.forum_refresh_layout);
    refreshLayout.setEnableLoadmore(true);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadmoreListener(this);
    forumListView = (ListView) findViewById(R.id.forum_list_view);
    View headView = LayoutInflater.from(this).inflate(R.layout.view_gray_head, null);
    // The header shifts positions by one, so the item click listener reads items through
    // parent.getAdapter(), which accounts for the header, rather than through forumListAdapter.
    forumListView.addHeaderView(headView);
    forumListAdapter = new ForumListAdapter(this);
    forumListView.setAdapter(forumListAdapter);
    emptyView = findViewById(R.id.test_empty);
    forumListView.setEmptyView(emptyView);
    rightLayout = (ViewGroup) findViewById(R.id.forum_right_layout);
    nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
    nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
      @Override
      public void onClick() {
        // Re-reads the intent, replaces resultList with a new empty list and requests the topics
        // again.
        initData();
        getTopicListData();
      }
    });
    rightImageView = (ImageView) findViewById(R.id.right_img);
    shareImageView = (ImageView) findViewById(R.id.forum_share_img);
    rightImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Collapsing narrows the toggle image to x47 and animates the panel away. Expanding widens
        // it to x104 and makes the panel visible before animating it in.
        if (rightStatue) {
          rightImageView.setImageResource(R.mipmap.ic_forum_right_close);
          ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
          params.width = getResources().getDimensionPixelOffset(R.dimen.x47);
          params.height = getResources().getDimensionPixelOffset(R.dimen.y226);
          rightImageView.setLayoutParams(params);
          rightStatue = false;
          closeAnimation();
        } else {
          rightImageView.setImageResource(R.mipmap.ic_forum_right_open);
          ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
          params.width = getResources().getDimensionPixelOffset(R.dimen.x104);
          params.height = getResources().getDimensionPixelOffset(R.dimen.y226);
          rightImageView.setLayoutParams(params);
          rightLayout.setVisibility(View.VISIBLE);
          rightStatue = true;
          openAnimation();
        }
      }
    });
    refreshView = (CardView) findViewById(R.id.forum_refresh_card_view);
    shareView = (CardView) findViewById(R.id.forum_share_card_view);
    refreshView.setOnClickListener(this);
    shareView.setOnClickListener(this);
    forumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicBean.ObjectBean.ModelListBean bean =
            (TopicBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
        // the header view has no item behind it
        if (bean == null) {
          return;
        }
        // A topic whose board id is 0 or negative falls back to this screen's bbsForumId; for
        // example getBbsForumId() of 0 with bbsForumId 12 opens the detail with 12.
        UIHelper.startPostDetailActivity(ForumListActivity.this, replyFlag, sponsorFlag, bean.getId(),
            bean.getBbsForumId() <= 0 ? bbsForumId : bean.getBbsForumId(), bean.gettBbsFunctionId(),
            bean.getUserId(), bean.getPictureList());
      }
    });
  }

  private void initData() {
    if (getIntent() != null) {
      // Missing long and int extras become -1.
      bbsForumId = getIntent().getLongExtra("bbsForumId", -1);
      schoolId = getIntent().getLongExtra("schoolId", -1);
      type = getIntent().getIntExtra("type", -1);
      tBbsFunctionId = getIntent().getIntExtra("type", -1);
      publishFlag = getIntent().getBooleanExtra("publishFlag", true);
      sponsorFlag = getIntent().getBooleanExtra("sponsorFlag", true);
      replyFlag = getIntent().getBooleanExtra("replyFlag", true);
      maxOptionsNum = getIntent().getIntExtra("voteNum", 3);
      setTitleText(getIntent().getStringExtra("title"));
      if (publishFlag == true) {
        showBtn(shareView);
      } else {
        hideBtn(shareView);
      }
      Log.e("ForumListActivity", "bbsForumId:" + bbsForumId);
    }
    resultList = new ArrayList<>();
    switch (type) {
      case 1:
        shareImageView.setImageResource(R.mipmap.ic_forum_edit);
        // For evaluation boards this asks whether the user has already evaluated the board. The
        // reply arrives asynchronously, so until then sendType keeps its earlier value, 0 on first
        // start.
        BBSModel.getUserBBSEvaluation(this, bbsForumId, new OkHttpCallback<EvaluationBean>(EvaluationBean.class) {
          @Override public void onSuccess(EvaluationBean evaluationBean) {
            if (evaluationBean.getObject() == null) {
              sendType = 0;//发表新评论
              shareImageView.setImageResource(R.mipmap.ic_forum_edit);
            } else {
              sendType = 1;//修改评论内容
              // If an evaluation exists but has no content, sendType is still 1 while contentTxt
              // and rating keep their previous values.
              if (evaluationBean.getObject().getContent() != null) {
                contentTxt = evaluationBean.getObject().getContent();
                rating = (float) evaluationBean.getObject().getScore();
                shareImageView.setImageResource(R.mipmap.ic_forum_already_comment);
              }
            }
          }
        });
        break;
      case 2:
        shareImageView.setImageResource(R.mipmap.ic_forum_edit);
        break;
      case 3:
        shareImageView.setImageResource(R.mipmap.ic_forum_plane);
        break;
      case 5:
        //分享平台不设置分享按钮
        hideBtn(shareView);
        break;
      default:
        shareImageView.setImageResource(R.mipmap.ic_forum_edit);
        break;
    }
  }

  private void getTopicListData() {
    BBSModel.getBBSTopic(this, type, page, bbsForumId, -1L, sort, new OkHttpCallback<TopicBean>(TopicBean.class) {
      @Override public void onSuccess(TopicBean topicBean) {
        // An empty or missing page leaves resultList and the load-more state untouched.
        if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null
                && topicBean.getObject().getModelList().size() > 0) {
          resultList.addAll(topicBean.getObject().getModelList());
          forumListAdapter.setData(resultList);
          // Load-more is disabled once the requested page reaches the reported total; for example,
          // page 3 with getTotalPages() of 3 marks no more data.
          refreshLayout.setLoadmoreFinished(page>=topicBean.getObject().getTotalPages());
        }
      }

      @Override protected void onErrorAndCode(int code, String message) {
        super.onErrorAndCode(code, message);
        // A failed load-more undoes its page++, so the next attempt asks for the same page; page
        // never drops below 1 here.
        if (page > 1) {
          page--;
        }
      }

      @Override public void onFinished() {
        // Ends both the refresh and the load-more indicators, whichever one started the request,
        // and re-sets the adapter data.
        forumListAdapter.setData(resultList);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // The refresh card only collapses and hides the right panel; it does not reload topics.
    if (v.getId() == R.id.forum_refresh_card_view) {
      rightImageView.setImageResource(R.mipmap.ic_forum_right_close);
      ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
      params.width = getResources().getDimensionPixelOffset(R.dimen.x47);
      params.height = getResources().getDimensionPixelOffset(R.dimen.y226);
      rightImageView.setLayoutParams(params);
      rightStatue = false;
      rightLayout.setVisibility(View.GONE);
    } else if (v.getId() == R.id.forum_share_card_view) {
      // Unless the sign-status check passes nothing happens and the panel stays open. Each posting
      // branch also requires login and otherwise posts "common_login" on EventBus.
      if (CheckLoginAndSignStateUtils.checkSignStatus(this)) {
        switch (type) {
          case 1://跳转评论
            if (UIHelper.checkLoginAndLogin(this)) {
              // sendType 0 opens a new comment for the board; 1 opens the editor prefilled with
              // the stored rating and text.
              if (sendType == 0) {
                UIHelper.startSendForumCommentActivity(this, sendType, bbsForumId);
              } else if (sendType == 1) {
                UIHelper.startSendForumCommentActivity(this, sendType, rating, contentTxt);
              }
            } else {
              EventBus.getDefault().post("common_login");
            }
            break;
          case 2://跳转投票
            if (UIHelper.checkLoginAndLogin(this)) {
              UIHelper.startPublishVoteActivity(String.valueOf(bbsForumId), maxOptionsNum, this);
            } else {
              EventBus.getDefault().post("common_login");
            }
            break;
          case 3:
            if (UIHelper.checkLoginAndLogin(this)) {
              UIHelper.startReleaseCommentsActivity(String.valueOf(bbsForumId), type, this);
            } else {
              EventBus.getDefault().post("common_login");
            }
            break;
          case 4:
            if (UIHelper.checkLoginAndLogin(this)) {
              UIHelper.startReleaseCommentsActivity(String.valueOf(bbsForumId), type, this);
            } else {
              EventBus.getDefault().post("common_login");
            }
            break;
          case 5://分享平台
            hideBtn(shareView);
            break;
        }
        // Once the sign check has passed, the panel is collapsed the same way as for the refresh
        // card, whatever the type.
        rightImageView.setImageResource(R.mipmap.ic_forum_right_close);
        ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
        params.width = getResources().getDimensionPixelOffset(R.dimen.x47);
        params.height = getResources().getDimensionPixelOffset(R.dimen.y226);
        rightImageView.setLayoutParams(params);
        rightStatue = false;
        rightLayout.setVisibility(View.GONE);
      }
    }
  }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears loaded topics and restarts at page 1; resetNoMoreData re-enables load-more after
        // an earlier last page disabled it.
        resultList.clear();
        page = 1;
        refreshlayout.resetNoMoreData();
        getTopicListData();
    }

  /**
   * Records the hidden view's id so the panel animations receive it; showBtn resets it to 0.
   */
  public void hideBtn(View view) {
    view.setVisibility(View.GONE);
    hideViewID = view.getId();
  }

  private void showBtn(View view) {
    view.setVisibility(View.VISIBLE);
    hideViewID = 0;
  }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advanced before fetching; getTopicListData rolls it back if the request fails.
        page++;//分页加载
        Log.d("ForumListActivity","resultList.size():"+resultList.size());
        getTopicListData();
    }

  /**
   * Delivered on the main thread because it touches the list and the refresh state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowMessageEvent(String msg) {
    switch (msg) {
      case "note_collection_change":
        page = 1;
        // resultList is first created in initData, which runs after registration, so this guards
        // an event that arrives before then.
        if (resultList == null) {
          resultList = new ArrayList<>();
        }
        resultList.clear();
        getTopicListData();
        break;
      default:
        break;
    }
  }

  private void openAnimation() {
    // Slides rightLayout along the X axis, passing R.id.view_tmp and hideViewID through to
    // AnimatorUtils.
    AnimatorUtils.getInstance(AnimatorUtils.AnimatorType.TranslationX)
        .showAnimation(rightLayout, R.id.view_tmp, hideViewID);
  }

  private void closeAnimation() {
    AnimatorUtils.getInstance(AnimatorUtils.AnimatorType.TranslationX)
        .closeAnimation(rightLayout, R.id.view_tmp, hideViewID);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with MobclickAgent.onPause in onPause so Umeng can track the page session.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
