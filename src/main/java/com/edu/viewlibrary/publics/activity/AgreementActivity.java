/*
 * Shows an agreement document in a WebView. onCreate reads the "type" extra and passes it to
 * CommonApi.getAgreement, and the success callback swaps the title for the returned one and loads
 * the returned HTML. Until that response arrives the screen shows a fixed title and an empty page.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.AgreementBean;

/**
 * 功能模块：用户协议
 */

public class AgreementActivity extends BaseActivity {

    private WebView wv;
    private String type="1";

    @Override
    public String setTag() {
        return "AgreementActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        wv = findViewById(R.id.wv_agreement_content);
        type = getIntent().getStringExtra("type");
        // Set before initData so the encoding is in place before any content can load.
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        initData();

        setTitleText("用户使用协议");
    }

    private void initData() {
        CommonApi.getAgreement(this, type, new OkHttpCallback<AgreementBean>(AgreementBean.class) {
            @Override
            public void onSuccess(AgreementBean bean) {
                // updataView runs only when both the response and its object are present;
                // otherwise the page stays empty with the fixed title.
                if (bean != null) {
                    if (bean.getObject() != null) {
                        updataView(bean.getObject());
                    }
                }
            }
        });
    }

    private void updataView(AgreementBean.ObjectBean object) {
        setTitleText(object.getTitle());
        // A null base URL means relative links or resources in the returned HTML have no site to
        // resolve against.
        wv.loadDataWithBaseURL(null, object.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void titleLeftBack() {
        finish();
    }
}
