/*
 * Connects the annotated UserFragment fields to views in the inflated layout and routes clicks on
 * seven views to onViewClicked. The constructor looks each view up by id in source and casts it to
 * the field's type. It also stores every clickable view in its own field so unbind can detach the
 * listeners later. unbind clears all fragment fields and listeners and may run only once. A second
 * call throws IllegalStateException because target has already been nulled.
 */
package com.edu.parent.view.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * These fields are held only so unbind can remove listeners. Six of them are the same views as
   * fragment fields. llUserForumInfoClickView has no fragment field and lives only here.
   */
  private View userHeaderImgClickView;
  private View loginBtnClickView;
  private View tvUserQuesClickView;
  private View tvUserEduQuesClickView;
  private View tvUserTopicClickView;
  private View tvUserFansClickView;
  private View llUserForumInfoClickView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'userHeaderImg' and method 'onViewClicked'");
    // castView checks the found view against the declared type. A layout that uses a different
    // widget for this id fails here with the field name in the message.
    target.userHeaderImg = Utils.castView(view, R.id.iv_user_header, "field 'userHeaderImg'", RoundedImageView.class);
    userHeaderImgClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // activities. Every listener here forwards the clicked view to the single onViewClicked
    // method, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are fetched and typed in one step, since no listener needs to be
    // attached.
    target.userHeaderImgLayout = Utils.findRequiredViewAsType(source, R.id.cv_user_header, "field 'userHeaderImgLayout'", CardView.class);
    target.userHeaderImgBg = Utils.findRequiredViewAsType(source, R.id.iv_user_header_bg, "field 'userHeaderImgBg'", ImageView.class);
    target.useNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'useNameTv'", TextView.class);
    target.userNickLayout = Utils.findRequiredViewAsType(source, R.id.cl_user_nick_layout, "field 'userNickLayout'", ConstraintLayout.class);
    target.userGridV = Utils.findRequiredViewAsType(source, R.id.user_gridv, "field 'userGridV'", GridView.class);
    view = Utils.findRequiredView(source, R.id.login_login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_login_btn, "field 'loginBtn'", Button.class);
    loginBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserGender = Utils.findRequiredViewAsType(source, R.id.iv_user_gender, "field 'ivUserGender'", ImageView.class);
    target.tvUserSay = Utils.findRequiredViewAsType(source, R.id.tv_user_say, "field 'tvUserSay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_ques, "field 'tvUserQues' and method 'onViewClicked'");
    target.tvUserQues = Utils.castView(view, R.id.tv_user_ques, "field 'tvUserQues'", TextView.class);
    tvUserQuesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_edu_ques, "field 'tvUserEduQues' and method 'onViewClicked'");
    target.tvUserEduQues = Utils.castView(view, R.id.tv_user_edu_ques, "field 'tvUserEduQues'", TextView.class);
    tvUserEduQuesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_topic, "field 'tvUserTopic' and method 'onViewClicked'");
    target.tvUserTopic = Utils.castView(view, R.id.tv_user_topic, "field 'tvUserTopic'", TextView.class);
    tvUserTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_fans, "field 'tvUserFans' and method 'onViewClicked'");
    target.tvUserFans = Utils.castView(view, R.id.tv_user_fans, "field 'tvUserFans'", TextView.class);
    tvUserFansClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserBg = Utils.findRequiredViewAsType(source, R.id.iv_user_bg, "field 'ivUserBg'", ImageView.class);
    target.sflUserRootView = Utils.findRequiredViewAsType(source, R.id.sfl_user_root_view, "field 'sflUserRootView'", SmartRefreshLayout.class);
    // Only the click method is bound for this id, with no field. The view is therefore kept solely
    // in llUserForumInfoClickView for later cleanup.
    view = Utils.findRequiredView(source, R.id.ll_user_forum_info, "method 'onViewClicked'");
    llUserForumInfoClickView = view;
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
    UserFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at the check above instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding the fragment holds no views. Any code that touches these fields afterwards
    // sees null.
    target.userHeaderImg = null;
    target.userHeaderImgLayout = null;
    target.userHeaderImgBg = null;
    target.useNameTv = null;
    target.userNickLayout = null;
    target.userGridV = null;
    target.loginBtn = null;
    target.ivUserGender = null;
    target.tvUserSay = null;
    target.tvUserQues = null;
    target.tvUserEduQues = null;
    target.tvUserTopic = null;
    target.tvUserFans = null;
    target.ivUserBg = null;
    target.sflUserRootView = null;

    // Each listener is removed so the views no longer reference the fragment through the anonymous
    // listener classes, and then the stored view is dropped.
    userHeaderImgClickView.setOnClickListener(null);
    userHeaderImgClickView = null;
    loginBtnClickView.setOnClickListener(null);
    loginBtnClickView = null;
    tvUserQuesClickView.setOnClickListener(null);
    tvUserQuesClickView = null;
    tvUserEduQuesClickView.setOnClickListener(null);
    tvUserEduQuesClickView = null;
    tvUserTopicClickView.setOnClickListener(null);
    tvUserTopicClickView = null;
    tvUserFansClickView.setOnClickListener(null);
    tvUserFansClickView = null;
    llUserForumInfoClickView.setOnClickListener(null);
    llUserForumInfoClickView = null;
  }
}
