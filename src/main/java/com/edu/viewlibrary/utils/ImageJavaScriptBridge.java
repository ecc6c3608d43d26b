/*
 * Lets JavaScript in a WebView open the app's photo viewer by passing a JSON string.
 * openPhotoViewer parses it into JSImagesBean, trims each URL and hands the list and start index
 * to UIHelper. The Context and WebView are held by WeakReference so the bridge does not keep them
 * alive.
 */
package com.edu.viewlibrary.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.Toast;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageJavaScriptBridge {
    private WeakReference<Context> mContext;
    private WeakReference<WebView> mWebView;
    public ImageJavaScriptBridge(@NonNull Context context, @NonNull WebView webView) {
        mContext = new WeakReference<Context>(context);
        mWebView = new WeakReference<WebView>(webView);
    }
    @JavascriptInterface
    public void openPhotoViewer(String json) {
        XLog.d("ImageJavaScriptBridge",json);
        // Null and "" both take this branch, whose message says the image list is empty.
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mContext.get(), "图片集合为空", Toast.LENGTH_SHORT);
        } else {
            JSImagesBean imagesBean ;
            try{
                 imagesBean = HTTP.getGson().fromJson(json, JSImagesBean.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(mContext.get(), "图片集合出错", Toast.LENGTH_SHORT);
                e.printStackTrace();
                // Returning after the parse-error toast keeps malformed input from reaching the
                // viewer.
                return;
            }
            if (imagesBean == null) {
                Toast.makeText(mContext.get(), "图片集合出错", Toast.LENGTH_SHORT);
            } else {
                ArrayList<String> list = new ArrayList<>();
                // A missing "url" array leaves the list empty and the viewer still opens. Example:
                // {"index":1,"url":[" a.jpg ","b.jpg"]} gives ["a.jpg","b.jpg"] with start index
                // 1.
                if (imagesBean.getUrl() != null) {
                    for (String bean : imagesBean.getUrl()) {
                        list.add(bean.trim());
                    }
                }
                UIHelper.openPhotoViewer(mContext.get(), list, imagesBean.getIndex());
            }
        }
    }

   /**
    * JSON shape read by Gson, e.g. {"index":0,"url":["a.jpg"]}; when "index" is absent the int
    * stays 0.
    */
   static class JSImagesBean {
       @SerializedName("index")
        private int index;
       @SerializedName("url")
        private List<String> url;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }


    }
}
