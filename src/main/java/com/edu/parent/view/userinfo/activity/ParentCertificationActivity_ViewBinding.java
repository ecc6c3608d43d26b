/*
 * Connects ParentCertificationActivity to its layout. Ten views get a click listener, and all of
 * them route to the activity's one onViewClicked, so that method alone decides what each tap
 * means. registerInfoTxt is only stored. tvAuthProtocol is clickable but never stored in the
 * activity. Each clickable view is kept in a private field so unbind can detach its listener after
 * the activity's ten fields are nulled. Every id is required, so a layout missing any of them
 * makes construction throw.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

import com.edu.viewlibrary.widget.RoundImageView;

public class ParentCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private ParentCertificationActivity target;

  /**
   * One field per clickable view, ten in all, kept so unbind can detach each listener;
   * tvAuthProtocolView is the only one with no matching activity field.
   */
  private View ivIdCardPView;
  private View uploadIdPositiveView;
  private View uploadIdBackView;
  private View intformationParentNameTxtView;
  private View tvAuthProtocolView;
  private View ivIdCardRView;
  private View completeBtnView;
  private View registerReadCbView;
  private View bindingStudentTxtView;
  private View intformationParentIdTxtView;

  @UiThread
  public ParentCertificationActivity_ViewBinding(ParentCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentCertificationActivity_ViewBinding(final ParentCertificationActivity target, View source) {
    this.target = target;

    View view;
    // A tap on ivIdCardP and a tap on uploadIdPositive reach onViewClicked with different views,
    // so the activity sees two separate ids for the front side.
    view = Utils.findRequiredView(source, R.id.iv_id_card_p, "field 'ivIdCardP' and method 'onViewClicked'");
    target.ivIdCardP = Utils.castView(view, R.id.iv_id_card_p, "field 'ivIdCardP'", RoundImageView.class);
    ivIdCardPView = view;
    // The debouncing listener ignores further clicks on any view until a re-enable posted to the
    // main thread runs, so two quick taps here yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_id_positive, "field 'uploadIdPositive' and method 'onViewClicked'");
    target.uploadIdPositive = Utils.castView(view, R.id.upload_id_positive, "field 'uploadIdPositive'", LinearLayout.class);
    uploadIdPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pair for the back side: ivIdCardR and uploadIdBack.
    view = Utils.findRequiredView(source, R.id.iv_id_card_r, "field 'ivIdCardR' and method 'onViewClicked'");
    target.ivIdCardR = Utils.castView(view, R.id.iv_id_card_r, "field 'ivIdCardR'", RoundImageView.class);
    ivIdCardRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_id_back, "field 'uploadIdBack' and method 'onViewClicked'");
    target.uploadIdBack = Utils.castView(view, R.id.upload_id_back, "field 'uploadIdBack'", LinearLayout.class);
    uploadIdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.binding_student_txt, "field 'bindingStudentTxt' and method 'onViewClicked'");
    target.bindingStudentTxt = Utils.castView(view, R.id.binding_student_txt, "field 'bindingStudentTxt'", TextView.class);
    bindingStudentTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two EditText inputs carry click listeners too, so onViewClicked also receives their
    // taps.
    view = Utils.findRequiredView(source, R.id.intformation_parent_name_txt, "field 'intformationParentNameTxt' and method 'onViewClicked'");
    target.intformationParentNameTxt = Utils.castView(view, R.id.intformation_parent_name_txt, "field 'intformationParentNameTxt'", EditText.class);
    intformationParentNameTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.intformation_parent_id_txt, "field 'intformationParentIdTxt' and method 'onViewClicked'");
    target.intformationParentIdTxt = Utils.castView(view, R.id.intformation_parent_id_txt, "field 'intformationParentIdTxt'", EditText.class);
    intformationParentIdTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The CheckBox toggles itself before its click listener runs, so onViewClicked reads the new
    // checked state.
    view = Utils.findRequiredView(source, R.id.register_read_cb, "field 'registerReadCb' and method 'onViewClicked'");
    target.registerReadCb = Utils.castView(view, R.id.register_read_cb, "field 'registerReadCb'", CheckBox.class);
    registerReadCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // registerInfoTxt is only stored; it has neither a listener nor a private view field.
    target.registerInfoTxt = Utils.findRequiredViewAsType(source, R.id.register_info_txt, "field 'registerInfoTxt'", TextView.class);
    // completeBtn shares the one onViewClicked with every other view here.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClicked'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound by method only: the view is found and its clicks forwarded, but it is never written
    // into the activity.
    view = Utils.findRequiredView(source, R.id.tv_auth_protocol, "method 'onViewClicked'");
    tvAuthProtocolView = view;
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
    // Reading target into a local before nulling it lets the rest of unbind clear the activity's
    // fields while any second call throws.
    ParentCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdCardP = null;
    target.uploadIdPositive = null;
    target.ivIdCardR = null;
    target.uploadIdBack = null;
    target.bindingStudentTxt = null;
    target.intformationParentNameTxt = null;
    target.intformationParentIdTxt = null;
    target.registerReadCb = null;
    target.registerInfoTxt = null;
    target.completeBtn = null;

    // Removing the listeners drops the anonymous classes, each of which holds the activity through
    // target.
    ivIdCardPView.setOnClickListener(null);
    ivIdCardPView = null;
    uploadIdPositiveView.setOnClickListener(null);
    uploadIdPositiveView = null;
    uploadIdBackView.setOnClickListener(null);
    uploadIdBackView = null;
    intformationParentNameTxtView.setOnClickListener(null);
    intformationParentNameTxtView = null;
    tvAuthProtocolView.setOnClickListener(null);
    tvAuthProtocolView = null;
    ivIdCardRView.setOnClickListener(null);
    ivIdCardRView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    registerReadCbView.setOnClickListener(null);
    registerReadCbView = null;
    bindingStudentTxtView.setOnClickListener(null);
    bindingStudentTxtView = null;
    intformationParentIdTxtView.setOnClickListener(null);
    intformationParentIdTxtView = null;
  }
}
