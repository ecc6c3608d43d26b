/*
 * Shows and edits a parent's account settings: profile fields are fetched from the server, cached
 * through UserUtils and written into the bound views, while a second request counts linked
 * third-party accounts. Edits made inline, by dialog or in a child screen are sent through
 * updateData, or end in a child-screen callback. Those paths reload the profile by calling
 * initData directly, by posting the "user_refresh" string on EventBus, or both. Subscription to
 * EventBus is tied to onCreate and onDestroy, and the shared request bean carries partial updates
 * between the click handlers and the server call.
 */
package com.edu.parent.view.userinfo.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.utils.ParentUIHelper;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.ParAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.ThirdBindListBean;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
import com.edu.viewlibrary.publics.activity.ThirdBindListActivity;
import com.edu.viewlibrary.utils.ImageUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：家长个人信息页
 */
public class AccountSettingsActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so every
     * method touching them must run after it.
     */
    @BindView(R.id.scrll_root_view)
    CustomListenerScrollView scrllRootView;
    @BindView(R.id.nwcf)
    NetWorkConnectFailView nwcf;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.user_setting_username_txt)
    EditText userSettingUsernameTxt;
    @BindView(R.id.user_setting_sex_txt)
    TextView userSettingSexTxt;
    @BindView(R.id.user_setting_sex_ll)
    LinearLayout userSettingSexLl;
    @BindView(R.id.user_setting_name_ll)
    LinearLayout userSettingNameLl;
    @BindView(R.id.user_setting_name_txt)
    TextView userSettingNameTxt;
    @BindView(R.id.user_setting_bindparent_txt)
    TextView userSettingBindparentTxt;
    @BindView(R.id.user_setting_usersay_txt)
    TextView userSettingUserSayTxt;
    @BindView(R.id.user_setting_habby_ll)
    LinearLayout userSettingHabbyLl;
    @BindView(R.id.user_setting_habby_txt)
    TextView userSettingHabbyTxt;
    @BindView(R.id.user_setting_phone_ll)
    LinearLayout userSettingPhoneLl;
    @BindView(R.id.user_setting_phone_txt)
    TextView userSettingPhoneTxt;
    @BindView(R.id.user_setting_security_ll)
    LinearLayout userSettingSecurityLl;
    @BindView(R.id.user_setting_security_txt)
    TextView userSettingSecurityTxt;
    @BindView(R.id.user_setting_validity_txt)
    TextView userSettingValidityTxt;
    @BindView(R.id.user_setting_bindemail_txt)
    TextView userSettingBindemailTxt;
    @BindView(R.id.user_setting_familyAddress_txt)
    TextView userSettingFamilyAddressTxt;
    @BindView(R.id.user_setting_bindemail_ll)
    LinearLayout userSettingBindemailLl;
    @BindView(R.id.user_setting_familyAddress_ll)
    LinearLayout userSettingFamilyAddressLl;
    @BindView(R.id.user_setting_usersay_ll)
    LinearLayout userSettingUserSayLl;
    @BindView(R.id.user_setting_bindparent_ll)
    LinearLayout userSettingBindparentLl;
    @BindView(R.id.user_setting_validity_ll)
    LinearLayout userSettingValidityLl;
    @BindView(R.id.user_setting_third_bind_txt)
    TextView userSettingThirdBindTxt;
    /**
     * Last family address from the server, passed to the address editor so it opens with the
     * current value; empty until the first profile load succeeds.
     */
    private String userAddress;
    /**
     * Request object shared by several edit paths: the nickname and birthday paths replace it with
     * a new instance, but the sex and signature paths set a field on whatever instance is current,
     * so fields set earlier on it are sent again with the new one.
     */
    ParAddInfoRequestBean bean = new ParAddInfoRequestBean();

    @Override
    public String setTag() {
        return AccountSettingsActivity.class.getSimpleName();
    }

    @Override
    public void titleLeftBack() {
        // The title-bar back arrow simply closes the screen without saving anything pending.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout must be set and bound before initView and initData, because both read the
        // injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setStatusBarTextColorBlack();
        initView();
        initData();
    }

    /**
     * Wires the inline nickname editor and the retry button of the network-failure view; the retry
     * button re-runs the whole data load.
     */
    private void initView() {
        userSettingUsernameTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        userSettingUsernameTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action saves; other actions return false so the default editor
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    userSettingUsernameTxt.clearFocus();
                    updateNickName(userSettingUsernameTxt.getText());
                    // Returning true consumes the Done action so the editor does not also run its
                    // own default handling.
                    return true;
                }
                return false;
            }
        });
        setTitleText("账号设置");
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 隐藏软键盘时回调
     *
     * @param shouldHideInput 是否应该隐藏
     */
    @Override
    public void isTouchSoftInputOutSide(boolean shouldHideInput) {
        super.isTouchSoftInputOutSide(shouldHideInput);
        // Saves only when the nickname field held focus, so a tap outside while editing a
        // different field sends nothing; focus is cleared after saving so a second outside tap
        // does not resend.
        if (shouldHideInput && userSettingUsernameTxt.hasFocus()) {
            updateNickName(userSettingUsernameTxt.getText());
            userSettingUsernameTxt.clearFocus();
        }
    }

    private void updateNickName(Editable text) {
        // An empty nickname is ignored: no request is made and the field keeps the empty text
        // until the next reload rewrites it.
        if (!TextUtils.isEmpty(text)) {
            String newNick = text.toString();
            // A fresh bean ensures only the nickname is sent, not fields left from an earlier sex
            // or signature edit.
            bean = new ParAddInfoRequestBean();
            bean.setNickname(newNick);
            updateData(bean, false);
        }
    }

    /**
     * Sends a partial profile update; enableShowLoading is passed through to the request so the
     * inline nickname save can run without a loading indicator while dialog-driven edits show one.
     */
    private void updateData(ParAddInfoRequestBean bean, boolean enableShowLoading) {
        ParentUserInfoModel.addParentInfo(this, bean, enableShowLoading, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                com.edu.utilslibrary.Toast.makeText(AccountSettingsActivity.this, baseBean.getMessage(), com.edu.utilslibrary.Toast.LENGTH_SHORT);
                // After a successful save the screen reloads here, and the posted "user_refresh"
                // also reaches this activity's own onEvent, which calls initData again.
                initData();
                //通知刷新用户信息
                EventBus.getDefault().post("user_refresh");
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Code 100 is treated as a server-side message to show as a toast; any other code,
                // for example 500, switches the page to the network-failure view.
                if (code != 100) {
                    nwcf.networkConnectFailed();
                } else {
                    com.edu.utilslibrary.Toast.makeText(AccountSettingsActivity.this, message, com.edu.utilslibrary.Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Starts two independent requests: the full profile, with loading shown, and the third-party
     * binding summary; their callbacks update disjoint views, so completion order does not matter.
     */
    private void initData() {
        ParentInfoBean userInfo = (ParentInfoBean) UserUtils.getUserInfo();
        ParentUserInfoModel.getUserInfor(this, true, new OkHttpCallback<ParentInfoBean>(ParentInfoBean.class) {
            @Override
            public void onSuccess(ParentInfoBean userInforBean) {
                // Any successful response hides the failure view, even when the body is empty and
                // the UI is left unchanged.
                nwcf.networkConnected();
                if (userInforBean != null && userInforBean.getObject() != null) {
                    // The fresh profile is cached before the UI is drawn, so other screens reading
                    // UserUtils see the same data.
                    UserUtils.updateUserInfo(userInforBean);
                    updateUI(userInforBean.getObject());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
            }

            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                // Same split as in updateData: code 100 shows the detail text, anything else shows
                // the retry view.
                if (errCode != 100) {
                    nwcf.networkConnectFailed();
                } else {
                    com.edu.utilslibrary.Toast.makeText(AccountSettingsActivity.this, detail, com.edu.utilslibrary.Toast.LENGTH_SHORT);
                }
            }
        });
        // This request has no error handler here, so on failure the binding label simply keeps its
        // previous text.
        UserInfoModel.getthirdBingList(this, new OkHttpCallback<ThirdBindListBean>(ThirdBindListBean.class) {
            @Override
            public void onSuccess(ThirdBindListBean obj) {
                if (obj.getObject() != null) {
                    // Each platform token greater than zero counts as one bound account; for
                    // example wx 3, qq 0, wb 7 gives 2 and the label "已绑定2个账号", while all zero
                    // leaves the label empty.
                    int boundCount = 0;
                    if (obj.getObject().getWxToken() > 0)
                        boundCount++;
                    if (obj.getObject().getQqToken() > 0)
                        boundCount++;
                    if (obj.getObject().getWbToken() > 0)
                        boundCount++;
                    userSettingThirdBindTxt.setText(boundCount > 0 ? String.format("已绑定%s个账号", boundCount) : "");
                }
            }
        });
    }

    /**
     * Copies one profile object into the views; it is called only from initData's success path
     * after a null check.
     */
    private void updateUI(ParentInfoBean.ObjectBean userInforBean) {
        UserUtils.updateAvatar(this, userInforBean.getAvatar(), ivUserIcon);
        userSettingPhoneTxt.setText(userInforBean.getMobile());
        // Sex code 1 maps to 男 and 2 to 女; any other value, such as 0 for unset, shows an empty
        // label.
        userSettingSexTxt.setText(userInforBean.getSex() == 1 ? "男" : userInforBean.getSex() == 2 ? "女" : "");
        int studentCount = userInforBean.getStudentCount();
        // Counts of zero or below show nothing; for example 2 gives "已绑定学生2个".
        userSettingBindparentTxt.setText(studentCount > 0 ? "已绑定学生" + String.valueOf(studentCount) + "个" : "");
        int hobbyCount = userInforBean.getHobbyCount();
        userSettingHabbyTxt.setText(hobbyCount > 0 ? String.valueOf(hobbyCount) + "个兴趣爱好" : "");
        userAddress = userInforBean.getFamilyAddress();
        userSettingNameTxt.setText(userInforBean.getUserName());
        userSettingUsernameTxt.setText(userInforBean.getNickname());
        userSettingBindemailTxt.setText(userInforBean.getEmail());
        // An empty or null address is normalised to "" before display.
        userSettingFamilyAddressTxt.setText(TextUtils.isEmpty(userInforBean.getFamilyAddress()) ? "" : userInforBean.getFamilyAddress());
        //认证状态 0待审核 1已认证 -1未认证 2 已驳回
        authStatus = userInforBean.getAuthStatus();
        // Only status "1" consults the end time: a valid date shows that date, or "已认证" when it is
        // empty, and an invalid or past one shows the expired text; an unknown status leaves the
        // previous label untouched.
        if(TextUtils.equals(authStatus, "1")){
            if (DateUtils.checkIsValidDate(userInforBean.getEndTime())) {
                String expiryDate = userInforBean.getEndTime();
                userSettingValidityTxt.setText(TextUtils.isEmpty(expiryDate) ? "已认证" : expiryDate);
            } else {
                userSettingValidityTxt.setText("认证已过期");
            }
        }else if(TextUtils.equals(authStatus, "-1")){
            userSettingValidityTxt.setText("未认证");
        }else if(TextUtils.equals(authStatus, "0")){
            userSettingValidityTxt.setText("待审核");
        }else if(TextUtils.equals(authStatus, "2")){
            userSettingValidityTxt.setText("已驳回");
        }
        userSettingUserSayTxt.setText(userInforBean.getAutograph());
    }

    /**
     * Raw certification status from the last profile load; it stays null until then, which the
     * certification click treats as not "-1".
     */
    String authStatus;
    /**
     * Single ButterKnife click handler for the avatar and every settings row; each case opens an
     * editor or child screen and decides how the result is saved or reloaded.
     */
    @OnClick({R.id.iv_user_icon, R.id.user_setting_third_bind_ll,R.id.user_setting_sex_ll, R.id.user_setting_bindparent_ll, R.id.user_setting_usersay_ll, R.id.user_setting_familyAddress_ll,
            R.id.user_setting_habby_ll, R.id.user_setting_phone_ll, R.id.user_setting_bindemail_ll, R.id.user_setting_security_ll, R.id.user_setting_validity_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //点击头像
            case R.id.iv_user_icon:
                CameraDialog.getInstance().CameraDialog(this, true, true, 1, null, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        // Only the first selected image is used; an empty or null selection does
                        // nothing.
                        if (images != null && images.size() > 0) {
                            ImageItem imageItem = images.get(0);
                            // The image is uploaded first, and the returned URL is then saved as
                            // the avatar through the normal profile update.
                            ImageUtils.ImagePath2Base64StrAndUpload(AccountSettingsActivity.this, imageItem.path, new ImageUtils.Image2StrCallBack() {
                                @Override
                                protected void onfinished(String url) {
                                    ParAddInfoRequestBean parme = new ParAddInfoRequestBean();
                                    parme.setAvatar(url);
                                    updateData(parme, true);
                                    XLog.d(TAG, "上传结果：" + url);
                                }
                            });
                        }
                    }
                });
                break;
            //性别
            case R.id.user_setting_sex_ll:
                // The chosen sex arrives as a String and is set on the shared bean rather than a
                // new one, so any field already on it is sent along.
                ParentUIHelper.setSex(this, new UIBaseHelper.IntentCallBack() {
                    @Override
                    public void onIntentCallBack(Object o) {
                        String sex = (String) o;
                        bean.setSex(sex);
                        updateData(bean, true);
                    }
                });
                break;
            //绑定学生
            case R.id.user_setting_bindparent_ll:
                UIHelper.startActivityDefault(this, new Intent(this, BindStuListActivity.class));
                break;
            //签名
            case R.id.user_setting_usersay_ll:
                UIHelper.setStringInfo(this, "签名", (userSettingUserSayTxt.getText() != null ? userSettingUserSayTxt.getText().toString() : ""), 50, 1, new UIBaseHelper.IntentCallBack<String>() {
                    @Override
                    public void onIntentCallBack(String text) {
                        // An empty signature is not saved, so the signature cannot be cleared from
                        // this screen.
                        if (!TextUtils.isEmpty(text)) {
                            bean.setAutograph(text);
                            updateData(bean, true);
                        }
                    }
                });
                break;
            //地址
            case R.id.user_setting_familyAddress_ll:
                // The address screen saves on its own; on return this activity only broadcasts a
                // refresh and reloads itself.
                UIHelper.startSetUserAddressActivity(AccountSettingsActivity.this, "2", TextUtils.isEmpty(userAddress)?"":userAddress, new UIBaseHelper.IntentCallBack() {
                    @Override
                    public void onIntentCallBack(Object o) {
                        EventBus.getDefault().post("user_refresh");
                        initData();
                    }
                });
                break;

            //兴趣爱好
            case R.id.user_setting_habby_ll:
                // The hobby list returned is ignored; the reload picks up the new count from the
                // server.
                UIHelper.startHobbyFlagActivity(this, new UIBaseHelper.IntentCallBack<List<String>>() {
                    @Override
                    public void onIntentCallBack(List<String> o) {
                        initData();
                    }
                });
                break;
            //手机号
            case R.id.user_setting_phone_ll:
                ParentUIHelper.startIdentificationActivity(AccountSettingsActivity.this, "11", new UIBaseHelper.IntentCallBack<IdentificationActivity.InvalidateBean>() {
                    @Override
                    public void onIntentCallBack(IdentificationActivity.InvalidateBean invalidateBean) {
                        Toast.makeText(AccountSettingsActivity.this, "手机号已更换成功，请重新登录", Toast.LENGTH_SHORT);
                        // A changed phone number invalidates the session, so the token is cleared
                        // and the user is sent to log in again instead of reloading.
                        UserUtils.cleanTokenAndLogin(AccountSettingsActivity.this);
                    }
                });
                break;
            //邮箱
            case R.id.user_setting_bindemail_ll:
                ParentUIHelper.startIdentificationEmailActivity(AccountSettingsActivity.this,"22", new UIBaseHelper.IntentCallBack<IdentificationActivity.InvalidateBean>() {
                    @Override
                    public void onIntentCallBack(IdentificationActivity.InvalidateBean o) {
                        EventBus.getDefault().post("user_refresh");
                        initData();
                    }
                });
                break;
            //密码
            case R.id.user_setting_security_ll:
                // Password change has no callback; nothing is reloaded on return.
                ParentUIHelper.startConfirmPassWordActivity(this, "3","","");
                break;
            //三方绑定
            case R.id.user_setting_third_bind_ll:
                UIHelper.startActivityDefault(this, new Intent(this, ThirdBindListActivity.class));
                break;
            //实名认证
            case R.id.user_setting_validity_ll:
                // Only the "-1" status opens the certification form; pending, certified, rejected
                // and not-yet-loaded states all open the review screen.
                if(TextUtils.equals(authStatus, "-1")){
                    UIHelper.startActivityDefault(this, new Intent(this,ParentCertificationActivity.class));
                }else {
                    UIHelper.startActivityDefault(this, new Intent(this,ExamineActivity.class));
                }
                break;

        }
    }

    /**
     * Lets the user pick a birthday starting from today; the picker's maximum is now, so future
     * dates cannot be chosen.
     */
    private void showTimerDialog() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                // A fresh bean so only the birthday is sent.
                bean = new ParAddInfoRequestBean();
                bean.setBirthday(DateFormat.format("yyy-MM-dd", c).toString());
                updateData(bean, true);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Receives every String posted on the default EventBus while registered; only "user_refresh"
     * triggers a reload and other strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        switch (event) {
            case "user_refresh":
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, so events posted after the screen is
        // gone are not delivered to this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
