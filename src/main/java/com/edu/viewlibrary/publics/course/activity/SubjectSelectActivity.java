/*
 * Lets the user pick a subject that belongs to a given grade and passes it back to other screens.
 * The grade comes from the "grade_id" intent extra. initData fetches class info, saves it through
 * CourseDBUtils, then loads the entries whose parent id matches that grade. Tapping a row sends
 * the entry under SELECT_SUBJECT and finishes.
 */
package com.edu.viewlibrary.publics.course.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ClassInfoResponseBean;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.course.adapter.GradeSelectAdapter;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.List;

public class SubjectSelectActivity extends BaseActivity {
    private ListView gradeListView;
    private GradeSelectAdapter adapter;
    private List<ClassinfoBean> classInfosByLevel;
    private int gradeId;
    /**
     * Message code that receivers of the chosen subject match on; it is one more than
     * SELECT_GRADE.
     */
    public static int SELECT_SUBJECT=0x00010124;
    @Override
    public String setTag() {
        return "GradeSelectActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_select);
        // Defaults to 0 when the extra is missing, and 0 is then used as the parent id.
        gradeId=getIntent().getIntExtra("grade_id",0);
        initView();
        initData();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.txt_selected_subject));
        gradeListView= (ListView) findViewById(R.id.selected_grade_list_view);
        adapter=new GradeSelectAdapter(this);
        gradeListView.setAdapter(adapter);
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stays null until a successful fetch, so taps made before that are ignored.
                if(classInfosByLevel!=null){
                    UIHelper.sendMessage(SELECT_SUBJECT,classInfosByLevel.get(i));
                    finish();
                }
            }
        });
    }
    private void initData(){
        CommonApi.getClassInfo(this,false,new OkHttpCallback<ClassInfoResponseBean>(ClassInfoResponseBean.class) {
            @Override
            public void onSuccess(ClassInfoResponseBean bean) {
                // Non-zero codes leave the list empty and the field null.
                if(bean.getCode()==0){
                    CourseDBUtils.saveClassInfo(bean);
                    // Read after the save above so the lookup reflects the latest response.
                    classInfosByLevel = CourseDBUtils.getClassInfosByParentId(gradeId);
                    adapter.addAll(classInfosByLevel);
                }
            }
        });
    }
}
