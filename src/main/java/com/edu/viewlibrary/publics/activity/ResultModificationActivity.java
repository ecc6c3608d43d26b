/*
 * Edits the settings used for score analysis (nickname, grade, region and subject classification)
 * and hands them back as a ModificationResult when the screen closes. onCreate reads the extras
 * type, gradeId, gradeName and an earlier result, then calls initView to wire the fields and
 * pickers, then initData to fill them. Because the nickname watcher is wired first, it is already
 * listening when initData sets the name. initData picks a starting grade by app type and restores
 * region and subject from the earlier result, while a dictionary request fills the classification
 * choices. Each picker callback writes straight into result, and onBackPressed sends it with
 * SETTING_GRADE, so every exit through it carries the latest choices.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.StuAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ResultModificationAdapter;
import com.edu.viewlibrary.publics.bean.DictionaryBean;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultModificationActivity extends BaseActivity implements Serializable {
    /**
     * Message code that onBackPressed sends together with result.
     */
    public static final int SETTING_GRADE = 0x900;
    EditText usernameTxt;
    TextView userGradeTxt;
    LinearLayout userGradeLl;
    TextView userRegionTxt;
    LinearLayout userRegionLl;
    TextView userClassificationTxt;
    LinearLayout userClassificationLl;
    private Button btnConfirm;
    StuAddInfoRequestBean bean = new StuAddInfoRequestBean();
    /**
     * Grade id last taken from the user's profile, the class database or the grade picker; it is
     * separate from gradeId, which comes from the intent.
     */
    int garedId;
    private String gradeName;
    /**
     * Grade id from the intent, -1 when absent; when positive it overrides the id that initData's
     * fallback search chose.
     */
    private int gradeId;

    @Override
    public String setTag() {
        return "ResultModificationActivity";
    }

    /**
     * Kept next to dataList so that a position picked from the names in dataList indexes the same
     * entry in dictionaryBean's object list.
     */
    private DictionaryBean dictionaryBean;
    private ArrayList<String> dataList;
    private DictionaryBean.ObjectBean subjectFlag;
    /**
     * Shared state of the screen: restored from the intent, or created empty in initData if
     * absent, then changed by every picker and sent back on exit.
     */
    private ModificationResult result;
    private ResultModificationAdapter resultAdapter;
    /**
     * 1 selects the 初 grade keyword; any other value selects 高.
     */
    int type;


    @Override
    public void titleLeftBack() {
        // Sends the back arrow through onBackPressed so the result is still delivered.
        onBackPressed();
    }

    @Override
    public void titleRightBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_modification);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            gradeId = getIntent().getIntExtra("gradeId", -1);
            gradeName = getIntent().getStringExtra("gradeName");
            // An earlier result passed in lets the screen reopen showing the choices made before.
            result = (ModificationResult) getIntent().getSerializableExtra("result");
            XLog.e("ResultModificationActivity", gradeId + "  " + gradeName);
        }
        initView();
        // initView must run first, since it registers the nickname watcher that copies the name
        // set in initData into result.
        initData();
    }

    private void initData() {
        // From here on, result is non-null for every setter below and for the picker callbacks.
        if (result == null) {
            result = new ModificationResult();
        }

        // Branches on app type, and each branch casts the stored user info to its matching bean;
        // for any other app type, neither the nickname nor the grade is set here.
        if (Utils.getAppType().equals("1")) {
            StudentInfoBean.ObjectBean userInfo = ((StudentInfoBean) UserUtils.getUserInfo()).getObject();
            usernameTxt.setText(userInfo.getNickname());

            // Grade precedence: a complete earlier result wins; then the gradeName extra; then, in
            // this branch only, the user's own grade when its first character matches type;
            // finally the last class from the local database that matches the keyword.
            if (result != null && result.getGaredId() > 0 && !TextUtils.isEmpty(result.getGaredName())) {
                userGradeTxt.setText(result.getGaredName());
            } else {
                String gradeKey = "";
                if (!TextUtils.isEmpty(gradeName)) {
                    userGradeTxt.setText(gradeName);
                    result.setGaredName(gradeName);
                } else if (!TextUtils.isEmpty(userInfo.getGradeName()) && ((type == 2 && userInfo.getGradeName().startsWith("高")) || (type == 1 && userInfo.getGradeName().startsWith("初")))) {
                    userGradeTxt.setText(userInfo.getGradeName());
                    result.setGaredName(userInfo.getGradeName());
                    // The id arrives as a string and is converted by MathUtils; it is stored only
                    // when the result is positive.
                    garedId = MathUtils.jsonStrNumber2Int(userInfo.getGradeId());
                    if (garedId > 0) {
                        result.setGaredId(garedId);
                    }
                } else {
                    if (type == 1) {
                        gradeKey = "初";
                    } else {
                        gradeKey = "高";
                    }
                    List<ClassinfoBean> beanList = CourseDBUtils.getClassInfosByKeyWord(gradeKey);
                    if (beanList != null && !beanList.isEmpty()) {
                        // Takes the last entry, in whatever order getClassInfosByKeyWord returns
                        // them.
                        ClassinfoBean classinfoBean = beanList.get(beanList.size() - 1);
                        if (classinfoBean != null) {
                            garedId = classinfoBean.getId();
                            userGradeTxt.setText(classinfoBean.getName());
                            result.setGaredId(garedId);
                            result.setGaredName(classinfoBean.getName());
                        }
                    }
                }
                // Example: no gradeName, a database match with id 5 and a gradeId extra of 7 leave
                // result holding id 7 with the database name; when gradeName is given, this is the
                // only id the path writes.
                if (gradeId > 0) {
                    result.setGaredId(gradeId);
                }
            }


        } else if (Utils.getAppType().equals("2")) {
            // Parents skip the user's own grade and go straight from gradeName to the database
            // search.
            ParentInfoBean.ObjectBean userInfo = ((ParentInfoBean) UserUtils.getUserInfo()).getObject();

            usernameTxt.setText(userInfo.getNickname());

            if (result != null && result.getGaredId() > 0 && !TextUtils.isEmpty(result.getGaredName())) {
                userGradeTxt.setText(result.getGaredName());
            } else {
                String gradeKey = "";

                if (!TextUtils.isEmpty(gradeName)) {
                    userGradeTxt.setText(gradeName);
                    result.setGaredName(gradeName);
                } else {
                    if (type == 1) {
                        gradeKey = "初";
                    } else {
                        gradeKey = "高";
                    }
                    List<ClassinfoBean> beanList = CourseDBUtils.getClassInfosByKeyWord(gradeKey);
                    if (beanList != null && !beanList.isEmpty()) {
                        ClassinfoBean classinfoBean = beanList.get(beanList.size() - 1);
                        if (classinfoBean != null) {
                            garedId = classinfoBean.getId();
                            userGradeTxt.setText(classinfoBean.getName());
                            result.setGaredId(garedId);
                            result.setGaredName(classinfoBean.getName());
                        }
                    }
                }
                if (gradeId > 0) {
                    result.setGaredId(gradeId);
                }
            }

        } else if (Utils.getAppType().equals("4")) {
            TeacherInfoBean.ObjectBean userInfo = ((TeacherInfoBean) UserUtils.getUserInfo()).getObject();

            usernameTxt.setText(userInfo.getNickname());

            // Same precedence as the parent branch: an earlier result, then gradeName, then the
            // database, with no lookup of the teacher's own grade.
            if (result != null && result.getGaredId() > 0 && !TextUtils.isEmpty(result.getGaredName())) {
                userGradeTxt.setText(result.getGaredName());
            } else {
                String gradeKey = "";

                if (!TextUtils.isEmpty(gradeName)) {
                    userGradeTxt.setText(gradeName);
                    result.setGaredName(gradeName);
                } else {

                    if (type == 1) {
                        gradeKey = "初";
                    } else {
                        gradeKey = "高";
                    }
                    List<ClassinfoBean> beanList = CourseDBUtils.getClassInfosByKeyWord(gradeKey);
                    if (beanList != null && !beanList.isEmpty()) {
                        ClassinfoBean classinfoBean = beanList.get(beanList.size() - 1);
                        if (classinfoBean != null) {
                            garedId = classinfoBean.getId();
                            userGradeTxt.setText(classinfoBean.getName());
                            result.setGaredId(garedId);
                            result.setGaredName(classinfoBean.getName());
                        }
                    }
                }
                if (gradeId > 0) {
                    result.setGaredId(gradeId);
                }
            }
        }

        // Region and subject are shown again only when both their id and their name are present in
        // result.
        if (result != null && !TextUtils.isEmpty(result.getAreaId()) && !TextUtils.isEmpty(result.getAreaName())) {
            userRegionTxt.setText(result.getAreaName());
        }
        if (result != null && result.getSubjectFlag() != null && !TextUtils.isEmpty(result.getSubjectFlag().getName()) && result.getSubjectFlag().getId() > 0) {
            userClassificationTxt.setText(result.getSubjectFlag().getName());
        }
        dataList = new ArrayList<>();
        // Loads dictionary items for id 20; their names are appended to dataList in response
        // order, and the classification picker shows that list.
        CommonApi.getSystemDictionaryItem(this, 20, new OkHttpCallback<DictionaryBean>(DictionaryBean.class) {
            @Override
            public void onSuccess(DictionaryBean bean) {
                if (bean != null && bean.getObject() != null) {
                    dictionaryBean = bean;
                    for (DictionaryBean.ObjectBean objectBean : bean.getObject()) dataList.add(objectBean.getName());
                }
            }
        });
    }

    private void initView() {
        setTitleText("成绩分析");
        usernameTxt = ((EditText) findViewById(R.id.user_setting_username_txt));
        userGradeTxt = ((TextView) findViewById(R.id.user_grade_txt));
        userGradeLl = ((LinearLayout) findViewById(R.id.user_grade_ll));
        userRegionTxt = ((TextView) findViewById(R.id.user_region_txt));
        userRegionLl = ((LinearLayout) findViewById(R.id.user_region_ll));
        userClassificationTxt = ((TextView) findViewById(R.id.user_classification_txt));
        userClassificationLl = ((LinearLayout) findViewById(R.id.user_classification_ll));
        btnConfirm = ((Button) findViewById(R.id.btn_result_confirm));
        // Confirm does the same as back, because the result is sent inside onBackPressed.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        usernameTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for the setText calls in initData, so the loaded nickname is
                // stored even if the user never edits it.
                if (result != null) result.setUserNick(s.toString());
            }
        });
        userClassificationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameTxt.clearFocus();
                UIHelper.selectStringItem(ResultModificationActivity.this, dataList, new UIBaseHelper.IntentCallBack<Integer>() {
                    @Override
                    public void onIntentCallBack(Integer integer) {
                        // The picked position indexes dictionaryBean directly, which relies on
                        // dataList holding the names in the same order.
                        subjectFlag = dictionaryBean.getObject().get(integer);
                        userClassificationTxt.setText(subjectFlag.getName());
                        result.setSubjectFlag(subjectFlag);
                    }
                });
            }
        });

        userRegionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameTxt.clearFocus();
                // Passes true to the city list; the chosen entry's id is then stored as both the
                // area id and the province id.
                UIHelper.startCtiyListActivity(ResultModificationActivity.this, true, new UIBaseHelper.IntentCallBack<SchoolBean>() {
                    @Override
                    public void onIntentCallBack(SchoolBean schoolBean) {
                        if (null != schoolBean) {
                            result.setAreaId(schoolBean.getId());
                            result.setProvinceId(schoolBean.getId());
                            result.setAreaName(schoolBean.getName());
                            userRegionTxt.setText(schoolBean.getName());
                        }
                    }
                });
            }
        });

        userGradeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usernameTxt.clearFocus();
                // The grade picker is filtered by the same 初/高 keyword that the initial database
                // lookup uses.
                UIHelper.SelectClass(ResultModificationActivity.this, 1,
                        type == 1 ? "初" : "高", new UIBaseHelper.IntentCallBack<ClassinfoBean>() {
                            @Override
                            public void onIntentCallBack(ClassinfoBean classinfoBean) {
                                userGradeTxt.setText(classinfoBean.getName());
                                garedId = classinfoBean.getId();
                                result.setGaredId(garedId);
                                result.setGaredName(classinfoBean.getName());
                                XLog.e("garedId", garedId);
                            }
                        });

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the current result, possibly with fields still unset, every time the screen is
        // left this way.
        super.onBackPressed();
        UIHelper.sendMessage(SETTING_GRADE, result);
        finish();
    }

    /**
     * Serializable so that onCreate can read it back with getSerializableExtra.
     */
    public static class ModificationResult implements Serializable {
        /**
         * 0 until set; initData treats any value not above 0 as no grade chosen.
         */
        private int garedId;
        private String garedName;
        private String userNick;//用户昵称
        private String areaName;//区域名称
        private String provinceId;//省份id
        private String areaId;//区域id
        private DictionaryBean.ObjectBean subjectFlag;//选择科目

        public int getGaredId() {
            return garedId;
        }

        public void setGaredId(int garedId) {
            this.garedId = garedId;
        }

        public String getGaredName() {
            return garedName;
        }

        public void setGaredName(String garedName) {
            this.garedName = garedName;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public DictionaryBean.ObjectBean getSubjectFlag() {
            return subjectFlag;
        }

        public void setSubjectFlag(DictionaryBean.ObjectBean type) {
            this.subjectFlag = type;
        }
    }
}
