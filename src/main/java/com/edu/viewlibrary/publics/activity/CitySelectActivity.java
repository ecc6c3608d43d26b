/*
 * Lets the user drill down through a region hierarchy fetched from the server, one list level at a
 * time, and reports the final choice through UIHelper.sendMessage before finishing. initData asks
 * for the children of an area id and uses the level field of the first returned item to decide
 * whether the list now shows provinces, cities or counties, updating listStatus to match. The item
 * click listener reads listStatus and sourceType to load the next level, open the school screen,
 * or build a SchoolSelectResultBean. onBackPressed walks listStatus back up using the cached lists
 * and only sends a cancel result at the top level. sourceType, read in initVar, decides where the
 * path stops and which message code setMessage sends.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.AreaResultBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.CitySelectAdapter;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity {


    /**
     * Names and ids of the selection made so far, filled level by level and copied into the result
     * bean when a path ends.
     */
    private   String currentProvinceStr;
    private   String currentCityStr;
    private   String currentCountyStr;
    private String provinceId;
    private String cityId;
    private String countyId;

    @Override
    public String setTag() {
        return "CitySelectActivity";
    }

    /**
     * Possible values of listStatus, one per list depth: provinces, cities, counties.
     */
    private static final int LIST_STATUS_LEVEL_1 =0;
    private static final int LIST_STATUS_LEVEL_2 =1;
    private static final int LIST_STATUS_LEVEL_3 =2;
    /**
     * Tells the click listener and onBackPressed which list is on screen. initData raises it to
     * level 2 or 3 when a response arrives, and only onBackPressed lowers it again.
     */
    private int listStatus = LIST_STATUS_LEVEL_1;
    private ListView mListView;
    /**
     * Each level is cached separately so that going back can show the upper list again without
     * another request.
     */
    private List<AreaResultBean.ObjectBean> provinceList;
    private List<AreaResultBean.ObjectBean> cityList;
    private List<AreaResultBean.ObjectBean> countyList;

    private CitySelectAdapter citySelectAdapter;
    /**
     * Falls back to school selection when the intent carries no "source_type" extra.
     */
    private int sourceType =TYPE.TYPE_SCHOOL_SELECT;
    private int provincePosition;

    /**
     * Values of the "source_type" extra. They pick the title and the depth at which a selection
     * ends.
     */
    public static class TYPE{
        public static final int TYPE_SCHOOL_SELECT=0;
        public static final int TYPE_COUNTY_SELECT=1;
        public static final int TYPE_PROVINCE_SELECT=2;
        public static final int TYPE_GRADE_SELECT=3;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_select);
        initVar();
        initView();
        // The list shown is decided by the level of the returned items, not by this argument.
        initData("1");
    }

    private void initVar() {

        if(getIntent()!=null){
            sourceType = getIntent().getIntExtra("source_type",TYPE.TYPE_SCHOOL_SELECT);
        }
        if(sourceType==TYPE.TYPE_SCHOOL_SELECT){
            setTitleText(getResources().getString(R.string.txt_school_select_title));
            setTvTitleRightText(getResources().getString(R.string.txt_school_select_nofind));
        }else if(sourceType==TYPE.TYPE_COUNTY_SELECT){
            setTitleText(getResources().getString(R.string.txt_school_select_title));
            // County selection clears the right-hand title text. Province and grade selection
            // leave it as it was.
            setTvTitleRightText("");
        }else if(sourceType==TYPE.TYPE_PROVINCE_SELECT){
            setTitleText("地区选择");
        }else if(sourceType==TYPE.TYPE_GRADE_SELECT){
            setTitleText("年级选择");
        }


        // The lists must exist before the first response, because onSuccess clears and fills them.
        provinceList=new ArrayList<>();
        cityList = new ArrayList<>();
        countyList = new ArrayList<>();


    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_select_school);
        citySelectAdapter = new CitySelectAdapter(this);
        mListView.setAdapter(citySelectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listStatus == LIST_STATUS_LEVEL_1){
                    // The position is checked against the cached list so that a stale adapter row
                    // cannot index past its end.
                    if(provinceList!=null&&position<provinceList.size()) {
                        currentProvinceStr = provinceList.get(position).getName();
                        provinceId = provinceList.get(position).getId();

                        // Province selection ends here with result type 2. Every other source type
                        // requests the cities of the chosen province.
                        if(sourceType == TYPE.TYPE_PROVINCE_SELECT){
                            SchoolSelectResultBean schoolSelectResultBean = new SchoolSelectResultBean();
                            schoolSelectResultBean.setProvinceName(currentProvinceStr);
                            schoolSelectResultBean.setProvinceId(provinceId);
                            schoolSelectResultBean.setResultType(2);
                            setMessage(schoolSelectResultBean);
                        } else{
                            initData(provinceList.get(position).getId());
                        }
                    }
                }else if(listStatus == LIST_STATUS_LEVEL_2){
                    // Only school and county selection react to a city click. School selection
                    // hands off to the school screen, and the answer returns in onActivityResult.
                    if(sourceType == TYPE.TYPE_SCHOOL_SELECT){
                        if(cityList!=null&&position<cityList.size()) {

                            currentCityStr = cityList.get(position).getName();
                            cityId = cityList.get(position).getId();
                            UIHelper.startSchoolActivity(CitySelectActivity.this,""+provinceId,""+cityId, UIHelper.REQUEST_CODE_110);
                        }

                    }else if(sourceType == TYPE.TYPE_COUNTY_SELECT){
                        provincePosition = position;
                        if(cityList!=null&&position<cityList.size()) {
                            currentCityStr = cityList.get(position).getName();
                            cityId = cityList.get(position).getId();
                            initData(cityList.get(position).getId());
                        }

                    }


                }else if(listStatus == LIST_STATUS_LEVEL_3){
                    // A county click completes the full province, city and county result, with
                    // result type 1. The area id is the county's own id.
                    if(countyList!=null&&position<countyList.size()) {
                        currentCountyStr=countyList.get(position).getName();
                        SchoolSelectResultBean schoolSelectResultBean = new SchoolSelectResultBean();
                        schoolSelectResultBean.setProvinceName(currentProvinceStr);
                        schoolSelectResultBean.setCityName(currentCityStr);
                        schoolSelectResultBean.setCountyName(currentCountyStr);
                        schoolSelectResultBean.setShowCounty(true);
                        schoolSelectResultBean.setProvinceId(provinceId);
                        schoolSelectResultBean.setCityId(cityId);
                        schoolSelectResultBean.setAreaId(countyList.get(position).getId());
                        schoolSelectResultBean.setResultType(1);
                        setMessage(schoolSelectResultBean);
                    }else {
                        Toast.makeText(CitySelectActivity.this,"三级地址选择错误！",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Fetches the children of areaId. Example: clicking a province returns items of level 3, so
     * the city list is shown and listStatus becomes level 2.
     */
    private void initData(String areaId) {
        CommonApi.getFindArea(CitySelectActivity.this, areaId, new OkHttpCallback<AreaResultBean>(AreaResultBean.class) {
            @Override
            public void onSuccess(AreaResultBean  baseBean) {
                if(baseBean!=null) {
                    // An empty answer returns early, so the current list and listStatus stay as
                    // they were.
                    if (baseBean.getObject().isEmpty()) {
                        return;
                    }
                    // Level 2 items are the top list. listStatus is not touched here and stays at
                    // its initial level 1.
                    if (baseBean.getObject().get(0).getLevel() ==2) {
                        provinceList.clear();
                        provinceList.addAll(baseBean.getObject());
                        citySelectAdapter.addAll(provinceList);
                    } else if (baseBean.getObject().get(0).getLevel()==3) {
                        cityList.clear();
                        cityList.addAll(baseBean.getObject());
                        citySelectAdapter.addAll(cityList);
                        listStatus =LIST_STATUS_LEVEL_2;
                    } else if (baseBean.getObject().get(0).getLevel() == 4) {
                        countyList.clear();
                        countyList.addAll(baseBean.getObject());
                        citySelectAdapter.addAll(countyList);
                        listStatus =LIST_STATUS_LEVEL_3;
                    }
                }else{
                    // When the response bean is null, the three lists are filled with fixed
                    // entries, all with id "1", and the province list is shown without changing
                    // listStatus.
                    provinceList.add(new AreaResultBean.ObjectBean("1","北京"));
                    provinceList.add(new AreaResultBean.ObjectBean("1","河北"));
                    provinceList.add(new AreaResultBean.ObjectBean("1","天津"));
                    cityList.add(new AreaResultBean.ObjectBean("1","北京市"));
                    cityList.add(new AreaResultBean.ObjectBean("1","上海市"));
                    cityList.add(new AreaResultBean.ObjectBean("1","杭州市"));
                    cityList.add(new AreaResultBean.ObjectBean("1","乌鲁木齐市"));

                    countyList.add(new AreaResultBean.ObjectBean("1","房山县"));
                    countyList.add(new AreaResultBean.ObjectBean("1","平谷县"));
                    countyList.add(new AreaResultBean.ObjectBean("1","昌平县"));
                    countyList.add(new AreaResultBean.ObjectBean("1","房山县"));
                    citySelectAdapter.addAll(provinceList);
                }
            }
        });
    }


    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back moves up one level and redisplays the cached list. Only at level 1 does it leave
        // the screen.
        if(listStatus == LIST_STATUS_LEVEL_2){
            if(citySelectAdapter!=null){
                citySelectAdapter.addAll(provinceList);
                listStatus = LIST_STATUS_LEVEL_1;
            }
        }else if(listStatus == LIST_STATUS_LEVEL_3){
            if(citySelectAdapter!=null&&cityList!=null){
                citySelectAdapter.addAll(cityList);
                listStatus = LIST_STATUS_LEVEL_2;
            }
        }else{
            // At the top level, back sends result type -1 with showCounty false, and setMessage
            // then finishes the activity.
            SchoolSelectResultBean schoolSelectResultBean = new SchoolSelectResultBean();
            schoolSelectResultBean.setResultType(-1);
            schoolSelectResultBean.setShowCounty(false);
            setMessage(schoolSelectResultBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the school screen's answer, and only when it comes back with its matching
        // result code.
        if(requestCode== UIHelper.REQUEST_CODE_110&&resultCode== UIHelper.RESULT_CODE_110){
            String schoolName=  data.getStringExtra("school_name");
            String schoolId=  data.getStringExtra("school_id");
            XLog.e("Tag",schoolName+"++"+schoolId);
            boolean noFind= data.getBooleanExtra("no_find",false);

            SchoolSelectResultBean schoolSelectResultBean = new SchoolSelectResultBean();
            schoolSelectResultBean.setProvinceName(currentProvinceStr);
            schoolSelectResultBean.setProvinceId(""+provinceId);
            schoolSelectResultBean.setCityId(""+cityId);
            schoolSelectResultBean.setCityName(currentCityStr);
            schoolSelectResultBean.setSchoolName(schoolName);
            schoolSelectResultBean.setScoolId(schoolId);

            // "no_find" opens the set-user-school screen and finishes without sending any message.
            if(noFind){
                UIHelper.startSetUserSchoolActivity(this);
                this.finish();
            }else{
                // showCounty is set only when a school name actually came back.
                if(!TextUtils.isEmpty(schoolName)){
                    schoolSelectResultBean.setShowCounty(true);
                }
                setMessage(schoolSelectResultBean);
            }
        }

    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The right title button skips the region choice entirely and goes straight to the
        // set-user-school screen.
        UIHelper.startSetUserSchoolActivity(this);
        this.finish();
    }

    /**
     * Maps sourceType to a message code. Grade selection matches no branch and sends code 0. The
     * activity always finishes after sending.
     */
    private void setMessage(SchoolSelectResultBean bean){
        int eventoType = 0;
        if(sourceType==TYPE.TYPE_SCHOOL_SELECT){
              eventoType=UIHelper.HANDLER_MSG_CODE_1001;
        }else if(sourceType==TYPE.TYPE_COUNTY_SELECT){
            eventoType=UIHelper.HANDLER_MSG_CODE_2001;
        }else if(sourceType==TYPE.TYPE_PROVINCE_SELECT){
            eventoType=UIHelper.HANDLER_MSG_CODE_1001;
        }
       UIHelper.sendMessage(eventoType,bean);
        this.finish();
    }
}
