/*
 * Collects a free-text entry and submits it, depending on the integer type in the intent, as
 * general feedback with up to five images, as a teacher's speciality, or as a consultation
 * message. onCreate reads type and info from the intent before initView, which uses type to set
 * the title and the character-limit label and to decide whether the image area is shown. Each text
 * change runs checkNext, which enables the submit button and updates the counter. onClick checks
 * the length again before choosing the request. Successful submissions post a string event on the
 * default EventBus and close the screen.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.userbean.TeacherAddInfoRequestBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImagePickerResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.widget.NotNullGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:意见反馈
 */

public class OpinionFeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    Button nextBtn;
    EditText opinionFeedbackEt;
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    LinearLayout uploadPositive1Ll, uploadPositive2Ll, uploadPositive3Ll,
            uploadPositive4Ll, uploadPositive5Ll,linearLayout;
    NotNullGridView gvImagesLayout;
    String avatarStr, mimeType;
    private ImagePickerResultAdapter imagePickerResultAdapter;
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * The five image views and the five upload layouts are stored in matching order, first to
     * fifth.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<LinearLayout> linearlayouts = new ArrayList<>();
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    TextView textView;
    /**
     * Screen mode from the intent, -1 when absent. In initView, 1 is feedback, 2 is speciality,
     * and 3 to 6 are institution, course, help and school consultation.
     */
    private int type ;
    /**
     * Extra text from the intent: the current speciality, pre-filled in mode 2, and the second
     * argument of submitAdvice in modes 3, 4 and 6.
     */
    private String info;
    /**
     * Request body for the speciality update; only its speciality field is set here.
     */
    private TeacherAddInfoRequestBean bean = new TeacherAddInfoRequestBean();
    @Override
    public String setTag() {
        return "OpinionFeedbackActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_feedback);
        if (getIntent()!=null){
            // Read before initView because every branch there depends on type.
            type = getIntent().getIntExtra("type",-1);
            info = getIntent().getStringExtra("info");
        }
        initView();
    }

    private void initView() {
        setTitleBackgroundColor(-1);
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        //点击对象
        View uploadPositive1 = findViewById(R.id.upload_positive1_ll);
        View uploadPositive2 = findViewById(R.id.upload_positive2_ll);
        View uploadPositive3 = findViewById(R.id.upload_positive3_ll);
        View uploadPositive4 = findViewById(R.id.upload_positive4_ll);
        View uploadPositive5 = findViewById(R.id.upload_positive5_ll);
        uploadPositive1Ll = (LinearLayout) uploadPositive1;
        uploadPositive2Ll = (LinearLayout) uploadPositive2;
        uploadPositive3Ll = (LinearLayout) uploadPositive3;
        uploadPositive4Ll = (LinearLayout) uploadPositive4;
        uploadPositive5Ll = (LinearLayout) uploadPositive5;
        linearLayout = findViewById(R.id.ll_opinion);
        gvImagesLayout = findViewById(R.id.gv_images_layout);
        nextBtn = findViewById(R.id.opinion_feedback_student_btn);
        opinionFeedbackEt = findViewById(R.id.opinion_feedback_student_et);
        textView = findViewById(R.id.tv_ansewr);
        imageView1 = findViewById(R.id.image1);
        imageView2 = findViewById(R.id.image2);
        imageView3 = findViewById(R.id.image3);
        imageView4 = findViewById(R.id.image4);
        imageView5 = findViewById(R.id.image5);
        ButterKnife.bind(this);
        nextBtn.setEnabled(false);
        opinionFeedbackEt.addTextChangedListener(this);

        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);

        linearlayouts.add(uploadPositive1Ll);
        linearlayouts.add(uploadPositive2Ll);
        linearlayouts.add(uploadPositive3Ll);
        linearlayouts.add(uploadPositive4Ll);
        linearlayouts.add(uploadPositive5Ll);

        uploadPositive1Ll.setOnClickListener(this);
        uploadPositive2Ll.setOnClickListener(this);
        uploadPositive3Ll.setOnClickListener(this);
        uploadPositive4Ll.setOnClickListener(this);
        uploadPositive5Ll.setOnClickListener(this);
        opinionFeedbackEt.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        imagePickerResultAdapter = new ImagePickerResultAdapter(OpinionFeedbackActivity.this, gvImagesLayout, 1, true);
        gvImagesLayout.setAdapter(imagePickerResultAdapter);
        // Only type 1 keeps the image area (ll_opinion) visible; types 2 to 6 hide it, and type 2
        // counts against 20 characters instead of 200. Any other type, including the default -1,
        // gets no title or counter text here.
        if (type == 1){
            setTitleText("意见反馈");
            textView.setText("0/200");
        }else if (type == 2){
            setTitleText("擅长设置");
            textView.setText("0/20");
            linearLayout.setVisibility(View.GONE);
            // The text watcher is already attached, so checkNext runs and the counter and button
            // reflect the pre-filled speciality; with a null info the field stays empty and the
            // button stays disabled.
            opinionFeedbackEt.setText(info);
            opinionFeedbackEt.setHint("请输入你的擅长");
        }else if (type == 3){
            setTitleText("机构咨询");
            linearLayout.setVisibility(View.GONE);
            textView.setText("0/200");
        }else if (type == 4){
            setTitleText("课程咨询");
            linearLayout.setVisibility(View.GONE);
            textView.setText("0/200");
        }else if (type == 5){
            setTitleText("帮助咨询");
            linearLayout.setVisibility(View.GONE);
            textView.setText("0/200");
        }else if (type==6){
            setTitleText("学校咨询");
            linearLayout.setVisibility(View.GONE);
            textView.setText("0/200");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // checkNext runs both before and on each change; the second call sees the new text, so the
        // counter ends up showing the length after the edit.
        checkNext();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkNext();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enables submit for any non-empty text and shows the length against the mode's limit, in red
     * once the limit is passed. For example, 23 characters in mode 2 shows 23/20 in red while the
     * button stays enabled; the limit itself is enforced in onClick.
     */
    private void checkNext() {
        if (!opinionFeedbackEt.getText().toString().isEmpty()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
        if (type == 2) {
            int num = opinionFeedbackEt.getText().toString().length();
            textView.setText(num + "/20");
            if (num > 20) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(Color.parseColor("#C8C8C8"));
            }
        }else {
            int num = opinionFeedbackEt.getText().toString().length();
            textView.setText(num + "/200");
            if (num > 200) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(Color.parseColor("#C8C8C8"));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button's id is handled here; clicks from the other registered views fall
        // through.
        if (v.getId() == R.id.opinion_feedback_student_btn) {
               // Each mode checks the same limit its counter shows, so over-length text is not
               // sent.
               if (type ==2){
                   if (opinionFeedbackEt.getText().toString().length()>20){
                       Toast.makeText(this, "不能超过20个字", Toast.LENGTH_SHORT);
                   }else {
                       bean.setSpeciality(opinionFeedbackEt.getText().toString());
                       UserInfoModel.addTeacherInfo(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                           @Override
                           public void onSuccess(BaseBean baseBean) {
                               Toast.makeText(OpinionFeedbackActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                               // Other screens are notified with user_refresh before this one
                               // closes after a successful speciality update.
                               EventBus.getDefault().post("user_refresh");
                               OpinionFeedbackActivity.this.finish();
                           }

                           @Override
                           protected void onErrorAndCode(int code, String msg) {
                               super.onErrorAndCode(code, msg);
                               Toast.makeText(OpinionFeedbackActivity.this, msg, Toast.LENGTH_LONG);
                           }
                       });
                   }
               }else if (type == 3||type == 6){
                   if (opinionFeedbackEt.getText().toString().length()>200){
                       Toast.makeText(this, "不能超过200个字", Toast.LENGTH_SHORT);
                   }else {
                       // Types 3 and 6 send "1" as the third argument and type 4 sends "2", both
                       // together with info.
                       CommonApi.submitAdvice(this, opinionFeedbackEt.getText().toString(), info, "1", new OkHttpCallback<BaseBean>(BaseBean.class) {
                           @Override
                           public void onSuccess(BaseBean baseBean) {
                               OpinionFeedbackActivity.this.finish();
                               Toast.makeText(OpinionFeedbackActivity.this, "提交成功", Toast.LENGTH_LONG);
                               // opinion_feedback_close is posted after every successful feedback
                               // or consultation submission.
                               EventBus.getDefault().post("opinion_feedback_close");
                           }

                           @Override
                           protected void onErrorAndCode(int code, String msg) {
                               super.onErrorAndCode(code, msg);
                               Toast.makeText(OpinionFeedbackActivity.this, msg, Toast.LENGTH_LONG);
                           }
                       });
                   }
               }else if (type == 4){
                   if (opinionFeedbackEt.getText().toString().length()>200){
                       Toast.makeText(this, "不能超过200个字", Toast.LENGTH_SHORT);

                   }else {
                       CommonApi.submitAdvice(this, opinionFeedbackEt.getText().toString(), info, "2", new OkHttpCallback<BaseBean>(BaseBean.class) {
                           @Override
                           public void onSuccess(BaseBean baseBean) {
                               OpinionFeedbackActivity.this.finish();
                               Toast.makeText(OpinionFeedbackActivity.this, "提交成功", Toast.LENGTH_LONG);
                               EventBus.getDefault().post("opinion_feedback_close");
                           }

                           @Override
                           protected void onErrorAndCode(int code, String msg) {
                               super.onErrorAndCode(code, msg);
                               Toast.makeText(OpinionFeedbackActivity.this, msg, Toast.LENGTH_LONG);
                           }
                       });

                   }
               }else {
                   if (opinionFeedbackEt.getText().toString().length()>200){
                       Toast.makeText(this, "不能超过200个字", Toast.LENGTH_SHORT);

                   }else {
                       List<String> imageUrls = imagePickerResultAdapter.getSelectImageUrls();
                       int size = imageUrls.size();
                       // Pads the list to five entries with empty strings so the five get calls
                       // below stay in range. For example, two selected images give urls for pic1
                       // and pic2 and empty strings for pic3 to pic5. With five or more images the
                       // loop adds nothing and only the first five are sent.
                       for (int i = 0; i < 5 - size; i++) {
                           imageUrls.add("");
                       }
                       XLog.d("imageUrls", ">>>" + imageUrls.size());
                       String pic1 = imageUrls.get(0);
                       String pic2 = imageUrls.get(1);
                       String pic3 = imageUrls.get(2);
                       String pic4 = imageUrls.get(3);
                       String pic5 = imageUrls.get(4);
                       CommonApi.opinionFeedback(this, opinionFeedbackEt.getText().toString(), pic1, pic2, pic3, pic4, pic5, new OkHttpCallback<BaseBean>(BaseBean.class) {
                           @Override
                           public void onSuccess(BaseBean baseBean) {
                               OpinionFeedbackActivity.this.finish();
                               Toast.makeText(OpinionFeedbackActivity.this, "提交成功", Toast.LENGTH_LONG);
                               EventBus.getDefault().post("opinion_feedback_close");
                           }

                           @Override
                           protected void onErrorAndCode(int code, String msg) {
                               super.onErrorAndCode(code, msg);
                               Toast.makeText(OpinionFeedbackActivity.this, msg, Toast.LENGTH_LONG);
                           }
                       });

                   }
               }
        }

    }
}
