/*
 * Collects a school choice: the user first picks a province, city and county on a county-selection
 * screen, then types the school name. The picker's result arrives in a callback as a
 * SchoolSelectResultBean, which is kept in a field. A result type of -1 clears both texts. The
 * next button is enabled only while the name field holds non-blank text, and pressing it with a
 * valid selection fills in the school name, posts the bean with HANDLER_MSG_CODE_1001 and
 * finishes.
 */
package com.edu.viewlibrary.publics.activity;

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

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.utils.UIHelper;

public class SetUserSchoolActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Last result from the county picker; it stays null until one arrives. The next button reads
     * it and returns early while it is null or its result type is -1.
     */
    private SchoolSelectResultBean schoolSelectResultBean;
    private TextView setUserSchoolTxt;
    private EditText schoolInputTv;
    private Button nextBtn;
    private LinearLayout userSelectLayout;
    @Override
    public String setTag() {
        return "SetUserSchoolActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_input);
        setTitleText(getResources().getString(R.string.txt_school_select_title));
        initView();
    }

    private void initView() {
        userSelectLayout = (LinearLayout) findViewById(R.id.ll_user_school_select);
        userSelectLayout.setOnClickListener(this);
        setUserSchoolTxt = (TextView) findViewById(R.id.set_user_school_txt);
        setUserSchoolTxt.setOnClickListener(this);
        schoolInputTv = (EditText) findViewById(R.id.tv_school_input_txt);
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        schoolInputTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a name made only of spaces keeps the button disabled.
                if(!TextUtils.isEmpty(schoolInputTv.getText().toString().trim())){
                    nextBtn.setEnabled(true);
                }else{
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_user_school_select ||
                v.getId() == R.id.set_user_school_txt) {
            // Opens the picker in county mode. Its result arrives in onIntentCallBack and is
            // matched by HANDLER_MSG_CODE_2001.
            UIHelper.schoolOrCountySelect(SetUserSchoolActivity.this, CitySelectActivity.TYPE.TYPE_COUNTY_SELECT, UIHelper.HANDLER_MSG_CODE_2001, new UIBaseHelper.IntentCallBack() {
                @Override
                public void onIntentCallBack(Object object) {
                    // Results of any other type are ignored and leave the earlier selection in
                    // place.
                    if(null!=object&&object instanceof SchoolSelectResultBean){
                        SchoolSelectResultBean bean = (SchoolSelectResultBean) object;
                        schoolSelectResultBean = bean;
                        XLog.e("SchoolSelectResultBean",schoolSelectResultBean.getResultType());
                        if(schoolSelectResultBean.getResultType()!=-1){
                            // Shown as province.city.county with dots between the parts.
                            setUserSchoolTxt.setText(bean.getProvinceName()+"."+bean.getCityName()+"."+
                                    bean.getCountyName());
                            schoolInputTv.setEnabled(true);
                        }else {
                            schoolInputTv.setText("");
                            setUserSchoolTxt.setText("");
                        }
                    }

                }
            });
        }else if(v.getId() == R.id.next_btn){
            if(schoolSelectResultBean == null || schoolSelectResultBean.getResultType() == -1){
                return;
            }
            // The name is sent as typed, without trimming; only the enable check above trims it.
            schoolSelectResultBean.setSchoolName(schoolInputTv.getText().toString());
            UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1001,schoolSelectResultBean);
            finish();
        }
    }
}
