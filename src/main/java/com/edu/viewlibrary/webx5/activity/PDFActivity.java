/*
 * Hides the action bar, shows the PDF layout, starts the X5 environment and resolves the PDF path
 * that it keeps in url. The path comes from the "pdf_path" intent extra, with a fixed file at the
 * external storage root as the fallback. The title bar's back action delegates to onBackPressed.
 */
package com.edu.viewlibrary.webx5.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.tencent.smtt.sdk.QbSdk;

public class PDFActivity extends BaseActivity {

    private static final String TAG = "PDFActivity";

    String url = "";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenActionBar(true);
        setContentView(R.layout.activity_pdf);
        // initX5Environment is given no callback, so nothing here waits for setup to finish before
        // initVar runs.
        QbSdk.initX5Environment(this, null);
        initVar();
    }

    private void initVar() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("pdf_path");
        }
        // A missing extra (getStringExtra returns null) or an empty string falls back to aaa.pdf
        // at the root of external storage.
        if (TextUtils.isEmpty(url) || "".equals(url)) {
            url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aaa.pdf";
        }
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }
}
