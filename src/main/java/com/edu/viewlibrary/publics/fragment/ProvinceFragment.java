/*
 * Lists provinces for the area picker. It requests areas with the parameter "1" and keeps the
 * result in mListData and the adapter in the same order. A row click passes that row's name and id
 * to the host's setProvince.
 */
package com.edu.viewlibrary.publics.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.AreaResultBean;
import com.edu.viewlibrary.publics.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    private CitySelectAdapter selectAdapter;

    private List<AreaResultBean.ObjectBean> mListData;

    @Override
    protected void initView() {
        super.initView();
        selectAdapter = new CitySelectAdapter(getActivity());
        mListView.setAdapter(selectAdapter);
        mListView.setOnItemClickListener(this);
        mListData = new ArrayList<>();
    }

    @Override
    protected void initData() {
        CommonApi.getFindArea(getActivity(), "1", new OkHttpCallback<AreaResultBean>(AreaResultBean.class) {
            @Override
            public void onSuccess(AreaResultBean baseBean) {
                // A missing or empty result, or one whose first entry is not level 2, is dropped
                // without changing the list.
                if (baseBean.getObject() == null || baseBean.getObject().isEmpty() || baseBean.getObject().get(0).getLevel() != 2) {
                    return;
                }
                // Filled in step with the adapter, so a clicked position maps to the same entry
                // here.
                mListData.addAll(baseBean.getObject());
                selectAdapter.addAll(baseBean.getObject());
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_common_select;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position past the loaded data.
        if (position < mListData.size()) {
            activity.setProvince(mListData.get(position).getName(), mListData.get(position).getId());
        }
    }
}
