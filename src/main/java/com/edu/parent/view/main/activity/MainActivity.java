/*
 * Keeps five tab fragments in one container and switches between them by hiding and showing, so a
 * tab's fragment keeps its views and state while another tab is open. fragments, tabs and
 * currentTab work in parallel: index i is the fragment of tabs[i], tagged "main_tab_" + i when
 * added, which is how onCreate finds it again after the activity is recreated. Both arrays must
 * exist before the first selectTab call. From onCreate until onDestroy the activity also takes
 * String events from the default EventBus and answers sign-in changes by posting USER_REFRESH.
 */
package com.edu.parent.view.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.application.App;
import com.edu.parent.view.main.fragment.HomeFragment;
import com.edu.parent.view.main.fragment.UserFragment;
import com.edu.utilslibrary.AppEvent;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publicmodel.mainview.EducationServicesNewFragment;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.edu.viewlibrary.publics.map.MapFragment;
import com.edu.viewlibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主页: five tabs (home, education services, map, courses, me) over one fragment container.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_main_layout)
    FrameLayout flMainLayout;
    @BindView(R.id.iv_main_img_tab1)
    ImageView ivMainImgTab1;
    @BindView(R.id.tv_main_txt_tab1)
    TextView tvMainTxtTab1;
    @BindView(R.id.ll_main_btn_tab1)
    RelativeLayout llMainBtnTab1;
    @BindView(R.id.iv_main_img_tab2)
    ImageView ivMainImgTab2;
    @BindView(R.id.tv_main_txt_tab2)
    TextView tvMainTxtTab2;
    @BindView(R.id.ll_main_btn_tab2)
    RelativeLayout llMainBtnTab2;
    @BindView(R.id.iv_main_img_tab3)
    GifImageView ivMainImgTab3;
    @BindView(R.id.ll_main_btn_tab3)
    RelativeLayout llMainBtnTab3;
    @BindView(R.id.iv_main_img_tab4)
    ImageView ivMainImgTab4;
    @BindView(R.id.tv_main_txt_tab4)
    TextView tvMainTxtTab4;
    @BindView(R.id.ll_main_btn_tab4)
    RelativeLayout llMainBtnTab4;
    @BindView(R.id.iv_main_img_tab5)
    ImageView ivMainImgTab5;
    @BindView(R.id.tv_main_txt_tab5)
    TextView tvMainTxtTab5;
    @BindView(R.id.ll_main_btn_tab5)
    RelativeLayout llMainBtnTab5;

    /**
     * Index i matches tabs[i] and the tag "main_tab_" + i; entries are swapped for the restored
     * instances after recreation.
     */
    private Fragment[] fragments;
    private View[] tabs;
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide and is not skipped
     * by the equality check.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hiddenActionBar(true);
        ButterKnife.bind(this);
        fragments = new Fragment[]{new HomeFragment(), new EducationServicesNewFragment(), new MapFragment(),
                new DiscoveryCourseFragment(), new UserFragment()};
        // After recreation the fragment manager has already re-added the old fragments. Reusing
        // them instead of the fresh ones avoids a second copy in the container, and hiding them
        // all leaves selectTab(0) to show only the first.
        if (savedInstanceState != null) {
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
                if (restored != null) {
                    fragments[i] = restored;
                    restoreTransaction.hide(restored);
                }
            }
            restoreTransaction.commitAllowingStateLoss();
        }
        tabs = new View[]{llMainBtnTab1, llMainBtnTab2, llMainBtnTab3, llMainBtnTab4, llMainBtnTab5};
        selectTab(0);
        EventBus.getDefault().register(this);
        // The automatic update check: shows the update dialog only when the server has a newer version.
        AppUtils.checkUpdateAndUpdate(true, this);
    }

    @OnClick({R.id.ll_main_btn_tab1, R.id.ll_main_btn_tab2, R.id.ll_main_btn_tab3, R.id.ll_main_btn_tab4, R.id.ll_main_btn_tab5})
    public void onViewClicked(View view) {
        // Compares by identity with the bound tab layouts; a view that is none of them selects
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the fragment of tab {@code index}, adding it on first use, and hides the current one.
     */
    private void selectTab(int index) {
        // Tapping the tab already open returns early; without this, the same fragment would be
        // hidden and shown in one transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        Fragment fragment = fragments[index];
        // A fragment that is already added is only shown. On a first visit it is added under its
        // tag, so tab 3 becomes "main_tab_3", the name onCreate looks up after recreation.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_layout, fragment, "main_tab_" + index);
        }
        transaction.commitAllowingStateLoss();
        // Marks tabs[index] selected and clears every other tab.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEvent(String event) {
        switch (event) {
            // Sign-in, sign-out and a user cache refresh all end in one USER_REFRESH post.
            case AppEvent.USER_LOGIN_SUCCESS:
            case AppEvent.USER_LOGOUT_SUCCESS:
            case AppEvent.REFRESH_USER_INFO_CACHE:
                // The "Me" tab reloads its header and counts on "user_refresh".
                EventBus.getDefault().post(AppEvent.USER_REFRESH);
                break;
            // If checkLogin reports no login, the event is dropped; otherwise the token is cleared
            // through cleanTokenAndLogin and listeners are told to refresh.
            case AppEvent.TOKEN_FAILAURE:
            case AppEvent.ACCOUNT_FREEZE:
                if (!UserUtils.checkLogin()) break;
                UserUtils.cleanTokenAndLogin(this);
                EventBus.getDefault().post(AppEvent.USER_REFRESH);
                break;
            case AppEvent.EXIT_APP:
                App.ExitApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity once it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String setTag() {
        return "MainActivity";
    }

    @Override
    public void titleLeftBack() {
    }
}
