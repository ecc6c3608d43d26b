/*
 * Binds ExamineActivity's eleven view fields by id and routes clicks on five of them to
 * onViewClicked through debouncing listeners. It keeps its own references to those five views so
 * that unbind can detach their listeners after the activity's fields have been set to null. unbind
 * nulls every field, removes the listeners, and throws if it is called a second time.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class ExamineActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a non-null value means the bindings are still active.
     */
    private ExamineActivity target;

    /**
     * Copies of the five clickable views, kept so unbind can remove their listeners without
     * reading the activity's fields.
     */
    private View examineLeftImView;
    private View examineFailureLeftImView;
    private View examineSuccessLeftImView;
    private View examineFailureBtView;
    private View examineSuccessBtView;

    @UiThread
    public ExamineActivity_ViewBinding(ExamineActivity target) {
        // With no root given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamineActivity_ViewBinding(final ExamineActivity target, View source) {
        this.target = target;

        // One View variable is reused for each clickable id, so the same found view fills the
        // field, is stored locally, and receives the listener.
        View view;
        // The description names both the field and the click method, and appears in the error if
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.examine_left_im, "field 'examineLeftIm' and method 'onViewClicked'");
        target.examineLeftIm = Utils.castView(view, R.id.examine_left_im, "field 'examineLeftIm'", ImageView.class);
        examineLeftImView = view;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // does not run onViewClicked twice, for example opening certification twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.examine_failure_left_im, "field 'examineFailureLeftIm' and method 'onViewClicked'");
        target.examineFailureLeftIm = Utils.castView(view, R.id.examine_failure_left_im, "field 'examineFailureLeftIm'", ImageView.class);
        examineFailureLeftImView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.examine_success_left_im, "field 'examineSuccessLeftIm' and method 'onViewClicked'");
        target.examineSuccessLeftIm = Utils.castView(view, R.id.examine_success_left_im, "field 'examineSuccessLeftIm'", ImageView.class);
        examineSuccessLeftImView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are looked up and type-checked in a single call.
        target.examineLl = Utils.findRequiredViewAsType(source, R.id.examine_ll, "field 'examineLl'", LinearLayout.class);
        target.examineFailureLl = Utils.findRequiredViewAsType(source, R.id.examine_failure_ll, "field 'examineFailureLl'", LinearLayout.class);
        target.examineSuccessLl = Utils.findRequiredViewAsType(source, R.id.examine_success_ll, "field 'examineSuccessLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.examine_failure_bt, "field 'examineFailureBt' and method 'onViewClicked'");
        target.examineFailureBt = Utils.castView(view, R.id.examine_failure_bt, "field 'examineFailureBt'", Button.class);
        examineFailureBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.examine_success_bt, "field 'examineSuccessBt' and method 'onViewClicked'");
        target.examineSuccessBt = Utils.castView(view, R.id.examine_success_bt, "field 'examineSuccessBt'", Button.class);
        examineSuccessBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These lookups follow the clickable ones but have no order dependency; each fails on its
        // own if its id is missing.
        target.examineFailureTx = Utils.findRequiredViewAsType(source, R.id.examine_failure_tx, "field 'examineFailureTx'", TextView.class);
        target.examineSuccessLeftTx = Utils.findRequiredViewAsType(source, R.id.examine_success_left_tx, "field 'examineSuccessLeftTx'", TextView.class);
        target.rlSuthStatusBg = Utils.findRequiredViewAsType(source, R.id.rl_suth_status_bg, "field 'rlSuthStatusBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamineActivity target = this.target;
        // Guards against a second unbind, since target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.examineLeftIm = null;
        target.examineFailureLeftIm = null;
        target.examineSuccessLeftIm = null;
        target.examineLl = null;
        target.examineFailureLl = null;
        target.examineSuccessLl = null;
        target.examineFailureBt = null;
        target.examineSuccessBt = null;
        target.examineFailureTx = null;
        target.examineSuccessLeftTx = null;
        target.rlSuthStatusBg = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the finished activity.
        examineLeftImView.setOnClickListener(null);
        examineLeftImView = null;
        examineFailureLeftImView.setOnClickListener(null);
        examineFailureLeftImView = null;
        examineSuccessLeftImView.setOnClickListener(null);
        examineSuccessLeftImView = null;
        examineFailureBtView.setOnClickListener(null);
        examineFailureBtView = null;
        examineSuccessBtView.setOnClickListener(null);
        examineSuccessBtView = null;
    }
}
