/*
 * Binds ConfirmationPasswordActivity's submit button and two password fields by resource id and
 * sends button clicks to its onViewClicked. The constructor does every lookup at once. unbind
 * clears the fields and the button's listener, and it throws if called a second time.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class ConfirmationPasswordActivity_ViewBinding implements Unbinder {
    private ConfirmationPasswordActivity target;

    private View view2131755439;

    @UiThread
    public ConfirmationPasswordActivity_ViewBinding(ConfirmationPasswordActivity target) {
        // With the decor view as the root, setContentView must have run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmationPasswordActivity_ViewBinding(final ConfirmationPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.confirmation_passwordbtn, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.confirmation_passwordbtn, "field 'nextBtn'", Button.class);
        // The raw view is kept in view2131755439 so that unbind can detach its listener after the
        // field is nulled.
        view2131755439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.passEt = Utils.findRequiredViewAsType(source, R.id.pass_bt, "field 'passEt'", EditText.class);
        target.passtEt = Utils.findRequiredViewAsType(source, R.id.pass_t_bt, "field 'passtEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmationPasswordActivity target = this.target;
        // target is cleared before the fields, so a repeat unbind fails here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextBtn = null;
        target.passEt = null;
        target.passtEt = null;

        view2131755439.setOnClickListener(null);
        view2131755439 = null;
    }
}
