/*
 * Collects a booking for the school given in the school_id extra: name, mobile number, grade,
 * subject and a date-time, which are then posted to the server. Grade and subject are picked
 * through UIHelper selection screens, whose callbacks fill the text views and the ids. The time
 * row opens a date dialog, which then opens a time dialog. confirmOrder checks the fields in form
 * order and stops at the first missing or invalid one, and the screen closes only when the server
 * reply has code 0.
 */
package com.edu.viewlibrary.publics.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.Calendar;

public class ReservationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ReservationActivity";
    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView gradeTv;
    private TextView subjectTv;
    private TextView timeTv;
    private Button confirmBtn;
    /**
     * -1 means nothing is picked, and confirmOrder rejects negative ids. Picking a new grade
     * resets subjectId to -1.
     */
    private int gradeId = -1;
    private int subjectId = -1;
    /**
     * Null until a time is set in the dialog. It is sent as the reservation time.
     */
    private String date;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        schoolId = getIntent().getStringExtra("school_id");
        setTitleText(getResources().getString(R.string.txt_reservation_title));
        initView();
        // A missing school id only shows a message, and the form stays usable.
        if(TextUtils.isEmpty(schoolId)){
            Toast.makeText(this,"拉取信息失效，请返回上一页重试",Toast.LENGTH_SHORT);
        }
    }

    private void initView() {
        nameEdit = findViewById(R.id.edit_reservation_name);
        mobileEdit = findViewById(R.id.edit_reservation_mobile);
        findViewById(R.id.rl_reservation_grade).setOnClickListener(this);
        gradeTv = findViewById(R.id.tv_reservation_grade);
        findViewById(R.id.rl_reservation_subject).setOnClickListener(this);
        subjectTv = findViewById(R.id.tv_reservation_subject);
        findViewById(R.id.rl_reservation_time).setOnClickListener(this);
        timeTv = findViewById(R.id.tv_reservation_time);
        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_reservation_grade) {

            nameEdit.clearFocus();
            mobileEdit.clearFocus();
            UIHelper.SelectClass(this, new UIBaseHelper.IntentCallBack<ClassinfoBean>() {
                @Override
                public void onIntentCallBack(ClassinfoBean o) {
                    if (o != null) {
                        if (!TextUtils.isEmpty(o.getName())) {
                            gradeTv.setText(o.getName());
                            gradeId = o.getId();
                            // A new grade clears the subject, because the subject picker is opened
                            // for a specific grade id.
                            subjectTv.setText("");
                            subjectId = -1;
                        }
                    }
                }
            });
        } else if (id == R.id.rl_reservation_subject) {
            nameEdit.clearFocus();
            mobileEdit.clearFocus();
            // gradeId must be positive. With the initial -1, the user is asked to pick a grade
            // first.
            if (gradeId > 0) {
                UIHelper.SelectSubject(this, gradeId, new UIBaseHelper.IntentCallBack() {
                    @Override
                    public void onIntentCallBack(Object o) {
                        // The raw callback hands back an Object, which is cast here. An empty name
                        // leaves the previous subject in place.
                        ClassinfoBean classinfoBean = (ClassinfoBean) o;
                        if (!TextUtils.isEmpty(classinfoBean.getName())) {
                            subjectTv.setText(classinfoBean.getName());
                            subjectId = classinfoBean.getId();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.rl_reservation_time) {
            nameEdit.clearFocus();
            mobileEdit.clearFocus();
            showTimerDialog();
        } else if (id == R.id.btn_confirm) {
            nameEdit.clearFocus();
            mobileEdit.clearFocus();
            confirmOrder();
        }
    }

    private void confirmOrder() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            Toast.makeText(this, getString(R.string.txt_input_name), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(mobileEdit.getText())) {
            Toast.makeText(this, getString(R.string.txt_input_phone_number), Toast.LENGTH_SHORT);
            return;
        }

        // The format check runs only after the emptiness check, so an empty field gets the
        // enter-phone message rather than the format one.
        if (!MatchUtils.isChinaPhoneLegal(mobileEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;

        }
        if (gradeId < 0) {
            Toast.makeText(this, getString(R.string.txt_please_select_grade), Toast.LENGTH_SHORT);
            return;

        }

        if (subjectId < 0) {
            Toast.makeText(this, getString(R.string.txt_please_select_subject), Toast.LENGTH_SHORT);
            return;

        }


        // date is set only by the time dialog, so it always holds both a date and a time.
        if (TextUtils.isEmpty(date)) {
            Toast.makeText(this, getString(R.string.txt_please_select_time), Toast.LENGTH_SHORT);
            return;
        }

        // Reached only after every check above has passed. The grade and subject ids are sent as
        // decimal strings.
        CommonApi.reservations(ReservationActivity.this, String.valueOf(schoolId), nameEdit.getText().toString(),
                mobileEdit.getText().toString(), String.valueOf(gradeId), String.valueOf(subjectId), date.toString(), true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(ReservationActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                        // The server message is shown whatever the code. Only code 0 closes the
                        // form, so other codes keep the entries for another try.
                        if (baseBean.getCode() == 0) {
                            ReservationActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(int errCode, String detail) {
                        // After the base handling a generic message is shown, and the form stays
                        // open.
                        super.onError(errCode, detail);
                        Toast.makeText(ReservationActivity.this, "请求错误", Toast.LENGTH_SHORT);
                    }
                });

    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 展示时间day dialog
     */
    private void showTimerDialog() {
        // c starts as the current moment, so the date dialog opens on today. onDateSet writes the
        // chosen day into c, and the time listener then formats it.
        final Calendar c = Calendar.getInstance();

        // Built first but shown only from onDateSet. It starts at 00:00 in 24-hour mode, so
        // hourOfDay is 0 to 23. For example, 14:30 adds " 14:30:00" without padding, because both
        // parts are above 9.
        final TimePickerDialog timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Appends the time to the date chosen just before, with two-digit padding. For
                // example, 9:05 adds " 09:05:00". This dialog is shown only from onDateSet, so
                // c already holds the chosen date.
                date = DateFormat.format("yyy-MM-dd", c).toString() + " " + (hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute) + ":00";
                XLog.d(TAG, date);
                timeTv.setText(date);
            }
        }, 0, 0, true);
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's monthOfYear is zero-based, like Calendar's, so it is stored
                // unchanged.
                c.set(year, monthOfYear, dayOfMonth);
                // If the time dialog is cancelled, date keeps its previous value, so a date with
                // no time is never stored.
                timeDialog.show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dateDialog.show();

    }
}
