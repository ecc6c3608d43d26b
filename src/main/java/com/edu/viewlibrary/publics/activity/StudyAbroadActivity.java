/*
 * Form for applying to study abroad. The education level and the country are chosen on separate
 * pick screens whose results come back through UIHelper callbacks. The callbacks store their ids
 * in fields and show their names in the labels. Name and phone are typed in. The confirm button
 * checks name, phone, level and country in that order and shows a toast for the first one missing.
 * Once all four are present it sends the ids as strings to CommonApi.setStudyAbroad, shows the
 * server message and finishes. An analytics event is logged in onCreate, and Umeng page timing
 * follows onResume and onPause.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class StudyAbroadActivity extends BaseActivity {
    private RelativeLayout subjectRl;
    private RelativeLayout countrytRl;
    private TextView subjectTv;
    private TextView countrytTv;
    private EditText nameEt;
    private EditText phoneEt;
    private Button nextBtn;
    /**
     * All three ids stay 0 until a pick screen returns. The confirm check tests the labels, not
     * these fields.
     */
    private int schoolId;
    private int firstId;
    private int secondId;

    @Override
    public String setTag() {
        return "StudyAbroadActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_abroad);
        setTitleText("申请留学");
        subjectRl = (RelativeLayout) findViewById(R.id.rl_reservation_subject);
        countrytRl = (RelativeLayout) findViewById(R.id.rl_reservation_country);
        subjectTv = (TextView) findViewById(R.id.tv_reservation_subject);
        countrytTv = (TextView) findViewById(R.id.tv_reservation_country);
        nameEt = (EditText) findViewById(R.id.edit_reservation_name);
        phoneEt = (EditText) findViewById(R.id.edit_reservation_mobile);
        nextBtn = (Button) findViewById(R.id.btn_confirm);
        subjectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.setSchoolType(StudyAbroadActivity.this, new UIBaseHelper.IntentCallBack<SchoolTypeActivity.ResultBean>() {
                    @Override
                    public void onIntentCallBack(SchoolTypeActivity.ResultBean object) {
                        SchoolTypeActivity.ResultBean resultBean = object;
                        // Only the first-level id and name of the chosen school type are kept.
                        schoolId = resultBean.getFirstId();
                        subjectTv.setText(resultBean.getFirstName());
                    }
                });
            }
        });
        countrytRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getForeignCity(StudyAbroadActivity.this, new UIBaseHelper.IntentCallBack<ForeignCountryActivity.ResultBean>() {
                    @Override
                    public void onIntentCallBack(ForeignCountryActivity.ResultBean object) {
                        ForeignCountryActivity.ResultBean bean = object;
                        countrytTv.setText(bean.getFirstName());
                        // The country pick gives two ids; both are sent, while the label shows
                        // only the first-level name.
                        firstId = bean.getFirstId();
                        secondId = bean.getSecondId();
                    }
                });
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks use isEmpty without trimming, so a name or phone made only of spaces
                // passes.
                if (TextUtils.isEmpty(nameEt.getText().toString())) {
                    com.edu.utilslibrary.Toast.makeText(StudyAbroadActivity.this, "请输入姓名", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    com.edu.utilslibrary.Toast.makeText(StudyAbroadActivity.this, "请输入电话", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(subjectTv.getText().toString())) {
                    com.edu.utilslibrary.Toast.makeText(StudyAbroadActivity.this, "请选择学历", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(countrytTv.getText().toString())) {
                    com.edu.utilslibrary.Toast.makeText(StudyAbroadActivity.this, "请选择国家", Toast.LENGTH_LONG);
                } else {
                    // The int ids are turned into strings by concatenation: firstId 12 is sent as
                    // "12", and an unchosen id as "0".
                    CommonApi.setStudyAbroad(StudyAbroadActivity.this, firstId + "", secondId + "", schoolId + "",
                            "1", nameEt.getText().toString(), phoneEt.getText().toString(), "1", new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    com.edu.utilslibrary.Toast.makeText(StudyAbroadActivity.this,baseBean.getMessage(),Toast.LENGTH_LONG);
                                    // The screen closes on any success callback, whatever code the
                                    // server returns; only the message is shown.
                                    finish();
                                }
                            });
                }
            }
        });
        // Logged once for each creation of the screen, before the user does anything.
        MobclickAgent.onEvent(this, "studyAbroadApply-applyStudyAbroad");
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below so Umeng can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
