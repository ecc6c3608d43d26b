/*
 * Shows foreign countries fetched with CommonApi.getForeignList in a list, and tapping one
 * broadcasts its id and name through UIHelper.sendMessage with code SET_CITY and closes the
 * screen. One adapter displays either parentList or childList, and currentChild records which one
 * is showing. getQualificationsChild fetches children with CommonApi.getCity and switches to child
 * mode when it succeeds. Pressing back in child mode restores the parent list instead of leaving
 * the screen.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ForeignCountryAdapter;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ForeignCountryActivity extends BaseActivity {

    /**
     * Message code sent with the chosen country, so receivers of UIHelper messages can recognise
     * this result.
     */
    public static int SET_CITY = 0x5002;
    private ListView listView;
    private List<ProvinceBean.ObjectBean> parentList = new ArrayList<>();
    private List<ProvinceBean.ObjectBean> childList = new ArrayList<>();
    ForeignCountryAdapter adapter;
    private ProvinceBean.ObjectBean selectPrentBean;
    private ProvinceBean.ObjectBean selectChileBean;
    private boolean currentChild;
    /**
     * A single result object reused across taps: parent taps fill its first-level fields and child
     * taps fill its second-level fields.
     */
    ResultBean bean = new ResultBean();

    @Override
    public String setTag() {
        return "ForeignCountryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择国家");
        setContentView(R.layout.activity_foreign_country);

        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new ForeignCountryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parent mode: the size checks skip positions outside the list, for example taps
                // arriving before the list has loaded.
                if (!currentChild) {
                    if (parentList.size() > 0 && position < parentList.size()) {
                        selectPrentBean = parentList.get(position);
                        bean.setFirstId(parentList.get(position).getId());
                        bean.setFirstName(parentList.get(position).getName());
                        // The message is sent before finish(), so the chosen country reaches
                        // receivers before this screen closes.
                        UIHelper.sendMessage(SET_CITY, bean);
                        finish();
                    }
                } else {
                    // Child mode records the second-level id and name in bean but neither sends a
                    // message nor closes the screen.
                    if (childList.size() > 0 && position < childList.size()) {
                        selectChileBean = childList.get(position);
                        bean.setSecondId(childList.get(position).getId());
                        bean.setSecondName(childList.get(position).getName());
                    }
                }

            }
        });
        initData();
    }

    private void initData() {
        getQualificationsList();
    }

    private void getQualificationsList() {
        CommonApi.getForeignList(this, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean provinceBean) {
                // A response without a country list leaves the current list untouched.
                if (provinceBean.getObject() != null) {
                    parentList.clear();
                    parentList.addAll(provinceBean.getObject());
                    adapter.setData(parentList);
                }
            }
        });
    }

    private void getQualificationsChild(String id) {
        CommonApi.getCity(this, id, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean baseBean) {
                // Child mode is entered only when the response carries a list, so a failed lookup
                // keeps the parent list showing.
                if (baseBean.getObject() != null) {
                    currentChild = true;
                    childList.clear();
                    childList.addAll(baseBean.getObject());
                    adapter.setData(childList);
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
        // In child mode, back restores the parent list and leaves child mode; only from the parent
        // list does back close the activity.
        if (currentChild) {
            adapter.setData(parentList);
            currentChild = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Carries the chosen first-level and second-level id and name; ids that were never set stay 0
     * and names stay null.
     */
    public static class ResultBean {
        private int firstId;
        private int secondId;
        private String firstName;
        private String secondName;

        public int getFirstId() {
            return firstId;
        }

        public void setFirstId(int firstId) {
            this.firstId = firstId;
        }

        public int getSecondId() {
            return secondId;
        }

        public void setSecondId(int secondId) {
            this.secondId = secondId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getSecondName() {
            return secondName;
        }

        public void setSecondName(String secondName) {
            this.secondName = secondName;
        }
    }
}
