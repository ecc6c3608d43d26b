/*
 * Shows a paged list of exams fetched through ExamModel in a ListView wrapped by a refresh layout
 * that only supports loading more. onCreate wires the views in init before initData requests page
 * 1, and each load-more gesture calls initData again to append the next page. The latest response
 * is kept in examBean so onFinished can stop the load-more spinner and turn off further loading
 * once the server marks the last page. Tapping a row opens ExamDetailsActivity for that exam.
 */
package com.edu.viewlibrary.publicmodel.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ExamModel;
import com.edu.viewlibrary.api.bean.ExamListBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ExamListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.activity.ExamDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ExamListActivity extends BaseActivity {

    private ListView examList;
    private ExamListBean examBean;
    private ExamListAdapter adapter;
    private View emptyView;
    /**
     * Next page to request; it advances only after a response that carries a model list, so a
     * request without one leaves the same page to be asked for again.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;

    @Override
    public String setTag() {
        return "ExamListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        // init must run first because the callbacks in initData use adapter and refreshLayout.
        init();
        initData();
    }

    private void initData() {
        ExamModel.getExamList(this, page, new OkHttpCallback<ExamListBean>(ExamListBean.class) {
            @Override
            public void onSuccess(ExamListBean examListBean) {
                examBean = examListBean;
                if (examListBean != null && examListBean.getObject() != null && examListBean.getObject().getModelList() != null) {
                    ArrayList<ExamListBean.ObjectBean.ModelListBean> list = new ArrayList<>();
                    // Page 1 replaces the adapter's items, while later pages copy the current
                    // items first and append the new ones, e.g. 10 shown plus 10 from page 2 gives
                    // 20.
                    if (page > 1)
                        for (int i = 0; i < adapter.getCount(); i++)
                            list.add(adapter.getItem(i));
                    list.addAll(examListBean.getObject().getModelList());
                    adapter.setList(list);
                    page++;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // isLast from the latest response decides whether load-more stays enabled.
                if (examBean != null && examBean.getObject() != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(examBean.getObject().isLast());
                }
            }
        });
    }

    private void init() {
        setTitleText("考试列表");
        examList = (ListView) findViewById(R.id.exam_list);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_exam);
        adapter = new ExamListAdapter(this);
        examList.setAdapter(adapter);
        // Pull-to-refresh is off, so the empty onRefresh below is never needed.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // The empty view is shown while the adapter holds no items.
        examList.setEmptyView(emptyView);

        examList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ExamListBean.ObjectBean.ModelListBean bean = adapter.getItem(i);
                XLog.e("setOnItemClickListener", Integer.valueOf(bean.getId()));
                // ExamDetailsActivity receives the row id as cid plus the question exam's id and
                // name as examid and examname.
                UIHelper.startActivityDefault(ExamListActivity.this, new Intent(ExamListActivity.this, ExamDetailsActivity.class)
                        .putExtra("cid", bean.getId())
                        .putExtra("examid", bean.getQuestionExam().getId())
                        .putExtra("examname", bean.getQuestionExam().getName()));
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

}
