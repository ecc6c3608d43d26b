/*
 * Lists the user's withdrawal accounts. It fetches them with WalletModel.getWithdrawalListData and
 * passes the result to WithdrawalListAdapter. The ListView shows emptyView whenever the adapter
 * has no items. The right title action opens BankPaymentActivity, and onRestart fetches the list
 * again when the user comes back.
 */
package com.edu.viewlibrary.publicmodel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicsbean.WithdrawalsDataBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.WalletModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publicmodel.wallet.adapter.WithdrawalListAdapter;

import java.util.List;

public class WithdrawalListActivity extends BaseActivity {

    private ListView llAcceptList;

    private WithdrawalListAdapter adapter;

    private List<WithdrawalsDataBean.ObjectBean> acceptData;

    private View emptyView;

    @Override
    public String setTag() {
        return "WithdrawalListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_list);
        initView();
        setStatusBarTextColorBlack();
        setTvTitleRightText("添加");
        setTitleText("提现账户");
        // The list is requested here in onCreate and requested again in onRestart.
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from a stopped state, such as after adding an account, so the
        // list is reloaded. onCreate always runs first, so the adapter already exists here.
        initData();
    }

    private void initView() {
        llAcceptList = (ListView) findViewById(R.id.ll_accept_list);
        emptyView=findViewById(R.id.test_empty);
        // From this point the ListView switches between itself and emptyView based on the
        // adapter's item count.
        llAcceptList.setEmptyView(emptyView);
    }

    private void init() {
        // The adapter is created and attached before initData runs, because the success callback
        // writes into it through setData.
        adapter = new WithdrawalListAdapter(this);
        llAcceptList.setAdapter(adapter);
        // 请求数据
        initData();

    }

    private void initData() {
        WalletModel.getWithdrawalListData(this, new OkHttpCallback<WithdrawalsDataBean>(WithdrawalsDataBean.class) {
            @Override
            public void onSuccess(WithdrawalsDataBean bean) {
                // Each response replaces the whole list held by the adapter rather than adding to
                // it.
                acceptData = bean.getObject();
                adapter.setData(acceptData);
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
        // Opens the add-account form, which calls finish() after a successful save and so brings
        // the user back here.
        startActivity(new Intent(this, BankPaymentActivity.class));
    }
}
