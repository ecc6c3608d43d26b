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

public class CityFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener{
    private CitySelectAdapter selectAdapter;
    private List<AreaResultBean.ObjectBean> mListData;

    public CityFragment() {
        super();
    }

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
        CommonApi.getFindArea(this.getActivity(),
                objectId,
                new OkHttpCallback<AreaResultBean>(AreaResultBean.class) {
                    @Override
                    public void onSuccess(AreaResultBean baseBean) {
                        if(baseBean.getObject() != null
                                && !baseBean.getObject().isEmpty()
                                && baseBean.getObject().get(0).getLevel() == 3){//确保是下级城市列表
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
            activity.setCity(mListData.get(position).getName(), mListData.get(position).getId());
    }
}
