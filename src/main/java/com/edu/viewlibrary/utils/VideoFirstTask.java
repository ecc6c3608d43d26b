/*
 * Extracts a single frame from a video URL on a background thread and hands the bitmap to a
 * callback on the main thread. The constructor starts the task immediately. setTaskCallBack can
 * swap the receiver later, and passing null cancels the task.
 */
package com.edu.viewlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class VideoFirstTask {

    private GetFirstImgTask task;

    public VideoFirstTask(String url, TaskCallBack callBack) {

        task = new GetFirstImgTask( callBack);
        task.execute(url);
    }

    public void setTaskCallBack(TaskCallBack taskCallBack) {
        task.setTaskCallBack(taskCallBack);
    }

    public interface TaskCallBack {

        void onPostExecute(Bitmap bitmap);
    }

    class GetFirstImgTask extends AsyncTask<String, Void, Bitmap> {

        private TaskCallBack mCallback;

        public GetFirstImgTask(TaskCallBack callBack) {
            mCallback = callBack;
        }

        public void setTaskCallBack(TaskCallBack taskCallBack) {
            mCallback = taskCallBack;
            if(mCallback == null){
                cancel(true);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            Log.d("GetFirstImgTask", "url--->" + params[0]);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // From API 14 the overload taking a header map is used, here with an empty map.
                if (Build.VERSION.SDK_INT >= 14) {
                    retriever.setDataSource(params[0], new HashMap<String, String>());
                } else {
                    retriever.setDataSource(params[0]);
                }
                // Any failure while opening or reading leaves the bitmap null, so the callback
                // must accept null; the retriever is released in every case.
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
            } catch (RuntimeException ex) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                }
            }
            Log.d("SmallJYCVideoPlayer", "解析出的bitmap--->:" + bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Skipped when the callback was cleared.
            if(mCallback != null){
                mCallback.onPostExecute(bitmap);
            }
        }
    }
}
