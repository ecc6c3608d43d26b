/*
 * Loads the foreign-school subject types from the server, drops the entry named "全部" and shows the
 * rest in a list. Tapping a row writes that entry's id and name into the activity's single
 * ResultBean. The bean is then broadcast through UIHelper.sendMessage under the SET_TYPE code and
 * the screen closes. The row click listener is attached only after a successful load, so taps
 * before the data arrives do nothing.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SchoolTypeAdapter;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *     desc   : 选择申请科目
 * </pre>
 */
public class SchoolTypeActivity extends BaseActivity {

    /**
     * Rows shown by the adapter; the same instance is passed to setData, so a click position
     * indexes straight into it.
     */
    private List<ProvinceBean.ObjectBean> list = new ArrayList<>();
    /**
     * Message code that tells receivers of UIHelper.sendMessage that the payload is a ResultBean.
     */
    public static int SET_TYPE = 16386;
    @Override
    public String setTag() {
        return "SchoolTypeActivity";
    }

    SchoolTypeAdapter adapter;
    ListView listLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择申请科目");

        setContentView(R.layout.activity_school_type);
        listLv = (ListView) findViewById(R.id.list_lv);

        adapter = new SchoolTypeAdapter(this);
        listLv.setAdapter(adapter);

        getData();
    }

    /**
     * Single request made from onCreate; a response whose object list is null leaves the list
     * empty and attaches no click listener.
     */
    private void getData() {
        CommonApi.getForeignSchoolType(this, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean object) {
                if (object.getObject() != null) {
                    // drop the "all" entry, it is not a selectable subject
                    Iterator<ProvinceBean.ObjectBean> iterator = object.getObject().iterator();
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list inside a for-each would throw.
                    while (iterator.hasNext()){
                        if (TextUtils.equals(iterator.next().getName(), "全部")){
                            iterator.remove();
                        }
                    }
                    // Appends rather than replaces, which is fine because getData runs once per
                    // activity.
                    list.addAll(object.getObject());
                    adapter.setData(list);

                    listLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The same bean instance is overwritten on each tap and then sent, so
                            // receivers get the latest selection.
                            bean.setFirstId(list.get(i).getId());
                            bean.setFirstName(list.get(i).getName());
                            UIHelper.sendMessage(SET_TYPE,bean);
                            finish();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void titleLeftBack() {
        finish();
    }
    ResultBean bean = new ResultBean();
    /**
     * Carrier for the chosen subject's id and name, posted to whoever listens for SET_TYPE.
     */
    public static class ResultBean{
        private int firstId;
        private String firstName;

        public int getFirstId() {
            return firstId;
        }

        public void setFirstId(int firstId) {
            this.firstId = firstId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }
    }
}
