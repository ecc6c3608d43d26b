/*
 * Lets the user enter a score for each subject and launch an analysis of them. The area and
 * subject category come from cached preferences; when those are incomplete, the modification
 * screen opens at once through the right title button. The grade comes from the stored user grade
 * or from the local class table. initData fills the header by app type and loads the subject rows,
 * and a successful load writes the current selection back to preferences for the next visit. The
 * analyse button validates the scores with getNext before passing everything on. The activity
 * stays registered on EventBus from creation to destruction.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.activity.ResultModificationActivity.ModificationResult;
import com.edu.viewlibrary.publics.adapter.AchieventListAdapter;
import com.edu.viewlibrary.publics.bean.AchievementBean;
import com.edu.viewlibrary.publics.bean.DictionaryBean;
import com.edu.viewlibrary.publics.bean.SourceSelectResultBean;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AchievementActivity extends BaseActivity {

    TextView userCity, userSubjectType;
    ImageView userImageView;
    TextView nameTextview;
    TextView userGrade;
    ImageView leftImageView;
    ImageView rightImageView;
    MaxHeightListView maxHeightListView;
    AchieventListAdapter achieventListAdapter;
    Button button;
    List<AchievementBean.ObjectBean> list = new ArrayList<>();
    AchievementBean bean = new AchievementBean();
    SourceSelectResultBean resultBean = new SourceSelectResultBean();
    private int type, subjectFlag;//高初中，科目
    private String subject, areaId, areaName, provinceId, gradeName;
    private ModificationResult selectResult;
    private int gradeid;
    private boolean next = true;
    private boolean nextNum = true;

    @Override
    public String setTag() {
        return "AchievementActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so that a second call cannot register the same instance twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setContentView(R.layout.activity_achievement_activity);
        subjectFlag = 0;
        areaId = "";
        provinceId = "";
        areaName = "";
        // initView must come first: it finds userSubjectType, which getUserCacheData writes. It
        // also installs the right button's listener used just below, and sets type, gradeid and
        // gradeName for initData.
        initView();
        // Without a complete cache, the right button's listener is invoked directly to open the
        // modification screen. initData still runs straight after with whatever values are
        // present.
        if (!getUserCacheData()) {
            if (rightImageView != null)
                rightImageView.callOnClick();
        }
        initData();
    }

    /**
     * Always overwrites the five fields with stored values, falling back to "" and -1 when a key
     * is missing. The cache counts only when area id, area name and subject name are non-empty and
     * the subject id is 0 or more. In that case selectResult is rebuilt, so the modification
     * screen reopens with the previous choice.
     */
    private boolean getUserCacheData() {
        areaId = SharedPreferencesUtil.getInstance().getPrefString("edu_achievement_city_id", "");
        provinceId = SharedPreferencesUtil.getInstance().getPrefString("edu_achievement_province_id", "");
        areaName = SharedPreferencesUtil.getInstance().getPrefString("edu_achievement_city_name", "");
        subjectFlag = SharedPreferencesUtil.getInstance().getPrefInt("edu_achievement_subject_type_id", -1);
        subject = SharedPreferencesUtil.getInstance().getPrefString("edu_achievement_subject_type_name", "");
        boolean hasCache = false;
        if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(subject) && subjectFlag >= 0) {
            selectResult = new ModificationResult();
            selectResult.setAreaId(areaId);
            selectResult.setAreaName(areaName);
            DictionaryBean.ObjectBean subjectBean = new DictionaryBean.ObjectBean();
            subjectBean.setId(subjectFlag);
            subjectBean.setName(subject);
            selectResult.setSubjectFlag(subjectBean);
            userSubjectType.setText(subject);
            hasCache = true;
        }
        return hasCache;
    }

    private void initData() {
        // App types "1", "2" and "4" cast the user info to the matching bean. Type 1 shows the
        // grade from the student profile, while types 2 and 4 show the gradeName picked on this
        // screen. Any other type leaves the header untouched.
        if (Utils.getAppType().equals("1")) {
            StudentInfoBean.ObjectBean objectBean = ((StudentInfoBean) UserUtils.getUserInfo()).getObject();
            nameTextview.setText(objectBean.getNickname());
            GlideUtils.loadCircleImageView(this, objectBean.getAvatar(), userImageView);
            userGrade.setText(objectBean.getGradeName());

        } else if (Utils.getAppType().equals("2")) {
            ParentInfoBean.ObjectBean objectBean = ((ParentInfoBean) UserUtils.getUserInfo()).getObject();
            nameTextview.setText(objectBean.getNickname());
            GlideUtils.loadCircleImageView(this, objectBean.getAvatar(), userImageView);
            userGrade.setText(gradeName);

        } else if (Utils.getAppType().equals("4")) {
            TeacherInfoBean.ObjectBean objectBean = ((TeacherInfoBean) UserUtils.getUserInfo()).getObject();
            nameTextview.setText(objectBean.getNickname());
            GlideUtils.loadCircleImageView(this, objectBean.getAvatar(), userImageView);
            userGrade.setText(gradeName);
        }

        // Falls back to the current location's city when no area name has been chosen or cached.
        if (!TextUtils.isEmpty(areaName))
            userCity.setText(areaName);
        else
            userCity.setText(LocationUtils.getLocationForRequest().getCity());
        // Rows are cleared before the request so old subjects vanish while loading; the response
        // is then appended.
        list.clear();
        achieventListAdapter.setData(list);
        // Numbers are sent as strings through + "". gradeid is still 0 when no grade was found in
        // initView.
        CommonApi.getAchievement(this, gradeid + "", type + "", subjectFlag, new OkHttpCallback<AchievementBean>(AchievementBean.class) {
            @Override
            public void onSuccess(AchievementBean achievementBean) {
                // The selection is saved only after a non-null result, so a failed load keeps the
                // previous cache for getUserCacheData.
                if (achievementBean.getObject() != null) {
                    bean = achievementBean;
                    list.addAll(achievementBean.getObject());
                    achieventListAdapter.setData(list);
                    SharedPreferencesUtil.getInstance().setPrefString("edu_achievement_city_id", areaId);
                    SharedPreferencesUtil.getInstance().setPrefString("edu_achievement_province_id", provinceId);
                    SharedPreferencesUtil.getInstance().setPrefString("edu_achievement_city_name", areaName);
                    SharedPreferencesUtil.getInstance().setPrefInt("edu_achievement_subject_type_id", subjectFlag);
                    SharedPreferencesUtil.getInstance().setPrefString("edu_achievement_subject_type_name", subject);
                }
            }
        });
    }

    private void initView() {
        userCity = findViewById(R.id.tv_user_name_city);
        userSubjectType = findViewById(R.id.tv_user_name_subject_type);
        nameTextview = findViewById(R.id.name_user);
        userGrade = findViewById(R.id.tv_user_name_grade);
        userImageView = findViewById(R.id.im_user);

        leftImageView = findViewById(R.id.iv_topbar_title_left);
        rightImageView = findViewById(R.id.iv_topbar_title_right);
        maxHeightListView = findViewById(R.id.lv_achievement);
        achieventListAdapter = new AchieventListAdapter(this);
        maxHeightListView.setAdapter(achieventListAdapter);
        button = findViewById(R.id.login_login_btn);
        // The screen uses its own top bar images, found above, instead of the base title bar.
        hiddenActionBar(true);
        if (getIntent() != null) {
            // type defaults to -1 when the extra is absent. Type 1 matches grade names starting
            // with 初 and type 2 those starting with 高, as used at the end of this method.
            type = getIntent().getIntExtra("type", -1);
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subjectFlag must be above 0, so both the -1 fallback for no cached value and 0
                // are rejected. The checks then run in order: list present, no score above full
                // marks, no empty score, and at least three subjects.
                if (TextUtils.isEmpty(areaId) || subjectFlag <= 0) {
                    Toast.makeText(AchievementActivity.this, "请先设置区域和分类信息", Toast.LENGTH_LONG);
                } else {
                    resultBean.setSourceList(achieventListAdapter.getResult());
                    if (resultBean == null || resultBean.getSourceList() == null) {
                        Toast.makeText(AchievementActivity.this, "科目为空不能分析", Toast.LENGTH_LONG);
                    } else {
                        // getNext must run here, since next and nextNum only reflect its latest
                        // scan.
                        getNext();
                        if (!next) {
                            Toast.makeText(AchievementActivity.this, "输入的成绩不能比满分高", Toast.LENGTH_LONG);
                        } else if (!nextNum) {
                            Toast.makeText(AchievementActivity.this, "输入的成绩不能为空", Toast.LENGTH_LONG);
                        } else if (resultBean.getSourceList().size() < 3) {
                            Toast.makeText(AchievementActivity.this, "科目不够三科，不能进行分析", Toast.LENGTH_LONG);
                        } else {
                            // All three app types launch the same analysis; any other app type
                            // does nothing on a valid tap.
                            if (Utils.getAppType().equals("1")) {
                                UIHelper.startAchievementAnalysis(resultBean, type, subject, subjectFlag, areaId, areaName, provinceId, gradeName, AchievementActivity.this);
                            } else if (Utils.getAppType().equals("2")) {
                                UIHelper.startAchievementAnalysis(resultBean, type, subject, subjectFlag, areaId, areaName, provinceId, gradeName, AchievementActivity.this);
                            } else if (Utils.getAppType().equals("4")) {
                                UIHelper.startAchievementAnalysis(resultBean, type, subject, subjectFlag, areaId, areaName, provinceId, gradeName, AchievementActivity.this);
                            }
                        }
                    }
                }
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLog.e("rightImageView2", gradeName + "   " + gradeid);
                // A non-null result copies grade, area and province, and the subject only when one
                // was chosen, then reloads through initData. A null result, such as backing out,
                // falls back to the cache. If that cache is also incomplete, the activity closes,
                // since it cannot load without a selection.
                UIHelper.startResultModificationActivity(type, gradeid, gradeName, selectResult, AchievementActivity.this, new UIBaseHelper.IntentCallBack<ModificationResult>() {
                    @Override
                    public void onIntentCallBack(ModificationResult result) {
                        if (result != null) {
                            selectResult = result;
                            gradeid = result.getGaredId();
                            gradeName = result.getGaredName();
                            if (result.getSubjectFlag() != null) {
                                subjectFlag = result.getSubjectFlag().getId();
                                subject = result.getSubjectFlag().getName();
                                userSubjectType.setText(result.getSubjectFlag().getName());
                            }
                            areaId = result.getAreaId();
                            provinceId = result.getProvinceId();
                            areaName = result.getAreaName();
                            initData();
                        } else {
                            if (!getUserCacheData())
                                finish();
                        }
                    }
                });
            }
        });
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String preGradeName = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_GRADE_NAME, "");
        String preGradeId = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_GRADE_ID, "");
        if (!TextUtils.isEmpty(preGradeName) && !TextUtils.isEmpty(preGradeId)) {
            // && binds tighter than ||, so this reads (type 2 and name starts with 高) or (type 1
            // and name starts with 初). A stored grade is therefore used only when its level
            // matches the requested type.
            if (type == 2 && preGradeName.startsWith("高") || type == 1 && preGradeName.startsWith("初")) {
                // A non-numeric stored id throws NumberFormatException here.
                gradeid = Integer.parseInt(preGradeId);
                gradeName = preGradeName;
                // Returning skips only the class-table fallback, because every listener is already
                // set.
                return;
            }
        }
        // Any type other than 1 searches for 高. The last matching entry is taken. With no entries,
        // gradeid stays 0 and gradeName stays null.
        List<ClassinfoBean> classinfoBeans = CourseDBUtils.getClassInfosByKeyWord(type == 1 ? "初" : "高");
        if (classinfoBeans != null && classinfoBeans.size() > 0) {
            //从已有的年级里面挑出最后面可以用的
            ClassinfoBean temp = classinfoBeans.get(classinfoBeans.size() - 1);
            if (temp != null) {
                gradeid = temp.getId();
                gradeName = temp.getName();
                XLog.e(TAG, gradeName + "   " + gradeid);
            }
        }
    }


    /**
     * Resets both flags and then scans every subject. For example, full marks 150 with an entered
     * 160 clears next. An entered 0 clears nextNum, because a score of exactly 0 is treated as not
     * entered.
     */
    public void getNext() {
        next = true;
        nextNum = true;
        for (SourceSelectResultBean.SourceBean s : resultBean.getSourceList()) {
            if (s.getFullScore() < s.getSelectScore()) {
                next = false;
            }
            if (s.getSelectScore() == 0) {
                nextNum = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the destroyed activity receives no further
        // events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final String s) {
    }
}
