/*
 * Wires AppTestActivity to its layout. The required voice_view goes into the activity's
 * voicePlayerView field, and clicks on the three test buttons go to the activity's one
 * onViewClicked, which must tell them apart by the view it receives. The button views are kept
 * here only so unbind can detach their listeners. The layout must be set before binding, since a
 * required id that is missing makes the lookup throw.
 */
package com.edu.parent.view.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

import com.edu.utilslibrary.player.VoicePlayerView;

public class AppTestActivity_ViewBinding implements Unbinder {
  private AppTestActivity target;

  private View btnTest1View;
  private View btnTest2View;
  private View btnTest3View;

  @UiThread
  public AppTestActivity_ViewBinding(AppTestActivity target) {
    // Searches from the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppTestActivity_ViewBinding(final AppTestActivity target, View source) {
    this.target = target;

    View view;
    target.voicePlayerView = Utils.findRequiredViewAsType(source, R.id.voice_view, "field 'voicePlayerView'", VoicePlayerView.class);
    view = Utils.findRequiredView(source, R.id.btn_test_1, "method 'onViewClicked'");
    btnTest1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_2, "method 'onViewClicked'");
    btnTest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_3, "method 'onViewClicked'");
    btnTest3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppTestActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voicePlayerView = null;

    btnTest1View.setOnClickListener(null);
    btnTest1View = null;
    btnTest2View.setOnClickListener(null);
    btnTest2View = null;
    btnTest3View.setOnClickListener(null);
    btnTest3View = null;
  }
}
