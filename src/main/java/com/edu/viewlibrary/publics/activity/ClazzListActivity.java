/*
 * Test screen that shows which entry point opened it and uploads a bundled image. onCreate binds
 * the views, wires the button to upLoadImage, and then lets initData set the label from the
 * "start_type" extra. upLoadImage sends the image as a Base64 string inside a JSON body and, on
 * success, loads the returned object into the ImageView with Glide.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.TestBean;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 测试页面
 */

public class ClazzListActivity extends BaseActivity {
    /**
     * Values of the "start_type" extra. Any other value leaves the label text as the layout
     * defines it.
     */
    public static class TYPE {
        static final int NORMAL = 0;
        static final int SEARCH = 1;
    }

    @Override
    public String setTag() {
        return "ClazzListActivity";
    }

    @Override
    public void titleLeftBack() {
       onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz);
        setTitleText("课程列表");
        testTv = (TextView) this.findViewById(R.id.from_tv);
        testImage = (ImageView) this.findViewById(R.id.test_img);
        this.findViewById(R.id.up_load_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadImage();
            }
        });
        initData();
    }

    /**
     * Stays 0, which is NORMAL, when the extra is missing.
     */
    private int start_type;
    private TextView testTv;
    private ImageView testImage;

    private void initData() {
        if (getIntent() != null)
            start_type = getIntent().getIntExtra("start_type", 0);
        switch (start_type) {
            case TYPE.NORMAL:
                testTv.setText("普通跳转");
                break;
            case TYPE.SEARCH:
                testTv.setText("从搜索跳转");
                break;
        }

    }

    private void upLoadImage() {
        // The host comes from the "edu.test.host" system property, and the built-in default is
        // used when the property is unset.
        String url = System.getProperty("edu.test.host", "http://203.0.113.10:8080") + "/api/v1.0/test/upload-picture";
        HashMap<String, Object> params = new HashMap<>();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_test_banner);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 10 for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 10, baos);
        byte[] imgBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded string, and these become part of the
        // "img" value.
        String imgStr = Base64.encodeToString(imgBytes, Base64.DEFAULT);
        params.put("img", imgStr);
        params.put("imgName", "android_test_img");
        HTTP.getInstance().postJsonData(this, params, url, new OkHttpCallback<TestBean>(TestBean.class) {
            @Override
            public void onSuccess(TestBean testBean) {
                // The returned object is passed to Glide as the image source to display.
                GlideUtils.loadImageView(ClazzListActivity.this, testBean.getObject(), testImage);
            }
        });


    }
}
