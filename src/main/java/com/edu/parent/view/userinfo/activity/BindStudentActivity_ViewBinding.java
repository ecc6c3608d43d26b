/*
 * Binds a BindStudentActivity's widgets by resource id into its fields and routes clicks on the
 * verification text view and the submit button to its onViewClicked. All lookups happen once in
 * the constructor. unbind undoes them by clearing the activity's fields and detaching both click
 * listeners, and it may run only once.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class BindStudentActivity_ViewBinding implements Unbinder {
    private BindStudentActivity target;

    private View view2131755354;
    private View view2131755355;

    @UiThread
    public BindStudentActivity_ViewBinding(BindStudentActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set. If an id is missing, the required lookups throw, and the error names the
        // field given in the description string.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindStudentActivity_ViewBinding(final BindStudentActivity target, View source) {
        this.target = target;

        View view;
        target.bindStuNumberEt = Utils.findRequiredViewAsType(source, R.id.bind_stu_number_et, "field 'bindStuNumberEt'", EditText.class);
        target.bindStuVerificationEt = Utils.findRequiredViewAsType(source, R.id.bind_stu_verification_et, "field 'bindStuVerificationEt'", EditText.class);
        // The view is fetched and cast in two steps because the uncast reference is also kept in
        // view2131755354, which unbind needs in order to remove the listener.
        view = Utils.findRequiredView(source, R.id.bind_stu_verification_tv, "field 'bindStuVerificationTv' and method 'onViewClicked'");
        target.bindStuVerificationTv = Utils.castView(view, R.id.bind_stu_verification_tv, "field 'bindStuVerificationTv'", TextView.class);
        view2131755354 = view;
        // Both clickable views share the activity's onViewClicked, which must tell them apart by
        // the clicked view's id. The debouncing listener drops a second tap that arrives before
        // the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_stu_btn, "field 'bindStuLoginBtn' and method 'onViewClicked'");
        target.bindStuLoginBtn = Utils.castView(view, R.id.bind_stu_btn, "field 'bindStuLoginBtn'", Button.class);
        view2131755355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.stu_name_tv, "field 'stuNameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindStudentActivity target = this.target;
        // Clearing target first makes a second unbind throw here instead of touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bindStuNumberEt = null;
        target.bindStuVerificationEt = null;
        target.bindStuVerificationTv = null;
        target.bindStuLoginBtn = null;
        target.stuNameTv = null;

        // The stored view references are the only way left to reach the clickable views once the
        // activity's fields are nulled.
        view2131755354.setOnClickListener(null);
        view2131755354 = null;
        view2131755355.setOnClickListener(null);
        view2131755355 = null;
    }
}
