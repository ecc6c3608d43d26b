/*
 * Shows a score-analysis screen built from the SourceSelectResultBean passed in the launching
 * intent, with a radar chart of per-subject scores, a suggestion text per subject, up to nine
 * matching schools and a paged course list. onCreate binds the views, then runs initView,
 * initData, initRadar and initListener in that order. initView fills the fields that the later
 * steps read, such as bean, type, subjectFlag and the adapters. The page and resultData fields
 * carry course-list state across load-more calls, and every network result lands in an adapter or
 * a TextView through an OkHttpCallback.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.AchievementAnalysisAdapter;
import com.edu.viewlibrary.publics.adapter.MoreSchoolAdapter;
import com.edu.viewlibrary.publics.adapter.PsyListAdapter;
import com.edu.viewlibrary.publics.bean.AchievementResultBean;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.publics.bean.ProposalBean;
import com.edu.viewlibrary.publics.bean.SourceSelectResultBean;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.AchievementTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.Polygonsview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Description: 成绩分析页
 */
public class AchievementAnalysisActivity extends BaseActivity implements OnRefreshLoadmoreListener {

    @Override
    public String setTag() {
        return null;
    }

    @Override
    public void titleLeftBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_analysis);
        imageView = findViewById(R.id.im_user);
        empty = findViewById(R.id.iv_empty);
        nameTv = findViewById(R.id.tv_user_name);
        cityTv = findViewById(R.id.tv_user_name_city);
        subjectTv = findViewById(R.id.tv_user_name_subject_type);
        gradeTv = findViewById(R.id.tv_user_name_grade);
        mChart = findViewById(R.id.mv);
        moreSchool = findViewById(R.id.ll_school_more);
        refreshLayout = findViewById(R.id.refresh_course_list);
        lvMoreSchool = findViewById(R.id.lv_achievementanalysis);
        lvHeart = findViewById(R.id.lv_heart_achievementanalysis);
        listRootLayout = findViewById(R.id.fl_list_root);
        recyclerView = findViewById(R.id.rlv_achievementanalysis);
        customListenerScrollView = findViewById(R.id.nrl_achinevent);
        achievementTopBarView = findViewById(R.id.topbar_achinevent);
        tvSubject = findViewById(R.id.tv_subject_achievementanalysis);
        tvNum = findViewById(R.id.tv_num_achievementanalysis);
        tvPro = findViewById(R.id.tv_pro_achievementanalysis);
        linearLayout = findViewById(R.id.ll_achievementanalysis);
        // The system action bar is hidden because achievementTopBarView acts as the title bar and
        // follows the scroll offset in initListener.
        hiddenActionBar(true);
        achievementTopBarView.setTitleText("成绩分析");
        // Only load-more is active, which is why onRefresh is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The empty image shows while the school adapter has no items, including when the school
        // request returns nothing.
        lvMoreSchool.setEmptyView(empty);
        moreSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bean, subjectFlag and provinceId are read when the click happens, so they
                // already hold the values initView read from the intent.
                startActivity(new Intent(AchievementAnalysisActivity.this, MoreSchoolActivity.class)
                                .putExtra("totalSource", bean.getTotalSource())
                                .putExtra("subjectFlag", subjectFlag)
                                .putExtra("provinceId", provinceId)
                );
            }
        });
        // initView must run first because it reads bean and type from the intent and creates the
        // adapters that initData and initRadar use; reversing the order would dereference null
        // fields.
        initView();
        initData();
        initRadar();
        initListener();
    }

    /**
     * Assumes the source list has at least one entry, since element 0 is read to pick the
     * initially shown subject and its suggestion.
     */
    private void initData() {
        getListData(page);
        // The score is truncated for the request but rounded for display: a score of 87.9 is sent
        // as 87, while tvNum shows "88分".
        getProposalData(type, bean.getSourceList().get(0).getId() + "", (int) bean.getSourceList().get(0).getSelectScore());
        addClassificationAadapter.setData(bean.getSourceList());
        tvNum.setText(String.format(Locale.CHINA, "%.0f分", bean.getSourceList().get(0).getSelectScore()));
        addClassificationAadapter.setOnItemClickListener(new AchievementAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A tap updates the adapter for that position, then the label, the score text and
                // the suggestion request all switch to the tapped subject.
                addClassificationAadapter.setAllClose(position);
                tvSubject.setText(bean.getSourceList().get(position).getName());
                tvNum.setText(String.format(Locale.CHINA, "%.0f分", bean.getSourceList().get(position).getSelectScore()));
                getProposalData(type, bean.getSourceList().get(position).getId() + "", (int) bean.getSourceList().get(position).getSelectScore());
            }
        });
        // Schools are looked up by subject flag, total score and province.
        CommonApi.getSourceSchoolList(this, subjectFlag, bean.getTotalSource(), provinceId, new OkHttpCallback<AchievementResultBean>(AchievementResultBean.class) {
            @Override
            public void onSuccess(AchievementResultBean achievementResultBean) {
                if (achievementResultBean.getObject() != null && achievementResultBean.getObject() != null && achievementResultBean.getObject().size() > 0) {
                    // At most nine schools are shown: 12 results give subList(0, 9), while 5
                    // results are shown in full; a null or empty result leaves the adapter
                    // untouched.
                    moreSchoolAdapter.setData(achievementResultBean.getObject().subList(0, achievementResultBean.getObject().size() <= 9 ? achievementResultBean.getObject().size() : 9));
                }
            }
        });

        // Logs the query; type 1 is sent as "中考", and any other value, including the -1 default,
        // is sent as "高考". The response is ignored.
        CommonApi.putAchievementProposalLog(this, type == 1 ? "中考" : "高考", subjectFlag, String.valueOf(bean.getTotalSource()), bean.getSourceListString(), cityId,
                new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }
                });
    }

    private void initView() {
        moreSchoolAdapter = new MoreSchoolAdapter(this);

        lvMoreSchool.setAdapter(moreSchoolAdapter);
        psyListAdapter = new PsyListAdapter(this);
        lvHeart.setAdapter(psyListAdapter);
        lvHeart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIHelper.startCourseDetailActivity(AchievementAnalysisActivity.this,
                        String.valueOf(psyListAdapter.getItem(position).getId()));
            }
        });
        // The subject chips scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        addClassificationAadapter = new AchievementAnalysisAdapter(this);
        recyclerView.setAdapter(addClassificationAadapter);
        // Missing extras fall back to type -1 and subjectFlag 0; the string fields stay null,
        // except cityName and gradeName, which become null only if the intent carries no value for
        // them.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            bean = (SourceSelectResultBean) getIntent().getSerializableExtra("bundle");
            subject = getIntent().getStringExtra("subject");
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
            provinceId = getIntent().getStringExtra("provinceId");
            gradeName = getIntent().getStringExtra("gradeName");
            subjectFlag = getIntent().getIntExtra("subjectFlag", 0);
        }
        // App type "1" takes the grade from the logged-in profile, while "2" and "4" take the
        // gradeName extra; any other type leaves name, avatar and grade unset. Each cast assumes
        // UserUtils returns the bean matching the app type.
        if (Utils.getAppType().equals("1")) {
            StudentInfoBean.ObjectBean object = ((StudentInfoBean) UserUtils.getUserInfo()).getObject();
            nameTv.setText(object.getNickname());
            GlideUtils.loadCircleImageView(this, object.getAvatar(), imageView);
            gradeTv.setText(object.getGradeName());
        } else if (Utils.getAppType().equals("2")) {
            ParentInfoBean.ObjectBean object = ((ParentInfoBean) UserUtils.getUserInfo()).getObject();
            nameTv.setText(object.getNickname());
            GlideUtils.loadCircleImageView(this, object.getAvatar(), imageView);
            gradeTv.setText(gradeName);
        } else if (Utils.getAppType().equals("4")) {
            TeacherInfoBean.ObjectBean object = ((TeacherInfoBean) UserUtils.getUserInfo()).getObject();
            nameTv.setText(object.getNickname());
            GlideUtils.loadCircleImageView(this, object.getAvatar(), imageView);
            gradeTv.setText(gradeName);
        }
        // An empty or null city extra falls back to the city of the current location.
        if (!TextUtils.isEmpty(cityName)) {
            cityTv.setText(cityName);
        } else {
            cityTv.setText(LocationUtils.getLocationForRequest().getCity());
        }
        subjectTv.setText(subject);
    }

    /**
     * One radar entry is built per subject, scaled against that subject's full score; the label
     * combines name and score, for example a subject named "X" with score 120.0 gives "X(120.0)".
     */
    private void initRadar() {
        ArrayList<Polygonsview.Entry> data = new ArrayList<>();
        for (int i = 0; i < bean.getSourceList().size(); i++) {
            SourceSelectResultBean.SourceBean objectBean = bean.getSourceList().get(i);
            Polygonsview.Entry entry = new Polygonsview.Entry();
            entry.setMaxValue(objectBean.getFullScore());
            entry.setKey(String.format("%s(%s)", objectBean.getName(), objectBean.getSelectScore()));
            entry.setValue(objectBean.getSelectScore());
            data.add(entry);
        }
        mChart.setData(data);
        mChart.setBackgroundLineColor(getResources().getColor(R.color.gray_2));
        // The chart also receives the total score.
        mChart.setTotalValue(bean.getTotalSource());
        mChart.setInnerAlpha(0.7f);
        mChart.setDrawLabels(false);
        mChart.setShowValueText(true);
    }

    private SmartRefreshLayout refreshLayout;
    private MaxHeightListView lvMoreSchool;
    private MaxHeightListView lvHeart;
    private RecyclerView recyclerView;
    private ImageView imageView, empty;
    private TextView nameTv, cityTv, subjectTv, gradeTv, tvSubject, tvNum, tvPro;
    private String subject;
    private String provinceId;
    private String cityId;
    private String cityName = "";
    private String gradeName = "";
    LinearLayout linearLayout;
    private int subjectFlag;
    AchievementTopBarView achievementTopBarView;
    /**
     * 1:中考 2：高考
     */
    private int type;
    Polygonsview mChart;
    private String aggregateScore;
    AchievementAnalysisAdapter addClassificationAadapter;

    CustomListenerScrollView customListenerScrollView;
    /**
     * 190 dp converted to pixels with the system density: at density 3.0 the threshold is 570 px.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    LinearLayout moreSchool;
    private FrameLayout listRootLayout;
    private void initListener() {
        customListenerScrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Once the scroll passes the threshold the status bar text turns black. The top
                // bar receives every offset so it can adapt its own look.
                if (y > totalHeight) {
                    setStatusBarTextColorBlack();
                }
                achievementTopBarView.setScrollY(y);
            }
        });
    }

    SourceSelectResultBean bean;
    MoreSchoolAdapter moreSchoolAdapter;
    private String subjectScore;

    /**
     * 心理课列表数据
     */
    private int page = 1;
    /**
     * All course pages loaded so far accumulate here, and the whole list is handed to the adapter
     * after each page.
     */
    private ArrayList<CourseBean> resultData = new ArrayList();
    PsyListAdapter psyListAdapter;

    //获取课程列表数据
    private void getListData(final int requestPage) {
        // The course category depends on the exam type: 203 for type 1, 204 for everything else.
        int eduID;
        if (type == 1) {
            eduID = 203;
        } else {
            eduID = 204;
        }
        CommonApi.getChildCourses(AchievementAnalysisActivity.this, requestPage, eduID, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // The counter keeps the requested page only once its request succeeds.
                page = requestPage;
                if (baseBean.getObject() != null && baseBean.getObject().getEduCourseDtos() != null) {
                    resultData.addAll(baseBean.getObject().getEduCourseDtos());
                    psyListAdapter.setTitleList(resultData, baseBean.getDate());
                    // The last page disables further load-more; otherwise it stays enabled.
                    if (baseBean.getObject().isLast()) {
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                }
            }
        });
    }

    /**
     * Only the first suggestion's content is shown; an empty or null result keeps whatever text
     * was there before.
     */
    private void getProposalData(int type, String subjectId, int score) {
        CommonApi.getAchievementProposal(AchievementAnalysisActivity.this, type + "", subjectId, subjectFlag, score, new OkHttpCallback<ProposalBean>(ProposalBean.class) {
            @Override
            public void onSuccess(ProposalBean proposalBean) {
                if (proposalBean.getObject() != null && proposalBean.getObject().size() > 0) {
                    tvPro.setText(proposalBean.getObject().get(0).getContent());
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page starts at 1 and the request asks for the next one, so the first load-more asks for
        // page 2.
        getListData(page + 1);
    }
}
