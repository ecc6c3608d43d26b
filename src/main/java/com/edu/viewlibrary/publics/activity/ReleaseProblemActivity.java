/*
 * Lets the user type a question title, shows hot questions and system answers from the server that
 * match it, and then passes the title on to the next step. Every text change runs initData, which
 * restarts both searches from page 1, and load-more adds further answer pages to the same list.
 * hotRequestId and answerRequestId go up when a search starts, and each callback checks them so
 * that responses from an earlier search are dropped. The type value picks the category code sent
 * to the server (4 when type is 1, otherwise 6) and the detail screen a question row opens. A
 * String event on EventBus can close the screen.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.HotQuestionListBean;
import com.edu.viewlibrary.publics.bean.ReleaseAnswerBean;
import com.edu.viewlibrary.publics.forum.adapter.ReleaseAnswerAdapter;
import com.edu.viewlibrary.publics.forum.adapter.ReleaseProblemAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReleaseProblemActivity extends BaseActivity implements TextWatcher, OnRefreshListener, OnLoadmoreListener {
    private MaxHeightListView questionListView;
    private MaxHeightListView answerListView;
    private EditText editText;
    private ReleaseProblemAdapter releaseProblemAdapter;
    private ReleaseAnswerAdapter releaseAnswerAdapter;
    private LinearLayout hotProblem, hotAnswer;
    /**
     * Shared with releaseProblemAdapter and read by the question row click listener, so a position
     * in the list view indexes this list. initData replaces it with a new instance on each search.
     */
    List<HotQuestionListBean.ObjectBean> questionList = new ArrayList<>();
    /**
     * Collects answer pages across load-more calls. It is cleared when a new search starts or when
     * the text becomes empty.
     */
    List<ReleaseAnswerBean.ObjectBean.ModelListBean> answerList = new ArrayList<>();
    private int type;
    /**
     * The page of answers last requested, counting from 1. onLoadmore advances it, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    private boolean search;
    private SmartRefreshLayout refreshLayout;
    /**
     * Each callback keeps the counter value from when its request was made. It ignores its result
     * if the counter has moved on since then.
     */
    private int hotRequestId, answerRequestId;

    @Override
    public String setTag() {
        return "ReleaseProblemActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_problem);
        // The check stops the activity from registering twice. onDestroy unregisters with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        questionListView = findViewById(R.id.lv_releaseproblem);
        answerListView = findViewById(R.id.lv_answer_releaseproblem);
        hotProblem = findViewById(R.id.ll_hot_problem);
        hotAnswer = findViewById(R.id.ll_hot_answer);
        editText = findViewById(R.id.et_releaseproblem);
        refreshLayout = findViewById(R.id.nrl_educationconsultatio);
        refreshLayout.setEnableLoadmore(true);
        // Pull-to-refresh is off and onRefresh is empty, so only load-more is used for paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        // initData uses releaseProblemAdapter, which initView creates, so initView has to run
        // first.
        init();
        initView();
        initData();
    }

    private void init() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
        }
    }

    private void initData() {
        // A fresh list goes to the adapter before the requests, so old questions vanish at once.
        questionList = new ArrayList<>();
        releaseProblemAdapter.setData(questionList);
        // a new search starts again from the first page
        page = 1;
        // Type 1 maps to category code 4 for both requests, and any other type maps to 6.
        if (type == 1) {
            getHotData(4);
            getEduListData(true, 4, page);
        } else {
            getHotData(6);//获取热门问题
            getEduListData(true, 6, page);
        }
    }

    private void initView() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(0xffffffff);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("下一步");
        setTitleText("发布问题");
        releaseProblemAdapter = new ReleaseProblemAdapter(ReleaseProblemActivity.this);
        questionListView.setAdapter(releaseProblemAdapter);
        releaseAnswerAdapter = new ReleaseAnswerAdapter(ReleaseProblemActivity.this);
        answerListView.setAdapter(releaseAnswerAdapter);
        //监听EditText
        editText.addTextChangedListener(this);
        if (getIntent() != null) {
            // This read runs after init, so this is the value that decides type. With no extra,
            // type becomes -1 and every type check takes its non-1 branch.
            type = getIntent().getIntExtra("type", -1);
        }
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes questionList, the same list the adapter was given. The target screen
                // depends on the activity type.
                if (type == 1) {
                    UIHelper.startQuestionDetailActivity(ReleaseProblemActivity.this, String.valueOf(questionList.get(position).getId()));
                } else {
                    UIHelper.startCareerQuestionActivity(ReleaseProblemActivity.this, String.valueOf(questionList.get(position).getId()));
                }
            }
        });
        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIHelper.startSystemAnswerDetailActivity(ReleaseProblemActivity.this, String.valueOf(answerList.get(position).getId()));
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        //判断是否有输入
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG);
        } else if (editText.getText().toString().length() > 60) {
            Toast.makeText(this, "问题标题不能超过60个字符", Toast.LENGTH_LONG);
        } else {
            // Passes the typed title and the current type on as extras.
            UIHelper.startActivityDefault(this,
                    new Intent(this, ProblemContentActivity.class)
                            .putExtra("title", editText.getText().toString())
                            .putExtra("type", type));
        }
    }

    /**
     * Receives every String posted on the default EventBus. Only the exact string
     * close_vreleaserroblem finishes the screen, and any other string is ignored.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "close_vreleaserroblem":
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke starts a new search. Responses from earlier keystrokes that are still in
        // flight are dropped by the request id checks.
        initData();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. isClera is false, so new answers are appended
        // to answerList.
        this.page++;
        if (type == 1) {
            getEduListData(false, 4, page);
        } else {
            getEduListData(false, 6, page);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    public void getHotData(int type) {
        // The type parameter here is the category code (4 or 6), not the type field. The list is
        // cleared and the header hidden before the request, so old questions never show next to
        // new text.
        questionList.clear();
        releaseProblemAdapter.setData(questionList);
        hotProblem.setVisibility(View.GONE);
        // Example: typing a, ab and abc quickly sets hotRequestId to 1, 2 and 3. If the response
        // for 1 arrives last, it sees 1 != 3 and returns without touching the list.
        final int requestId = ++hotRequestId;
        CommonApi.getSearchHotQuestionList(this, type, editText.getText().toString(), false, new OkHttpCallback<HotQuestionListBean>(HotQuestionListBean.class) {
            @Override
            public void onSuccess(HotQuestionListBean baseBean) {
                if (requestId != hotRequestId) return;
                // A null or empty result keeps the header hidden and leaves the list empty.
                if (baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                    hotProblem.setVisibility(View.VISIBLE);
                    questionList.addAll(baseBean.getObject());
                } else {
                    hotProblem.setVisibility(View.GONE);
                }
                releaseProblemAdapter.setData(questionList);
            }
        });
    }

    /**
     * With empty text, no request is made. The answers are cleared and load-more is disabled.
     * Otherwise isClera true empties answerList before fetching, so page 1 never appends to old
     * results.
     */
    public void getEduListData(boolean isClera, int type, int page) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            // Raising the counter makes any answer request still in flight drop its result, so a
            // late response cannot refill the list after the text is cleared.
            answerRequestId++;
            answerList.clear();
            hotAnswer.setVisibility(View.GONE);
            releaseAnswerAdapter.setData(answerList);
            // Marks load-more as finished, so no more pages can be asked for until a search with
            // text runs.
            refreshLayout.setLoadmoreFinished(true);
        } else {
            if (isClera) {
                answerList.clear();
                hotAnswer.setVisibility(View.GONE);
                releaseAnswerAdapter.setData(answerList);
            }
            // A new search gets a new id. A load-more reuses the current id, so its page is
            // appended only if no new search began in the meantime.
            final int requestId = isClera ? ++answerRequestId : answerRequestId;
            CommonApi.getSystemAnswer(this, type, editText.getText().toString(), page, new OkHttpCallback<ReleaseAnswerBean>(ReleaseAnswerBean.class) {
                @Override
                public void onSuccess(ReleaseAnswerBean releaseAnswerBean) {
                    if (requestId != answerRequestId) return;
                    // When modelList is null, the load-more state is left as it was. Otherwise
                    // isLast decides whether more pages may be loaded.
                    if (releaseAnswerBean.getObject().getModelList() != null) {
                        if (releaseAnswerBean.getObject().getModelList().size() > 0) {
                            hotAnswer.setVisibility(View.VISIBLE);
                            answerList.addAll(releaseAnswerBean.getObject().getModelList());
                        } else {
                            hotAnswer.setVisibility(View.GONE);
                        }
                        refreshLayout.setLoadmoreFinished(releaseAnswerBean.getObject().isLast());
                    } else {
                        hotAnswer.setVisibility(View.GONE);
                    }
                    releaseAnswerAdapter.setData(answerList);
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    // Steps page back so that the next load-more asks for the same page again.
                    // Example: page 2 fails, page returns to 1, and the retry asks for 2. A
                    // failure from an outdated search, or on page 1, leaves page alone. The check
                    // reads the field, not the page parameter.
                    if (requestId == answerRequestId && ReleaseProblemActivity.this.page > 1) {
                        ReleaseProblemActivity.this.page--;
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // This is not guarded by the request id, so a stale response also stops the
                    // load-more indicator.
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
