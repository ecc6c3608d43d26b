/*
 * Wraps one Retrofit/OkHttp client in static state and offers JSON POST, query-string GET,
 * raw-body GET, streamed file download, multipart upload and direct stream reads. init(url) must
 * run first. It builds the OkHttpClient (JSON and User-Agent headers, optional logging, optional
 * asset certificate) and the RequestManager proxy that every request goes through. A static header
 * map carries custom headers and the Authorization bearer header, which each JSON call adds or
 * removes just before sending. JSON results reach callbacks through observeOn(mainThread).
 * Download and upload events are posted to mHandler as ON_* messages, and stream reads stay on IO
 * threads.
 */
package com.edu.utilslibrary;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.publicsbean.M3u8Body;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HTTP extends BaseUtils {
    public static final int FAILURE = 100;
    public static final int SUCCESS = 0;
    /**
     * Retrofit proxy built by initClient and replaced on every init; it is null until then, and
     * the stream-reading methods below use it without an isInit check, so init() must come first.
     */
    private static RequestManager manager;
    private static Retrofit retrofit;
    private static Gson gson;
    private static HTTP instance;
    private HTTP() {
    }

    /**
     * 静态内部类方式
     */
    public static HTTP getInstance() {
        // Lazily fills the static instance that init() configures, but hands back the holder's
        // INSTANCE. These are two separate objects: static fields such as the client, manager and
        // headers are shared by both, while instance fields like noToken, fileName, mHandler and
        // the download/upload callbacks belong to each object separately.
        if (instance == null) {
            instance = new HTTP();
        }
        return Builder.INSTANCE;
    }


    /**
     * Holder class; INSTANCE is created when Builder is first initialised, which the JVM's
     * class-initialisation rules perform once.
     */
    public static class Builder {
        private final static HTTP INSTANCE = new HTTP();
    }

    /**
     * isDeBug is read at log time, while isAddInterceptor is read only inside initClient, so it
     * affects only clients built by a later init().
     */
    private static boolean isDeBug = true;
    private static boolean isAddInterceptor = true;

    /**
     * Asset file name read by addCertificate during initClient; setCertificate must be called
     * before init() to take effect.
     */
    private static String CertificateName;

    /**
     * Shared by every request; init() replaces it with an empty map, so headers added before init
     * are dropped (addHeader ignores them while the map is null) and a repeated init discards
     * existing entries.
     */
    private static Map<String, String> headers;

    // 是否关闭SSL证书验证
    private static boolean isOffSSLVerify = true;

    public HTTP isOffSSLVerify(boolean isOffSSLVerify) {
        this.isOffSSLVerify = isOffSSLVerify;
        return this;
    }

    /**
     * Only stored here; it is applied when init() next builds the client.
     */
    public HTTP setCertificate(String certificationName) {
        CertificateName = certificationName;
        return this;
    }

    /**
     * Returns the RequestManger registry (a different type from the private RequestManager
     * interface) where postJsonData registers each subscription against its caller.
     */
    public RequestManger getRequestManger() {
        return RequestManger.get();
    }

    /**
     * 初始化网络请求工具类，必须在使用前调用。
     */
    private String baseUrl;

    /**
     * One-shot flag set by ignoreToken when no token is stored. The next JSON request sees it,
     * strips Authorization and resets it to false, so it affects just that one request.
     */
    private boolean noToken;

    /**
     * Order matters: baseUrl is set before initClient reads it, and initClient uses the current
     * isAddInterceptor and CertificateName. Headers and gson are created afterwards. Retrofit
     * requires the base URL to end in "/", otherwise building it throws. The returned object is
     * this, which may differ from the configured instance.
     */
    public HTTP init(String url) {
        getInstance();
        instance.baseUrl = url;
        instance.initClient();
        isInit = true;
        headers = new HashMap<>();
        gson = new Gson();
        return this;
    }

    /**
     * Static, so setTAG changes the tag for every log line from every HTTP object.
     */
    private static String TAG = "HTTP_REQUEST_UTILS";

    public HTTP setTAG(String TAG) {
        HTTP.TAG = TAG;
        return this;
    }

    /**
     * BODY level logs request and response headers and bodies. Output appears only while isDeBug
     * is true, but whether the interceptor is installed at all was fixed when initClient ran.
     * getFileData removes this instance's interceptor from its download client.
     */
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (isDeBug) {
                com.dlrj.xlog.XLog.i(TAG, "请求过程 ==== " + message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Because it also sets isAddInterceptor, it must run before init() for the logging interceptor
     * to be added or left out.
     */
    public HTTP setIsDeBug(boolean isDebug) {
        this.isDeBug = isDebug;
        isAddInterceptor = isDebug;
        return this;
    }

    /**
     * isInit becomes true in init(); request methods require both it and a non-null okClient.
     */
    private static boolean isInit = false, isAscending = true;
    private static OkHttpClient okClient = null;

    /**
     * Builds the one OkHttpClient and Retrofit proxy that all normal requests share. Re-running it
     * replaces the static okClient, retrofit and manager.
     */
    private void initClient() {
        // 创建OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 添加OKHTTP监听拦截器和自定义参数
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Applied to every request made through this client, including uploads and
                        // downloads; the User-Agent carries the device API level, e.g.
                        // "Android_29,Retrofit2" on API 29.
                        Request request = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("User-Agent", "Android_" + Build.VERSION.SDK_INT + ",Retrofit2")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so the logger sees requests after the
        // fixed headers have been attached.
        if (isAddInterceptor) {
            // 添加请求日志打印（在开发环境中使用，可省略）
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // 添加本地证书校验套件
        OkHttpClient.Builder builder1 = addCertificate(builder);
        // 创建OKHTTP处理器
        okClient = builder1.build();
        // 讲OkClient添加到Retrofit请求体中
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient)
                .build();
        // Every request method below calls through this proxy, so it always reflects the most
        // recent init().
        manager = retrofit.create(RequestManager.class);

    }

    /**
     * Empty keys or values and a null map are ignored; putting an existing key replaces its value.
     */
    public HTTP addHeader(String key, String value) {
        if (headers != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
        return this;
    }

    public HTTP removeHeader(String key) {
        if (headers != null && !TextUtils.isEmpty(key)) {
            if (headers.containsKey(key)) {
                headers.remove(key);
            }
        }
        return this;
    }

    /**
     * 是否忽略Token校验。
     * 检测Token为空则删除Authorization头字段，后置
     *
     * @return
     */
    public HTTP ignoreToken() {
        // Acts only when no token is stored (the default "" counts as none): it strips
        // Authorization and arms noToken. If a token exists, nothing changes and the next request
        // still sends it.
        String user = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_TOKEN, "");
        if (TextUtils.isEmpty(user)) {
            // 检查请求头中是否含有Authorization字段
            if (headers != null && !TextUtils.isEmpty("Authorization")) {
                if (headers.containsKey("Authorization")) {
                    headers.remove("Authorization");
                }
            }
            noToken = true;
        }
        return this;
    }

    /**
     * With no certificate name, the builder is returned unchanged and the platform's default trust
     * applies. Otherwise one X.509 certificate from assets is put into an empty key store under
     * alias "0", and the TLS context trusts only that store. Any exception is logged and the
     * unchanged builder is returned, so a missing or broken asset falls back to default trust.
     */
    private OkHttpClient.Builder addCertificate(OkHttpClient.Builder builder) {
        try {
            if (!TextUtils.isEmpty(CertificateName)) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) initialises an empty key store; without it setCertificateEntry throws
                // KeyStoreException.
                keyStore.load(null);
                String certificateAlias = Integer.toString(0);
                InputStream asset = mContext.getAssets().open(CertificateName);
                try {
                    keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(asset));
                } finally {
                    // Closes the asset even when certificate parsing throws.
                    asset.close();
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory());
            }
        } catch (Exception e) {
            XLog.d(TAG, "证书加载异常");
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 请求服务器url
     */
    public void postJsonData(final Object requestInstance, Object requestDataBean, String apiUrl, final HttpRequestCallBack callBack) {
        // The caller is held softly and used only as the key when the subscription is registered
        // with getRequestManger() at the end.
        final SoftReference<Object> softReference = new SoftReference<Object>(requestInstance);
        XLog.d(TAG, isInit + "," + (okClient == null));
        if (isInit && !(okClient == null)) {
            // Used only for logging; Retrofit serialises requestDataBean itself through
            // GsonConverterFactory.
            String requestJson = gson.toJson(requestDataBean);
            if (isDeBug) {
                XLog.e(TAG, requestJson + "\n" + apiUrl);
            }

            // Because headers is shared, the Authorization entry persists between calls. Example:
            // after ignoreToken with no stored token, noToken is true, so this call removes the
            // header and clears the flag; a later call adds "Bearer <token>" again once
            // SP.getUserToken() is non-empty.
            if (!noToken && !TextUtils.isEmpty(SP.getUserToken())) {
                addHeader("Authorization", "Bearer " + SP.getUserToken());
            } else {
                noToken = false;
                removeHeader("Authorization");
            }
            // The request runs on an IO thread and callbacks run on the main thread. doOnSubscribe
            // sits below subscribeOn, so onStart runs synchronously on the calling thread during
            // subscribe. In RxJava 1 the subscriber unsubscribes after onCompleted or onError, so
            // onFinished follows onSuccessful/onError, and it also fires if the subscription is
            // cancelled early.
            Subscription subscribe = manager
                    .PostRequest(headers, apiUrl, requestDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            callBack.onStart();
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    })
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody s) {
                            try {
                                // string() reads the whole body into memory and closes it; a read
                                // failure is reported as onError(-1, ...).
                                String json = s.string();
                                callBack.onSuccessful(json);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callBack.onError(-1, "IO错误" + e.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // Retrofit raises HttpException for non-2xx replies. The error body is
                            // parsed for "status" and "message":
                            // {"status":401,"message":"expired"} gives onError(401, "expired").
                            // Missing keys yield 0 and "", and a non-JSON body ends in onError(-1,
                            // ...).
                            if (throwable instanceof HttpException) {
                                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                try {
                                    JSONObject jsonObject = new JSONObject(errorBody.string());
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    callBack.onError(status, message);
                                    if (isDeBug) {
                                        XLog.d(TAG, "请求出错：" + message);
                                    }
                                } catch (IOException IOe) {
                                    IOe.printStackTrace();
                                    callBack.onError(-1, "内部错误" + throwable.getMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onError(-1, "内部错误" + throwable.getMessage());
                                }
                            } else {
                                callBack.onError(-1, "内部错误" + throwable.getMessage());
                            }
                            // Runs after onError, so a refused connection produces both the
                            // callback and a toast.
                            if (throwable instanceof ConnectException){
                                Toast.makeText(mContext,"App君找不到服务器君，请检查网络链接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            getRequestManger().add(softReference.get(), subscribe);
        } else {
            // Without init, the exception is created only to print its stack trace; the callback
            // receives no event at all.
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow as the four-argument overload, plus an optional loading dialog. Unlike that
     * overload, a failure reading a successful body is only printed here, with no onError.
     */
    public void postJsonData(final Object requestInstance, Object requestDataBean, String apiUrl, final boolean showLoading, final HttpRequestCallBack callBack) {
        final SoftReference<Object> softReference = new SoftReference<Object>(requestInstance);
        XLog.d(TAG, isInit + "," + (okClient == null));
        if (isInit && !(okClient == null)) {
            String requestJson = gson.toJson(requestDataBean);
            if (isDeBug) {
                XLog.e(TAG, requestJson + "\n" + apiUrl);
            }

            if (!noToken && !TextUtils.isEmpty(SP.getUserToken())) {
                addHeader("Authorization", "Bearer " + SP.getUserToken());
            } else {
                noToken = false;
                removeHeader("Authorization");
            }

            com.dlrj.xlog.XLog.d(TAG, "请求头验证：" + TextUtils.isEmpty(SP.getUserToken() + ""));
            com.dlrj.xlog.XLog.d(TAG, "请求头验证：" + headers.containsKey("Authorization"));

            Subscription subscribe = manager
                    .PostRequest(headers, apiUrl, requestDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (showLoading) {
                                // The dialog appears only while the caller is still reachable and
                                // is an Activity; it is shown on the subscribing thread, before
                                // onStart.
                                if (softReference.get() != null && softReference.get() instanceof Activity) {
                                    LoadingDialog.getInstance().show((Activity) softReference.get(), "");
                                    XLog.e(TAG, "Loading Failed");
                                }
                            }
                            callBack.onStart();
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (showLoading) {
                                // On error the dialog is also closed in the error handler, before
                                // onError, so it is gone when the caller sees the failure.
                                LoadingDialog.getInstance().closeLoading();
                            }
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    })
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody s) {
                            try {
                                String json = s.string();
                                callBack.onSuccessful(json);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (showLoading) {
                                LoadingDialog.getInstance().closeLoading();
                            }
                            if (throwable instanceof HttpException) {
                                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                try {
                                    JSONObject jsonObject = new JSONObject(errorBody.string());
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    callBack.onError(status, message);
                                    if (isDeBug) {
                                        XLog.d(TAG, "请求出错：" + message);
                                    }
                                } catch (IOException IOe) {
                                    callBack.onError(-1, "IO错误" + throwable.getMessage());
                                    IOe.printStackTrace();
                                } catch (JSONException e) {
                                    callBack.onError(-1, "处理错误信息失败" + throwable.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                callBack.onError(-1, "内部错误" + throwable.getMessage());
                            }
                            if (throwable instanceof ConnectException){
                                Toast.makeText(mContext,"App君找不到服务器君，请检查网络链接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            getRequestManger().add(softReference.get(), subscribe);
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The bean is flattened into a TreeMap of strings and sent as query parameters sorted by key.
     * For example, {size:10, page:2} becomes ?page=2&size=10. A null bean sends no parameters.
     * Unlike postJsonData, the subscription is not registered with getRequestManger().
     */
    public void getJsonData(Object requestDataBean, String apiUrl, final HttpRequestCallBack callBack) {
        if (isInit && !(okClient == null)) {
            Map<String, String> queryMap = new TreeMap<>();
            if (requestDataBean != null) {
                String requestJson = gson.toJson(requestDataBean);
                queryMap = json2Map(requestJson);
                if (isDeBug) {
                    XLog.d(TAG, requestJson);
                }
            }
            if (!noToken && !TextUtils.isEmpty(SP.getUserToken())) {
                addHeader("Authorization", "Bearer " + SP.getUserToken());
            } else {
                noToken = false;
                removeHeader("Authorization");
            }
            manager
                    .GetRequest(headers, apiUrl, queryMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (isDeBug) {
                                XLog.d(TAG, "请求开始");
                            }
                            callBack.onStart();
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    })
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody s) {
                            try {
                                String json = s.string();
                                callBack.onSuccessful(json);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Error handling matches postJsonData: server JSON gives its status
                            // and message, and anything else gives -1.
                            if (throwable instanceof HttpException) {
                                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                try {
                                    JSONObject jsonObject = new JSONObject(errorBody.string());
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    callBack.onError(status, message);
                                    if (isDeBug) {
                                        XLog.d(TAG, "请求出错：" + message);
                                    }
                                } catch (IOException IOe) {
                                    IOe.printStackTrace();
                                    callBack.onError(-1, "IO错误" + throwable.getMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onError(-1, "处理错误信息失败" + throwable.getMessage());
                                }
                            } else {
                                callBack.onError(-1, "内部错误" + throwable.getMessage());
                            }
                            if (throwable instanceof ConnectException){
                                Toast.makeText(mContext,"App君找不到服务器君，请检查网络链接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hands the raw ResponseBody to the callback without reading it, so the callback must consume
     * and close it. There are no onStart/onFinished events, and every failure, HTTP or otherwise,
     * reports status -1 without parsing the error body.
     */
    public void getJsonDataByte(Object requestDataBean, String apiUrl, final HttpRequestByteCallBack callBack) {
        if (isInit && !(okClient == null)) {
            Map<String, String> queryMap = new TreeMap<>();
            if (requestDataBean != null) {
                String requestJson = gson.toJson(requestDataBean);
                queryMap = json2Map(requestJson);
                if (isDeBug) {
                    XLog.d(TAG, requestJson);
                }
            }
            if (!noToken && !TextUtils.isEmpty(SP.getUserToken())) {
                addHeader("Authorization", "Bearer " + SP.getUserToken());
            } else {
                noToken = false;
                removeHeader("Authorization");
            }
            manager
                    .GetRequest(headers, apiUrl, queryMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody s) {
                            callBack.onSuccessful(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof ConnectException){
                                Toast.makeText(mContext,"App君找不到服务器君，请检查网络链接", Toast.LENGTH_SHORT).show();
                            }
                            callBack.onError(-1, "内部错误" + throwable.getMessage());
                        }
                    });

        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Last path segment of the most recent download URL, query string included: ".../dl/x.apk?v=2"
     * gives "x.apk?v=2". An empty apiUrl leaves the previous value, which is null at first.
     */
    String fileName = null;

    public void getFileData(String apiUrl, final String filepath, HttpDownLoadCallBack callBack) {
        // Only affects clients built by a later init(); the current client's logger is removed
        // separately below.
        isAddInterceptor = false;
        // Per-object slot, so starting a second download before the first ends sends both
        // downloads' events to the newer callback.
        downLoadcallBack = callBack;
        File file = new File(filepath);
        // canExecute is false for a missing directory, so the target folder is created here,
        // before the empty-path check further down.
        if (!file.canExecute()) {
            file.mkdirs();
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            fileName = apiUrl.substring(apiUrl.lastIndexOf("/") + 1, apiUrl.length());
            if (isDeBug) {
                XLog.d(TAG, fileName);
            }
        }
        if (TextUtils.isEmpty(filepath)) {
            throw new NullPointerException("文件目录为空！");
        }
        if (isInit && !(okClient == null)) {
            final String saveName = fileName;
            // newBuilder copies okClient's settings, so removing the logger from this copy leaves
            // okClient untouched. At BODY level the logger would read the entire response into
            // memory before passing it on.
            OkHttpClient.Builder downBuilder = okClient.newBuilder();
            downBuilder.interceptors().remove(instance.httpLoggingInterceptor);
            // Uses the same base URL as the main client but the logger-free client, so @Streaming
            // bodies reach saveFileByResponseBody as a live stream.
            RequestManager downManager = new Retrofit.Builder()
                    .baseUrl(retrofit.baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(downBuilder.build())
                    .build()
                    .create(RequestManager.class);
            // Both subscribe and observe on IO because writing the file blocks; UI-facing events
            // go through mHandler instead of observeOn(mainThread).
            downManager
                    .GetFileStream(headers, apiUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mHandler.sendEmptyMessage(ON_START_DOWN_LOAD);
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            mHandler.sendEmptyMessage(ON_FINISHED_DOWN_LOAD);
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    })
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody response) {
                            saveFileByResponseBody(response, filepath, saveName);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            downLoadthrowable = throwable;
                            mHandler.sendEmptyMessage(ON_ERROR_DOWN_LOAD);
                            if (isDeBug) {
                                XLog.d(TAG, "请求出错：" + throwable.toString());
                            }
                        }
                    });
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns at once; the byte stream arrives later on an IO thread, and the callback must read
     * and close it. An error is also stored in downLoadthrowable but not posted to mHandler.
     */
    public void syncReadOnLineFile(String apiUrl, HttpInputStreamCallBack callBack) {
        manager
                .GetFileStream(headers, apiUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isDeBug) {
                            XLog.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody response) {
                        callBack.onSuccessful(response.byteStream());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callBack.onError();
                        throwable.printStackTrace();
                        downLoadthrowable = throwable;
                        if (isDeBug) {
                            XLog.d(TAG, "请求出错：" + throwable.toString());
                        }
                    }
                });
    }

    /**
     * Cold Observable: no request is made until the caller subscribes. Each body is wrapped with
     * its URL in an M3u8Body, and both work and results stay on IO threads.
     */
    public Observable<M3u8Body> readOnLineFile(final String apiUrl) {
        return manager
                .GetFileStream(headers, apiUrl).map(new Func1<ResponseBody, M3u8Body>() {
                    @Override
                    public M3u8Body call(ResponseBody body) {
                        return new M3u8Body(body, apiUrl);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isDeBug) {
                            XLog.d(TAG, "请求结束");
                        }
                    }
                });
    }

    /**
     * execute() blocks the calling thread, so this must not run on Android's main thread. It
     * returns null on an I/O failure or when there is no body; Retrofit gives a null body() for
     * non-2xx replies.
     */
    public InputStream asyncReadOnLineFile(String apiUrl) {
        InputStream inputStream = null;
        try {
            Call<ResponseBody> responseBodyCall = manager.GetFileInputStream(headers, apiUrl);
            retrofit2.Response<ResponseBody> responseBodyResponse = responseBodyCall.execute();
            if (responseBodyResponse.body() != null) {
                inputStream = responseBodyResponse.body().byteStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Sends the file as a single multipart part named "file" with octet-stream type, wrapped in
     * ProgressRequestBody. Progress, start, success, error and finish all reach upLoadcallBack
     * through mHandler messages.
     */
    public void putFileData(String apiUrl, String filePath, ProgressRequestListener callBack) {
        isAddInterceptor = false;
        if (isInit && !(okClient == null)) {
            upLoadcallBack = callBack;
            File file = new File(filePath);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=" + file.getName()), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            ProgressRequestBody progressBody = new ProgressRequestBody(requestBody,callBack);
            manager
                    .PutFileStream(headers, apiUrl, progressBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mHandler.sendEmptyMessage(ON_START_UP_LOAD);
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            mHandler.sendEmptyMessage(ON_FINISHED_UP_LOAD);
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    })
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody response) {
                            mHandler.sendEmptyMessage(ON_SUCCESSFUL_UP_LOAD);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            upLoadthrowable = throwable;
                            mHandler.sendEmptyMessage(ON_ERROR_UP_LOAD);
                            if (isDeBug) {
                                XLog.d(TAG, "请求出错：" + throwable.toString());
                            }
                        }
                    });
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private interface RequestManager {
        @POST
        Call<String> getInfo(@Url String getInfo);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> Request(@retrofit2.http.Field("appid") String appid, @retrofit2.http.Field("data") String data, @Url String apiUrl);

        @POST
        Observable<ResponseBody> PostRequest(@HeaderMap Map<String, String> headers, @Url String apiUrl, @Body Object data);

        @GET
        Observable<ResponseBody> GetRequest(@HeaderMap Map<String, String> headers, @Url String apiUrl, @QueryMap Map<String, String> map);

        @Streaming
        @GET
        Observable<ResponseBody> GetFileStream(@HeaderMap Map<String, String> headers, @Url String apiUrl);

        @Streaming
        @GET
        Call<ResponseBody> GetFileInputStream(@HeaderMap Map<String, String> headers, @Url String apiUrl);

        @POST
        Observable<ResponseBody> PutFileStream(@HeaderMap Map<String, String> headers, @Url String apiUrl, @Body RequestBody file);
    }

    /**
     * Copies the stream to pathName/fileName in 1024-byte chunks, posting ON_DOWNLOADING with the
     * running total after every chunk. For a 4096-byte body that is four messages: 1024, 2048,
     * 3072, then 4096. contentLength() is -1 when the server sends no length. An IOException is
     * stored and posted as ON_ERROR_DOWN_LOAD.
     */
    private void saveFileByResponseBody(ResponseBody response, String pathName, String fileName) {
        try {
            InputStream is = response.byteStream();
            long totalLength = response.contentLength();
            File dir = new File(pathName);
            if (!dir.canExecute()) {
                dir.mkdirs();
            }
            File file = new File(pathName, fileName);
            try {
                if (file.createNewFile()) {
                    file.mkdirs();
                }
            } catch (Exception e) {

            }
            // FileOutputStream truncates an existing file of the same name, so an earlier download
            // is overwritten.
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            boolean completed = false;
            try {
                byte[] buffer = new byte[1024];
                int len, lens = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    lens += len;
                    FilePro filePro = new FilePro();
                    filePro.setContentLen(totalLength).setLen(lens);
                    Message msg = Message.obtain();
                    msg.what = ON_DOWNLOADING;
                    msg.obj = filePro;
                    mHandler.sendMessage(msg);
                }
                fos.flush();
                completed = true;
            } finally {
                fos.close();
                bis.close();
                is.close();
                // completed stays false if a read or write threw, so the partial file is deleted
                // before the exception reaches the outer catch.
                if (!completed) {
                    file.delete();
                }
            }
            // Success is posted only after all streams are closed, and carries the saved file's
            // path.
            Message msg = Message.obtain();
            msg.what = ON_SUCCESSFUL_DOWN_LOAD;
            msg.obj = file.getPath();
            mHandler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            downLoadthrowable = e;
            mHandler.sendEmptyMessage(ON_ERROR_DOWN_LOAD);
        }
    }

    // 下载文件 回调监听
    public interface HttpDownLoadCallBack {
        void onDownLoadStart();

        /**
         * progress is a percentage computed in mHandler from loadBytes and totalBytes.
         */
        void onDownLoading(long loadBytes, long totalBytes, float progress);

        void onDownLoadSuccessful(String filePath);

        void onDownLoadError(Throwable e);

        void onFinished();
    }

    /**
     * Receives an open stream on an IO thread; closing it is up to the receiver.
     */
    public interface HttpInputStreamCallBack {
        void onSuccessful(InputStream inputStream);

        void onError();
    }

    /**
     * Errors are stored here because the ON_ERROR messages carry no object; mHandler reads them
     * when the message arrives, so a later error overwrites an earlier one not yet delivered.
     */
    Throwable downLoadthrowable, upLoadthrowable;
    HttpDownLoadCallBack downLoadcallBack;
    ProgressRequestListener upLoadcallBack;

    /**
     * Calls arrive in the order onStart, then onSuccessful or onError, then onFinished.
     */
    public interface HttpRequestCallBack {

        void onStart();

        void onSuccessful(String json);

        /**
         * status is the server's "status" field for HTTP errors, and -1 for local or network
         * failures.
         */
        void onError(int status, String message);

        void onFinished();
    }

    public interface HttpRequestByteCallBack {

        void onSuccessful(ResponseBody body);

        void onError(int status, String message);

    }

    /**
     * ON_UP_LOADING is posted by ProgressRequestBody's sink; the download codes come from
     * getFileData and saveFileByResponseBody.
     */
    private static final int ON_DOWNLOADING = 1;
    private static final int ON_SUCCESSFUL_DOWN_LOAD = 2;
    private static final int ON_ERROR_DOWN_LOAD = 3;
    private static final int ON_FINISHED_DOWN_LOAD = 4;
    private static final int ON_START_DOWN_LOAD = 5;
    private static final int ON_START_UP_LOAD = 6;
    private static final int ON_UP_LOADING = 7;
    private static final int ON_SUCCESSFUL_UP_LOAD = 8;
    private static final int ON_FINISHED_UP_LOAD = 9;
    private static final int ON_ERROR_UP_LOAD = 10;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every download and upload callback runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
                case ON_DOWNLOADING:
                    FilePro downloadProgress = (FilePro) msg.obj;
                    // Percent is computed in float: 512 of 2048 bytes gives 25.0. An unknown
                    // length of -1 makes it negative, and a length of 0 gives infinity.
                    downLoadcallBack.onDownLoading(downloadProgress.getLen(), downloadProgress.getContentLen(), (float) downloadProgress.getLen() / (float) downloadProgress.getContentLen() * 100);
                    break;
                case ON_SUCCESSFUL_DOWN_LOAD:
                    downLoadcallBack.onDownLoadSuccessful(msg.obj.toString());
                    break;
                case ON_ERROR_DOWN_LOAD:
                    downLoadcallBack.onDownLoadError(downLoadthrowable);
                    break;
                case ON_FINISHED_DOWN_LOAD:
                    downLoadcallBack.onFinished();
                    break;
                case ON_START_DOWN_LOAD:
                    downLoadcallBack.onDownLoadStart();
                    break;
                case ON_START_UP_LOAD:
                    upLoadcallBack.onUpLoadStart();
                    break;
                case ON_UP_LOADING:
                    FilePro uploadProgress = (FilePro) msg.obj;
                    // isOver is true only once the bytes written equal the cached content length.
                    upLoadcallBack.onUpLoadProgress(uploadProgress.getLen(), uploadProgress.getContentLen(), uploadProgress.isOver());
                    break;
                case ON_SUCCESSFUL_UP_LOAD:
                    upLoadcallBack.onUpLoadSuccessful();
                    break;
                case ON_FINISHED_UP_LOAD:
                    upLoadcallBack.onFinished();
                    break;
                case ON_ERROR_UP_LOAD:
                    upLoadcallBack.onUpLoadError(upLoadthrowable);
                    break;
            }
        }
    };


    /**
     * Lazy fallback for callers before init(); init() replaces it with a new instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 将json格式的字符串转成map对象
     *
     * @param json
     * @return
     */
    private Map<String, String> json2Map(String json) {
        // Sorted by key, with values taken from toString(). A nested object becomes its JSON text,
        // and JSON null becomes "null". Any "sign" key is dropped. Input that is not a JSON object
        // leaves jsonObject null, so keys() then throws.
        Map<String, String> data = new TreeMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //通过迭代器获取Key并且遍历
        Iterator ite = jsonObject.keys();
        while (ite.hasNext()) {
            //迭代遍历
            String key = ite.next().toString();
            String value = null;
            try {
                value = jsonObject.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //剔除sign
            if (!key.equals("sign")) {
                data.put(key, value);
            }
        }
        return data;
    }

    /**
     * Progress snapshot sent as msg.obj; a new one is made for each message, so values already
     * posted do not change while they wait in the queue.
     */
    private class FilePro {
        long len, contentLen;
        boolean isOver;

        private boolean isOver() {
            return isOver;
        }

        private FilePro setOver(boolean over) {
            isOver = over;
            return this;
        }

        public long getLen() {
            return len;
        }

        public FilePro setLen(long len) {
            this.len = len;
            return this;
        }

        private long getContentLen() {
            return contentLen;
        }

        private FilePro setContentLen(long contentLen) {
            this.contentLen = contentLen;
            return this;
        }
    }

    private interface ProgressRequestListener {
        void onUpLoadStart();

        void onUpLoadProgress(long loadBytes, long totalBytes, boolean isOver);

        void onUpLoadSuccessful();

        void onUpLoadError(Throwable e);

        void onFinished();
    }

    /**
     * Delegates type and length to the wrapped body and counts bytes as they pass to the network,
     * posting each step to mHandler.
     */
    public class ProgressRequestBody extends RequestBody {
        // 实际处理EquestBody
        private final RequestBody requestBody;
        // 进度回调接口
        private final ProgressRequestListener progressListener;

        public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
            this.requestBody = requestBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        /**
         * Each call wraps the sink anew, so if the body is written more than once, the byte count
         * starts again from zero.
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // 包装完成BufferedSink
            BufferedSink bufferedSink = Okio.buffer(sink(sink));
            // 写入
            requestBody.writeTo(bufferedSink);
            // 必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        /**
         * 写入，回调进度接口
         *
         * @param sink Sink
         * @return Sink
         */
        private Sink sink(Sink sink) {
            // The counters live in this anonymous sink, so they cover exactly one writeTo pass.
            return new ForwardingSink(sink) {
                // 当前写入字节数
                long bytesWritten = 0L;
                // 总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The length is fetched on the first write and then cached. An unknown length
                    // of -1 stays cached, so isOver never becomes true; a length of 0 is fetched
                    // again on every write.
                    if (contentLength == 0) {
                        // 获得contentLength的值，后续不再调用
                        contentLength = ProgressRequestBody.this.contentLength();
                    }
                    // 增加当前写入的字节数
                    bytesWritten += byteCount;
                    // 回调
                    Message msg = Message.obtain();
                    msg.what = ON_UP_LOADING;
                    FilePro filePro = new FilePro();
                    filePro.setLen(bytesWritten);
                    filePro.setContentLen(contentLength);
                    // Example for a 10000-byte body written as 8192 then 1808 bytes: (8192, 10000,
                    // false), then (10000, 10000, true).
                    filePro.setOver(bytesWritten == contentLength);
                    msg.obj = filePro;
                    mHandler.sendMessage(msg);
                }
            };
        }
    }
}
