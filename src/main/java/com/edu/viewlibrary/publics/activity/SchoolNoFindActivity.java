/*
 * Lets the user pick a region and type the name of a school that was not in the list, then posts
 * the result and closes. The region comes from startCommonSelectActivity with argument 1. Its
 * result either fills the region label and enables the name field, or, for result type -1, clears
 * both and disables the field. The next button is enabled only while the trimmed input is
 * non-empty. The next button and back navigation both post through UIHelper.sendMessage with
 * CommonSelectActivity.MSG_CODE and then finish.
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

import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.utils.UIHelper;

public class SchoolNoFindActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout userSelectLayout;//选择学校
    private TextView setUserSchoolTxt;
    private EditText schoolInputTv;
    private Button nextBtn;
    /**
     * Holds the last region result. The next button writes the typed school name into it before
     * posting.
     */
    private SchoolSelectResultBean resultBean;

    @Override
    public String setTag() {
        return "SchoolNoFindActivity";
    }

    @Override
    public void titleLeftBack() {
        // The title back button goes through onBackPressed, so it also posts a result of type -1.
        onBackPressed();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_find);
        setTitleText(getResources().getString(R.string.txt_school_select_title));
        initView();
    }

    private void initView() {
        userSelectLayout = findViewById(R.id.ll_user_school_select);
        userSelectLayout.setOnClickListener(this);

        setUserSchoolTxt = findViewById(R.id.set_user_school_txt);
        setUserSchoolTxt.setOnClickListener(this);

        schoolInputTv = findViewById(R.id.tv_school_input_txt);
        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        schoolInputTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's trimmed text, so input made only of spaces keeps the button
                // disabled.
                if (!TextUtils.isEmpty(schoolInputTv.getText().toString().trim())) {
                    nextBtn.setEnabled(true);
                } else {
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
        if (v.getId() == R.id.ll_user_school_select || v.getId() == R.id.set_user_school_txt) {
            UIHelper.startCommonSelectActivity(this, 1, new UIBaseHelper.IntentCallBack() {
                @Override
                public void onIntentCallBack(Object obj) {
                    if (obj != null && obj instanceof SchoolSelectResultBean) {
                        resultBean = (SchoolSelectResultBean) obj;
                        // A result type of -1 means no region was chosen. The name field is then
                        // cleared and locked, so the next button cannot be used.
                        if (resultBean.getResultType() != -1) {
                            // The label joins province, city and county with dots, for example
                            // "A.B.C".
                            setUserSchoolTxt.setText(resultBean.getProvinceName() + "." + resultBean.getCityName() + "." + resultBean.getCountyName());
                            schoolInputTv.setEnabled(true);
                        } else {
                            schoolInputTv.setText("");
                            setUserSchoolTxt.setText("");
                            schoolInputTv.setEnabled(false);
                        }
                        XLog.e("Tag", "SchoolSelectResultBean" + resultBean.toString());
                        Toast.makeText(SchoolNoFindActivity.this, resultBean.getProvinceName() + resultBean.getCityName() + resultBean.getSchoolName(), Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (v.getId() == R.id.next_btn) {
            // The name is stored as typed, without trimming, though the enable check above trims.
            resultBean.setSchoolName(schoolInputTv.getText().toString());
            sendMesage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any earlier region choice is replaced by a fresh bean of type -1, so going back always
        // reports that nothing was chosen.
        resultBean = new SchoolSelectResultBean();
        resultBean.setResultType(-1);
        sendMesage();
    }

    private void sendMesage() {
        UIHelper.sendMessage(CommonSelectActivity.MSG_CODE, resultBean);
        finish();
    }
}
