/*
 * Collects a parent's nickname, sex, city and hobbies and submits them as supplementary profile
 * information. Sex, address and hobbies are picked on other screens, reached through
 * ParentUIHelper callbacks that update the labels. Of these picks, only sex is also stored on the
 * request bean, and the nickname is added to it just before sending. Every callback and every
 * nickname edit runs checkNext, which enables the next button once the nickname, sex and hobby
 * labels are non-empty. On success the button handler posts "user_refresh" and closes the screen,
 * and backing out asks for confirmation first.
 */
package com.edu.parent.view.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.utils.ParentUIHelper;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.publicsbean.ParAddInfoRequestBean;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the TextWatcher for the nickname field only; the picker callbacks call
 * checkNext themselves.
 */
public class ParentInformationActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_parent_infrrmation_name)
    EditText etParentInfrrmationName;
    @BindView(R.id.tv_parent_infrrmation_sex)
    TextView tvParentInfrrmationSex;
    @BindView(R.id.tv_parent_infrrmation_address)
    TextView tvParentInfrrmationAddress;
    @BindView(R.id.tv_parent_infrrmation_hobby)
    TextView tvParentInfrrmationHobby;
    @BindView(R.id.parent_register_next_btn)
    Button nextBtn;
    @BindView(R.id.setusersex_ll)
    LinearLayout schoolLL;
    @BindView(R.id.setuseraddress_ll)
    LinearLayout addressLL;
    @BindView(R.id.setuserhobby_ll)
    LinearLayout hobbyLL;

    /**
     * The request sent by the next button. It gets the raw sex code in the sex callback and the
     * nickname right before sending.
     */
    ParAddInfoRequestBean bean = new ParAddInfoRequestBean();
    /**
     * Holds the last list returned by the hobby screen; only its comma-joined form is used, as the
     * label text.
     */
    List<String> HobbyList;

    @Override
    public String setTag() {
        return "ParentInformationActivity";
    }

    /**
     * Going back shows a confirmation dialog. Cancel keeps the screen open, and OK finishes it.
     */
    @Override
    public void titleLeftBack() {
        EasyDiaLog.getInstance(ParentInformationActivity.this)
                .setTitle("提示")
                .setMessage("完善资料可以使用更多功能，确认放弃完善资料吗？")
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {

                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_information);
        ButterKnife.bind(this);
        setTitleText("补充资料");
        // Disabled until checkNext finds the nickname, sex and hobby labels all filled.
        nextBtn.setEnabled(false);
        etParentInfrrmationName.addTextChangedListener(this);
    }

    @OnClick({R.id.setuserhobby_ll, R.id.parent_register_next_btn,
            R.id.setuseraddress_ll, R.id.setusersex_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setusersex_ll:
                // The result is cast to a String. The bean keeps the raw code, and the label shows
                // 女 for "2" and 男 for any other value. For example, "1" stores "1" and shows 男.
                ParentUIHelper.setSex(ParentInformationActivity.this, new UIBaseHelper.IntentCallBack() {
                    @Override
                    public void onIntentCallBack(Object result) {
                        String sex = (String)result;
                        bean.setSex(sex);
                        if(sex.equals("2")){
                            sex = "女";
                        }else{
                            sex = "男";
                        }
                        tvParentInfrrmationSex.setText(sex);
                        checkNext();
                    }
                });
                break;
            case R.id.setuseraddress_ll:
                // Only a PoiItem result updates the address. A null or any other type leaves the
                // previous text. The address screen saves the address itself; only its city name
                // shows here, and the address is never required.
                ParentUIHelper.startSetUserAddressActivity(this, "2",new UIBaseHelper.IntentCallBack() {
                    @Override
                    public void onIntentCallBack(Object result) {
                        if(result == null){
                            return;
                        }
                        if(result instanceof PoiItem){
                            PoiItem poiItem = (PoiItem) result;
                            tvParentInfrrmationAddress.setText(poiItem.getCityName());
                            checkNext();
                        }

                    }
                });
                break;
            case R.id.setuserhobby_ll:
                // Joins the hobbies with commas and no trailing comma, so ["a","b","c"] becomes
                // "a,b,c". An empty list leaves the label empty, which disables the next button.
                ParentUIHelper.startHobbyFlagActivity(this, new UIBaseHelper.IntentCallBack<List<String>>() {
                    @Override
                    public void onIntentCallBack(List<String> o) {
                        HobbyList = new ArrayList<>();
                        HobbyList = o;
                        XLog.e("TAG", "o" + o);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < HobbyList.size(); i++) {
                            sb.append(HobbyList.get(i));
                            if (i < HobbyList.size() - 1) {
                               sb.append(",");
                            }
                        }
                        tvParentInfrrmationHobby.setText(sb.toString());
                        checkNext();
                    }
                });
                break;
                // Checks run in order: nickname, then sex (both the bean value and the label),
                // then the hobby label. The first one missing shows a toast and returns without
                // sending anything.
                case R.id.parent_register_next_btn:
                    if(etParentInfrrmationName.getText().toString().isEmpty()){
                        Toast.makeText(ParentInformationActivity.this,"请输入昵称",Toast.LENGTH_SHORT);
                        return;
                    }
                    if(TextUtils.isEmpty(bean.getSex())||TextUtils.isEmpty(tvParentInfrrmationSex.getText())){
                        Toast.makeText(ParentInformationActivity.this,"请选择性别",Toast.LENGTH_SHORT);
                        return;
                    }
                    if(TextUtils.isEmpty(tvParentInfrrmationHobby.getText())){
                        Toast.makeText(ParentInformationActivity.this,"请选择兴趣爱好",Toast.LENGTH_SHORT);
                        return;
                    }

                    bean.setNickname(etParentInfrrmationName.getText().toString());
                    // Any response that reaches onSuccess broadcasts "user_refresh", shows a
                    // success toast and closes the screen. The error path shows the server's
                    // message and leaves the form open.
                    ParentUserInfoModel.addParentInfo(ParentInformationActivity.this, bean, true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            EventBus.getDefault().post("user_refresh");
                            Toast.makeText(ParentInformationActivity.this,"注册成功",Toast.LENGTH_LONG);
                            finish();
                        }
                        @Override
                        protected void onErrorAndCode(int code, String message) {
                            super.onErrorAndCode(code, message);
                            Toast.makeText(ParentInformationActivity.this,message,Toast.LENGTH_LONG);
                        }
                    });
                    break;
                default:
                    break;
                }
            }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkNext();
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkNext();
        }

    /**
     * The address is not part of this gate. Text in the sex and hobby labels only comes from their
     * picker callbacks, so those callbacks must call checkNext to re-enable the button.
     */
    private  void checkNext(){
            if (!TextUtils.isEmpty(etParentInfrrmationName.getText()) &&
                    !TextUtils.isEmpty(tvParentInfrrmationSex.getText()) &&
                    !TextUtils.isEmpty(tvParentInfrrmationHobby.getText())
                    ) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    }
