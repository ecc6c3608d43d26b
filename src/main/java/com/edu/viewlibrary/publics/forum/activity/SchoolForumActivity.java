/*
 * Shows a school's forum home: a header with the school's name, picture and counts, a paged grid
 * of its boards, and below that a topic list that grows with load-more. onCreate registers on
 * EventBus, reads the "schoolId" extra and starts three requests: the school details, the board
 * list (initForumData) and page 1 of the topics (getExchangeSchoolList). The boards are split into
 * pages of mPageSize in a ViewPager with dot indicators, and they are fetched again on each
 * onResume. The topic list gains one page per load-more, with the page field shared between the
 * request and its callbacks. It restarts from page 1 when a "note_collection_change" event
 * arrives.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.adapter.ExchangeForumPageAdapter;
import com.edu.viewlibrary.publics.forum.adapter.ForumListAdapter;
import com.edu.viewlibrary.publics.forum.adapter.SchoolForumAdapter;
import com.edu.viewlibrary.publics.forum.bean.SchoolForumBean;
import com.edu.viewlibrary.publics.forum.bean.SchoolForunDetailsBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightGridView;
import com.edu.viewlibrary.widget.RoundImageView;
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

public class SchoolForumActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @Override
    public String setTag() {
        return "SchoolForumActivity";
    }

    /**
     * The topic list. The inflated head layout is added as its header view, so item positions are
     * shifted by the header count.
     */
    ListView mxSchoolForum;
    ViewPager viewPager;
    LinearLayout group;
    /**
     * Refresh is turned off here; only load-more is used, and it pages through the topics.
     */
    SmartRefreshLayout nestRefreshLayout;
    private TextView tvBbsSchoolTitle, tvBbsSchoolTopicNum, tvBbsSchoolUserNum;// 部分描述
    private RoundImageView ivBbsSchoolImg;
    private LinearLayout head;
    private ForumListAdapter forumListAdapter;
    /**
     * Number of board grid pages, ceil(boards / mPageSize); the page change listener also reads
     * it.
     */
    private int totalPage;
    /**
     * Boards per grid page: 8 boards fill one page, while 9 boards need two.
     */
    private int mPageSize = 8;
    /**
     * Boards from the last successful board request; each reload replaces the list instead of
     * appending to it.
     */
    private List<SchoolForumBean.ObjectBean> listDatas = new ArrayList<SchoolForumBean.ObjectBean>();
    /**
     * From the "schoolId" extra, or -1 if it is absent. All three requests send it, and it is
     * passed on when a board is opened.
     */
    private long schoolId;
    /**
     * One dot per board page, rebuilt on each reload that has more than one page.
     */
    private ImageView[] ivPoints; // 小圆点图片的集合
    private List<View> viewPagerList;
    /**
     * The topic page last requested, starting at 1. It is raised before a load-more request and
     * lowered back if that request fails or returns no list.
     */
    private int page = 1; // 当前页面
    /**
     * Topics gathered across all loaded pages; the whole list is handed to the adapter after each
     * page.
     */
    private List<TopicBean.ObjectBean.ModelListBean> list = new ArrayList<TopicBean.ObjectBean.ModelListBean>();

    @Override
    public void titleLeftBack() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_forum);
        // Registered before any request, so an event posted while this screen is alive reaches
        // onShowMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        schoolId = getIntent().getLongExtra("schoolId", -1);
        initView();
        initData();
        MobclickAgent.onEvent(this,"school-forum-home");
    }

    private void initView() {
        // The header is inflated without a parent. The pager, the dots and the school info views
        // are looked up inside it, not in the activity layout.
        head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_school_forum_head, null);
        mxSchoolForum = (ListView) findViewById(R.id.mx_shcoolforum);

        viewPager = (ViewPager) head.findViewById(R.id.vp_shcoolforum);
        group = (LinearLayout) head.findViewById(R.id.ll_shcoolforum);
        nestRefreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_shcoolforum);


        ivBbsSchoolImg = (RoundImageView) head.findViewById(R.id.iv_bbs_school_img);// 部分描述
        tvBbsSchoolTitle = (TextView) head.findViewById(R.id.tv_bbs_school_title);// 部分描述
        tvBbsSchoolTopicNum = (TextView) head.findViewById(R.id.tv_bbs_school_topic_num);// 部分描述
        tvBbsSchoolUserNum = (TextView) head.findViewById(R.id.tv_bbs_school_user_num);// 部分描述

        nestRefreshLayout.setEnableLoadmore(true);
        // Pull-to-refresh stays off, so onRefresh is not reached from the layout.
        nestRefreshLayout.setEnableRefresh(false);
        nestRefreshLayout.setOnRefreshListener(this);
        nestRefreshLayout.setOnLoadmoreListener(this);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTitleText("学校论坛");
        forumListAdapter = new ForumListAdapter(this);
        mxSchoolForum.setAdapter(forumListAdapter);
        mxSchoolForum.addHeaderView(head);
    }

    private void initData() {

        // The details response fills only the header's texts and picture.
        BBSModel.getSchoolForumDetails(this, schoolId, new OkHttpCallback<SchoolForunDetailsBean>(SchoolForunDetailsBean.class) {
            @Override
            public void onSuccess(SchoolForunDetailsBean bean) {
                tvBbsSchoolTitle.setText(bean.getObject().getSchoolName());
                tvBbsSchoolTopicNum.setText(String.valueOf(bean.getObject().getForumCount()));
                tvBbsSchoolUserNum.setText(String.valueOf(bean.getObject().getUserCount()));
                GlideUtils.loadImageView(SchoolForumActivity.this, bean.getObject().getSchoolPicture(), ivBbsSchoolImg);
            }
        });

        initForumData(true);

        getExchangeSchoolList();

        mxSchoolForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header. With one header, position 1 is item 0; the
                // header itself (position 0) opens nothing.
                int pos = position - mxSchoolForum.getHeaderViewsCount();
                // Taps on a footer or on any position past the adapter's items are ignored as
                // well.
                if (pos < 0 || pos >= forumListAdapter.getCount()) {
                    return;
                }
                TopicBean.ObjectBean.ModelListBean bean = forumListAdapter.getItem(pos);
                // A replyFlag of 0 is passed as true; the item's ids and picture list go along to
                // the post detail screen.
                UIHelper.startPostDetailActivity(SchoolForumActivity.this, bean.getReplyFlag() == 0, bean.isSponsorFlag(), bean.getId(), bean.getBbsForumId(),bean.gettBbsFunctionId(),bean.getUserId(),bean.getPictureList());

            }
        });
    }

    /**
     * Fetches the board list and rebuilds the pager from it, with one grid per mPageSize boards.
     * Each grid's adapter gets the same listDatas plus its own page index. The flag is passed
     * through to getSystemSchool unchanged.
     */
    private void initForumData(final boolean visiable) {
        BBSModel.getSystemSchool(this, schoolId, visiable, new OkHttpCallback<SchoolForumBean>(SchoolForumBean.class) {
            @Override
            public void onSuccess(SchoolForumBean bean) {
                viewPager.setVisibility(View.VISIBLE);
                listDatas = bean.getObject();
                // A null board list counts as empty, which gives zero pages and an empty pager.
                if (listDatas == null) {
                    listDatas = new ArrayList<>();
                }
                // With four or fewer boards, the pager height is set to the y170 dimension.
                if (listDatas.size() <= 4) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();//取控件当前的布局参数
                    linearParams.height = getResources().getDimensionPixelOffset(R.dimen.y170);
                    viewPager.setLayoutParams(linearParams);
                }

                // For example, 17 boards at 8 per page give ceil(17 / 8.0) = 3 pages, and the last
                // page holds one board.
                totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
                viewPagerList = new ArrayList<>();
                for (int i = 0; i < totalPage; i++) {
                    //每个页面都是inflate出一个新实例
                    MaxHeightGridView gridView = (MaxHeightGridView) View.inflate(SchoolForumActivity.this, R.layout.item_exchange_forum, null);
                    gridView.setAdapter(new SchoolForumAdapter(SchoolForumActivity.this, listDatas, i, mPageSize));
                    // Captures the page index for the click listener: a tap at position 2 on page
                    // 1 opens board 1 * 8 + 2 = 10.
                    final int finalI = i;
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 位置是当前页内的，需加上前面页面的数量
                            SchoolForumBean.ObjectBean bean = listDatas.get(finalI * mPageSize + position);
                            UIHelper.startForumListActivity(SchoolForumActivity.this, bean.getName(), bean.getTBbsFunctionId(), schoolId, bean.getId(), bean.isPublishFlag(), bean.isSponsorFlag(), bean.getReplyFlag() == 0, bean.getVoteNum());
                        }
                    });

                    viewPagerList.add(gridView);
                }
                // A new adapter each time replaces the previous set of pages.
                viewPager.setAdapter(new ExchangeForumPageAdapter(viewPagerList));
                // 重新加载时清除旧的小圆点
                group.removeAllViews();
                // A single page gets no dots. ivPoints and the page listener are only set when
                // there are two or more pages.
                if (totalPage > 1) {
                    //创建小圆点
                    ivPoints = new ImageView[totalPage];
                    for (int i = 0; i < totalPage; i++) {
                        //创建小圆点
                        ivPoints[i] = new ImageView(SchoolForumActivity.this);

                        //根据index设置图片显示
                        if (i == 0) {
                            ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_smile);
                        } else {
                            ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_point);
                        }
                        ivPoints[i].setPadding(8, 8, 8, 8);

                        //将小圆点加入到ViewGroup中
                        group.addView(ivPoints[i]);
                    }
                    // Marks the selected page's dot and resets all the others. It reads totalPage
                    // and ivPoints from fields, which a reload replaces together.
                    viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            for (int i = 0; i < totalPage; i++) {
                                if (i == position) {
                                    ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_smile);
                                } else {
                                    ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_point);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // On failure the board pager is hidden; the success path sets it back to
                // visible.
                viewPager.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the topic page held in page and appends its topics to list. Nothing is cleared
     * here, so a caller wanting a fresh load resets page and list first.
     */
    public void getExchangeSchoolList() {
        BBSModel.getSchoolForumList(this, schoolId, page, new OkHttpCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean bean) {
                // An empty or partial response leaves the list and load-more state untouched, and a
                // load-more gives its page back; onFinished still ends the loading indicator.
                if (bean == null || bean.getObject() == null || bean.getObject().getModelList() == null) {
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                list.addAll(bean.getObject().getModelList());
                forumListAdapter.setData(list);
                // Load-more is switched off once page reaches the server's totalPages, for example
                // on page 3 of 3.
                nestRefreshLayout.setLoadmoreFinished(page >= bean.getObject().getTotalPages());
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed load-more gives its page back, so the next pull asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the load-more indicator once the request has completed.
                nestRefreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances page before the request, so the callback can compare it with totalPages and
        // undo it on failure.
        page++;
        getExchangeSchoolList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(String location) {
        switch (location) {
            case "note_collection_change":
                page = 1;
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Clearing first keeps page 1 from being appended on top of the topics already
                // loaded.
                list.clear();
                getExchangeSchoolList();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Boards reload on every resume, including the first resume right after onCreate, so a
        // board added elsewhere shows up on return.
        initForumData(false);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
