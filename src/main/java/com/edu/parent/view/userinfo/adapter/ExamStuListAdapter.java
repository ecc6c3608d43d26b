package com.edu.parent.view.userinfo.adapter;

import android.content.Context;

/**
 * The bound students whose exams and homework the parent can open; rows as in the student list.
 */
public class ExamStuListAdapter extends BindStuListAdapter {

    public ExamStuListAdapter(Context mContext) {
        super(mContext);
    }
}
