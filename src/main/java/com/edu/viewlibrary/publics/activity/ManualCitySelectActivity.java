/*
 * Lets the user pick a city from an alphabetical sticky-header list with a letter index bar, or a
 * province when the isProvince extra is set. initView builds the list, the A-to-Z header labels
 * and the index callbacks. initData then fetches the names, tags each with its first pinyin
 * letter, sorts them and fills both the adapter and the index. Tapping an entry either geocodes
 * its name through the AMap search service and saves the result as the user's manual location, or,
 * when enableSave is false, passes the chosen entry on through UIHelper and closes. The title's
 * right action closes with a "not found" result instead.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.CommonUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ManualCitySelectAdapter;
import com.edu.viewlibrary.publics.bean.HomeCityListBean;
import com.edu.viewlibrary.publics.bean.PinyinComparator;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.IndexScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 *  手动选择定位城市列表
 *
 */

public class ManualCitySelectActivity extends BaseActivity {
    private static final String TAG = ManualCitySelectActivity.class.getSimpleName();
    private StickyListHeadersListView stickyListView;
    private ManualCitySelectAdapter cityListAdapter;
    private List<String> headerLists;
    private IndexScroller indexScroller;
    private TextView floatTv;

    private GeocodeSearch geocodeSearch;

    /**
     * Sorted entries backing the adapter. The click handler looks up rows here by list position,
     * so this list must stay in the same order the adapter shows.
     */
    private List<SchoolBean> listData;

    /**
     * Distinct first letters present in listData, sorted, used as the index bar's sections.
     */
    private List<String> indexArray;
    private View emptyView;

