/*
 * Lets the user pick a home address from AMap place (POI) search results and saves it to the
 * server as a student, parent or teacher profile field. onCreate reads the "type" and "nowAddress"
 * extras, builds a custom toolbar, and runs an empty-keyword search. Every edit of the search
 * field then starts a new asynchronous search through quare. Each accepted answer replaces
 * addressData, and the adapter shows it. Tapping a row sends a request bean chosen by type. On
 * server code 0 it updates the locally stored home address, sends a handler message, posts
 * "user_refresh" and finishes. EventBus registration spans onCreate to onDestroy, and both String
 * subscribers react to "location_changed".
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.ParAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.StuAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherAddInfoRequestBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.FamilyAddressAdapter;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetUserAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView localTv;
    /**
     * type is the role code from the intent: "1", "2" and "4" pick the request sent in
     * onItemClick, and any other value makes a tap do nothing. city is written only by
     * getEventMessage.
     */
    private String type, city;
    private EditText searchEdit;
    private View btnLocation;
    private View btnSearch;
    private View btnCancle;
    private ListView listView;
    private FamilyAddressAdapter familyAddressAdapter;
    /**
     * Backing list for the rows on screen. onItemClick indexes it with the tapped position, so it
     * must hold the same items, in the same order, as the adapter.
     */
    private List<PoiItem> addressData;
    private TextView tvAddressNow;
    /**
     * Address passed in by the caller, shown only in the "current" label.
     */
    private String nowAddress;
    private View toolbar;

    @Override
    public String setTag() {
        return "SetUserAddressActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_address);
        // Registered before init so that "location_changed" events can update localTv; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            this.type = getIntent().getStringExtra("type");
            this.nowAddress = getIntent().getStringExtra("nowAddress");
        }
        init();
        initSearchApi();


    }

    private void init() {

        // Inflated with no parent and handed to setActivionBar. Its views are looked up on
        // toolbar, not through the activity's findViewById.
        toolbar = LayoutInflater.from(this).inflate(R.layout.search_layout_of_toolbar, null);
        localTv = (TextView) toolbar.findViewById(R.id.tv_search_location_btn);
        // Needs localTv assigned just above, since setLocationTxt writes into it.
        setLocationTxt();
        localTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startManualCtiyListActivity(SetUserAddressActivity.this,true);
            }
        });
        searchEdit = (EditText) toolbar.findViewById(R.id.edit_search);
        tvAddressNow = (TextView) findViewById(R.id.tv_address_now);
        // With no nowAddress extra, or an empty one, the label shows the "not set" text.
        tvAddressNow.setText(TextUtils.isEmpty(nowAddress) ? "当前：未设置" : "当前：" + nowAddress);
        btnLocation = toolbar.findViewById(R.id.iv_search_location_btn);
        btnSearch = toolbar.findViewById(R.id.ll_search_btn);
        btnCancle = toolbar.findViewById(R.id.tv_search_cancle_btn);
        btnLocation.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setActivionBar(toolbar);
        addressData = new ArrayList<>();
        // Reverses the swap done in onClick: once the field loses focus it hides again and the
        // search button comes back.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchEdit.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both branches pass the field's text, so clearing the field starts an
                // empty-keyword search, the same kind that initSearchApi runs.
                if (!TextUtils.isEmpty(s)) {
                    quare(s.toString());
                } else {
                    quare("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView = (ListView) findViewById(R.id.lv_family_address);
        familyAddressAdapter = new FamilyAddressAdapter(this);
        listView.setAdapter(familyAddressAdapter);

        listView.setOnItemClickListener(this);

    }


    @Subscribe
    public void getEventMessage(String event) {
        switch (event) {
            case "location_changed":
                //更新城市显示
                city = LocationUtils.getLocationForRequest().getCity();
                // Names longer than three characters are cut to their first three, which are then
                // passed through the txt_common_address_format string. A four-character city
                // therefore goes in as its first three characters; a three-character one is shown
                // unchanged.
                if (city.length() > 3)
                    city = String.format(getResources().getString(R.string.txt_common_address_format), city.substring(0, 3));
                localTv.setText(city);
                // Empties the visible list until the next search answer arrives. addressData
                // itself is left as it was.
                familyAddressAdapter.setData(Collections.<PoiItem>emptyList());
                break;
            default:
                break;
        }
    }

    private void initSearchApi() {
        // Loads results before the user types anything. The answer is applied only while the field
        // is still empty, because of the keyword check in the listener.
        quare("");

    }

    private void quare(String word) {
        // The city is read from LocationUtils on every call, so after a location change later
        // searches are limited to the new city. The second argument, the category, is empty.
        PoiSearch.Query query = new PoiSearch.Query(word, "", LocationUtils.getLocationForRequest().getCity());
        PoiSearch poiSearch = new PoiSearch(this, query);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                // Searches overlap. Typing "a" and then "ab" starts two queries; if the answer for
                // "a" arrives after the field reads "ab", the equality fails and that answer is
                // dropped.
                if (null == poiResult || !TextUtils.equals(word, searchEdit.getText().toString())) return;
                ArrayList<PoiItem> data = poiResult.getPois();
                // A null POI list, or an answer for a keyword no longer in the field, leaves the
                // current results untouched. Each answer replaces the whole list.
                if (null != data && null != addressData) {
                    addressData.clear();
                    addressData.addAll(data);
                    familyAddressAdapter.setData(addressData);
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }

        });
        // Returns at once; the listener above gets the answer later.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_location_btn) {
            // 定位按钮暂无操作
        } else if (id == R.id.ll_search_btn) {
            // Runs only while the field is hidden, so a second tap while it is open does nothing.
            if (searchEdit.getVisibility() == View.GONE) {
                searchEdit.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);

                // The field is made focusable and given focus first, because showSoftInput opens
                // the keyboard only for a view that has focus.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(searchEdit, 0);


            }
        } else if (id == R.id.tv_search_cancle_btn) {
            // Cancel leaves the screen the same way as the system back key.
            onBackPressed();
        }
    }

    private void hideIme() {

        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Ignores positions outside addressData, for example a row tap that no longer matches a
        // row of the backing list.
        if (null == addressData || position > addressData.size() - 1) return;
        final PoiItem poiItem = addressData.get(position);
        if (type.equals("1")) {
            final StuAddInfoRequestBean bean = new StuAddInfoRequestBean();
            // The saved address joins province, city, district (adName) and snippet with no
            // separators. Latitude and longitude are sent as decimal strings taken from the POI's
            // point.
            bean.setFamilyAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            bean.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            bean.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
            //提交服务器保存更新个人信息
            UserInfoModel.addStudentInfo(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    // The server message is shown whatever the code. The screen stays open unless
                    // the code is 0.
                    com.edu.utilslibrary.Toast.makeText(SetUserAddressActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    if (baseBean.getCode() == 0) {
                        // Passes the chosen POI to whatever listens for HANDLER_MSG_CODE_1003
                        // before the screen closes.
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1003, poiItem);
                        UserUtils.updataLocalHomeAddress(bean.getFamilyAddress(),bean.getLatitude(),bean.getLongitude());
                        EventBus.getDefault().post("user_refresh");
                        finish();
                    }
                }
            });
        } else if (TextUtils.equals("2", type)) {
            final ParAddInfoRequestBean bean = new ParAddInfoRequestBean();
            bean.setFamilyAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            bean.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            bean.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
            //提交服务器保存更新个人信息
            UserInfoModel.addParentInfo(this, bean,true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    com.edu.utilslibrary.Toast.makeText(SetUserAddressActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    if (baseBean.getCode() == 0) {
                        UserUtils.updataLocalHomeAddress(bean.getFamilyAddress(),bean.getLatitude(),bean.getLongitude());
                        // The home's city, read by LocationUtils in family mode.
                        com.edu.utilslibrary.SharedPreferencesUtil.getInstance().setPrefString(com.edu.utilslibrary.SP.USER_CITY, poiItem.getCityName());
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1003, poiItem);
                        EventBus.getDefault().post("user_refresh");
                        finish();
                    }
                }
            });
        } else if (TextUtils.equals("4", type)) {
            final TeacherAddInfoRequestBean bean = new TeacherAddInfoRequestBean();
            bean.setFamilyAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            bean.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            bean.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
            //提交服务器保存更新个人信息
            UserInfoModel.addTeacherInfo(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    com.edu.utilslibrary.Toast.makeText(SetUserAddressActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    if (baseBean.getCode() == 0) {
                        UserUtils.updataLocalHomeAddress(bean.getFamilyAddress(),bean.getLatitude(),bean.getLongitude());
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1003, poiItem);
                        EventBus.getDefault().post("user_refresh");
                        finish();
                    }
                }
            });
        }
    }

    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "location_changed":
                setLocationTxt();
                break;
        }
    }

    private void setLocationTxt(){
        // Applies the same three-character cut as getEventMessage, so the label stays short enough
        // for the toolbar.
        String city=LocationUtils.getLocationForRequest().getCity();
        if(city.length()>3)
            city = String.format(getResources().getString(R.string.txt_common_address_format),city.substring(0,3));
        localTv.setText(city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this instance after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
