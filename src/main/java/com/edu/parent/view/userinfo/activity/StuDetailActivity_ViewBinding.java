/*
 * Connects StuDetailActivity to its layout. The constructor finds the three text views and the
 * unbind button under the given root and assigns them to the activity's fields. It gives the
 * button a debouncing listener that calls the no-argument onViewClicked. unbind nulls those fields
 * and removes that listener, and a second call throws.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class StuDetailActivity_ViewBinding implements Unbinder {
  private StuDetailActivity target;

  /**
   * Holds the unbind button so unbind can remove the listener installed here.
   */
  private View view2131755933;

  @UiThread
  public StuDetailActivity_ViewBinding(StuDetailActivity target) {
    // Uses the decor view as the search root, which covers the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuDetailActivity_ViewBinding(final StuDetailActivity target, View source) {
    this.target = target;

    View view;
    target.stuDetailNameTv = Utils.findRequiredViewAsType(source, R.id.stu_detail_name_tv, "field 'stuDetailNameTv'", TextView.class);
    target.stuDetailNumberTv = Utils.findRequiredViewAsType(source, R.id.stu_detail_number_tv, "field 'stuDetailNumberTv'", TextView.class);
    target.stuDetailSchoolTv = Utils.findRequiredViewAsType(source, R.id.stu_detail_school_tv, "field 'stuDetailSchoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_stu_unbind_btn, "field 'unbindStuBtn' and method 'onViewClicked'");
    target.unbindStuBtn = Utils.castView(view, R.id.detail_stu_unbind_btn, "field 'unbindStuBtn'", Button.class);
    view2131755933 = view;
    // StuDetailActivity.onCreate later sets its own listener on this same button, and that
    // listener replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StuDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuDetailNameTv = null;
    target.stuDetailNumberTv = null;
    target.stuDetailSchoolTv = null;
    target.unbindStuBtn = null;

    view2131755933.setOnClickListener(null);
    view2131755933 = null;
  }
}
