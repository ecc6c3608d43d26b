/*
 * Lets the user tag a question with categories before publishing it. The category list is fetched
 * for the given type: 1 means psychological consulting, anything else means career planning. The
 * list can be filtered by name prefix. Tapping a category adds it to a horizontal tag row, and
 * deleting a tag deselects that category again. The title's right button gathers the ids of all
 * selected categories and publishes title, content, pictures and ids through the API for that
 * type. The full list and the filtered copy are shared between the search watcher, the tag delete
 * callback and the publish step.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.bean.CourseClassBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.QuestionTypeAdapter;
import com.edu.viewlibrary.publics.bean.QuestionAfterBean;
import com.edu.viewlibrary.publics.forum.adapter.AddClassificationAadapter;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddClassificationActivity extends BaseActivity {
    private ListView maxHeightListView;
    private AddClassificationAadapter addClassificationAadapter;
    private EditText searchInput;
    private RelativeLayout nullRl;
    private RecyclerView rview;// 标签列表
    private QuestionTypeAdapter typeAdapter;
    private TextView tvFive;
    /**
     * Type 1 selects the consulting categories and releaseProblem; any other value, including the
     * -1 default, selects career planning.
     */
    private int type;
    String title;
    private String content;

    @Override
    public String setTag() {
        return "AddClassificationActivity";
    }

    /**
     * 传入的图片列表
     */
    private ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_classification);
        maxHeightListView = findViewById(R.id.lv_addclassification);
        nullRl = findViewById(R.id.rl_qualification);
        searchInput = findViewById(R.id.search_result_et);
        tvFive = findViewById(R.id.tv_five_addclassification);
        rview = findViewById(R.id.rl_tag_list);
        rview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // initView registers a click listener that uses typeAdapter, which is assigned only
        // further down; this works because taps can only happen after onCreate has finished.
        initView();
        initData();
        initShow();

        typeAdapter = new QuestionTypeAdapter(this, rview, new QuestionTypeAdapter.OnQuestionTypeDeleteListener() {
            @Override
            public void onDeleteButtonClisk(CourseClassBean.ObjectBean bean) {
                // Deleting a tag resets the adapter entry by id and clears the flag on every
                // loaded category with that id, so the publish step no longer sends it.
                addClassificationAadapter.setClose(bean.getId());
                for (CourseClassBean.ObjectBean cBean : list) {
                    if (cBean.getId() == bean.getId()) {
                        cBean.setSelected(false);
                    }
                }
            }
        });
        rview.setAdapter(typeAdapter);
        maxHeightListView.setEmptyView(nullRl);
    }

    private void initShow() {
        if(num==0) {
            tvFive.setVisibility(View.VISIBLE);
        }else {
            tvFive.setVisibility(View.GONE);
        }
    }

    int num = 0;
    /**
     * list holds every loaded category, and listTemp holds the current search matches; the
     * selection flags live on these shared bean objects.
     */
    List<CourseClassBean.ObjectBean> list = new ArrayList<>();
    List<CourseClassBean.ObjectBean> listTemp = new ArrayList<>();

    private void initData() {
        // 1心理咨询 其他职业规划
        if (type == 1) {
            CourseModel.getEduGuidanceClass(this, String.valueOf(EduGuidanceType.EduConsulting.getId()), new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
                @Override
                public void onSuccess(CourseClassBean bean) {
                    // A null or empty response leaves the list empty, so the empty-view layout
                    // stays visible.
                    if (bean.getObject() != null && bean.getObject().size() != 0) {
                        list.addAll(bean.getObject());
                        addClassificationAadapter.setData(list);
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                }
            });
        } else {
            CourseModel.getEduGuidanceClass(this, String.valueOf(EduGuidanceType.CareerPlanning.getId()), new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
                @Override
                public void onSuccess(CourseClassBean bean) {
                    if (bean.getObject() != null && bean.getObject().size() != 0) {
                        list.addAll(bean.getObject());
                        addClassificationAadapter.setData(list);
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                }
            });
        }
    }

    private void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            // pics is null when the extra is absent; the publish step replaces it with an empty
            // list.
            pics = getIntent().getStringArrayListExtra("pics");
        }
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        //设置标题栏背景色
        setTitleBackgroundColor(Color.WHITE);
        //标题文字颜色
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        //右侧文字颜色
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        //右侧文字
        setTvTitleRightText("发布");
        setTitleText("添加分类");
        addClassificationAadapter = new AddClassificationAadapter(this);
        maxHeightListView.setAdapter(addClassificationAadapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter keeps categories whose name starts with the typed text, matching case
                // and position exactly: "ab" keeps "abc" but not "cab". Empty text restores the
                // full list.
                if (list != null) {
                    if (listTemp == null) {
                        listTemp = new ArrayList<>();
                    }
                    // The filtered list is cleared on each keystroke so earlier matches do not
                    // pile up.
                    listTemp.clear();
                    if (!TextUtils.isEmpty(s.toString())) {
                        for (CourseClassBean.ObjectBean bean : list) {
                            if (bean.getName().startsWith(s.toString())) {
                                listTemp.add(bean);
                            }
                        }
                        addClassificationAadapter.setData(listTemp);
                    } else {
                        addClassificationAadapter.setData(list);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addClassificationAadapter.setOnItemClickListener(new AddClassificationAadapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View child, CourseClassBean.ObjectBean bean) {
                // A tapped category is added to the tag row above the list.
                typeAdapter.addTag(bean);
            }
        });
    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        List<Integer> ids = new ArrayList<>();
        // All loaded items are checked, so an active search filter does not limit which
        // selections are sent.
        if (list != null) {
            for (CourseClassBean.ObjectBean bean : list) {
                if (bean.isSelected()) {
                    ids.add(bean.getId());
                }
            }
        }
        // An absent picture list is sent as an empty list rather than null.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        // Each branch publishes to the API matching the type and, on success, opens the matching
        // detail screen with the returned object.
        if (type == 1) {
            CommonApi.releaseProblem(this, title, content, pics,
                    ids, new OkHttpCallback<QuestionAfterBean>(QuestionAfterBean.class) {
                        @Override
                        public void onSuccess(QuestionAfterBean baseBean) {
                            Toast.makeText(AddClassificationActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            UIHelper.afterQuestionDetailActivity(AddClassificationActivity.this, baseBean.getObject());
                            // Posts this string on the default EventBus so any subscriber
                            // listening for it can react to the publish, then closes this screen.
                            EventBus.getDefault().post("close_vreleaserroblem");
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String detail) {
                            // On failure the screen stays open and shows the error detail, so the
                            // user can retry.
                            super.onError(errCode, detail);
                            Toast.makeText(AddClassificationActivity.this, detail, Toast.LENGTH_LONG);
                        }
                    });
        }else{
            CommonApi.releaseProblemCareer(this, title, content, pics,
                    ids, new OkHttpCallback<QuestionAfterBean>(QuestionAfterBean.class) {
                        @Override
                        public void onSuccess(QuestionAfterBean baseBean) {
                            Toast.makeText(AddClassificationActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            UIHelper.afterCareerQuestionActivity(AddClassificationActivity.this, baseBean.getObject());
                            EventBus.getDefault().post("close_vreleaserroblem");
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String detail) {
                            super.onError(errCode, detail);
                            Toast.makeText(AddClassificationActivity.this, detail, Toast.LENGTH_LONG);
                        }
                    });
        }
    }
}
