/*
 * Compresses a local image with Luban, re-encodes the result as a Base64 JPEG string and uploads
 * it through CommonApi, reporting progress to an Image2StrCallBack. Both upload overloads run the
 * same chain: Luban's onStart calls onstart, its onSuccess converts and uploads the compressed
 * file, and a compression error or upload error calls onFaild. Luban is given mContext, which
 * comes from BaseUtils.
 */
package com.edu.viewlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.publicsbean.UpLoadImageResponseBean;
import com.edu.viewlibrary.api.CommonApi;

import java.io.ByteArrayOutputStream;
import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtils extends BaseUtils {
    /**
     * Decodes the file at full resolution, encodes it as a quality-100 JPEG and returns the bytes
     * as Base64 text.
     */
    private static String ImagePath2Base64Str(String bitmapPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //设置解析方式为只读mBounds属性，这就最小仅会占用几K的内存
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds true this pass returns no bitmap and only fills the size fields
        // of opts.
        BitmapFactory.decodeFile(bitmapPath, opts);

        //获取大图内容
        opts.inJustDecodeBounds = false;
        // No sample size is set on opts, so this second pass decodes at the file's full pixel
        // size.
        Bitmap bm = BitmapFactory.decodeFile(bitmapPath, opts);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        XLog.d("d", "转换后的大小=" + b.length);
        // Base64.DEFAULT wraps its output with line breaks every 76 characters, so the string sent
        // to the server is multi-line for all but tiny images.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * isAutoDismiss is passed unchanged to CommonApi.uploadImage; the overload below fixes it to
     * false.
     */
    public static void ImagePath2Base64StrAndUpload(Object requestInstance, String bitmapPath, boolean isAutoDismiss, Image2StrCallBack callBack) {
        XLog.d("upLoadimage", "上传：开始");
        // ignoreBy(100) sets Luban's size threshold in kilobytes; launch() starts compression and
        // the listener below receives the outcome.
        Luban.with(mContext).load(bitmapPath).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                callBack.onstart();
            }

            @Override
            public void onSuccess(File file) {
                XLog.d("upLoadimage", "上传：压缩完成");
                String image2Str = ImagePath2Base64Str(file.getPath());
                // The suffix is fixed to ".jpg" because ImagePath2Base64Str always re-encodes as
                // JPEG, whatever the source format.
                String suffix = ".jpg";
                CommonApi.uploadImage(requestInstance, suffix, image2Str, isAutoDismiss, new OkHttpCallback<UpLoadImageResponseBean>(UpLoadImageResponseBean.class) {
                    @Override
                    public void onSuccess(UpLoadImageResponseBean bean) {
                        // Only code 0 reaches onfinished with bean.getObject(); in this override
                        // any other code calls neither onfinished nor onFaild, so the caller's
                        // callback hears nothing.
                        if (bean.getCode() == 0) {
                            XLog.d("upLoadimage", "上传结果：" + bean.getObject());
                            callBack.onfinished(bean.getObject());
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int errorCode, String errorMsg) {
                        super.onErrorAndCode(errorCode, errorMsg);
                        // The base class handling runs first, then the caller is told of the
                        // failure.
                        callBack.onFaild();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFaild();
            }
        }).launch();
    }

    /**
     * Same flow as the overload above, with isAutoDismiss fixed to false.
     */
    public static void ImagePath2Base64StrAndUpload(Object requestInstance, String bitmapPath, Image2StrCallBack callBack) {
        XLog.d("upLoadimage", "上传：开始");
        Luban.with(mContext).load(bitmapPath).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                callBack.onstart();
            }

            @Override
            public void onSuccess(File file) {
                XLog.d("upLoadimage", "上传：压缩完成");
                String image2Str = ImagePath2Base64Str(file.getPath());
                String suffix = ".jpg";
                boolean isAutoDismiss = false;
                CommonApi.uploadImage(requestInstance, suffix, image2Str, isAutoDismiss, new OkHttpCallback<UpLoadImageResponseBean>(UpLoadImageResponseBean.class) {
                    @Override
                    public void onSuccess(UpLoadImageResponseBean bean) {
                        if (bean.getCode() == 0) {
                            XLog.d("upLoadimage", "上传结果：" + bean.getObject());
                            callBack.onfinished(bean.getObject());
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int errorCode, String errorMsg) {
                        super.onErrorAndCode(errorCode, errorMsg);
                        callBack.onFaild();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFaild();
            }
        }).launch();
    }

    /**
     * Receiver of upload progress; only onfinished must be overridden, as onstart and onFaild
     * default to doing nothing.
     */
    public static abstract class Image2StrCallBack {
        protected void onstart() {
        }

        /**
         * Receives the object string from a response whose code is 0.
         */
        protected abstract void onfinished(String url);

        protected void onFaild() {
        }

    }
}
