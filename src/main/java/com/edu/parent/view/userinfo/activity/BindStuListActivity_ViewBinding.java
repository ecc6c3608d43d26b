/*
 * Fills BindStuListActivity's list view and empty-placeholder fields from the given root view or
 * from the window's decor view, and clears them again in unbind.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class BindStuListActivity_ViewBinding implements Unbinder {
  private BindStuListActivity target;

  @UiThread
  public BindStuListActivity_ViewBinding(BindStuListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStuListActivity_ViewBinding(BindStuListActivity target, View source) {
    this.target = target;

    target.stuListView = Utils.findRequiredViewAsType(source, R.id.stu_listView, "field 'stuListView'", ListView.class);
    // The placeholder is fetched as a plain View, so no cast is done and any view type with this
    // id is accepted.
    target.viewEmptyList = Utils.findRequiredView(source, R.id.view_empty_list, "field 'viewEmptyList'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target first makes a second unbind throw.
    BindStuListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuListView = null;
    target.viewEmptyList = null;
  }
}
