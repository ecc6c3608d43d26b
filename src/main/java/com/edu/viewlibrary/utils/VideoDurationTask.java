/*
 * Measures the durations of a set of video URLs on a background thread and lays them end to end on
 * one timeline. The constructor starts the AsyncTask at once, and doInBackground builds one
 * VideoBean per URL. onPostExecute then runs on the main thread, fills start and stop times
 * through analyze, and hands the list to the callback.
 */
package com.edu.viewlibrary.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.edu.viewlibrary.publics.video.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDurationTask {

    public DurationTask task;

    public VideoDurationTask(String[] url, DurationTaskCallBack callBack) {
        task = new DurationTask(callBack);
        task.execute(url);
    }

   /**
    * Each clip starts where the previous one stopped. Example: durations 5 and 3 give 0 to 5 and 5
    * to 8. Stop times are cast to int.
    */
   private List<VideoBean> analyze(List<VideoBean> videoBeanList) {
        //解析时间
        for(int i = 0;i < videoBeanList.size();i++){
            VideoBean videoBean = videoBeanList.get(i);

            if(i == 0){
                videoBean.setStartTime(0L);
                videoBean.setStopTime((int)videoBean.getDuration());
            }else{
                VideoBean lastVideoBean = videoBeanList.get(i -1);
                videoBean.setStartTime(lastVideoBean.getStopTime());
                videoBean.setStopTime((int)(lastVideoBean.getStopTime() + videoBean.getDuration()));
            }
        }

       return videoBeanList;
    }


     public interface DurationTaskCallBack {
        void onPostExecute(List<VideoBean> videoBeanList);
    }

    private class DurationTask extends AsyncTask<String, Void, List<VideoBean>> {

        private  DurationTaskCallBack mCallback;

        public DurationTask(DurationTaskCallBack callBack) {
            mCallback = callBack;
        }

        /**
         * Passing null cancels the task, and the guard in onPostExecute also keeps a cleared
         * callback from receiving the list.
         */
        public void setmCallback(DurationTaskCallBack mCallback) {
            this.mCallback = mCallback;
            if(mCallback == null){
                cancel(true);
            }
        }

        @Override
        protected List<VideoBean> doInBackground(String... params) {

            List<VideoBean> beenList = new ArrayList<>();

            try {
                // 获取url解析时间
                for (int i = 0; i < params.length; i++) {

                    VideoBean videoBean = new VideoBean();
                    // Ids are assigned from 1000 in URL order. A URL with no duration text keeps
                    // the bean's default duration. A non-numeric duration throws and ends the
                    // loop, so only the beans built before it are returned.
                    videoBean.setId(1000 + i);

                    String time = VideoUtils.getRingDuring(params[i]);
                    if (!TextUtils.isEmpty(time)) {
                        videoBean.setDuration(Integer.valueOf(time));
                    }
                    videoBean.setUrl(params[i]);
                    beenList.add(videoBean);
                }

            } catch (Exception e) {

            }

            return beenList;
        }

        @Override
        protected void onPostExecute(List<VideoBean> videoBeen) {
            super.onPostExecute(videoBeen);

            if(mCallback != null){

                List<VideoBean> beans = analyze(videoBeen);
                mCallback.onPostExecute(beans);
            }

        }

    }

}
