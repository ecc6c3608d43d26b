/*
 * Base for selection fragments: it captures the host as a SelectFragmentInterface, inflates the
 * layout a subclass names through getResId, and once the activity exists calls initVar, initView
 * and initData in that order, so objectId is read from the arguments before a subclass loads data
 * with it.
 */
package com.edu.viewlibrary.publics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;

public abstract class SelectBaseFragment extends Fragment {
    protected ListView mListView;
    protected SelectFragmentInterface activity;

    protected String objectId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host doesn't implement the interface, activity stays null.
        if (context != null && context instanceof SelectFragmentInterface){
            activity = (SelectFragmentInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getResId(),container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVar();
        initView();
        initData();

    }

    protected void initVar(){
        if (getArguments() != null){
            objectId = getArguments().getString("object_id");
        }
        // A missing or empty object_id, including absent arguments, triggers an error toast, but
        // initView and initData still run.
        if (TextUtils.isEmpty(objectId)){
            Toast.makeText(getActivity(),"参数错误",Toast.LENGTH_SHORT);
        }
    }
    protected void initView(){
        mListView = (ListView) getView().findViewById(R.id.lv_select);
    }

    protected abstract void initData();

    protected abstract int getResId();

}
