/*
 * Base fragment that wraps a subclass layout, given by setLayout, in a shell holding a title bar,
 * a status bar placeholder and a network failure view. onCreateView inflates the shell, adds the
 * subclass layout to its body, binds ButterKnife to that layout and installs a default title bar
 * that starts hidden. The title setters then edit that bar, and setActivionBar or
 * showDefaultActionBar reveal it. The fragment registers on the default EventBus in onCreate and
 * unregisters in onDestroy, and it unbinds views and cancels requests in onDestroyView. A
 * string-keyed argument map and a single-listener permission request complete the shared state.
 */
package com.edu.viewlibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.utilslibrary.EventBusEntry;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.StatusBarUtil;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {


    public Unbinder unbinder;
    /**
     * As in the activity base, setTag() runs during construction and must not use subclass fields.
     */
    public String TAG = setTag();
    private View statusBarView;
    private RelativeLayout actionBar;
    private View baseLine;
    private LinearLayout llTitleLift;
    private TextView tvBaseTitleName;
    private TextView tvBaseLeftText;
    private ImageView ivTitleLeft;
    private TextView tvBaseRightText;
    private ImageView ivTitleRight;
    private RelativeLayout rlTitleRight;
    /**
     * One fixed request code, so only the latest listener passed to requestPermissions is kept and
     * answered.
     */
    private int request_code = 33;
    private PermissionListener listener;
    private NetWorkConnectFailView networkFailView;
    /**
     * Filled by addArgumnets; a later put for the same tag replaces the earlier value.
     */
    public Map<String,Object> args;

    public void addArgumnets(String tag,Object data){
        // The map is created lazily on the first put.
        if (args == null) {
            args = new HashMap<>();
        }
        args.put(tag,data);
    }

    public Object getArgument(String tag){
        // The empty string is returned when args is null or tag is empty; a tag that was never
        // added yields null from the map.
        Object result = "";
        if (args==null||TextUtils.isEmpty(tag)) {
            // The exception is thrown and caught at once only to print a stack trace showing the
            // caller; nothing propagates.
            try {
                throw new Exception(TAG + "接收参数,无效参数名:" + tag);
            } catch (Exception e) {
                e.printStackTrace();
                XLog.d(TAG,"Fragment传参,无效参数名：" + tag);
            }
        }else{
            result = args.get(tag);
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(args!=null){
        }
    }

    public void skipActivity(Class<? extends Activity> cls){
        // Without a host activity the call is skipped instead of building an Intent.
        if(getActivity() != null) {
            Intent intent = new Intent(getActivity(), cls);
            startActivity(intent);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() != null) {
            StatusBarUtil.getInstance().setSattuBarBlackMode(getActivity());
        }
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置TAG
     * @return
     */
    public abstract String setTag();

    public abstract int setLayout();

    // 接收EventBus事件
    @Subscribe
    public void getEventMessage(String msg) {
    }

    @Subscribe
    public void getEventMessage(EventBusEntry msg) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework itself attaches the returned shell to
        // container.
        View v = inflater.inflate(R.layout.fragment_base_1,container,false);
        LinearLayout rlBody = (LinearLayout) v.findViewById(R.id.rl_base_fragment_body);
        actionBar = (RelativeLayout) v.findViewById(R.id.rl_base_fragment_title_layout);
        baseLine = v.findViewById(R.id.base_title_line);
        networkFailView = (NetWorkConnectFailView) v.findViewById(R.id.network_fail);
        statusBarView = v.findViewById(R.id.base_status_bar_bg);
        // As in the activity, the placeholder takes space only below API 23.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStutsHeight()));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            statusBarView.setVisibility(View.GONE);
        }else{
            statusBarView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated against container only for its layout params and not attached; the body then
        // receives it with full-size params.
        View childView = inflater.inflate(setLayout(),container,false);
        if(rlBody != null){
            rlBody.addView(childView,lp);
        }
        // The title bar starts hidden; setActivionBar or showDefaultActionBar(true) shows it.
        actionBar.setVisibility(View.GONE);
        // Binding targets the subclass layout, so ButterKnife ids must live in setLayout's layout,
        // not in the shell.
        unbinder =  ButterKnife.bind(this,childView);

        // Needs actionBar and baseLine, which are found above.
        initDefaultTitleView(inflater);
        //set networkfail view position
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(networkFailView.getLayoutParams());
        // Pushes the failure view down by status bar height plus title bar height, so it begins
        // under the bar area.
        rlp.setMargins(0,Utils.getStutsHeight() + getResources().getDimensionPixelSize(R.dimen.height_base_bar),0,0);
        networkFailView.setLayoutParams(rlp);
        networkFailView.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // A refresh tap on the failure view goes to onReSendRequest, which is empty by
                // default.
                BaseFragment.this.onReSendRequest();
            }
        });

        return v;
    }


    private void initDefaultTitleView(LayoutInflater inflater){
        View childactionBar = inflater.inflate(R.layout.view_base_title_1,null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        childactionBar.setLayoutParams(lp);
        rlTitleRight = (RelativeLayout) childactionBar.findViewById(R.id.rl_base_title_right);
        llTitleLift = (LinearLayout)childactionBar.findViewById(R.id.ll_base_title_left);
        tvBaseTitleName = (TextView) childactionBar.findViewById(R.id.my_base_title_name);
        ivTitleLeft = (ImageView) childactionBar.findViewById(R.id.iv_base_title_left);
        tvBaseLeftText = (TextView) childactionBar.findViewById(R.id.tv_base_title_left);
        ivTitleRight = (ImageView) childactionBar.findViewById(R.id.iv_base_title_right);
        tvBaseRightText = (TextView) childactionBar.findViewById(R.id.tv_base_title_right);
        tvBaseTitleName.setTextColor(getResources().getColor(R.color.text_black_title));

        llTitleLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleLeftBack();
            }
        });
        rlTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRightBack();
            }
        });
        // INVISIBLE rather than GONE keeps the left area's space while no left icon or text is
        // set; the left setters make it visible.
        llTitleLift.setVisibility(View.INVISIBLE);
        // baseLine stays hidden until showDefaultActionBar(true) shows it.
        baseLine.setVisibility(View.GONE);
        actionBar.removeAllViews();
        actionBar.addView(childactionBar);
        Utils.setFullScreenStatus(actionBar);

    }

    public void setActivionBar(View view){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.height_base_bar));
        view.setLayoutParams(lp);
        actionBar.removeAllViews();
        actionBar.addView(view);
        // Unlike the activity version, this also makes the bar visible; afterwards the default
        // title setters edit detached views.
        actionBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置状态栏字体图标为深色
     */
    public void setStatusBarTextColorBlack(){
        // Also forces a white bar behind the dark icons; actionBar must exist, so call this after
        // onCreateView.
        actionBar.setBackgroundColor(Color.WHITE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.getInstance().setSattuBarLightMode(getActivity());
        }
    }

    public void showDefaultActionBar(boolean isShow){
        if(actionBar != null) {
            if (isShow) {
                actionBar.setVisibility(View.VISIBLE);
                baseLine.setVisibility(View.VISIBLE);
            } else {
                // Hiding leaves baseLine in whatever state it had.
                actionBar.setVisibility(View.GONE);
            }
        }
    }
    public void netWorkFailed(){
        // Both network methods need onCreateView to have run so networkFailView exists.
        networkFailView.networkConnectFailed();
    }
    public void onReSendRequest(){

    }

    public void netWorkConnection(){
        networkFailView.networkConnected();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran.
        if(unbinder != null) {
            unbinder.unbind();
        }
        // Hands this fragment to the shared request manager's cancel call when its view is torn
        // down.
        HTTP.getInstance().getRequestManger().cancel(this);

    }

    public void startActivity(Class<?> cls){
        Intent inten = new Intent(getActivity(),cls);
        startActivity(inten);
    }

    /**
     * 设置titleName
     * @param name
     */
    public void setTitleText(CharSequence name){
        if(tvBaseTitleName != null){
            tvBaseTitleName.setText(name);
        }
    }

    /**
     * 设置titleName字体颜色
     * @param color
     */
    public void setTitleTextColor(int color){
        if(tvBaseTitleName != null){
            tvBaseTitleName.setTextColor(color);
        }
    }

    /**
     * 设置titleName字体大小
     * @param size 单位sp
     */
    public void setTitleTextSize( float size){
        if(tvBaseTitleName != null){
            tvBaseTitleName.setTextSize(size);;
        }
    }

    /**
     * 设置titleLayout 左侧按钮图标(设置该方法时会隐藏左侧TextView)
     * @param resid 资源id
     */
    public void setIvTitleLeftBg(@DrawableRes int resid){
        if(ivTitleLeft != null && tvBaseLeftText != null){
            llTitleLift.setVisibility(View.VISIBLE);
            tvBaseLeftText.setVisibility(View.GONE);
            ivTitleLeft.setVisibility(View.VISIBLE);
            // The drawable is set as the view's background, not its image, unlike in the activity
            // base.
            ivTitleLeft.setBackgroundResource(resid);
        }
    }

    /**
     * 设置titleLeftText 左侧Text(设置该方法时会隐藏左侧图标)
     * @param text
     */
    public void setTvTitleLeftText(String text){
        if(ivTitleLeft != null && tvBaseLeftText != null){
            llTitleLift.setVisibility(View.VISIBLE);
            ivTitleLeft.setVisibility(View.GONE);
            tvBaseLeftText.setVisibility(View.VISIBLE);
            tvBaseLeftText.setText(text);
        }
    }

    /**
     * 设置titleLayout 右侧按钮图标(若设置该方法时会隐藏右侧TextView)
     * @param resid 资源id
     */
    public void setIvTitleRightBg(@DrawableRes int resid){
        if(ivTitleRight != null && tvBaseRightText != null){
            rlTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.VISIBLE);
            tvBaseRightText.setVisibility(View.GONE);
            ivTitleRight.setBackgroundResource(resid);
        }
    }

    /**
     * 设置titleRightText 右侧Text(设置该方法时会隐藏右侧图标)
     * @param text
     */
    public void setTvTitleRightText(String text){
        if(ivTitleRight != null && tvBaseRightText != null){
            rlTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.GONE);
            tvBaseRightText.setVisibility(View.VISIBLE);
            tvBaseRightText.setText(text);
        }
    }

    /**
     * titleLayout左侧按钮点击事件(需要去监听时设置)
     */
    public void titleLeftBack(){}

    /**
     * titleLayout右侧按钮点击事件(需要去监听时设置)
     */
    public void titleRightBack(){}
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fragment请求权限
     * @param permissions
     * @param listener
     */
    public void requestPermissions(String[] permissions, PermissionListener listener){
        this.listener = listener;
        // Goes to the framework Fragment.requestPermissions; the answer arrives in
        // onRequestPermissionsResult with request_code.
        requestPermissions(permissions,request_code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, leaves agree false, so
        // permissionDenied is called.
        if(requestCode == request_code){
            boolean agree = grantResults.length > 0;
            List<String> deniedList = new ArrayList<>();
            // Example: permissions {CAMERA, STORAGE} with results {GRANTED, DENIED} give agree
            // false and deniedList [STORAGE].
            for (int i = 0;i <grantResults.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    agree = false;
                    deniedList.add(permissions[i]);
                }
            }
            // Nothing is reported if no listener was set, and the listener is kept after
            // answering.
            if(listener != null){
                if(agree){
                    listener.permissionGranted();
                }else{
                    listener.permissionDenied(deniedList);
                }
            }
        }
    }
}
