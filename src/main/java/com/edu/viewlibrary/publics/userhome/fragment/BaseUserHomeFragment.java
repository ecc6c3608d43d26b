package com.edu.viewlibrary.publics.userhome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.viewlibrary.publics.userhome.activity.UserHomeActivity;

/**
 * Base of the tabs on a user's home page. The host UserHomeActivity supplies the user id and type;
 * the page inflates setLayout(), then runs initView() and initData() once its view exists.
 */
public abstract class BaseUserHomeFragment extends Fragment {

    /**
     * Set by the page once the last page of its list has been loaded.
     */
    public boolean noMoreData = false;
    protected UserHomeActivity userHomeActivity;

    public abstract int setLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * Reloads the page's list from the start.
     */
    public abstract void onRefresh();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userHomeActivity = (UserHomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set by now, which initView relies on.
        initView();
        initData();
    }
}