    /**
     * True, the default, geocodes and saves the tapped city. False only reports the selection and
     * closes.
     */
    private boolean enableSave;
    private boolean isProvince;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_city_list);
        setTitleText("选择您所在的城市");

        enableSave = getIntent().getBooleanExtra("enableSave",true);
        isProvince = getIntent().getBooleanExtra("isProvince",false);
        initView();
        initData();

        geocodeSearch=new GeocodeSearch(this);
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    private void initData() {
        // Fresh lists are created on each call, so entries from an earlier load cannot be mixed
        // in.
        listData = new ArrayList<>();
        indexArray = new ArrayList<>();

        if (isProvince) {
            CommonApi.getALLProvinceSelect(this, true, new OkHttpCallback<HomeCityListBean>(HomeCityListBean.class) {
                @Override
                public void onSuccess(HomeCityListBean result) {
                    // A null or empty response shows the empty view and leaves the index bar
                    // hidden.
                    if (result.getObject() != null && result.getObject().size() > 0) {
                        for (HomeCityListBean.ObjectBean item : result.getObject()) {
                            String pinyin = CommonUtils.getFirstLetter(item.getName());
                            listData.add(new SchoolBean(item.getId(), item.getParentId(), item.getName(), pinyin));
                        }

                        PinyinComparator pinyinComparator = new PinyinComparator();
                        // Sorting by pinyin keeps names with the same initial together under one
                        // sticky header.
                        Collections.sort(listData, pinyinComparator);

                        for (SchoolBean schoolBean : listData) {
                            // Each initial is collected once; for example, names starting with B,
                            // S and B yield only B and S.
                            if (!indexArray.contains(schoolBean.getPinyin())) {
                                indexArray.add(schoolBean.getPinyin());
                            }
                        }
                        Collections.sort(indexArray);
                        cityListAdapter.setData(listData);
                        // The index bar, hidden in initView, is shown only when there is at least
                        // one letter.
                        if (indexArray.size() > 0) {
                            indexScroller.setVisibility(View.VISIBLE);
                            indexScroller.setSections(indexArray.toArray(new String[]{}));
                        }
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Same processing as the province branch, but fed from the home city endpoint.
            CommonApi.getHomeCitySelect(this, new OkHttpCallback<HomeCityListBean>(HomeCityListBean.class) {
                @Override
                public void onSuccess(HomeCityListBean result) {
                    if (result.getObject() != null && result.getObject().size() > 0) {
                        for (HomeCityListBean.ObjectBean item : result.getObject()) {
                            String pinyin = CommonUtils.getFirstLetter(item.getName());
                            listData.add(new SchoolBean(item.getId(), item.getParentId(), item.getName(), pinyin));
                        }

                        PinyinComparator pinyinComparator = new PinyinComparator();
                        Collections.sort(listData, pinyinComparator);

                        for (SchoolBean schoolBean : listData) {
                            if (!indexArray.contains(schoolBean.getPinyin())) {
                                indexArray.add(schoolBean.getPinyin());
                            }
                        }
                        Collections.sort(indexArray);
                        cityListAdapter.setData(listData);
                        if (indexArray.size() > 0) {
                            indexScroller.setVisibility(View.VISIBLE);
                            indexScroller.setSections(indexArray.toArray(new String[]{}));
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initView() {
        stickyListView = (StickyListHeadersListView) findViewById(R.id.lv_manual_city_list);
        indexScroller = (IndexScroller) findViewById(R.id.index_scroller);
        indexScroller.setVisibility(View.GONE);
        floatTv = (TextView) findViewById(R.id.tv_manual_city_float_letter);
        emptyView = findViewById(R.id.ll_empty);

        headerLists = new ArrayList<>();
        // Header labels for the letters A through Z, from character codes 65 to 90.
        for (int i = 65; i <= 90; i++) {
            headerLists.add(String.valueOf((char) i));
        }
        cityListAdapter = new ManualCitySelectAdapter(ManualCitySelectActivity.this);
        cityListAdapter.setHeaderData(headerLists);
        stickyListView.setAdapter(cityListAdapter);
        indexScroller.setOnIndexScrollerTouchChangeListenner(new IndexScroller.OnIndexScrollerTouchChangeListenner() {
            @Override
            public void OnIndexScrollerTouchChanged(boolean isTouched, String letter) {
                // While a finger is on the index bar, the chosen letter floats on screen. On
                // release it is hidden, but the list still scrolls to the last letter.
                if (isTouched) {
                    floatTv.setText(letter);
                    floatTv.setVisibility(View.VISIBLE);
                } else {
                    floatTv.setVisibility(View.GONE);
                }
                scrollToLetter(letter);
            }
        });

        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listData!=null){
                    // The position maps straight into listData because no header views are added
                    // to this list.
                    SchoolBean schoolBean = listData.get(position);
                    if (enableSave){
                        // The trimmed name becomes the geocode query.
                        getLatlon(schoolBean.getName().trim());
                        // This dialog is closed when the geocode search returns.
                        LoadingDialog.getInstance().show(ManualCitySelectActivity.this);
                    }else {
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1004, schoolBean);
                        //选择了就直接关闭
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void titleRightBack() {
        // Returns no_find set to true with RESULT_CODE_110, so the caller can tell the user did
        // not find their city here.
        super.titleRightBack();

        Intent mIntent = new Intent();
        mIntent.putExtra("no_find",true);
        setResult(UIHelper.RESULT_CODE_110,mIntent);
        finish();
    }

    /**
     * Maps an index letter to a section number and scrolls to the first row of that section. "#"
     * maps to 26, after Z; any other letter uses its offset from 'A', so "C" gives 2. When
     * reverseIndex returns -1 there is no row for that section, and the list does not move.
     */
    private void scrollToLetter(String letter) {
        int position;
        if ("#".equals(letter)) {
            position = 26;
        } else {
            position = letter.charAt(0) - 'A';
        }
        int index1 = cityListAdapter.reverseIndex(position);
        if (index1 != -1) {
            stickyListView.setSelection(index1);
        }
    }


    /**
     * Looks up coordinates for cityName asynchronously. The listener runs when the search returns,
     * so the activity stays open with the loading dialog until then.
     */
    private void getLatlon(String cityName) {
        GeocodeSearch geocodeSearch=new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {}
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Any other code, or an empty address list, leaves the screen open, closes the
                // loading dialog and shows a message.
                if(rCode==1000){ //此处1000为搜索成功，后面可查errorCode值
                    if(geocodeResult!=null&&geocodeResult.getGeocodeAddressList()!=null&&geocodeResult.getGeocodeAddressList().size()>0){ //判断集合是否为空
                        //获取地理编码结果列表,取第一个作为经纬度接口返回
                        GeocodeAddress address=geocodeResult.getGeocodeAddressList().get(0);
                        double latitude=address.getLatLonPoint().getLatitude();
                        double longititude=address.getLatLonPoint().getLongitude();

                        // The dialog is closed before finishing so it does not outlive the
                        // activity.
                        LoadingDialog.getInstance().closeLoading();
                        // Stores the city with an empty first field and the coordinates as
                        // strings. It then switches the location mode to 1 and posts
                        // "location_changed" on EventBus so other screens can react.
                        LocationUtils.saveUserInputLocation("", cityName,String.valueOf(latitude), String.valueOf(longititude));
                        LocationUtils.changeLocationModel(1);
                        EventBus.getDefault().post("location_changed");
                        finish();
                        XLog.e("地理编码",""+address.getAdcode());
                        XLog.e("纬度latitude",""+latitude);
                        XLog.e("经度longititude",""+longititude);
                        return;
                    }
                }
                LoadingDialog.getInstance().closeLoading();
                Toast.makeText(ManualCitySelectActivity.this, "获取城市位置失败", Toast.LENGTH_SHORT);
            }
        });
        // Both the query text and the city restriction are the city name itself.
        GeocodeQuery locationName = new GeocodeQuery(cityName.trim(),cityName);
        geocodeSearch.getFromLocationNameAsyn(locationName);
    }
}
