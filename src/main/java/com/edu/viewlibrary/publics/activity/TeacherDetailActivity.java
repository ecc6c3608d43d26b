/*
 * Shows one teacher's profile and a paged list of that teacher's courses, and lets the user follow
 * or unfollow the teacher. onCreate reads the teacher id from the launching intent, fires the
 * profile request and the first course-page request, then binds the views that their callbacks
 * fill. The profile callback feeds updateInfo, which sets the texts, the visibilities and the
 * follow label. The course callback appends each page to courseBeanList and hands the whole list
 * to the adapter. The page counter and the follow flag are shared between the request callbacks,
 * the load-more listener and the follow button.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.PsyListAdapter;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.publics.bean.TeacherDetailBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CourseTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, forwarding scroll offsets to the top bar, and as the refresh
 * layout's load-more listener, which pulls the next course page.
 */
public class TeacherDetailActivity extends BaseActivity implements CustomListenerScrollView.OnScrollListener, OnLoadmoreListener {
    private CustomListenerScrollView scrollView;
    private TextView pointTv;//小圆点
    private View lineView;//分割线
    private TextView courseTitle;//课程列表title
    private TextView infoTitleTv;//教师简介title
    private TextView honorTitleTv;//教师荣誉title

    private TextView specialTv;//教师专长
    private TextView infoTv;//教师简介
    private ImageView avatarImg;//头像
    private TextView userNameTv;//用户名
    private TextView subjectTv;//负责学科
    private TextView respGradeTv;//负责年级
    private TextView schoolTv;//所属学校
    private TextView identityAuthTv;//身份认证
    private TextView addFollowTv;//添加关注
    private FlowLayout honorTagTv;//荣誉
    /**
     * Read from the "id" intent extra and sent as-is in the profile, course and follow requests;
     * it stays null when there is no intent.
     */
    private String teacherId;//教师id

    private SmartRefreshLayout smartRefreshLayout;
    //课程列表
    private MaxHeightListView courseListView;
    private PsyListAdapter courseAdapter;
    /**
     * Accumulates every loaded course page and is never cleared here, so the adapter always
     * receives all pages loaded so far.
     */
    private List<CourseBean> courseBeanList;
    /**
     * One-based page of the latest course request; onLoadmore raises it before requesting, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private TextView schoolAuthTv;//学校认证
    /**
     * Set from the profile response and flipped by a successful follow or unfollow call, so it
     * decides which request the next tap sends.
     */
    private int follow = 0;//0没有关注，1关注
    private CourseTopBarView topBarView;//顶部

