/*
 * Retrofit service with one streamed GET whose url is given per call and whose RANGE header asks
 * for a byte range, so a download can resume.
 */
package com.edu.viewlibrary.download.listener;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * RxJava 的 下载服务接口
 */

public interface HttpDownService {

    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range,@Url String url);

}
