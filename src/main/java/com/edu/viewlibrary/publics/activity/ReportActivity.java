/*
 * Lets the user pick one or more report reasons for a piece of content and submit them as a
 * complaint, or open a separate complaint form instead. The reasons load from the server into list
 * and are shown by reportAadapter. Tapping a row adds its id to idList and shows that row's revoke
 * and selected marks, and tapping revoke removes the id again. The right title button joins idList
 * into a comma-separated string and sends it together with the info and user ids taken from the
 * intent extras.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ReportAadapter;
import com.edu.viewlibrary.publics.bean.ReportBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    MaxHeightListView reportLv;

    LinearLayout reportLl;

    ReportAadapter reportAadapter;
    // 当前举报对象的ID和类型
    String infoId, infoType, userType, userId;

    @Override
    public String setTag() {
        return "ReportActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        setTitleText("举报文章问题");
        setStatusBarTextColorBlack();
        setTitleBackgroundColor(0xffffffff);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightText("完成");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        initView();
        initData();
        // initData has already started the request, but these fields are read only in click
        // handlers, which run after onCreate returns.
        if (getIntent() != null) {
            infoType = getIntent().getStringExtra("info_type");
            infoId = getIntent().getStringExtra("info_id");
            userType = getIntent().getStringExtra("user_type");
            userId = getIntent().getStringExtra("user_id");
            XLog.e("TAG", "infoType=" + infoType + "=infoId=" + infoId + "=userType=" + userType + "=userId=" + userId);
        }
    }

    private void initView() {
        reportLl = (LinearLayout) findViewById(R.id.report_ll);
        reportLv = (MaxHeightListView) findViewById(R.id.report_lv);
        //进入新增举报活动
        reportLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(ReportActivity.this)) {
                    Intent intent = new Intent(ReportActivity.this, ComplaintActivity.class);
                    intent.putExtra("info_type", infoType);
                    intent.putExtra("info_id", infoId);
                    intent.putExtra("user_type", userType);
                    intent.putExtra("user_id", userId);
                    UIHelper.startActivityDefault(ReportActivity.this, intent);
                }

            }
        });
        reportAadapter = new ReportAadapter(ReportActivity.this);
        reportLv.setAdapter(reportAadapter);
        //进行选择
        reportLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView revokeTv = view.findViewById(R.id.report_revoke_tx);
                TextView reportTv = view.findViewById(R.id.report_tx);
                TextView selectedTv = view.findViewById(R.id.report_selected_tx);
                // list is the same list given to the adapter in initData, so position indexes it.
                ReportBean.ObjectBean bean = list.get(position);
                // Tapping the same row again does not add its id again, so ArrayList.remove(Object)
                // in the revoke handler drops the only matching entry.
                if (!idList.contains(String.valueOf(bean.getId()))) {
                    idList.add(String.valueOf(bean.getId()));
                }
                revokeTv.setVisibility(View.VISIBLE);
                selectedTv.setVisibility(View.VISIBLE);
                reportTv.setTextColor(Color.parseColor("#C8C8C8"));
                //撤销操作
                revokeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        revokeTv.setVisibility(View.GONE);
                        selectedTv.setVisibility(View.GONE);
                        reportTv.setTextColor(Color.parseColor("#333333"));
                        idList.remove(String.valueOf(bean.getId()));
                    }
                });
            }
        });
    }


    /**
     * Null until the reason request succeeds. After that it is the list the adapter shows.
     */
    private List<ReportBean.ObjectBean> list;

    //数据
    private void initData() {
        CommonApi.getReport(this, true, new OkHttpCallback<ReportBean>(ReportBean.class) {
            @Override
            public void onSuccess(ReportBean bean) {
                list = bean.getObject();
                reportAadapter.setData(list);
            }
        });
    }

    /**
     * Ids of the selected reasons as strings, in tap order, with no duplicates.
     */
    private ArrayList<String> idList = new ArrayList<>();


    //左侧退出键
    @Override
    public void titleLeftBack() {
        finish();
    }

    //完成
    @Override
    public void titleRightBack() {
        super.titleRightBack();
        //传送选中的举报类型
        StringBuffer sb = new StringBuffer();
        // Every id is followed by a comma, so ids 3 and 7 give "3,7," with a trailing comma. An
        // empty selection gives an empty string.
        for (int i = 0; i < idList.size(); i++) {
            sb.append(idList.get(i) + ",");
        }
        // The selection list is emptied here, before the empty check and the request, whatever
        // their outcome.
        idList.clear();
        if (sb.toString().isEmpty()) {
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT);
        } else {
            CommonApi.setComplaint(ReportActivity.this, sb.toString(), infoType, userType, userId, infoId, "",
                    new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(ReportActivity.this, "提交成功", Toast.LENGTH_SHORT);
                            ReportActivity.this.finish();
                        }
                    });
            // Runs right after the request is sent, not when it completes.
            reportAadapter.setAllClose();
        }
    }
}
