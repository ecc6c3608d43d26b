/*
 * Base activity that builds every screen from a fixed shell layout. onCreate locks portrait
 * orientation, installs the shell, and finds its body container, status bar placeholder and title
 * area, into which a default title bar is inflated. The overridden setContentView then puts a
 * subclass layout into the body instead of replacing the shell, so subclasses must call it after
 * super.onCreate. Title text, colors and side buttons are changed through setters on the default
 * title views, and taps on the side areas go to titleLeftBack and titleRightBack. Touches outside
 * a focused EditText hide the keyboard, and analytics and request cancelling follow the lifecycle.
 */
package com.edu.viewlibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.StatusBarUtil;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.umeng.analytics.MobclickAgent;

/**
 *          BaseActivity基类Activity
 */

public abstract class BaseActivity extends PermissionsActivity {
    /**
     * setTag() runs as a field initializer while this base class is being constructed, so an
     * override must not rely on subclass fields, which are still unset then.
     */
    public String TAG = setTag();
    private View statusBarView;
    public View baseLine;
    public View actionBar;
    private RelativeLayout titleLayout;
    private LinearLayout rlBody;
    private TextView tvBaseTitleName;
    private TextView tvBaseLeftText;
    private ImageView ivTitleLeft;
    private TextView tvBaseRightText;
    private ImageView ivTitleRight;
    private RelativeLayout rlTitleRight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // super.setContentView installs the shell directly; the override below would try to add it
        // to rlBody, which does not exist yet.
        super.setContentView(R.layout.activity_base_1);
        StatusBarUtil.getInstance().setSattuBarBlackMode(this);
        findView();
    }



    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent leaves the view without layout params, so full-size
        // LinearLayout params are supplied when it is added.
        View v = getLayoutInflater().inflate(layoutResID,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Before onCreate has run, rlBody is null and the inflated layout is silently dropped.
        if(rlBody != null){
            rlBody.addView(v,lp);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to the shared request manager's cancel call once destruction has
        // begun.
        HTTP.getInstance().getRequestManger().cancel(this);
    }


    public void setActivionBar(View view){
        // The replacement bar gets the fixed height_base_bar height; the default title views stay
        // referenced by the setters below but are no longer attached, so those setters stop having
        // a visible effect.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.height_base_bar));
        view.setLayoutParams(lp);
        titleLayout.removeAllViews();
        titleLayout.addView(view);
    }

    /**
     * 设置状态栏字体图标为深色
     */
    public void setStatusBarTextColorBlack(){
        // Dark status bar icons are applied only on API 23 and above; older versions keep the mode
        // set in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.getInstance().setSattuBarLightMode(this);
        }

    }

    private void findView(){
        rlBody = (LinearLayout) findViewById(R.id.rl_base_body);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_base_title_layout);
        baseLine = findViewById(R.id.base_line);
        statusBarView = findViewById(R.id.base_status_bar_bg);
        // The placeholder is sized to the status bar height and hidden on API 23 and above, so it
        // takes space only on older versions.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStutsHeight()));
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            statusBarView.setVisibility(View.GONE);
        }
        // Must follow the lookups above, since the default title bar is added to titleLayout.
        initDefaultTitleView();

    }

    private void initDefaultTitleView(){
        // Inflated with no parent, so full-size params are set by hand before it is added.
        actionBar = LayoutInflater.from(getBaseContext()).inflate(R.layout.view_base_title_1,null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.setLayoutParams(lp);
        rlTitleRight = (RelativeLayout) actionBar.findViewById(R.id.rl_base_title_right);
        tvBaseTitleName = (TextView) actionBar.findViewById(R.id.my_base_title_name);
        ivTitleLeft = (ImageView) actionBar.findViewById(R.id.iv_base_title_left);
        tvBaseLeftText = (TextView) actionBar.findViewById(R.id.tv_base_title_left);
        ivTitleRight = (ImageView) actionBar.findViewById(R.id.iv_base_title_right);
        tvBaseRightText = (TextView) actionBar.findViewById(R.id.tv_base_title_right);
        // The whole left area, not just its icon or text, is the click target, and rlTitleRight
        // plays the same role on the right.
        actionBar.findViewById(R.id.ll_base_title_left).setOnClickListener(new View.OnClickListener() {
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
        // Clearing first keeps titleLayout holding exactly one bar.
        titleLayout.removeAllViews();
        titleLayout.addView(actionBar);
        Utils.setFullScreenStatus(titleLayout);

    }
    /**
     *      设置TAG
     */
    public abstract String setTag();

    /**
     *      titleLayout左侧按钮点击事件
     */
    public abstract void titleLeftBack();


    /**
     *      隐藏标题栏
     * @param isHidden true 隐藏， false 显示
     */
    public void hiddenActionBar(boolean isHidden){
        // Does nothing before onCreate has found titleLayout, and the base line is hidden and
        // shown together with the bar.
        if(titleLayout != null) {
            if (isHidden) {
                titleLayout.setVisibility(View.GONE);
                if(baseLine != null){
                    baseLine.setVisibility(View.GONE);
                }
            } else {
                if(baseLine != null){
                    baseLine.setVisibility(View.VISIBLE);
                }
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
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
     * 设置titleLayout背景色
     *@param color
     */
    public void setTitleBackgroundColor(int color){
        // Unlike the text setters, the three background setters have no null check and need
        // onCreate to have run.
        titleLayout.setBackgroundColor(color);
    }

    /**
     * 设置titleLayout背景
     *@param drawable
     */
    public void setTitleBackground(Drawable drawable){
        titleLayout.setBackground(drawable);
    }

    /**
     * 设置titleLayout背景
     *@param resid
     */
    public void setTitleBackground(@DrawableRes int resid){
        titleLayout.setBackgroundResource(resid);
    }

    /**
     * 设置titleName字体颜色
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color){
        if(tvBaseTitleName != null){
            tvBaseTitleName.setTextColor(color);
        }
    }

    /**
     * 设置titleName字体颜色
     * @param color
     */
    public void setTitleTextColorResouece(@ColorRes int color){
        if(tvBaseTitleName != null){
            tvBaseTitleName.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置titleName字体大小
     * @param size 单位sp
     */
    public void setTitleTextSize( float size){
        if(tvBaseTitleName != null){
            // setTextSize(float) reads the value as sp.
            tvBaseTitleName.setTextSize(size);;
        }
    }

    /**
     * 设置titleLayout 左侧按钮图标(设置该方法时会隐藏左侧TextView)
     * @param resid 资源id
     */
    public void setIvTitleLeftBg(@DrawableRes int resid){
        // The left image and left text are exclusive: showing one hides the other, and both views
        // must have been found.
        if(ivTitleLeft != null && tvBaseLeftText != null){
            tvBaseLeftText.setVisibility(View.GONE);
            ivTitleLeft.setVisibility(View.VISIBLE);
            ivTitleLeft.setImageResource(resid);
        }
    }

    /**
     * 设置titleLeftText 左侧Text(设置该方法时会隐藏左侧图标)
     * @param text
     */
    public void setTvTitleLeftText(String text){
        if(ivTitleLeft != null && tvBaseLeftText != null){
            ivTitleLeft.setVisibility(View.GONE);
            tvBaseLeftText.setVisibility(View.VISIBLE);
            tvBaseLeftText.setText(text);
        }
    }

    /**
     * 设置titleLayout左侧 TextView颜色
     * @param color 颜色值
     */
    public void setTvTitleLeftTextColor(@ColorInt int color){
        if(ivTitleLeft != null && tvBaseLeftText != null){
            tvBaseLeftText.setTextColor(color);
        }
    }
    /**
     * 设置titleLayout左侧 TextView颜色
     * @param color 颜色值
     */
    public void setTvTitleLeftTextColorRes(@ColorRes int color){
        if(ivTitleLeft != null && tvBaseLeftText != null){
            tvBaseLeftText.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置titleLayout 右侧按钮图标(若设置该方法时会隐藏右侧TextView)
     * @param resid 资源id
     */
    public void setIvTitleRightBg(@DrawableRes int resid){
        if(ivTitleRight != null && tvBaseRightText != null){
            // Also makes the right click area visible, so a right icon can be tapped.
            rlTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.VISIBLE);
            tvBaseRightText.setVisibility(View.GONE);
            ivTitleRight.setImageResource(resid);
        }
    }

    /**
     * 设置titleRightText 右侧Text(设置该方法时会隐藏右侧图标)
     * @param text
     */
    public void setTvTitleRightText(String text){
        if(ivTitleRight != null && tvBaseRightText != null){
            // Also makes the right click area visible, so a right text can be tapped.
            rlTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.GONE);
            tvBaseRightText.setVisibility(View.VISIBLE);
            tvBaseRightText.setText(text);
        }
    }

    /**
     * 设置titleLayout右侧 TextView颜色
     * @param color 颜色值
     */
    public void setTvTitleRightTextColor(@ColorInt int color){
        if(ivTitleRight != null && tvBaseRightText != null){
            tvBaseRightText.setTextColor(color);
        }
    }

    /**
     * titleLayout右侧按钮点击事件(需要去监听时设置)
     */
    public void titleRightBack(){}

    //点击空白区域隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 判断用户点击屏幕的事件是一个什么事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的view
            View v = getCurrentFocus();
            //判断是否需要隐藏
            boolean isShouldHideInput = isShouldHideInput(v, ev);
            // Hiding happens only on ACTION_DOWN, and only when a focused EditText exists and the
            // touch lands outside it.
            if (isShouldHideInput) {
                hideSoftInput(v.getWindowToken());
            }
            // Subclasses hear about every down event, with false when the touch is inside the
            // field or no EditText has focus.
            isTouchSoftInputOutSide(isShouldHideInput);
        }
        // The event is always passed on, so the tap still reaches whatever view was touched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty hook for subclasses, called once per ACTION_DOWN.
     */
    public void isTouchSoftInputOutSide(boolean isTouch){

    }
    private boolean isShouldHideInput(View v, MotionEvent event) {
        //判断是不是输入框
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive and compared with the field's window position: for a field at
            // (40, 300) sized 200x60 the inside is 40<x<240 and 300<y<360, so a tap at (100, 400)
            // returns true and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focus that is not an EditText never hides the keyboard.
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A detached view has no window token; then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics can record this screen's sessions.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Activity跳转
     * @param cls
     */
    public void skipActivity(Class<? extends Activity> cls){
        Intent intent = new Intent(this,cls);
        startActivity(intent);
    }


}