    @Override
    public String setTag() {
        return "TeacherDetailActivity";
    }
    @Override
    public void titleLeftBack() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        // initVar issues both requests before initView assigns the view fields that updateInfo and
        // the course callback write to, so those callbacks must not run before initView has
        // finished.
        initVar();
        initView();
    }
    //初始化变量
    private void initVar() {
        if (getIntent() != null) {
            teacherId = getIntent().getStringExtra("id");
        }
        courseBeanList = new ArrayList<>();
        getTeacherData();
        getCourseList();
    }
    //初始化view
    private void initView() {
        hiddenActionBar(true);
        setStatusBarTextColorBlack();
        topBarView = findViewById(R.id.teacher_detail_top_bar);
        smartRefreshLayout = findViewById(R.id.teacher_refresh_layout);
        // Pull-to-refresh is off; only the load-more gesture is wired, to onLoadmore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(this);
        scrollView = findViewById(R.id.sv_teacher_detail);
        scrollView.setOnScrollListener(this);
        pointTv = findViewById(R.id.point_tv);
        avatarImg = findViewById(R.id.teacher_detail_img);
        courseTitle = findViewById(R.id.course_list_title_tv);
        infoTitleTv = findViewById(R.id.teacher_info_title_tv);
        infoTv = findViewById(R.id.teacher_detail_info_tv);
        specialTv = findViewById(R.id.teacher_det);
        userNameTv = findViewById(R.id.teacher_detail_name_tv);
        subjectTv = findViewById(R.id.teacher_detail_subject_tv);
        respGradeTv = findViewById(R.id.teacher_detail_grade_tv);
        schoolTv = findViewById(R.id.teacher_belong_school_tv);
        schoolAuthTv = findViewById(R.id.school_auth_tv);
        identityAuthTv = findViewById(R.id.identity_auth_tv);
        honorTitleTv = findViewById(R.id.teacher_detail_honor_title_tv);
        honorTagTv = findViewById(R.id.teacher_tag_honor_tv);
        addFollowTv = findViewById(R.id.add_follow_teacher_tv);
        addFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFollow();
            }
        });
        lineView = findViewById(R.id.line_view_2);
        courseListView = findViewById(R.id.teacher_detail_course_grid_view);
        //课程列表
        courseAdapter = new PsyListAdapter(this);
        courseListView.setAdapter(courseAdapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the list's own adapter rather than from courseBeanList, and
                // passes its id as a string to the course detail screen.
                CourseBean bean = (CourseBean) parent.getAdapter().getItem(position);
                //跳转课程详情页面
                UIHelper.startCourseDetailActivity(TeacherDetailActivity.this, bean.getId() + "");
            }
        });
    }

    /**
     * 教师详细信息
     */
    private void getTeacherData() {
        CommonApi.getTeacherDetail(this, teacherId, new OkHttpCallback<TeacherDetailBean>(TeacherDetailBean.class) {
            @Override
            public void onSuccess(TeacherDetailBean baseBean) {
                // A null body is handled like an error: the same message is built and the screen
                // closes.
                if (baseBean != null) {
                    updateInfo(baseBean);
                }else {
                    Toast.makeText(TeacherDetailActivity.this,"未查到相关信息", android.widget.Toast.LENGTH_SHORT);
                    TeacherDetailActivity.this.finish();
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Any error code also closes the screen, so it never stays open without profile
                // data.
                Toast.makeText(TeacherDetailActivity.this,"未查到相关信息", android.widget.Toast.LENGTH_SHORT);
                TeacherDetailActivity.this.finish();
            }
        });
    }

    /**
     * 更新信息
     */
    private void updateInfo(TeacherDetailBean baseBean) {
        userNameTv.setText(baseBean.getObject().getUserName());
        specialTv.setText(baseBean.getObject().getSpeciality());
        subjectTv.setText(baseBean.getObject().getSubject());
        String grade = "";
        // Joins grades by prepending, which reverses their order and leaves a comma after each
        // entry when there is more than one: ["A","B"] gives "A," after the first pass and "B,A,"
        // after the second; a single grade is shown as is, and an empty list leaves "".
        for (int i = 0; i < baseBean.getObject().getResponsibleGrade().size(); i++) {
            if (baseBean.getObject().getResponsibleGrade().size() > 1) {
                grade = baseBean.getObject().getResponsibleGrade().get(i) + "," + grade;

            } else {
                grade = baseBean.getObject().getResponsibleGrade().get(i);
            }
        }
        respGradeTv.setText(grade);
        GlideUtils.loadCircleImageView(this, baseBean.getObject().getAvatar(), avatarImg);
        follow = baseBean.getObject().getFollow();
        // Any value other than 0 is shown as already followed.
        if (follow == 0) {
            addFollowTv.setText("关注");
        } else {
            addFollowTv.setText("已关注");
        }
        // The divider is only touched when a school is present: hidden when there are neither
        // grades nor a subject, shown otherwise; with no school it keeps its layout visibility.
        if (baseBean.getObject().getEduSchool() != null && baseBean.getObject().getEduSchool().size() > 0) {
            if (baseBean.getObject().getResponsibleGrade().size() == 0 && TextUtils.isEmpty(baseBean.getObject().getSubject())) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
        // The dot is only ever hidden here, never shown again, so it keeps its layout state
        // whenever a subject or a grade exists.
        if (TextUtils.isEmpty(baseBean.getObject().getSubject()) && baseBean.getObject().getResponsibleGrade().size() == 0) {
            pointTv.setVisibility(View.GONE);
        }
        // The identity badge is only made visible when the auth status is exactly 2; for any other
        // value it keeps its layout visibility.
        if (baseBean.getObject().getAuthStatus() == 2) {
            identityAuthTv.setVisibility(View.VISIBLE);
        }

        //所属学校
        if (baseBean.getObject().getEduSchool() != null && baseBean.getObject().getEduSchool().size() > 0
                && !TextUtils.isEmpty(baseBean.getObject().getEduSchool().get(0))) {
            schoolTv.setText(baseBean.getObject().getEduSchool().get(0));
        }
        //荣誉资质
        if (baseBean.getObject().getUserCredential() != null && baseBean.getObject().getUserCredential().size() > 0) {
            honorTitleTv.setVisibility(View.VISIBLE);
            honorTagTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < baseBean.getObject().getUserCredential().size(); i++) {
                // Each credential gets its own inflated tag view, appended to the flow layout
                // without removing earlier children.
                TextView textType = (TextView) LayoutInflater.from(this).inflate(R.layout.item_honor_green_tv, null);
                // A credential whose name cannot be read is still added as a tag, with the text
                // from its layout; the exception is only printed.
                try {
                    textType.setText(baseBean.getObject().getUserCredential().get(i).getCredentials().getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textType.setBackgroundResource(R.drawable.bg_green_course_type_flag);
                textType.setTextColor(getResources().getColor(R.color.green));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 20 to the right and 10 below each tag.
                params.setMargins(0, 0, 20, 10);
                textType.setLayoutParams(params);
                honorTagTv.addView(textType);
            }
        } else {
            honorTitleTv.setVisibility(View.GONE);
            honorTagTv.setVisibility(View.GONE);
        }
        // Only a null summary hides the intro section; an empty string still shows the title with
        // an empty body.
        if (baseBean.getObject().getSummary() == null) {
            infoTitleTv.setVisibility(View.GONE);
            infoTv.setVisibility(View.GONE);
        } else {
            infoTitleTv.setVisibility(View.VISIBLE);
            infoTv.setVisibility(View.VISIBLE);
            infoTv.setText(baseBean.getObject().getSummary());
        }

    }

    /**
     * 获取教师下课程列表
     */
    private void getCourseList() {
        CommonApi.getCourseTeacherList(this, teacherId, page, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // A response without a course list adds nothing, but the adapter is still
                // refreshed with the existing list and the response's date.
                if (baseBean.getObject() != null && baseBean.getObject().getEduCourseDtos() != null) {
                    courseBeanList.addAll(baseBean.getObject().getEduCourseDtos());
                }
                courseAdapter.setTitleList(courseBeanList, baseBean.getDate());
                // A null page leaves the load-more state as it was.
                if (baseBean.getObject() != null) {
                    // isLast marks the final page, after which the layout stops offering
                    // load-more.
                    smartRefreshLayout.setLoadmoreFinished(baseBean.getObject().isLast());
                }
                // The course title stays hidden while no course has been loaded, for example when
                // the first page is empty.
                if (courseBeanList.size() == 0) {
                    courseTitle.setVisibility(View.GONE);
                } else {
                    courseTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the load-more indicator on success and failure alike.
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoadmore so the next load-more asks for the same
                // page; page 1 is never lowered, so the counter stays at least 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });

    }

    @Override
    public void onScroll(int scrollY) {
        topBarView.setScrollY(scrollY);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances the page before the request; after pages 1 and 2, a failed third request is
        // rolled back in onErrorAndCode and leaves page at 2.
        page = page + 1;
        getCourseList();
    }

    /**
     * Sends a follow or unfollow request depending on follow, with the same type "4" and teacher
     * id either way; only a successful response changes the label and the flag, so a failed call
     * leaves both unchanged and shows the server message.
     */
    public void addFollow() {
        if (follow == 0) {
            BBSModel.setFollow(this, 4 + "", teacherId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(TeacherDetailActivity.this, baseBean.getMessage(), android.widget.Toast.LENGTH_SHORT);
                    addFollowTv.setText("已关注");
                    follow = 1;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(TeacherDetailActivity.this, message, android.widget.Toast.LENGTH_SHORT);
                }
            });
        } else {
            BBSModel.cancelFollow(this, 4 + "", teacherId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(TeacherDetailActivity.this, baseBean.getMessage(), android.widget.Toast.LENGTH_SHORT);
                    addFollowTv.setText("关注");
                    follow = 0;
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(TeacherDetailActivity.this, message, android.widget.Toast.LENGTH_SHORT);
                }
            });
        }

    }
}
