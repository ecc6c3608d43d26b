/*
 * Fills the three view fields of ExamStudentListActivity by looking up their ids, and sets those
 * fields back to null on unbind.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.parent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamStudentListActivity_ViewBinding implements Unbinder {
    private ExamStudentListActivity target;

    @UiThread
    public ExamStudentListActivity_ViewBinding(ExamStudentListActivity target) {
        // With no root given, the lookup starts from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamStudentListActivity_ViewBinding(ExamStudentListActivity target, View source) {
        this.target = target;

        // A lookup fails with an error naming the field when the id is missing or the view has
        // another type, so layout mismatches show up when binding.
        target.lvExamStuList = Utils.findRequiredViewAsType(source, R.id.lv_exam_stu_list, "field 'lvExamStuList'", ListView.class);
        target.srflStulist = Utils.findRequiredViewAsType(source, R.id.srfl_stulist, "field 'srflStulist'", SmartRefreshLayout.class);
        target.viewEmptyList = Utils.findRequiredView(source, R.id.view_empty_list, "field 'viewEmptyList'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamStudentListActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvExamStuList = null;
        target.srflStulist = null;
        target.viewEmptyList = null;
    }
}
