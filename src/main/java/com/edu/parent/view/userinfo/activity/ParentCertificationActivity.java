/*
 * Collects a parent's name, ID card number and front and back ID card photos, then submits them as
 * an identity certification request. onCreate fills in the name and bound-student count from the
 * user-info request. When the "type" extra is 1, it also loads the saved certification and fills
 * in the fields and photos. Each photo is picked through a camera dialog or a preview picker,
 * shown at once and uploaded in the background; the returned URL lands in ID_Card_Url_Positive or
 * ID_Card_Url_Reverse. checkNext gates the complete button on the two text fields and the
 * agreement box, and commitInfo then also requires both photo URLs before sending.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dlrj.xlog.XLog;
import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.javabean.ParentCertificationRequestBean;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.publics.bean.TeacherCertifiBean;
import com.edu.viewlibrary.utils.ImageUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the TextWatcher for both text fields, so every edit to either field runs
 * checkNext again.
 */
public class ParentCertificationActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.iv_id_card_p)
    RoundImageView ivIdCardP;
    @BindView(R.id.upload_id_positive)
    LinearLayout uploadIdPositive;
    @BindView(R.id.iv_id_card_r)
    RoundImageView ivIdCardR;
    @BindView(R.id.upload_id_back)
    LinearLayout uploadIdBack;
    @BindView(R.id.binding_student_txt)
    TextView bindingStudentTxt;
    @BindView(R.id.intformation_parent_name_txt)
    EditText intformationParentNameTxt;
    @BindView(R.id.intformation_parent_id_txt)
    EditText intformationParentIdTxt;
    @BindView(R.id.register_read_cb)
    CheckBox registerReadCb;
    @BindView(R.id.register_info_txt)
    TextView registerInfoTxt;
    @BindView(R.id.complete_btn)
    Button completeBtn;
    /**
     * The currently selected front and back images. They are null until a photo is picked or the
     * saved certification loads, and they seed the one-item list passed to the picker when a
     * preview is tapped.
     */
    private ImageItem imageItem1, imageItem2;
    /**
     * URL of the uploaded front photo, set by an upload callback or loaded from the saved
     * certification. commitInfo will not submit while it is empty, and the preview-picker path
     * sets it to null when the selection is cleared or the upload fails.
     */
    private String ID_Card_Url_Positive;
    private String ID_Card_Url_Reverse;
    /**
     * A single request bean kept for the whole screen; commitInfo overwrites its name, ID number
     * and both photo URLs before each submission.
     */
    private ParentCertificationRequestBean bean = new ParentCertificationRequestBean();
    /**
     * Read from the "type" intent extra, with 0 as the default; only the value 1 loads an existing
     * certification.
     */
    private int type;

    @Override
    public String setTag() {
        return "ParentCertificationActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_certification);
        ButterKnife.bind(this);
        setTitleText("家长认证");
        // Stays disabled until checkNext finds both fields filled and the box checked. Text set
        // later from the network callbacks fires the watchers, so prefilled values re-run the
        // check.
        completeBtn.setEnabled(false);
        type = getIntent().getIntExtra("type", 0);
        // Limits the ID field's keyboard to digits; commitInfo still checks the format with
        // MatchUtils.isIdCardNumber.
        intformationParentIdTxt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        // The watchers are attached before the requests below start, so the setText calls in their
        // callbacks also run checkNext.
        intformationParentNameTxt.addTextChangedListener(this);
        intformationParentIdTxt.addTextChangedListener(this);

        // On success, a null bean or null object leaves the screen as the layout set it. The error
        // overrides only pass through to the base callback.
        ParentUserInfoModel.getUserInfor(this, true, new OkHttpCallback<ParentInfoBean>(ParentInfoBean.class) {
            @Override
            public void onSuccess(ParentInfoBean userInforBean) {
                if (userInforBean != null && userInforBean.getObject() != null) {
                    int studentCount = userInforBean.getObject().getStudentCount();
                    // For example, a count of 2 shows "已绑定学生2" in dark grey, while 0 keeps the
                    // layout's default text and colour.
                    if (studentCount != 0) {
                        bindingStudentTxt.setText("已绑定学生" + String.valueOf(studentCount));
                        bindingStudentTxt.setTextColor(Color.parseColor("#333333"));
                    }

                    if (userInforBean.getObject().getUserName() != null) {
                        intformationParentNameTxt.setText(userInforBean.getObject().getUserName());
                    }

                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);

            }

            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);

            }
        });
        // This request runs alongside the user-info request, so whichever response arrives later
        // sets the name field last.
        if (type == 1) {
            getCertificationInfo();
        }
    }

    /**
     * Loads the saved certification into the form. Because it sets both URL fields directly,
     * commitInfo can resubmit without a new upload. Only a success override is given, so failures
     * fall to the callback's default handling.
     */
    private void getCertificationInfo() {
        ParentUserInfoModel.getParentCert(this, new OkHttpCallback<TeacherCertifiBean>(TeacherCertifiBean.class) {
            @Override
            public void onSuccess(TeacherCertifiBean baseBean) {
                ID_Card_Url_Positive = baseBean.getObject().getIdNumberPic1();
                ID_Card_Url_Reverse = baseBean.getObject().getIdNumberPic2();
                intformationParentNameTxt.setText(baseBean.getObject().getUserName());
                intformationParentIdTxt.setText(baseBean.getObject().getIdNumber());
                ivIdCardP.setVisibility(View.VISIBLE);
                ivIdCardR.setVisibility(View.VISIBLE);
                // Wraps the remote URLs in ImageItems that have only a path, so tapping a preview
                // opens the picker on the current photo.
                imageItem1 = new ImageItem();
                imageItem2 = new ImageItem();
                imageItem1.path = baseBean.getObject().getIdNumberPic1();
                imageItem2.path = baseBean.getObject().getIdNumberPic2();
                GlideUtils.loadImageView(ParentCertificationActivity.this, baseBean.getObject().getIdNumberPic1(), ivIdCardP);
                GlideUtils.loadImageView(ParentCertificationActivity.this, baseBean.getObject().getIdNumberPic2(), ivIdCardR);
            }
        });
    }

    /**
     * Dispatches each bound click by the id of the tapped view.
     */
    @OnClick({2131755745, 2131755746, 2131755748, 2131755750, 2131755754, 2131755747, 2131755755, 2131755752,
            2131755749, 2131755751})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.binding_student_txt:
                startActivity(new Intent(ParentCertificationActivity.this, BindStudentActivity.class));
                break;
            // Picks one front photo. The preview appears and the upload area is hidden before the
            // upload finishes. If the upload fails, the upload area shows again, but
            // ID_Card_Url_Positive keeps whatever value it had before.
            case R.id.upload_id_positive:
                CameraDialog.getInstance().CameraDialog(this, true, false, 1, null, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        if (images != null && images.size() > 0) {
                            imageItem1 = images.get(0);
                            GlideUtils.loadImageView(ParentCertificationActivity.this, imageItem1.path, ivIdCardP);
                            ivIdCardP.setVisibility(View.VISIBLE);
                            uploadIdPositive.setVisibility(View.INVISIBLE);
                            ImageUtils.ImagePath2Base64StrAndUpload(ParentCertificationActivity.this, imageItem1.path, new ImageUtils.Image2StrCallBack() {
                                @Override
                                protected void onfinished(String url) {
                                    ID_Card_Url_Positive = url;
                                }

                                @Override
                                protected void onFaild() {
                                    super.onFaild();
                                    uploadIdPositive.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                break;
            // Opens the picker on the current front image. The picker's result replaces the list,
            // and an empty or null result clears the URL and brings the upload area back.
            case R.id.iv_id_card_p:
                final ArrayList<ImageItem> positiveImages = new ArrayList<>();
                positiveImages.add(imageItem1);
                XLog.e("openImageFromPhone", positiveImages.size());
                UIHelper.openImageFromPhone(this, 0, positiveImages, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        positiveImages.clear();
                        if (images != null && images.size() > 0) {
                            imageItem1 = images.get(0);
                            positiveImages.add(imageItem1);
                            GlideUtils.loadImageView(ParentCertificationActivity.this, imageItem1.path, ivIdCardP);
                            ivIdCardP.setVisibility(View.VISIBLE);
                            uploadIdPositive.setVisibility(View.INVISIBLE);
                            // Uploads only when the returned item has a positive size and a name.
                            // An item built in getCertificationInfo has only its path set, so
                            // unless the picker fills those fields it is not uploaded again and
                            // the loaded URL stays.
                            if (images.get(0).size > 0 && !TextUtils.isEmpty(images.get(0).name)) {
                                ImageUtils.ImagePath2Base64StrAndUpload(ParentCertificationActivity.this, imageItem1.path, new ImageUtils.Image2StrCallBack() {
                                    @Override
                                    protected void onfinished(String url) {
                                        ID_Card_Url_Positive = url;
                                        com.edu.utilslibrary.XLog.d(TAG, "上传结果：" + url);
                                    }

                                    @Override
                                    protected void onstart() {
                                        super.onstart();
                                    }

                                    @Override
                                    protected void onFaild() {
                                        super.onFaild();
                                        // Clearing the URL makes commitInfo block submission until
                                        // a new front photo uploads. The preview is hidden so the
                                        // upload area can be tapped again.
                                        ID_Card_Url_Positive = null;
                                        ivIdCardP.setVisibility(View.GONE);
                                        uploadIdPositive.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            ID_Card_Url_Positive = null;
                            ivIdCardP.setVisibility(View.GONE);
                            uploadIdPositive.setVisibility(View.VISIBLE);
                        }

                    }
                });
                break;
            // The back photo follows the same flow as the front one, using ivIdCardR,
            // uploadIdBack, imageItem2 and ID_Card_Url_Reverse.
            case R.id.upload_id_back:
                CameraDialog.getInstance().CameraDialog(this, true, false, 1, null, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        if (images != null && images.size() > 0) {
                            imageItem2 = images.get(0);
                            GlideUtils.loadImageView(ParentCertificationActivity.this, imageItem2.path, ivIdCardR);
                            ivIdCardR.setVisibility(View.VISIBLE);
                            uploadIdBack.setVisibility(View.INVISIBLE);
                            ImageUtils.ImagePath2Base64StrAndUpload(ParentCertificationActivity.this, imageItem2.path, new ImageUtils.Image2StrCallBack() {
                                @Override
                                protected void onfinished(String url) {
                                    ID_Card_Url_Reverse = url;
                                }

                                @Override
                                protected void onFaild() {
                                    super.onFaild();
                                    uploadIdBack.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                break;
            // Mirrors the front-preview path for the back image, including the size and name check
            // before uploading and the reset on an empty result or a failure.
            case R.id.iv_id_card_r:
                final ArrayList<ImageItem> reverseImages = new ArrayList<>();
                reverseImages.add(imageItem2);
                XLog.e("openImageFromPhone", reverseImages.size());
                UIHelper.openImageFromPhone(this, 0, reverseImages, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> images) {
                        reverseImages.clear();
                        if (images != null && images.size() > 0) {
                            imageItem2 = images.get(0);
                            reverseImages.add(imageItem2);
                            GlideUtils.loadImageView(ParentCertificationActivity.this, imageItem2.path, ivIdCardR);
                            ivIdCardR.setVisibility(View.VISIBLE);
                            uploadIdBack.setVisibility(View.INVISIBLE);
                            if (images.get(0).size > 0 && !TextUtils.isEmpty(images.get(0).name)) {
                                ImageUtils.ImagePath2Base64StrAndUpload(ParentCertificationActivity.this, imageItem2.path, new ImageUtils.Image2StrCallBack() {
                                    @Override
                                    protected void onfinished(String url) {
                                        ID_Card_Url_Reverse = url;
                                        com.edu.utilslibrary.XLog.d(TAG, "上传结果：" + url);
                                    }

                                    @Override
                                    protected void onstart() {
                                        super.onstart();
                                    }

                                    @Override
                                    protected void onFaild() {
                                        super.onFaild();
                                        ID_Card_Url_Reverse = null;
                                        ivIdCardR.setVisibility(View.GONE);
                                        uploadIdBack.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            ID_Card_Url_Reverse = null;
                            ivIdCardR.setVisibility(View.GONE);
                            uploadIdBack.setVisibility(View.VISIBLE);
                        }

                    }
                });
                break;
            // The text watchers do not see the checkbox, so a tap on it has to re-run the button
            // check itself.
            case R.id.register_read_cb:
                checkNext();
                break;
            case R.id.tv_auth_protocol:
                UIHelper.openAgreementActivity(ParentCertificationActivity.this, "12");
                break;
            case R.id.complete_btn:
                commitInfo(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * checkNext runs here and again in afterTextChanged, so it runs twice per edit. It only sets
     * the enabled state, so the second call changes nothing further.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkNext();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkNext();
    }

    /**
     * Photos are not part of this gate; commitInfo checks them. A field holding only spaces counts
     * as filled, because the test is isEmpty on the raw text.
     */
    private void checkNext() {
        if (!intformationParentNameTxt.getText().toString().isEmpty() &&
                !intformationParentIdTxt.getText().toString().isEmpty() &&
                registerReadCb.isChecked()
                ) {
            completeBtn.setEnabled(true);
        } else {
            completeBtn.setEnabled(false);
        }
    }

    //提交认证信息
    private void commitInfo(ParentCertificationRequestBean bean) {
        // Checks run in order: front URL, back URL, an empty ID number, then the ID format. The
        // first failure shows its toast and returns before the bean is touched. The name is not
        // checked again here, because the button is enabled only while it is non-empty.
        if (TextUtils.isEmpty(ID_Card_Url_Positive)) {
            Toast.makeText(this, "身份证正面照片不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(ID_Card_Url_Reverse)) {
            Toast.makeText(this, "身份证反面照片不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(intformationParentIdTxt.getText())) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (!MatchUtils.isIdCardNumber(intformationParentIdTxt.getText().toString())) {
            Toast.makeText(this, "身份证号格式错误", Toast.LENGTH_SHORT);
            return;
        }

        Editable userName = intformationParentNameTxt.getText();
        Editable idNumber = intformationParentIdTxt.getText();

        bean.setUserName(userName.toString());
        bean.setIdNumber(idNumber.toString());
        bean.setIdNumberPic1(ID_Card_Url_Positive);
        bean.setIdNumberPic2(ID_Card_Url_Reverse);
        // The toast shows the server's message whatever the code is. Only code 0 posts
        // "refresh_user_info_cache" on the default EventBus and closes the screen; any other code
        // leaves the form open for correction.
        ParentUserInfoModel.commitCertification(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(ParentCertificationActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                if (baseBean.getCode() == 0) {
                    EventBus.getDefault().post("refresh_user_info_cache");
                    finish();
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
            }
        });
    }


}
