/*
 * Base ViewPager page fragment hosted by a ScrollTabActivity. On attach it keeps the host. On view
 * creation it registers its root view with the host's pager under getViewpagerPosition(), then
 * posts initData() after a short delay unless the page is already marked loaded. Whenever the page
 * is both visible and marked loaded, it asks the pager to recompute that position's height.
 * Refresh and load-more hooks, a refresh status and a one-time empty-list view are left for
 * subclasses to use.
 */
package com.edu.viewlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.viewlibrary.R;

public abstract class AgencyBaseFragment<T extends View,L> extends Fragment {
    protected static int REFRESH_TYPE_NO = 0;
    protected static int REFRESH_TYPE_LOAD_MORE = 1;

    public ScrollTabActivity<T> activity;

    //是否已无更多数据
    public boolean noMoreData = false;
    /**
     * 是否可见
     */
    protected boolean isVisibleToUser;

    private View root;
    public abstract int getLayoutResId();

    public abstract void initData();

    public abstract int getViewpagerPosition();

    public abstract void initView();

    private boolean isSetEmpty;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only when it is a ScrollTabActivity; otherwise activity stays null and
        // every pager call below is skipped.
        if(context instanceof ScrollTabActivity){
            activity = (ScrollTabActivity)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(),container,false);
        if(activity!=null&&activity.getViewPager()!=null) {
            // Registering the root under this page's position is what lets the pager measure it
            // later in resetHeight.
            activity.getViewPager().setObjectForPosition(root, getViewpagerPosition());
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean isLoad;


    //执行加载
    public void prepareLoad(){
        // isLoad is assigned only through setLoad, so initData is posted on each view creation
        // until a caller marks the page loaded.
        if(!isLoad){
            // new Handler() binds to the calling thread's looper, here the main thread, and the
            // wait is delayed, which is 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            },delayed);
        }

    }
    /**
     * 重新设置高度
     */
    public void resetHeight(){
        // Both conditions are required, and setUserVisibleHint and setLoad each call this, so the
        // height reset runs from whichever of the two arrives last.
        if(isLoad&&isVisibleToUser){
            // The 10 ms delay defers the pager call to a later main-thread message.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(activity!=null&&activity.getViewPager()!=null) {
                        activity.getViewPager().resetHeight(getViewpagerPosition());
                    }
                }
            },10);
        }
    }

    protected void setEmptyLayout(ListView lv,int height){
        // isSetEmpty makes this a one-time step: later calls, even with another ListView, change
        // nothing.
        if(!isSetEmpty&&activity!=null){
            emptyLayout = LayoutInflater.from(activity).inflate(R.layout.layout_empty,null);
            // The empty view's height is taken from the y400 dimension resource.
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.y400)));
            ((ViewGroup)lv.getParent()).addView(emptyLayout);
            // The empty view is added to the ListView's parent, which must be a ViewGroup, so the
            // ListView can show it when its adapter is empty.
            lv.setEmptyView(emptyLayout);
            isSetEmpty = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    private int refreshStatus;

    private String schoolInfo;
    private View emptyLayout;

    public void onRefresh(L refreshInterface){

    }

    public void onLoading(L refreshInterface){

    }
    private int delayed = 100;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        resetHeight();
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
        resetHeight();
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public int getDelayed() {
        return delayed;
    }

    public String getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(String schoolInfo) {
        this.schoolInfo = schoolInfo;
    }
}
