/*
 * Connects the views of the account settings screen to fields of AccountSettingsActivity, and
 * sends clicks on twelve of those views to its single onViewClicked method. The constructor looks
 * each view up under a root view, which is the window's decor view when none is given. It stores
 * typed references in the activity's fields and keeps a private reference to every clickable view.
 * unbind reverses all of this, nulling the activity's fields and detaching each listener through
 * those private references. It may run only once, and a second call throws.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is the only mark
   * that the binding has been cleared.
   */
  private AccountSettingsActivity target;

  /**
   * Each private view field keeps one clickable view so that unbind can remove its listener after
   * the target's fields are gone.
   */
  private View viewUserSayLl;

  private View viewNameLl;

  private View viewSexLl;

  private View viewFamilyAddressLl;

  private View viewPhoneLl;

  private View viewBindemailLl;

  private View viewSecurityLl;

  private View viewValidityLl;

  private View viewBindparentLl;

  private View viewHabbyLl;

  private View viewUserIcon;

  /**
   * The third-bind row has no field on the target, so this is the only reference through which its
   * listener can be detached.
   */
  private View viewThirdBindLl;

  @UiThread
  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingsActivity_ViewBinding(final AccountSettingsActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it is found, cast into the target's field, saved in its
    // private field, and then given a listener.
    View view;
    // A missing id or a view of the wrong type makes the lookup fail. The quoted text names the
    // field so the error says which binding broke.
    target.userSettingNameTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_name_txt, "field 'userSettingNameTxt'", TextView.class);
    target.userSettingUsernameTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_username_txt, "field 'userSettingUsernameTxt'", EditText.class);
    target.userSettingSexTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_sex_txt, "field 'userSettingSexTxt'", TextView.class);
    target.userSettingBindemailTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_bindemail_txt, "field 'userSettingBindemailTxt'", TextView.class);
    target.userSettingValidityTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_validity_txt, "field 'userSettingValidityTxt'", TextView.class);
    target.userSettingUserSayTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_usersay_txt, "field 'userSettingUserSayTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_setting_usersay_ll, "field 'userSettingUserSayLl' and method 'onViewClicked'");
    target.userSettingUserSayLl = Utils.castView(view, R.id.user_setting_usersay_ll, "field 'userSettingUserSayLl'", LinearLayout.class);
    viewUserSayLl = view;
    // Every clickable row gets its own debouncing listener, which drops a click that arrives while
    // an earlier one is still being handled. All of them call the same onViewClicked with the
    // clicked view, so the activity has to tell rows apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_name_ll, "field 'userSettingNameLl' and method 'onViewClicked'");
    target.userSettingNameLl = Utils.castView(view, R.id.user_setting_name_ll, "field 'userSettingNameLl'", LinearLayout.class);
    viewNameLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_sex_ll, "field 'userSettingSexLl' and method 'onViewClicked'");
    target.userSettingSexLl = Utils.castView(view, R.id.user_setting_sex_ll, "field 'userSettingSexLl'", LinearLayout.class);
    viewSexLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_familyAddress_ll, "field 'userSettingFamilyAddressLl' and method 'onViewClicked'");
    target.userSettingFamilyAddressLl = Utils.castView(view, R.id.user_setting_familyAddress_ll, "field 'userSettingFamilyAddressLl'", LinearLayout.class);
    viewFamilyAddressLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_phone_ll, "field 'userSettingPhoneLl' and method 'onViewClicked'");
    target.userSettingPhoneLl = Utils.castView(view, R.id.user_setting_phone_ll, "field 'userSettingPhoneLl'", LinearLayout.class);
    viewPhoneLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_bindemail_ll, "field 'userSettingBindemailLl' and method 'onViewClicked'");
    target.userSettingBindemailLl = Utils.castView(view, R.id.user_setting_bindemail_ll, "field 'userSettingBindemailLl'", LinearLayout.class);
    viewBindemailLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_security_ll, "field 'userSettingSecurityLl' and method 'onViewClicked'");
    target.userSettingSecurityLl = Utils.castView(view, R.id.user_setting_security_ll, "field 'userSettingSecurityLl'", LinearLayout.class);
    viewSecurityLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_validity_ll, "field 'userSettingValidityLl' and method 'onViewClicked'");
    target.userSettingValidityLl = Utils.castView(view, R.id.user_setting_validity_ll, "field 'userSettingValidityLl'", LinearLayout.class);
    viewValidityLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll container and the network-failure view are only fetched into fields. No listener
    // is attached to them.
    target.scrllRootView = Utils.findRequiredViewAsType(source, R.id.scrll_root_view, "field 'scrllRootView'", CustomListenerScrollView.class);
    target.nwcf = Utils.findRequiredViewAsType(source, R.id.nwcf, "field 'nwcf'", NetWorkConnectFailView.class);
    target.userSettingBindparentTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_bindparent_txt, "field 'userSettingBindparentTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_setting_bindparent_ll, "field 'userSettingBindparentLl' and method 'onViewClicked'");
    target.userSettingBindparentLl = Utils.castView(view, R.id.user_setting_bindparent_ll, "field 'userSettingBindparentLl'", LinearLayout.class);
    viewBindparentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userSettingFamilyAddressTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_familyAddress_txt, "field 'userSettingFamilyAddressTxt'", TextView.class);
    target.userSettingHabbyTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_habby_txt, "field 'userSettingHabbyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_setting_habby_ll, "field 'userSettingHabbyLl' and method 'onViewClicked'");
    target.userSettingHabbyLl = Utils.castView(view, R.id.user_setting_habby_ll, "field 'userSettingHabbyLl'", LinearLayout.class);
    viewHabbyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userSettingPhoneTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_phone_txt, "field 'userSettingPhoneTxt'", TextView.class);
    target.userSettingSecurityTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_security_txt, "field 'userSettingSecurityTxt'", TextView.class);
    target.userSettingThirdBindTxt = Utils.findRequiredViewAsType(source, R.id.user_setting_third_bind_txt, "field 'userSettingThirdBindTxt'", TextView.class);
    // The avatar image goes through the same path as the rows: it is cast to ImageView and its
    // clicks go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onViewClicked'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only for its click. The description names just the method because no
    // target field receives it.
    view = Utils.findRequiredView(source, R.id.user_setting_third_bind_ll, "method 'onViewClicked'");
    viewThirdBindLl = view;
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
    // The target is copied to a local and the field is cleared before any work, so a repeated call
    // reaches the exception instead of nulling the fields twice.
    AccountSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the activity from holding views after unbinding.
    target.userSettingNameTxt = null;
    target.userSettingUsernameTxt = null;
    target.userSettingSexTxt = null;
    target.userSettingBindemailTxt = null;
    target.userSettingValidityTxt = null;
    target.userSettingUserSayTxt = null;
    target.userSettingUserSayLl = null;
    target.userSettingNameLl = null;
    target.userSettingSexLl = null;
    target.userSettingFamilyAddressLl = null;
    target.userSettingPhoneLl = null;
    target.userSettingBindemailLl = null;
    target.userSettingSecurityLl = null;
    target.userSettingValidityLl = null;
    target.scrllRootView = null;
    target.nwcf = null;
    target.userSettingBindparentTxt = null;
    target.userSettingBindparentLl = null;
    target.userSettingFamilyAddressTxt = null;
    target.userSettingHabbyTxt = null;
    target.userSettingHabbyLl = null;
    target.userSettingPhoneTxt = null;
    target.userSettingSecurityTxt = null;
    target.userSettingThirdBindTxt = null;
    target.ivUserIcon = null;

    // Each anonymous listener captures the target, so leaving a listener on a view would keep the
    // activity reachable from that view.
    viewUserSayLl.setOnClickListener(null);
    viewUserSayLl = null;
    viewNameLl.setOnClickListener(null);
    viewNameLl = null;
    viewSexLl.setOnClickListener(null);
    viewSexLl = null;
    viewFamilyAddressLl.setOnClickListener(null);
    viewFamilyAddressLl = null;
    viewPhoneLl.setOnClickListener(null);
    viewPhoneLl = null;
    viewBindemailLl.setOnClickListener(null);
    viewBindemailLl = null;
    viewSecurityLl.setOnClickListener(null);
    viewSecurityLl = null;
    viewValidityLl.setOnClickListener(null);
    viewValidityLl = null;
    viewBindparentLl.setOnClickListener(null);
    viewBindparentLl = null;
    viewHabbyLl.setOnClickListener(null);
    viewHabbyLl = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewThirdBindLl.setOnClickListener(null);
    viewThirdBindLl = null;
  }
}
