/*
 * Binds the registration-info screen's views from a root view into fields of the activity and
 * clears them again. Four views (three LinearLayouts and the Button) are looked up, cast, stored
 * both on the target and in this binding, and given debouncing listeners that all call the
 * activity's onViewClicked. Four more views (an EditText and three TextViews) are only assigned to
 * target fields. The constructor must run before the fields are used, and unbind() may succeed
 * only once, because it is guarded by the target reference it clears.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class ParentInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is what marks the bindings as
   * already cleared.
   */
  private ParentInformationActivity target;

  /**
   * This and the next three fields keep the clickable views so that unbind() can remove their
   * listeners after the target's own fields have been nulled.
   */
  private View view2131755758;

  private View view2131755760;

  private View view2131755762;

  private View view2131755764;

  @UiThread
  public ParentInformationActivity_ViewBinding(ParentInformationActivity target) {
    // The window's decor view is the root, so each id is searched for in the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentInformationActivity_ViewBinding(final ParentInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not present under source; the description string only
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.setusersex_ll, "field 'schoolLL' and method 'onViewClicked'");
    target.schoolLL = Utils.castView(view, R.id.setusersex_ll, "field 'schoolLL'", LinearLayout.class);
    view2131755758 = view;
    // The debouncing listener drops a click that comes right after another, so a double tap gives
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same method, so onViewClicked has to tell the views
        // apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setuseraddress_ll, "field 'addressLL' and method 'onViewClicked'");
    target.addressLL = Utils.castView(view, R.id.setuseraddress_ll, "field 'addressLL'", LinearLayout.class);
    view2131755760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setuserhobby_ll, "field 'hobbyLL' and method 'onViewClicked'");
    target.hobbyLL = Utils.castView(view, R.id.setuserhobby_ll, "field 'hobbyLL'", LinearLayout.class);
    view2131755762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_register_next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.parent_register_next_btn, "field 'nextBtn'", Button.class);
    view2131755764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no listener, so no extra reference to them is kept here.
    target.etParentInfrrmationName = Utils.findRequiredViewAsType(source, R.id.et_parent_infrrmation_name, "field 'etParentInfrrmationName'", EditText.class);
    target.tvParentInfrrmationSex = Utils.findRequiredViewAsType(source, R.id.tv_parent_infrrmation_sex, "field 'tvParentInfrrmationSex'", TextView.class);
    target.tvParentInfrrmationAddress = Utils.findRequiredViewAsType(source, R.id.tv_parent_infrrmation_address, "field 'tvParentInfrrmationAddress'", TextView.class);
    target.tvParentInfrrmationHobby = Utils.findRequiredViewAsType(source, R.id.tv_parent_infrrmation_hobby, "field 'tvParentInfrrmationHobby'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentInformationActivity target = this.target;
    // A second unbind() call finds target already null and fails here rather than clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schoolLL = null;
    target.addressLL = null;
    target.hobbyLL = null;
    target.nextBtn = null;
    target.etParentInfrrmationName = null;
    target.tvParentInfrrmationSex = null;
    target.tvParentInfrrmationAddress = null;
    target.tvParentInfrrmationHobby = null;

    // Removing each listener drops the anonymous listener that holds the activity, so the views no
    // longer keep it reachable.
    view2131755758.setOnClickListener(null);
    view2131755758 = null;
    view2131755760.setOnClickListener(null);
    view2131755760 = null;
    view2131755762.setOnClickListener(null);
    view2131755762 = null;
    view2131755764.setOnClickListener(null);
    view2131755764 = null;
  }
}
