/*
 * Lists the subjects stored in the local course database under the grade id passed in the intent
 * as the "gradeId" string. Tapping a row sends its ClassinfoBean with message code
 * SELECT_TEACHER_SUBJECT through UIHelper.sendMessage and closes the screen. While the query
 * returns nothing, the list's empty view is shown.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.TeacherSubjectAdapter;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.List;

public class TeacherChooseGradeActivity extends BaseActivity{
	/**
	 * Message code that the chosen subject is sent with; listeners match on this value.
	 */
	public static final int SELECT_TEACHER_SUBJECT = 9;
	private ListView lv;
	private View empty;
	private TeacherSubjectAdapter adapter;
	private String gradeId;
	private int gradeIdInt;

	@Override
	public String setTag() {
		return "TeacherChooseGradeActivity";
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_choose_grade);
		gradeId = getIntent().getStringExtra("gradeId");
		initView();
	}

	@Override
	public void titleLeftBack() {

	}

	private void initView() {
		lv = (ListView) findViewById(R.id.list_lv);
		empty = findViewById(R.id.list_empty_view);
		setTitleText("选择科目");
		try {
			// A missing extra ends up here as well, since Integer.parseInt(null) throws
			// NumberFormatException. That case shows the grade-error toast and finishes the
			// screen.
			gradeIdInt = Integer.parseInt(gradeId);
		} catch (NumberFormatException e) {
			Toast.makeText(this,"年级错误",Toast.LENGTH_LONG);
			e.printStackTrace();
			finish();
		}
		// Rows whose parent id equals the grade give that grade's subjects.
		List<ClassinfoBean> classinfoBeanList = CourseDBUtils.getClassInfosByParentId(gradeIdInt);

		adapter = new TeacherSubjectAdapter(this);

		lv.setAdapter(adapter);
		// The empty view is displayed while the adapter has no rows.
		lv.setEmptyView(empty);

		adapter.setData(classinfoBeanList);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns the bean at the tapped row. It is sent as is, and the screen
				// then closes.
				ClassinfoBean classinfoBean = adapter.getItem(position);
				UIHelper.sendMessage(SELECT_TEACHER_SUBJECT, classinfoBean);
				finish();
			}
		});
	}
}
