/*
 * Passes a list of course videos through an AsyncTask and returns it unchanged to a callback on
 * the main thread. stop() clears the callback and cancels the task, after which the list is not
 * delivered.
 */
package com.edu.viewlibrary.utils;

import android.os.AsyncTask;

import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;

import java.util.List;

public class VideoLongthTask {

    private boolean isCancel;
    public DurationTask task;

    public VideoLongthTask(List<CourseMenuVideoBean> beenList, CountLengthTaskCallBack callBack) {
        task = new DurationTask(callBack);
        task.execute(beenList);
    }

    public void stop() {
        if (task != null) {
            isCancel = true;
            task.setmCallback(null);
        }
    }

    public interface CountLengthTaskCallBack {
        void onPostExecute(List<CourseMenuVideoBean> list);
    }

    private class DurationTask extends AsyncTask<List<CourseMenuVideoBean>, Void, List<CourseMenuVideoBean>> {

        private CountLengthTaskCallBack mCallback;

        public DurationTask(CountLengthTaskCallBack callBack) {
            mCallback = callBack;
        }

        public void setmCallback(CountLengthTaskCallBack mCallback) {
            this.mCallback = mCallback;
            if (mCallback == null) {
                cancel(true);
            }
        }

        @Override
        protected List<CourseMenuVideoBean> doInBackground(List<CourseMenuVideoBean>... params) {
            // No work is done on the list: only the first argument is used, and that same instance
            // goes to the callback.
            return params[0];
        }

        @Override
        protected void onPostExecute(List<CourseMenuVideoBean> videoBeen) {
            super.onPostExecute(videoBeen);

            // Guards against a callback cleared by stop().
            if (mCallback != null) {

                mCallback.onPostExecute(videoBeen);
            }

        }

    }

}
