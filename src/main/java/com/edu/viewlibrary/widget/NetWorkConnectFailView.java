/*
 * An overlay for network failures that inflates a full-size failure layout with an image and a
 * refresh button. It stays hidden until networkConnectFailed shows it, and networkConnected hides
 * it again. The refresh button forwards taps to an optional OnRefreshBtnClickListener, and the
 * image and button text can be replaced after construction. Every constructor runs init, so the
 * child views exist before any setter is called.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.LoadingDialog;
import com.edu.viewlibrary.R;

public class NetWorkConnectFailView extends FrameLayout {

    private ImageView failView;
    private TextView refreshBtn;
    private OnRefreshBtnClickListener listener;

    public NetWorkConnectFailView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NetWorkConnectFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetWorkConnectFailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NetWorkConnectFailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public interface OnRefreshBtnClickListener{
        void onClick();
    }

    public void setOnRefreshBtnClickListener(OnRefreshBtnClickListener listener){
        this.listener = listener;
    }

    /**
     * 网络连接成功
     */
    public void networkConnected(){
        setVisibility(GONE);
    }

    /**
     * 网络连接失败
     */
    public void networkConnectFailed(){
        setVisibility(VISIBLE);
        // Showing the failure state also closes the shared loading dialog, so no spinner stays
        // over the error view.
        LoadingDialog.getInstance().closeLoading();
    }

    private void init(Context context) {
        //填充网络失败布局
        View view = LayoutInflater.from(context).inflate(R.layout.network_fail_view, this, false);
        failView = view.findViewById(R.id.iv_fail);
        refreshBtn =view.findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick();
                }
            }
        });
        // Inflated with attachToRoot false and added by hand below, so these match-parent params
        // are what the FrameLayout uses.
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 拦截点击，避免穿透到下层
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addView(view);
        // Starts hidden; the host calls networkConnectFailed to show it.
        setVisibility(GONE);
    }

    public void setFailedImage(@DrawableRes int resId){
        if (failView != null){
            failView.setImageResource(resId);
        }
    }

    public void setFailedImage(Drawable drawable){
        if (failView != null){
            failView.setImageDrawable(drawable);
        }
    }

    /**
     * Null or empty text leaves the current label unchanged.
     */
    public void setRefreshBtnTxt(String txt){
        if (refreshBtn != null && !TextUtils.isEmpty(txt)){
            refreshBtn.setText(txt);
        }
    }
}
