/*
 * Shows photo albums in a grid. initData asks for the album list of the "photo_id" extra, keeps
 * the whole response and gives its object list to PhotoAdapter. Tapping a cell opens the detail
 * screen with that album's id, picture count and name, read by position from the same stored
 * response. The grid order and the response list order must therefore stay the same.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.PhotoAdapter;
import com.edu.viewlibrary.publics.bean.PhotoClazzBean;
import com.edu.viewlibrary.utils.UIHelper;

/**
 * 照片页面
 */
public class PhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView photoGridView;
    /**
     * Kept for click lookups and stays null until the request succeeds.
     */
    private PhotoClazzBean photoBean;

    private PhotoAdapter photoAdapter;

    private String photoId;

    @Override
    public String setTag() {
        return "PhotoActivity";
    }

    @Override
    public void titleLeftBack() {
        // The title's back arrow behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setStatusBarTextColorBlack();
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            photoId = getIntent().getStringExtra("photo_id");
            CommonApi.getPhotoClass(this, photoId, new OkHttpCallback<PhotoClazzBean>(PhotoClazzBean.class) {
                @Override
                public void onSuccess(PhotoClazzBean bean) {
                    // Stored before the adapter is filled, so any visible cell has a matching
                    // entry in photoBean.
                    photoBean = bean;
                    photoAdapter.setData(bean.getObject());
                }
            });
        }
    }

    private void initView() {
        setTitleText(getString(R.string.txt_photo_title));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(getResources().getColor(R.color.white));
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        photoGridView = (GridView) findViewById(R.id.photo_grid_view);
        photoAdapter = new PhotoAdapter(this);
        photoGridView.setAdapter(photoAdapter);
        // The activity handles cell taps itself through onItemClick.
        photoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid has no header, so position indexes the response list directly: tapping the
        // third cell reads getObject().get(2). The id is converted to a String for the detail
        // screen's extra.
        UIHelper.startPhotoDetailActivity(this,
                String.valueOf(photoBean.getObject().get(position).getId()),
                photoBean.getObject().get(position).getPictureNum(),
                photoBean.getObject().get(position).getName());
    }
}
