/*
 * Binds views from the main screen's layout onto fields of a MainActivity and wires five tab
 * containers so that a click on any of them calls the activity's single onViewClicked handler. The
 * constructor looks up every view by its resource id, assigns it to the activity's field, and
 * keeps its own reference to each clickable tab container. unbind reverses this: it nulls the
 * activity's fields, detaches the click listeners and clears its own references. It may run only
 * once per binding.
 */
package com.edu.parent.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag: it is non-null between construction and unbind, and null
   * afterwards.
   */
  private MainActivity target;

  /**
   * The five tab containers that received listeners are kept here so unbind can detach those
   * listeners after the activity's own fields have been nulled.
   */
  private View llMainBtnTab1View;
  private View llMainBtnTab2View;
  private View llMainBtnTab3View;
  private View llMainBtnTab4View;
  private View llMainBtnTab5View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window. The layout must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // absent or the view has a different type.
    target.flMainLayout = Utils.findRequiredViewAsType(source, R.id.fl_main_layout, "field 'flMainLayout'", FrameLayout.class);
    target.ivMainImgTab1 = Utils.findRequiredViewAsType(source, R.id.iv_main_img_tab1, "field 'ivMainImgTab1'", ImageView.class);
    target.tvMainTxtTab1 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab1, "field 'tvMainTxtTab1'", TextView.class);
    // The tab container is first fetched untyped so that one instance can both be cast for the
    // field and receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab1, "field 'llMainBtnTab1' and method 'onViewClicked'");
    target.llMainBtnTab1 = Utils.castView(view, R.id.ll_main_btn_tab1, "field 'llMainBtnTab1'", RelativeLayout.class);
    llMainBtnTab1View = view;
    // The debouncing listener drops rapid repeated clicks before doClick runs. All five tabs call
    // the same onViewClicked, which has to tell them apart by the id of the clicked view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainImgTab2 = Utils.findRequiredViewAsType(source, R.id.iv_main_img_tab2, "field 'ivMainImgTab2'", ImageView.class);
    target.tvMainTxtTab2 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab2, "field 'tvMainTxtTab2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab2, "field 'llMainBtnTab2' and method 'onViewClicked'");
    target.llMainBtnTab2 = Utils.castView(view, R.id.ll_main_btn_tab2, "field 'llMainBtnTab2'", RelativeLayout.class);
    llMainBtnTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tab 3 differs from the others: its image is a GifImageView and it has no text field. A
    // layout using a plain ImageView here would fail the cast.
    target.ivMainImgTab3 = Utils.findRequiredViewAsType(source, R.id.iv_main_img_tab3, "field 'ivMainImgTab3'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab3, "field 'llMainBtnTab3' and method 'onViewClicked'");
    target.llMainBtnTab3 = Utils.castView(view, R.id.ll_main_btn_tab3, "field 'llMainBtnTab3'", RelativeLayout.class);
    llMainBtnTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainImgTab4 = Utils.findRequiredViewAsType(source, R.id.iv_main_img_tab4, "field 'ivMainImgTab4'", ImageView.class);
    target.tvMainTxtTab4 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab4, "field 'tvMainTxtTab4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab4, "field 'llMainBtnTab4' and method 'onViewClicked'");
    target.llMainBtnTab4 = Utils.castView(view, R.id.ll_main_btn_tab4, "field 'llMainBtnTab4'", RelativeLayout.class);
    llMainBtnTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainImgTab5 = Utils.findRequiredViewAsType(source, R.id.iv_main_img_tab5, "field 'ivMainImgTab5'", ImageView.class);
    target.tvMainTxtTab5 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab5, "field 'tvMainTxtTab5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab5, "field 'llMainBtnTab5' and method 'onViewClicked'");
    target.llMainBtnTab5 = Utils.castView(view, R.id.ll_main_btn_tab5, "field 'llMainBtnTab5'", RelativeLayout.class);
    llMainBtnTab5View = view;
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
    MainActivity target = this.target;
    // A second unbind throws. Clearing target before the field writes keeps the bound-state flag
    // accurate from this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMainLayout = null;
    target.ivMainImgTab1 = null;
    target.tvMainTxtTab1 = null;
    target.llMainBtnTab1 = null;
    target.ivMainImgTab2 = null;
    target.tvMainTxtTab2 = null;
    target.llMainBtnTab2 = null;
    target.ivMainImgTab3 = null;
    target.llMainBtnTab3 = null;
    target.ivMainImgTab4 = null;
    target.tvMainTxtTab4 = null;
    target.llMainBtnTab4 = null;
    target.ivMainImgTab5 = null;
    target.tvMainTxtTab5 = null;
    target.llMainBtnTab5 = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity, so
    // views that outlive the binding no longer keep it reachable.
    llMainBtnTab1View.setOnClickListener(null);
    llMainBtnTab1View = null;
    llMainBtnTab2View.setOnClickListener(null);
    llMainBtnTab2View = null;
    llMainBtnTab3View.setOnClickListener(null);
    llMainBtnTab3View = null;
    llMainBtnTab4View.setOnClickListener(null);
    llMainBtnTab4View = null;
    llMainBtnTab5View.setOnClickListener(null);
    llMainBtnTab5View = null;
  }
}
