/*
 * Shows one moment, passed in the "moments_bean" intent extra, as avatar, nickname, content, date
 * and a three-column picture grid, and below it a paged list of comments. Pull-to-refresh sets
 * page to 1, and load-more advances page unless the last page was reached; both then call
 * initData, which fills the header views, sets the adapter's publisher and click listener, and
 * fetches through initCommonData. A comment added here, or a "detail_comment_refresh" message over
 * EventBus, reloads page 1, which replaces the list. The EventBus registration in onCreate is
 * paired with the unregister call in onDestroy.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.dialog.EditTextDialog;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.friends.adapter.EventDetailCommentAdapter;
import com.edu.viewlibrary.publics.friends.adapter.PhotoRecyclerAdapter;
import com.edu.viewlibrary.publics.friends.bean.MomentsBean;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EventDetailActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ImageView headerImg;
    private ImageView commentView;
    private TextView nickNameTv;
    private TextView contentTv;
    private TextView dateTv;
    private MaxHeightRecyclerView picRecyclerView;
    private MaxHeightListView commentListView;
    private MomentsBean momentsBean;
    private View emptyLayout;
    private EventDetailCommentAdapter commentAdapter;
    /**
     * 1-based page number sent to the comment request; load-more raises it and refresh or a new
     * comment resets it to 1.
     */
    private int page = 1;
    /**
     * Shared with the adapter, which renders this same list object.
     */
    private List<CommentListBean.ArticleCommentDTOSBean> commentListData = new ArrayList<>();
    /**
     * Copied from the server's isLast flag on each loaded page; while it is true, load-more no
     * longer advances page.
     */
    private boolean isLast;

    @Override
    public String setTag() {
        return "EventDetailActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        setTitleText("活动展示");
        setTitleBackground(R.color.white);
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // Reads momentsBean before initView and initData, which both use it.
        initVar();
        initView();
        initData();
        // EventCommentListActivity posts "detail_comment_refresh" after a reply was added there.
        EventBus.getDefault().register(this);
    }

    private void initVar() {
        if (getIntent() != null) {
            momentsBean = (MomentsBean) getIntent().getSerializableExtra("moments_bean");
        }
    }

    private void initData() {
        setViewData();
        commentAdapter.setPublisher(String.valueOf(momentsBean.getId()));
        // A tap on a top-level comment sends its id as both the main id and the evaluation id; a
        // tap on a child reply sends the main id and child id supplied by the adapter.
        commentAdapter.setListener(new EventDetailCommentAdapter.IOnClickListener() {
            @Override
            public void contentOnClick(final CommentListBean.ArticleCommentDTOSBean o) {
                DialogUtils.showEditDialog(EventDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(String commentStr) {
                        if (momentsBean != null)
                            addComment(momentsBean.getId() + "", commentStr, String.valueOf(o.getId()), String.valueOf(o.getId()));
                    }
                });
            }

            @Override
            public void childCommentOnClick(final String mainId, final String childId, String childNickName) {
                DialogUtils.showEditDialog(EventDetailActivity.this, childNickName, new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(String commentStr) {
                        if (momentsBean != null)
                            addComment(momentsBean.getId() + "", commentStr, mainId, childId );
                    }
                });
            }
        });

        initCommonData();
    }

    private void initCommonData() {
        // Records, before the request, whether load-more raised page for this call; onLoadmore
        // does so only while isLast is false. For example, page 2 with isLast false means page
        // went from 1 to 2, so a failure returns it to 1. With isLast true, page was not raised,
        // so a failure leaves it unchanged.
        final boolean advanced = page > 1 && !isLast;
        CommonApi.getFriendMomentsAllComment(this, page + "", momentsBean.getId() + "", "0", new OkHttpCallback<CommentListBean>(CommentListBean.class) {
            @Override
            public void onSuccess(CommentListBean listBean) {
                // A missing page, or an empty page after the first, changes nothing. An empty
                // first page clears the list.
                if (listBean != null && listBean.getObject() != null && (page == 1 || listBean.getObject().getArticleCommentDTOS().size() > 0)) {
                    if (page == 1)
                        commentListData.clear();
                    commentListData.addAll(listBean.getObject().getArticleCommentDTOS());
                    commentAdapter.notifyDataSetChanged();
                    isLast = listBean.getObject().isLast();
                    // Disables load-more once the server reports the last page.
                    refreshLayout.setLoadmoreFinished(isLast);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String detail) {
                super.onErrorAndCode(code, detail);
                // The page was not loaded, so the next load-more asks for it again.
                if (advanced) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.event_refresh);
        // Both gestures are enabled; initListener routes each of them through initData.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        commentListView = (MaxHeightListView) findViewById(R.id.lv_event_detail_item);
        headerImg = (ImageView) findViewById(R.id.author_header_img);
        commentView = (ImageView) findViewById(R.id.item_event_comment_img);
        nickNameTv = (TextView) findViewById(R.id.item_event_author_name_tv);
        contentTv = (TextView) findViewById(R.id.item_event_content_tv);
        dateTv = (TextView) findViewById(R.id.item_event_date_tv);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showEditDialog(EventDetailActivity.this, "", new EditTextDialog.OnPublishBtnListener() {
                    @Override
                    public void publishOnClick(String commentStr) {
                        // A new top-level comment on the moment, with "0" for both the main id and
                        // the evaluation id.
                        addComment(momentsBean.getId() + "", commentStr, "0", "0");
                    }
                });
            }
        });
        picRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.item_event_pic_grid_view);
        // Three columns, with vertical scrolling turned off for the grid itself.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on commentListData, so initCommonData updates it by changing that
        // list and notifying.
        commentAdapter = new EventDetailCommentAdapter(this, commentListData, R.layout.item_event_comment);
        commentListView.setAdapter(commentAdapter);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // On the last page, page stays where it is, so load-more requests that same page
                // again.
                if (!isLast) {
                    page++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initData();
            }
        });
    }

    private void setViewData() {
        if (momentsBean != null) {
            GlideUtils.loadCircleImageView(this, momentsBean.getAvatar(), headerImg);
            nickNameTv.setText(momentsBean.getNickname());
            contentTv.setText(momentsBean.getContent());
            dateTv.setText(DateUtils.getEduFormatDate(momentsBean.getTime()));
            // The picture adapter is attached only when the moment has at least one picture;
            // otherwise the grid has no adapter.
            if (momentsBean.getPicture() != null && momentsBean.getPicture().size() > 0) {
                PhotoRecyclerAdapter adapter = new PhotoRecyclerAdapter(this);
                adapter.setData(momentsBean.getPicture());
                picRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    public void addComment(String infoId, String content, String mainId, String evaluationId) {
        UserInfoModel.addEventComment(this, infoId, content, mainId, evaluationId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Reloads from the first page, which clears the list.
                page = 1;
                // initCommonData clears the list for page 1, so the new comment appears in a fresh
                // first page.
                initCommonData();
                Toast.makeText(EventDetailActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(EventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delivered on the main thread, so the reload may touch the adapter and the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(String msg) {
        if ("detail_comment_refresh".equals(msg)) {
            // Same reload as after a local comment: page 1, which replaces the list.
            page = 1;
            initCommonData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
