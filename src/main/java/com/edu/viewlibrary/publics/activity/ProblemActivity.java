/*
 * Shows a paged list of questions for one category id, taken from the launching intent along with
 * a title and a type. Type 1 uses the education endpoints and any other value uses the career
 * endpoints. Pull-to-refresh and EventBus string events reset page to 1, empty the shared list and
 * reload, while load-more raises page and appends; a failed request steps page back. The list
 * field is the single backing store: each response appends to it, follow toggles change its beans
 * in place, and every change is pushed to the adapter with setData(list). Item taps open a detail
 * screen chosen by the same type.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ProblemAdapter;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProblemActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {
    private ListView maxHeightListView;
    private SmartRefreshLayout nestRefreshLayout;
    /**
     * Rows of every loaded page in order. The item-click handler looks rows up here by position,
     * which matches the adapter because each setData call passes this same list.
     */
    List<EduListBean.ObjectBean.ModelListBean> list = new ArrayList<>();
    private String title;
    private int id;
    ProblemAdapter problemAdapter;
    private View emptyView;//没有数据试图
    private int type;//1:教育 其他:两难


    @Override
    public String setTag() {
        return "ProblemActivity";
    }

    /**
     * Last page requested. It starts at 1, is raised by load-more, is stepped back after a failed
     * request, and is reset to 1 by refresh and by list events.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        maxHeightListView = findViewById(R.id.lv_problem);
        nestRefreshLayout = findViewById(R.id.nrl_shcoolforum);
        emptyView = findViewById(R.id.test_empty);
        maxHeightListView.setEmptyView(emptyView);
        nestRefreshLayout.setEnableAutoLoadmore(true);
        nestRefreshLayout.setEnableLoadmore(true);
        nestRefreshLayout.setEnableRefresh(true);
        nestRefreshLayout.setOnRefreshListener(this);//刷新
        nestRefreshLayout.setOnLoadmoreListener(this);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getIntExtra("id", -1);
            type = intent.getIntExtra("type", -1);
            setTitleText(title);
        }
        // initView must run after type is read from the intent, because the adapter is built with
        // type. It must also run before initData and the listeners below, which use
        // problemAdapter.
        initView();
        initData(page);
        // Registered after the first request is sent; onDestroy unregisters only while still
        // registered.
        EventBus.getDefault().register(this);
        // Both branches toggle follow state the same way and differ only in endpoints: follow == 1
        // calls the cancel endpoint and any other value calls the set endpoint. Nothing changes
        // locally until onSuccess.
        if (type == 1) {
            problemAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
                @Override
                public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                    if (bean.getFollow() == 1)
                        CommonApi.cancelEduFollow(ProblemActivity.this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(ProblemActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                                // The bean belongs to list, so updating it and resending list
                                // redraws the row; for example, follow 1 with count 8 becomes
                                // follow 0 with count 7.
                                bean.setFollow(0);
                                bean.setFollowNum(bean.getFollowNum() - 1);
                                problemAdapter.setData(list);
                            }
                        });
                    else
                        CommonApi.setEduFollow(ProblemActivity.this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(ProblemActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                                bean.setFollow(1);
                                bean.setFollowNum(bean.getFollowNum() + 1);
                                problemAdapter.setData(list);
                            }
                        });
                }
            });
        } else {
            problemAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
                @Override
                public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                    if (bean.getFollow() == 1)
                        CommonApi.cancelCareerFollow(ProblemActivity.this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(ProblemActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                                bean.setFollow(0);
                                bean.setFollowNum(bean.getFollowNum() - 1);
                                problemAdapter.setData(list);
                            }
                        });
                    else
                        CommonApi.setCareerFollow(ProblemActivity.this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(ProblemActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                                bean.setFollow(1);
                                bean.setFollowNum(bean.getFollowNum() + 1);
                                problemAdapter.setData(list);
                            }
                        });
                }
            });
        }
        maxHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    UIHelper.startQuestionDetailActivity(ProblemActivity.this, String.valueOf(list.get(position).getId()));
                } else {
                    UIHelper.startCareerQuestionActivity(ProblemActivity.this, String.valueOf(list.get(position).getId()));
                }
            }
        });
    }

    /**
     * The parameter page drives the request and the last-page check, but on error it is the field
     * ProblemActivity.this.page that is stepped back.
     */
    private void initData(final int page) {
        if (type == 1) {
            //教育
            CommonApi.getEduList(this, id, page, new OkHttpCallback<EduListBean>(EduListBean.class) {
                @Override
                public void onSuccess(EduListBean eduListBean) {
                    if (eduListBean != null) {
                        // Appends rather than replaces, so callers that want a fresh list clear it
                        // first, as onRefresh and onShowMessageEvent do.
                        list.addAll(eduListBean.getObject().getModelList());
                        problemAdapter.setData(list);
                        // Load-more stops once the requested page reaches the total; for example,
                        // page 3 of 3 gives true and page 2 of 3 gives false.
                        nestRefreshLayout.setLoadmoreFinished(page >= eduListBean.getObject().getTotalPages());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    // Undoes the increment from onLoadmore so the next load-more asks for the same
                    // page again; for example, a failed page 3 leaves page at 2 and the retry
                    // requests 3. Page 1 is never lowered.
                    if (ProblemActivity.this.page > 1) {
                        ProblemActivity.this.page--;
                    }
                }

                @Override
                public void onFinished() {
                    // Runs after success or error and ends whichever of refresh or load-more
                    // started this request.
                    nestRefreshLayout.finishLoadmore();
                    nestRefreshLayout.finishRefresh();
                }
            });
        } else {
            //两难
            CommonApi.getCareerList(this, id, page, new OkHttpCallback<EduListBean>(EduListBean.class) {
                @Override
                public void onSuccess(EduListBean eduListBean) {
                    if (eduListBean != null) {
                        list.addAll(eduListBean.getObject().getModelList());
                        problemAdapter.setData(list);
                        nestRefreshLayout.finishLoadmore();
                        // The career response marks its last page with isLast instead of a total
                        // page count.
                        nestRefreshLayout.setLoadmoreFinished(eduListBean.getObject().isLast());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    if (ProblemActivity.this.page > 1) {
                        ProblemActivity.this.page--;
                    }
                }

                @Override
                public void onFinished() {
                    nestRefreshLayout.finishLoadmore();
                    nestRefreshLayout.finishRefresh();
                }
            });
        }

    }

    private void initView() {
        problemAdapter = new ProblemAdapter(this, type);
        maxHeightListView.setAdapter(problemAdapter);
    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented first so initData requests the next page; onErrorAndCode reverts it on
        // failure.
        page++;
        initData(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the "no more data" state set on the last page, so load-more works again. The list
        // and the adapter are emptied before the request, so page 1 replaces the old rows.
        nestRefreshLayout.resetNoMoreData();
        page = 1;
        list.clear();
        problemAdapter.setData(list);
        initData(page);
    }

    /**
     * String events posted on EventBus. "resh_edu_list" and "update_collect_flag" empty the list
     * and the adapter and reload from page 1.
     */
    @Subscribe
    public void onShowMessageEvent(String tag) {
        switch (tag) {
            case "resh_edu_list":
                page = 1;
                list.clear();
                problemAdapter.setData(list);
                nestRefreshLayout.resetNoMoreData();
                initData(page);
                break;
            // Unlike the case above, the no-more-data state of the refresh layout is left as it
            // is.
            case "update_collect_flag":
                //更新是否收藏
                page = 1;
                list.clear();
                problemAdapter.setData(list);
                initData(page);
                break;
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
