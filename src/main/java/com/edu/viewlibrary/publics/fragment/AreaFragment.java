/*
 * Shows the districts under the area given by objectId and passes the tapped one to the host
 * activity through setArea. The server result is kept twice, in mListData and in the adapter,
 * filled together so a click position points at the same entry in both; nothing is shown when the
 * reply is empty or not at district level.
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

public class AreaFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener{
    private CitySelectAdapter selectAdapter;
    private List<AreaResultBean.ObjectBean> mListData;

    public AreaFragment() {
        super();
    }

    @Override
    protected void initView() {
        super.initView();
        // Adapter and list are created here because the callback in initData writes into both, so
        // this must run first.
        selectAdapter = new CitySelectAdapter(getActivity());
        mListView.setAdapter(selectAdapter);
        mListView.setOnItemClickListener(this);
        mListData = new ArrayList<>();
    }

    @Override
    protected void initData() {
        CommonApi.getFindArea(getActivity(),
                objectId,
                new OkHttpCallback<AreaResultBean>(AreaResultBean.class) {
                    @Override
                    public void onSuccess(AreaResultBean baseBean) {
                        // Only the first entry's level is checked, e.g. a level 3 city list is
                        // dropped while a level 4 district list passes.
                        if (baseBean.getObject() != null
                                && !baseBean.getObject().isEmpty()
                                && baseBean.getObject().get(0).getLevel() == 4){//确保是下级区县列表
                            mListData.addAll(baseBean.getObject());
                            selectAdapter.addAll(baseBean.getObject());
                        }
                    }
                });
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_common_select;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position < mListData.size())
            activity.setArea(mListData.get(position).getName(), mListData.get(position).getId());
    }
}
