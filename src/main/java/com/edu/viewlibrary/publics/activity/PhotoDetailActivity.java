/*
 * Shows one album as a header followed by its photos grouped by creation day. The header holds the
 * title, the picture count and the first photo. initData fills the header text from intent extras
 * and fetches the album. When the result is not empty, it loads the first photo into the header
 * and calls groupByDay. groupByDay buckets photos by the date part of createTime in a TreeMap,
 * hands the map to the adapter and expands every group. Pull-to-refresh is off, and a load-more
 * pull at once reports everything loaded. Scroll offsets from the scroll view are passed to the
 * top bar.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import cn.appsdream.nestrefresh.base.OnPullListener;
import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.PhotoDetailAdapter;
import com.edu.viewlibrary.publics.bean.AlbumDetailsBean;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxExpandableListView;
import com.edu.viewlibrary.widget.PhotoDetailTopBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 照片墙二级
 */
public class PhotoDetailActivity extends BaseActivity implements
        OnPullListener,
        PhotoDetailTopBarView.OnTopBarListener,
        CustomListenerScrollView.OnScrollListener {

    private PhotoDetailTopBarView barView;
    private MaxExpandableListView detailListView;
    private PhotoDetailAdapter adapter;
    private ImageView headImageView;
    private TextView picNumberTv;
    private TextView picTitleTv;
    private CustomListenerScrollView scrollView;

    private NestRefreshLayout refreshLayout;
    private View emptyView;

    private String picTitle;
    private String albumId;
    private int picNumber;

    private Map<Integer, List<AlbumDetailsBean.ObjectBean>> map;

    @Override
    public String setTag() {
        return "PhotoDetailActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        initView();
        initData();
    }

    private void initView() {
        hiddenActionBar(true);
        barView = (PhotoDetailTopBarView) findViewById(R.id.photo_detail_top_bar);
        barView.setTopBarListener(this);

        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_photo_detail);
        scrollView.setOnScrollListener(this);

        refreshLayout = (NestRefreshLayout) findViewById(R.id.refresh_photo_detail);
        // Only the load-more pull stays active, and onLoading ends it straight away.
        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.setOnLoadingListener(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty,null);
        // This view is shown only when the album comes back empty.
        refreshLayout.setEmptyView(emptyView);

        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_photo_grid, null);
        picNumberTv = (TextView) headView.findViewById(R.id.photo_detail_head_number_tv);
        picTitleTv = (TextView) headView.findViewById(R.id.photo_detail_head_title_tv);
        headImageView = (ImageView) headView.findViewById(R.id.detail_photo_head_img);
        // 16:9显示
        headView.setLayoutParams(new AbsListView.LayoutParams(Utils.getScreenWidth(PhotoDetailActivity.this), (int) (Utils.getScreenWidth(PhotoDetailActivity.this) * 0.5625f)));
        detailListView = (MaxExpandableListView) findViewById(R.id.photo_detail_list_view);
        // Hides the default expand/collapse arrow on group rows.
        detailListView.setGroupIndicator(null);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        detailListView.addHeaderView(headView);

        adapter = new PhotoDetailAdapter(this);
        detailListView.setAdapter(adapter);
    }

    private void initData() {
        if (getIntent() != null) {
            // 相册ID
            albumId = getIntent().getStringExtra("photo_detail_id");
            // With no extra the count defaults to 0 and the header reads "共0张图片". The number shown
            // always comes from the extra, not from the server result.
            picNumber = getIntent().getIntExtra("pic_number", 0);
            picTitle = getIntent().getStringExtra("pic_title");
            picTitleTv.setText(picTitle);
            picNumberTv.setText(String.format(Locale.CHINA, "共%d张图片", picNumber));

            CommonApi.getPhotoDetail(this, albumId, new OkHttpCallback<AlbumDetailsBean>(AlbumDetailsBean.class) {
                @Override
                public void onSuccess(AlbumDetailsBean bean) {
                    if (bean.getObject() != null && bean.getObject().size() > 0) {
                        // The first photo in server order becomes the header cover.
                        GlideUtils.loadImageView(PhotoDetailActivity.this, bean.getObject().get(0).getUrl(), headImageView);
                        groupByDay(bean.getObject());
                    } else {
                        refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void groupByDay(List<AlbumDetailsBean.ObjectBean> data) {
        // Only the day part is parsed, and the parse serves just as a validity check: photos whose
        // day fails to parse are skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // TreeMap keeps the days sorted as strings. Zero-padded yyyy-MM-dd strings sort in date
        // order, so groups run from the earliest day to the latest.
        Map<String, List<AlbumDetailsBean.ObjectBean>> map = new TreeMap<>();
        for (int i = 0; i < data.size(); i++) {
            AlbumDetailsBean.ObjectBean bean = data.get(i);

            // Assumes createTime has at least ten characters; a shorter value makes substring
            // throw.
            String time = bean.getCreateTime().substring(0, 10);
            Date date = null;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                if (map.size() > 0) {
                    // Photos from the same day are appended in the order the server returned them.
                    if (map.containsKey(time)) {
                        map.get(time).add(bean);
                    } else {
                        List<AlbumDetailsBean.ObjectBean> dayPhotos = new ArrayList<>();
                        dayPhotos.add(bean);
                        map.put(time, dayPhotos);
                    }
                } else {
                    List<AlbumDetailsBean.ObjectBean> dayPhotos = new ArrayList<>();
                    dayPhotos.add(bean);
                    map.put(time, dayPhotos);
                }
            }
        }
        // Group i in the adapter is the i-th key of the map.
        adapter.setMap(map);
        // Expands every group index from 0 to the number of days minus one, so all days open
        // already expanded.
        for (int i = 0; i < map.keySet().size(); i++)
            detailListView.expandGroup(i);
    }

    @Override
    public void onRefresh(AbsRefreshLayout listLoader) {
    }

    @Override
    public void onLoading(AbsRefreshLayout listLoader) {
        // The album arrives in one request with no paging, so any load-more pull is closed as "all
        // loaded" at once.
        refreshLayout.onLoadAll();
    }

    @Override
    public void backOnClick() {
        // The top bar's back control behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void onScroll(int scrollY) {
        // Passes the scroll offset from the scroll view on to the top bar.
        barView.setScrollY(scrollY);
    }
}
