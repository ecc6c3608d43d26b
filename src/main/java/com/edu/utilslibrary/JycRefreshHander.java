/*
 * Pull-to-refresh header for SmartRefreshLayout that plays three frame animations in three
 * ImageViews from anim_content: a start animation once the pull passes half the header height, a
 * loading animation while refreshing, and an end animation when refreshing finishes. onPullingDown
 * and onStateChanged share the isStarted flag and the three AnimationDrawables. The None state
 * rewinds all three to frame 0 and clears the flag, so the next pull can start the first animation
 * again. Most other RefreshHeader callbacks are empty.
 */
package com.edu.utilslibrary;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class JycRefreshHander extends LinearLayout implements RefreshHeader {
    private View content;
    private ImageView startV;
    private ImageView endV;
    private ImageView loadingV;
    private AnimationDrawable animStart;
    private AnimationDrawable animEnd;
    private AnimationDrawable animLoading;
    /**
     * Set once the start animation runs during a pull so it is not restarted on every drag event;
     * cleared only in the None state.
     */
    private boolean isStarted;

    public JycRefreshHander(Context context) {
        super(context);
        init(context);
    }

    public JycRefreshHander(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JycRefreshHander(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so views and drawables are set after construction. Inflating
     * with this as root attaches the layout to the header, so the lookups search the header
     * itself; the drawables must be animation-list resources or the casts throw
     * ClassCastException.
     */
    private void init(Context context) {
        LayoutInflater layinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = layinf.inflate(R.layout.anim_content, this);
        startV = (ImageView) content.findViewById(R.id.iv1);
        loadingV = (ImageView) content.findViewById(R.id.iv2);
        endV = (ImageView) content.findViewById(R.id.iv3);
        animStart = (AnimationDrawable) getResources().getDrawable(R.drawable.testad1);
        animLoading = (AnimationDrawable) getResources().getDrawable(R.drawable.testad2);
        animEnd = (AnimationDrawable) getResources().getDrawable(R.drawable.testad3);
        startV.setImageDrawable(animStart);
        loadingV.setImageDrawable(animLoading);
        endV.setImageDrawable(animEnd);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate style: the header moves with the pull rather than being stretched.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        Log.e("TestHander", percent + "");
        // percent is offset over headerHeight, so e.g. 60 px pulled on a 100 px header gives 0.6
        // and starts the animation.
        if (percent > 0.5 && !isStarted) {
            animStart.start();
            isStarted = true;
        }
    }

    /**
     * @param percent       下拉的百分比 值 = offset/headerHeight
     * @param offset        下拉的高度
     * @param headerHeight  Header的高度
     * @param extendHeight
     */
    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }



    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The returned value is the delay in milliseconds before the layout closes the header,
        // giving the end animation 250 ms to show.
        return 250;//延迟250ms后关闭
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        Log.e("onStateChanged", newState.name());
        switch (newState) {
            // Back to idle: show the start view again and rewind every animation to frame 0 so the
            // next pull begins from the first frame.
            case None:
                startV.setVisibility(View.VISIBLE);
                loadingV.setVisibility(View.GONE);
                endV.setVisibility(View.GONE);
                animStart.selectDrawable(0);
                animStart.stop();
                animLoading.selectDrawable(0);
                animLoading.stop();
                isStarted=false;
                animEnd.selectDrawable(0);
                animEnd.stop();
                break;
            case Refreshing:
                startV.setVisibility(View.GONE);
                loadingV.setVisibility(View.VISIBLE);
                animLoading.start();
                break;
            case RefreshFinish:
                // The end view replaces the loading view; it is rewound only in the next None
                // state.
                loadingV.setVisibility(View.GONE);
                animLoading.selectDrawable(0);
                animLoading.stop();
                endV.setVisibility(View.VISIBLE);
                animEnd.start();
                break;
            default:
                break;
        }
    }
}
