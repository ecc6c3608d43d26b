/*
 * Lets the user pick one class-info entry and passes it back to other screens. The intent extras
 * choose the list: type 1 filters by the key string, and any other type shows all entries.
 * initData fetches class info, saves it through CourseDBUtils, then reads the list back from that
 * store. Tapping a row sends the matching entry with UIHelper.sendMessage under SELECT_GRADE and
 * closes the screen.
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

public class GradeSelectActivity extends BaseActivity {
    private ListView gradeListView;
    private GradeSelectAdapter adapter;
    /**
     * Serves both as the adapter's data and as the lookup for taps; it stays null until a fetch
     * succeeds, so earlier taps do nothing.
     */
    private List<ClassinfoBean> classInfosByLevel;
    /**
     * Message code that receivers of the selected ClassinfoBean match on.
     */
    public static int SELECT_GRADE=0x00010123;
    /**
     * Defaults to 0 when the extra is missing, which selects the unfiltered list.
     */
    private int type;
    private String key;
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
        type=getIntent().getIntExtra("type",0);
        key=getIntent().getStringExtra("key");
        initView();
        initData();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.txt_selected_grade));
        gradeListView= (ListView) findViewById(R.id.selected_string_list_view);
        adapter=new GradeSelectAdapter(this);
        gradeListView.setAdapter(adapter);
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(classInfosByLevel!=null){
                    // Position i indexes the same list handed to the adapter, so rows and entries
                    // line up.
                    UIHelper.sendMessage( SELECT_GRADE,classInfosByLevel.get(i));
                    finish();
                }
            }
        });
    }
    private void initData(){
        CommonApi.getClassInfo(this,false,new OkHttpCallback<ClassInfoResponseBean>(ClassInfoResponseBean.class) {
            @Override
            public void onSuccess(ClassInfoResponseBean bean) {
                // Only response code 0 fills the list; any other code leaves the screen empty.
                if(bean.getCode()==0){
                    // Saved first so the query on the next lines reads the data just fetched.
                    CourseDBUtils.saveClassInfo(bean);
                    if(type==1){
                        classInfosByLevel = CourseDBUtils.getClassInfosByKeyWord(key);
                        adapter.addAll(classInfosByLevel);
                    }else {
                        classInfosByLevel = CourseDBUtils.getClassInfos();
                        adapter.addAll(classInfosByLevel);
                    }
                }
            }
        });
    }
}
