/*
 * Downloads HLS playlists segment by segment into local files, and keeps the pause and remove
 * operations in step with those downloads. startDown builds one Rx chain per playlist, which
 * requests each unfinished segment through getService and down, writes each response with
 * writeCaches, and reports to a ProgressM3U8Subscriber. Two pieces of state are shared: subMap
 * holds each playlist's live subscriber under its URL, and downInfos holds the playlists started.
 * pause, remove and the remove-list methods look a subscriber up in subMap, unsubscribe it to stop
 * the chain, reset segment state, and persist that state through the LiteDbM3U8DownUtil instance.
 */
package com.edu.viewlibrary.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.edu.utilslibrary.M3U8VideoUtils;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.exception.HttpTimeException;
import com.edu.viewlibrary.download.exception.RetryWhenNetworkException;
import com.edu.viewlibrary.download.listener.DownloadM3U8Interceptor;
import com.edu.viewlibrary.download.listener.HttpDownService;
import com.edu.viewlibrary.download.subscribers.ProgressM3U8Subscriber;
import com.edu.viewlibrary.download.util.DownUtils;
import com.edu.viewlibrary.download.util.LiteDbM3U8DownUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpDownM3Manager {
    /**
     * Volatile, so a thread taking the unsynchronized null check in getInstance never sees a
     * half-constructed manager.
     */
    private static volatile HttpDownM3Manager INSTANCE;
    /**
     * Built once per instance from the external storage root; down() creates only this directory,
     * while writeCaches creates each segment file's own parent.
     */
    private String tempDir =Environment.getExternalStorageDirectory().getPath() + File.separator + "m3u8temp" + File.separator;
    final File dir = new File(tempDir);

    /**
     * Bounds segment downloading to three threads; pauseAll shuts it down and startDown replaces
     * it when it finds it shut down.
     */
    private ExecutorService limitedTaskExecutor = null;
    /**
     * 用一个HashSet保存所有的请求信息
     */
    private Set<LiteM3U8DownInfo> downInfos;
    /**
     * Keyed by playlist URL, so a second start of the same URL is routed to the existing
     * subscriber instead of opening another chain.
     */
    private HashMap<String, ProgressM3U8Subscriber> subMap;
    private LiteDbM3U8DownUtil db;

    private HttpDownM3Manager() {
        subMap = new HashMap<>();
        downInfos = new HashSet<>();
        db = LiteDbM3U8DownUtil.getInstance();
        limitedTaskExecutor = Executors.newFixedThreadPool(3);

    }

    /**
     * 获取单例
     */
    public static HttpDownM3Manager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (HttpDownM3Manager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpDownM3Manager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取service
     */
    public HttpDownService getService(ItemM3U8Ts info, ProgressM3U8Subscriber subscriber) {
        HttpDownService httpService;
        // When the set already contains info, the service stored on info earlier is reused;
        // otherwise a new one is built and saved on info.
        if (downInfos.contains(info)) {
            httpService = info.getService();
        } else {
            //手动创建一个OkHttpClient并设置超时时间
            DownloadM3U8Interceptor interceptor = new DownloadM3U8Interceptor(subscriber, info);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only the connect timeout is set, in seconds, so read and write timeouts keep
            // OkHttp's defaults.
            builder.connectTimeout(info.getConnectonTime(), TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(DownUtils.getBasUrl(info.getUrl()))
                    .build();
            httpService = retrofit.create(HttpDownService.class);
            info.setService(httpService);
        }
        return httpService;
    }

    private Observable<ItemM3U8Ts> down(final ItemM3U8Ts info, String savePath, final ProgressM3U8Subscriber subscriber) {
        //初始化文件
        final File file = new File(savePath + info.getFileName() + ".ts");
        if (!dir.exists()) {
            Log.e("Tag", "file is exists");
            dir.mkdir();
        }
        info.setSavePath(file.getPath());
        // Nothing is requested until subscription; the Range value "bytes=N-" asks the server for
        // the bytes from readLength onward.
        Observable<ItemM3U8Ts> itemM3U8TsObservable = getService(info, subscriber)
                .download("bytes=" + info.getReadLength() + "-", info.getUrl())
                .retryWhen(new RetryWhenNetworkException())
                .map(new Func1<ResponseBody, ItemM3U8Ts>() {
                    @Override
                    public ItemM3U8Ts call(ResponseBody responseBody) {
                        writeCaches(responseBody, file, info);
                        return info;
                    }
                });
        return itemM3U8TsObservable;
    }

    /**
     * 开始下载
     **/
    public void startDown(final Context context, List<LiteM3U8DownInfo> downInfoList) {
        // All URLs are checked before any work starts: one bad playlist stops the whole list,
        // including valid entries.
        for (LiteM3U8DownInfo downInfo:downInfoList) {
            if (!downInfo.getUrl().endsWith(".m3u8")) {
                Toast.makeText(context, "播放地址不合法", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Needed after pauseAll, which shuts the executor down; subscribing on a shut-down pool
        // would reject the tasks.
        if (limitedTaskExecutor.isShutdown()) {
            limitedTaskExecutor = Executors.newFixedThreadPool(3);
        }
        Observable.from(downInfoList)
                .filter(new Func1<LiteM3U8DownInfo, Boolean>() {
                    @Override
                    public Boolean call(LiteM3U8DownInfo downInfo) {
                        // 谨防重新加载
                        synchronized (HttpDownM3Manager.this) {
                            // Lookup and hand-over happen under the manager's lock, the same one
                            // pause and remove use, so a subscriber cannot be removed between the
                            // get and setDownInfo.
                            if (subMap.get(downInfo.getUrl()) != null) {
                                subMap.get(downInfo.getUrl()).setDownInfo(downInfo);
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .map(new Func1<LiteM3U8DownInfo, Object>() {
                    @Override
                    public Object call(LiteM3U8DownInfo downInfo) {
                        downInfo.setState(DownState.DOWN);
                        final String baseUrl = downInfo.getBaseUrl();
                        // The subscriber is registered before the segment chain is subscribed, so
                        // a pause arriving meanwhile can already find and cancel it.
                        final ProgressM3U8Subscriber subscriber = new ProgressM3U8Subscriber(downInfo);
                        synchronized (HttpDownM3Manager.this) {
                            subMap.put(downInfo.getUrl(), subscriber);
                        }
                        final LiteM3U8DownInfo itemInfo = downInfo;
                        Observable.from(downInfo.getTsList())
                                .filter(new Func1<ItemM3U8Ts, Boolean>() {
                                    @Override
                                    public Boolean call(ItemM3U8Ts itemM3U8Ts) {
                                        // Finished segments are skipped, so a restarted playlist
                                        // only fetches what is still missing.
                                        return itemM3U8Ts.getState() != DownState.FINISH;
                                    }
                                })
                                .concatMap(new Func1<ItemM3U8Ts, Observable<ItemM3U8Ts>>() {
                                    @Override
                                    public Observable<ItemM3U8Ts> call(ItemM3U8Ts itemM3U8Ts) {
                                        // An absolute segment URL is kept; otherwise the base URL and the
                                        // segment file name are joined as plain strings, with no separator added.
                                        final String url = M3U8VideoUtils.resolveUrl(baseUrl, itemM3U8Ts.getFile());
                                        itemM3U8Ts.setUrl(url);
                                        itemM3U8Ts.setSavePath(itemInfo.getSavePath());
                                        return down(itemM3U8Ts, itemInfo.getSavePath(), subscriber);
                                    }
                                })
                                .subscribeOn(Schedulers.from(limitedTaskExecutor))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(subscriber);

                        synchronized (HttpDownM3Manager.this) {
                            downInfos.add(itemInfo);
                        }
                        // The mapped value is unused; map is only a carrier for the side effects
                        // above, and the outer chain runs on an io thread.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void stopDown(ItemM3U8Ts downInfo) {

    }

    /**
     * Synchronized so it cannot interleave with the subMap updates in startDown and the remove
     * methods.
     */
    public synchronized void pause(LiteM3U8DownInfo downInfo) {
        if (null != downInfo) {
            downInfo.setState(DownState.PAUSE);
            if (downInfo.getListener() != null)
                downInfo.getListener().onPuase();
            if (subMap.containsKey(downInfo.getUrl())) {
                ProgressM3U8Subscriber subscriber = subMap.get(downInfo.getUrl());
                subscriber.unsubscribe();
                subMap.remove(downInfo.getUrl());
            }
            // Unfinished segments go back to START with readLength 0, so resuming re-requests each
            // of them from its first byte instead of continuing a partial write.
            for (ItemM3U8Ts ts : downInfo.getTsList()) {
                if (ts.getState() != DownState.FINISH) {
                    ts.setListener(null);
                    ts.setState(DownState.START);
                    ts.setReadLength(0);
                }
            }
            // The reset states are persisted, so a later session also sees the unfinished segments
            // as not started.
            db.update(downInfo.getTsList());
        }
    }

    public void pause(List<LiteM3U8DownInfo> downInfos) {
        for (LiteM3U8DownInfo downInfo : downInfos) {
            // Playlists already FINISH or still START are skipped; every other state is paused.
            if (downInfo.getState() != DownState.FINISH && downInfo.getState() != DownState.START)
                pause(downInfo);
        }
    }

    /**
     * The calls to the synchronized pause are reentrant here, as this method already holds the
     * same monitor.
     */
    public synchronized void pauseAll() {
        for (LiteM3U8DownInfo downInfo : downInfos) {
            pause(downInfo);
        }
        subMap.clear();
        downInfos.clear();
        // shutdown lets running tasks finish but accepts no new ones; startDown replaces the pool
        // on its next call.
        limitedTaskExecutor.shutdown();
    }


    /**
     * The parameter shadows the field, which is why the body reaches the field as
     * HttpDownM3Manager.this.downInfos.
     */
    public void removeDownList(final List<LiteM3U8DownInfo> downInfos, Subscriber<LiteM3U8DownInfo> subscriber, final Dialog dialog) {
        if (downInfos != null) {
            Observable.from(downInfos)
                    .observeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            dialog.show();//显示
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())

                    .filter(new Func1<LiteM3U8DownInfo, Boolean>() {
                        @Override
                        public Boolean call(LiteM3U8DownInfo downInfo) {
                            // Playlists with no segment list are dropped and never reach the
                            // subscriber.
                            return downInfo.getTsList() != null;
                        }
                    })
                    .map(new Func1<LiteM3U8DownInfo, LiteM3U8DownInfo>() {
                        @Override
                        public LiteM3U8DownInfo call(LiteM3U8DownInfo downInfo) {

                            for (ItemM3U8Ts ts : downInfo.getTsList()) {
                                ts.setState(DownState.START);
                                ts.setReadLength(0);
                            }

                            if (downInfo.getListener() != null)
                                downInfo.getListener().onStart();
                            synchronized (HttpDownM3Manager.this) {
                                if (subMap.containsKey(downInfo.getUrl())) {
                                    ProgressM3U8Subscriber subscriber = subMap.get(downInfo.getUrl());
                                    subscriber.unsubscribe();
                                    subMap.remove(downInfo.getUrl());
                                }
                                // The playlist is also dropped from the tracked set, so a later
                                // getService call no longer finds it there.
                                HttpDownM3Manager.this.downInfos.remove(downInfo);
                            }
                            downInfo.setState(DownState.START);
                            db.update(downInfo.getTsList());
                            // Deletion happens after the database update, so the stored state is
                            // already reset before the files go.
                            deleteDirWihtFile(new File(downInfo.getSavePath()));
                            return downInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * Does the same reset as removeDownList, but synchronously on the caller's thread and without
     * removing the playlist from the tracked set.
     */
    public synchronized void removeItem(final List<LiteM3U8DownInfo> downInfos) {
        if (downInfos != null) {
            for (LiteM3U8DownInfo downInfo : downInfos) {
                    if (downInfo.getTsList() != null) {
                        for (ItemM3U8Ts ts : downInfo.getTsList()) {
                            ts.setState(DownState.START);
                            ts.setReadLength(0);
                        }
                        if (downInfo.getListener() != null) {
                            downInfo.getListener().onStart();
                        }
                        if (subMap.containsKey(downInfo.getUrl())) {
                            ProgressM3U8Subscriber subscriber = subMap.get(downInfo.getUrl());
                            subscriber.unsubscribe();
                            subMap.remove(downInfo.getUrl());
                        }
                        downInfo.setState(DownState.START);
                        db.update(downInfo.getTsList());
                        deleteDirWihtFile(new File(downInfo.getSavePath()));
                    }
            }
        }
    }

    public Set<LiteM3U8DownInfo> getDownInfos() {
        // Returns the live set, so the caller sees later additions and removals.
        return downInfos;
    }

    public synchronized void remove(LiteM3U8DownInfo downInfo) {
        ProgressM3U8Subscriber subscriber = subMap.get(downInfo.getUrl());
        if (subscriber != null) {
            subscriber.unsubscribe();
            subMap.remove(downInfo.getUrl());
        }
        downInfos.remove(downInfo);
    }

    public void writeCaches(ResponseBody response, File file, ItemM3U8Ts info) {
        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        InputStream inputStream = null;
        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            long allLength;
            // A zero count length means the whole body is the file: allLength is the body length.
            // Otherwise the body only covers the rest, e.g. readLength 1000 plus contentLength
            // 4000 gives allLength 5000.
            if (0 == info.getCountLength()) {
                allLength = response.contentLength();
            } else {
                allLength = info.getReadLength() + response.contentLength();
            }
            inputStream = response.byteStream();
            // Mode "rwd" makes each update to the file content be written synchronously to the
            // storage device.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            channelOut = randomAccessFile.getChannel();
            // Maps the region from readLength to allLength; in the example that is 4000 bytes from
            // offset 1000. A READ_WRITE map grows a shorter file to fit the region.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    info.getReadLength(), allLength - info.getReadLength());
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                // A body longer than the mapped region makes put throw BufferOverflowException,
                // which this method does not catch.
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            // 读写失败与关闭资源失败都会抛出
            throw new HttpTimeException(e.getMessage());
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                // The channel is closed before its RandomAccessFile; an exception thrown here
                // replaces any exception already thrown from the try.
                if (channelOut != null) channelOut.close();
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (IOException e) {
                throw new HttpTimeException(e.getMessage());
            }
        }
    }

    //IO写文件
    public void writeCaches2(ResponseBody response, File file, ItemM3U8Ts info) {
        InputStream inputStream = null;
        FileOutputStream fos = null;

        try {
            inputStream = response.byteStream();
            // Opened in append mode, so bytes are added after whatever the file already holds,
            // without any seek to readLength.
            fos = new FileOutputStream(file, true);
            byte[] buf = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            // Failures are only printed; the caller gets no exception and cannot tell a partial
            // file from a complete one.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteDirWihtFile(File dir) {
        // Returns quietly for null, a missing path or a plain file, so an unset save path leaves
        // nothing deleted.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        try {
            // listFiles returns null when the directory cannot be read; the NullPointerException
            // that follows is caught below, and the directory is left in place.
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹

            }
            // The directory is removed only after its contents, since File.delete fails on a
            // non-empty directory.
            dir.delete();// 删除目录本身
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
