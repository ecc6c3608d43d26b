/*
 * Exposes Activity and app services to the JavaScript of an X5WebView page: login state and token,
 * a string key-value store, image selection and upload, a photo viewer, the exam details screen,
 * answer and generic JSON submission, screen height and native dialogs. Methods marked
 * @JavascriptInterface are called by the page, and results go back either as return values or by
 * calling a page function through loadUrl("javascript:..."); the page functions used are
 * overSelectImage, response, onOKBtnClick, onCancelBtnClick and onInputFinished. The Activity and
 * WebView are held by WeakReference so the bridge does not keep them alive. Several methods post
 * WebView and finish calls with runOnUiThread because bridge calls arrive on a WebView thread
 * rather than the main thread.
 */
package com.edu.viewlibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ExamModel;
import com.edu.viewlibrary.api.bean.AnswerSubmitBean;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.activity.ExamDetailsActivity;
import com.edu.viewlibrary.widget.CameraDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JavaScriptBridge {
    private WeakReference<X5WebView> mWebView;

    private WeakReference<Activity> mContext;

    public JavaScriptBridge(@NonNull Activity context, @NonNull X5WebView webView) {
        mContext = new WeakReference<>(context);
        mWebView = new WeakReference<>(webView);
    }


    /**
     * Lets the user pick through CameraDialog, uploads the first chosen image and hands the
     * resulting URL to the page's overSelectImage.
     */
    @JavascriptInterface
    public void selectImage() {
        try {
            if (mContext != null && mContext.get() != null)
                CameraDialog.getInstance().CameraDialog(mContext.get(), true, false, 1, null, new UIHelper.OnImageSelectedListener() {
                    @Override
                    public void onIntentCallBack(List<ImageItem> result) {
                        // A null or empty selection ends here with no call back to the page.
                        if (result != null && result.size() > 0) {
                            String path = result.get(0).path;
                            // The Activity is passed as the request instance and isAutoDismiss is
                            // true.
                            ImageUtils.ImagePath2Base64StrAndUpload(mContext.get(), path, true, new ImageUtils.Image2StrCallBack() {
                                @Override
                                protected void onfinished(String url) {
                                    // The URL is wrapped in double quotes as a JavaScript string
                                    // literal, e.g. u.jpg becomes
                                    // javascript:overSelectImage("u.jpg").
                                    if (mWebView != null && mWebView.get() != null)
                                        mWebView.get().loadUrl("javascript:overSelectImage(\"" + url + "\")");
                                }
                            });
                        }
                    }
                });
        } catch (Exception e) {
            // Any exception while opening the picker is only printed; the page gets no reply.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Stored user info is returned only when the login check passes; otherwise the page
        // receives "" rather than null.
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(mContext.get())) {
            return SP.getUserInfor();
        } else
            return "";
    }

    @JavascriptInterface
    public String getUserToken() {
        // Same rule as getUserInfo, applied to the token.
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(mContext.get())) {
            return SP.getUserToken();
        } else
            return "";
    }

    @JavascriptInterface
    public boolean checkLoginStatus() {
        return CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(mContext.get());
    }

    @JavascriptInterface
    public void saveSomeThing(@NonNull String key, String value) {
        // Any page-supplied key and value go straight to SharedPreferencesUtil, and getSomeThing
        // reads them back by the same key.
        SharedPreferencesUtil.getInstance().setPrefString(key, value);
    }

    @JavascriptInterface
    public String getSomeThing(@NonNull String key) {
        // A key never saved returns "" instead of null.
        return SharedPreferencesUtil.getInstance().getPrefString(key, "");
    }

    @JavascriptInterface
    public void close() {

        // When the Activity is gone the page gets an alert instead of a close.
        if (mContext == null || mContext.get() == null)
            alert("Waring!Waring!Waring");
        else
            mContext.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The WebView is destroyed before the Activity finishes, both on the main
                    // thread where WebView calls must run.
                    mWebView.get().destroy();
                    mContext.get().finish();
                }
            });
    }

    @JavascriptInterface
    public void openDetails(@NonNull String detailUrl) {
        if (mContext == null || mContext.get() == null)
            return;
        // Opens ExamDetailsActivity with type "details" and the given URL; once the Activity is
        // gone nothing happens.
        UIHelper.startActivityDefault(mContext.get(), new Intent(mContext.get(), ExamDetailsActivity.class)
                .putExtra("type", "details")
                .putExtra("detailUrl", detailUrl));
    }

    @JavascriptInterface
    public void openDetailsAfterCheckLoginStatus(@NonNull String detailUrl) {
        // Uses the same login check as checkLoginStatus; when it fails, no screen opens.
        if (checkLoginStatus()) {
            if (mContext == null || mContext.get() == null)
                return;
            UIHelper.startActivityDefault(mContext.get(), new Intent(mContext.get(), ExamDetailsActivity.class)
                    .putExtra("type", "details")
                    .putExtra("detailUrl", detailUrl));
        }
    }

    public void submit(@NonNull String eid, @NonNull String tid, String exid, String json) {
        XLog.e("answerJson", json);

        Type listType = new TypeToken<ArrayList<AnswerSubmitBean>>() {
        }.getType();
        // Parsing happens before the empty check; Gson returns null for null or empty input, and
        // that case then stops at the check below.
        ArrayList<AnswerSubmitBean> jsonObjects = HTTP.getGson().fromJson(json, listType);
        if (mContext == null || mContext.get() == null)
            return;
        if (TextUtils.isEmpty(json)) {
            if (mContext != null && mContext.get() != null)
                Toast.makeText(mContext.get(), "不能答案为空！", Toast.LENGTH_SHORT);
            return;
        }
        // The raw JSON is shown as the confirmation message, and cancelling does nothing.
        EasyDiaLog.getInstance(mContext.get())
                .setTitle("确定提交？")
                .setMessage(json)
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View view) {
                    }

                    @Override
                    public void onOKBtnClick(View view) {
                        // submitAnswer receives exid before tid, the reverse of this method's
                        // parameter order; on success the Activity finishes, and errors fall to
                        // OkHttpCallback's default handling.
                        ExamModel.submitAnswer(mContext.get(), eid, exid, tid, jsonObjects, new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                if (mContext != null && mContext.get() != null) {
                                    Toast.makeText(mContext.get(), "提交完成", Toast.LENGTH_SHORT);
                                    mContext.get().finish();
                                }
                            }
                        });

                    }
                })
                .show();
    }

    /**
     * Generic POST for the page: from {"url":..., "data":...} the data is sent to "api/v1.0/" +
     * url, e.g. {"url":"exam/save","data":{"a":1}} posts {"a":1} to api/v1.0/exam/save.
     */
    @JavascriptInterface
    public void submit(@NonNull String json) {
        XLog.e("submit", json);

        // Null or empty input ends with a toast before any request is made.
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mContext.get(), "入参错误", Toast.LENGTH_SHORT);
            return;
        }
        RequestBean requestBean = HTTP.getGson().fromJson(json, RequestBean.class);
        HTTP.getInstance().postJsonData(mContext.get(), requestBean.getBody(), "api/v1.0/" + requestBean.getUrl(),
                true, new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(mContext.get(), baseBean.getMessage(), Toast.LENGTH_SHORT);
                        // The page's response function receives the string " true" with a leading
                        // space, so page code comparing it must allow for that.
                        mWebView.get().loadUrl("javascript:response(\" true\")");
                    }

                    @Override
                    protected void onErrorAndCode(int errorCode, String errorMsg) {
                        super.onErrorAndCode(errorCode, errorMsg);
                        Toast.makeText(mContext.get(), errorMsg, Toast.LENGTH_SHORT);
                        // Failure shows the error message and sends " false" in the same form.
                        mWebView.get().loadUrl("javascript:response(\" false\")");
                    }
                });
    }



    /**
     * Expects {"position":n,"images":[{"url":...}]}, e.g. {"position":2,"images":[{"url":"
     * a.jpg"}]} opens a list holding "a.jpg" at position 2.
     */
    @JavascriptInterface
    public void openPhotoViewer(String json) {
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mContext.get(), "图片集合为空", Toast.LENGTH_SHORT);
        } else {
            JSImagesBean imagesBean = null;
            try{
                 imagesBean = HTTP.getGson().fromJson(json, JSImagesBean.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(mContext.get(), "图片集合出错", Toast.LENGTH_SHORT);
                e.printStackTrace();
                // A parse error shows a toast and returns before the viewer opens.
                return;
            }
            if (imagesBean == null) {
                Toast.makeText(mContext.get(), "图片集合出错", Toast.LENGTH_SHORT);
            } else {
                // A missing "images" array leaves the list empty, and the viewer still opens.
                ArrayList<String> list = new ArrayList<>();
                if (imagesBean.getImages() != null) {
                    for (JSImagesBean.ImagesBean bean : imagesBean.getImages()) {
                        list.add(bean.getUrl().trim());
                    }
                }
                UIHelper.openPhotoViewer(mContext.get(), list, imagesBean.getPosition());
            }
        }
    }

    /**
     * 获取屏幕高度
     */
    @JavascriptInterface
    public int getScreenHeight(boolean isContainNavgationBar) {
        // Returns 0 when the Activity is gone.
        if (mContext == null || mContext.get() == null)
            return 0;
        int height = 0;
        // true measures the whole physical display through getRealMetrics, system bars included;
        // false uses getMetrics, which reports the area the app gets and can be smaller by the
        // navigation bar.
        if (isContainNavgationBar) {
            Display display = mContext.get().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                // getRealMetrics is found and invoked by reflection; if that fails the exception
                // is printed and height stays 0.
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                height = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowManager wm = (WindowManager) mContext.get().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (wm != null)
                wm.getDefaultDisplay().getMetrics(outMetrics);
            // With a null WindowManager outMetrics stays unfilled and 0 is returned.
            height = outMetrics.heightPixels;
        }
        return height;
    }

    @JavascriptInterface
    public void alert2Button(String msg) {
        // Two-button dialog that touching outside cannot dismiss; each button calls the matching
        // page function on the main thread.
        EasyDiaLog.getInstance(mContext.get())
                .setTitle("提示")
                .setMessage(msg)
                .setOnTouchOutsideCanCancle(false)
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View view) {
                        mContext.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.get().loadUrl("javascript:onCancelBtnClick()");
                            }
                        });
                    }

                    @Override
                    public void onOKBtnClick(View view) {
                        mContext.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.get().loadUrl("javascript:onOKBtnClick()");
                            }
                        });
                    }
                }).show();
    }

    @JavascriptInterface
    public void alert(String msg) {
        // Single-button variant: only OK reports back, through onOKBtnClick, and only while the
        // WebView still exists.
        EasyDiaLog.getInstance(mContext.get())
                .setTitle("提示")
                .setMessage(msg)
                .setOnTouchOutsideCanCancle(false)
                .setOneButton()
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View view) {
                    }

                    @Override
                    public void onOKBtnClick(View view) {
                        if (mWebView != null && mWebView.get() != null)
                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.get().loadUrl("javascript:onOKBtnClick()");
                                }
                            });
                    }
                }).show();
    }

    @JavascriptInterface
    public void inputDialog(String tips, String inputType) {
        // The dialog is created before the button listener is set because that listener dismisses
        // it.
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.input_aleart_dialog, null, false);
        int value = mContext.get().getResources().getDimensionPixelOffset(R.dimen.x30);
        view.setPadding(value, value, value, value);
        final EditText inputEt = (EditText) view.findViewById(R.id.et_input);
        // Only "number" gives a numeric keyboard; "text" and any other value use plain text.
        switch (inputType) {
            case "number":
                inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "text":
                inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        Button button = (Button) view.findViewById(R.id.btn_submit);
        AlertDialog dialog = new AlertDialog.Builder(mContext.get())
                .setView(view)
                .create();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and still reaches dismiss below, so the dialog closes
                // without calling onInputFinished.
                if (TextUtils.isEmpty(inputEt.getText())) {
                    Toast.makeText(mContext.get(), "请输入内容", Toast.LENGTH_SHORT);
                } else
                    mContext.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String input = inputEt.getText().toString();
                            // Number input is inserted as a bare JavaScript literal, e.g. 12 gives
                            // onInputFinished(12); text goes through Gson.toJson so quotes are
                            // escaped, e.g. ab"c gives onInputFinished("ab\"c").
                            mWebView.get().loadUrl("javascript:onInputFinished(" + ("number".equals(inputType) ? input : HTTP.getGson().toJson(input)) + ")");
                        }
                    });
                dialog.dismiss();
            }
        });

        // A null or empty tips string falls back to the default hint.
        inputEt.setHint(TextUtils.isEmpty(tips) ? "请输入内容" : tips);
        dialog.show();
    }


    /**
     * 图片查看器入参：图片列表及当前位置
     */
    static class JSImagesBean {
        private int position;
        private List<ImagesBean> images;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public static class ImagesBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Input of the generic submit: "url" is appended to the API prefix, and "data" may be any JSON
     * value, kept as the Object Gson builds for it.
     */
    static class RequestBean {
        @SerializedName("url")
        String url;
        @SerializedName("data")
        Object body;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getBody() {
            return body;
        }

        public void setBody(Object body) {
            this.body = body;
        }

    }

}
