/*
 * Parses M3U8 playlists, from a URL through a callback or from a local path directly, into an
 * M3u8Bean holding the summed #EXTINF durations in seconds and the list of segment URLs. Both
 * loaders read line by line: the first line is checked for #EXTM3U, each #EXTINF line adds its
 * duration and takes the next line as a segment path resolved by resolveUrl against a base path,
 * and #EXT-X-ENDLIST stops reading. A missing #EXTM3U header is only printed, never treated as a
 * failure.
 */
package com.edu.utilslibrary;

import android.text.TextUtils;

import com.edu.utilslibrary.publicsbean.M3u8Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Description m3u8的工具类
 */
@Deprecated
public class M3U8VideoUtils extends BaseUtils {

    /**
     * An absolute http(s) line is kept as it is; any other line is joined to basepath.
     */
    public static String resolveUrl(String basepath, String line) {
        if (line.startsWith("http://") || line.startsWith("https://")) {
            return line;
        }
        return basepath + line;
    }

    /**
     * 在线解析m3u8
     * @param url 地址
     * @param listener 回调
     */
    public static void loadSync(final String url , final OnLoadM3u8FileSuccessListener listener) {
        // URLs not starting with http, Http or rtmp return without calling the listener.
        if(TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("Http") || url.startsWith("rtmp"))){
            return;
        }
        int m3u8Index = url.indexOf(".m3u8");
        // Base URL is everything up to and including the last slash before ".m3u8", or in the
        // whole URL when it has none; e.g. "a/b/index.m3u8?x=1" gives "a/b/".
        String baseUrl = url.substring(0,(m3u8Index < 0 ? url : url.substring(0,m3u8Index)).lastIndexOf("/") + 1);
        com.dlrj.xlog.XLog.e("M3U8VideoUtils",baseUrl);
        HTTP.getInstance().syncReadOnLineFile(url, new HTTP.HttpInputStreamCallBack() {
            @Override
            public void onSuccessful(InputStream result) {
                M3u8Bean m3u8 = new M3u8Bean();
                List<String> urlList = new ArrayList<>();
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(result));
                    String temp;
                    double totalSeconds = 0;
                    // A bad header is printed and parsing carries on.
                    if (!TextUtils.equals("#EXTM3U", br.readLine())) {
                        try {
                            throw new IllegalArgumentException("非m3u8文件错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    while ((temp = br.readLine()) != null) {
                        if (temp.startsWith("#EXTINF")) {
                            // Takes the text between the first colon and the first comma, e.g.
                            // "#EXTINF:9.76," adds 9.76; a line without a comma makes substring
                            // throw StringIndexOutOfBoundsException.
                            String substring = temp.substring(temp.indexOf(":") + 1, temp.indexOf(","));
                            if (!TextUtils.isEmpty(substring)) {
                                totalSeconds += Double.parseDouble(substring);
                            }
                            // The line after #EXTINF is taken as the segment path, relative to the
                            // base url unless it is an absolute http(s) URL.
                            String videoUrl = br.readLine();
                            if(!TextUtils.isEmpty(videoUrl)){
                                urlList.add(resolveUrl(baseUrl, videoUrl));
                            }
                        }
                        if (temp.startsWith("#EXT-X-ENDLIST")) {
                            break;
                        }
                    }
                    if(br != null){
                        br.close();
                    }
                    m3u8.setDuration(totalSeconds);
                    m3u8.setVideoUrlList(urlList);
                    System.err.println(">>>>>>>" + totalSeconds + "秒");
                    // Success is reported even when no segment lines were found.
                    listener.onLoadSuccess(m3u8);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onLoadFaild();
                }
            }

            @Override
            public void onError() {
                listener.onLoadFaild();
            }
        });
    }

    /**
     * 本地文件解析 --1
     * @param localPath
     * @param basePath
     * @return
     */
    public static M3u8Bean load(String localPath,String basePath) {

        // Invalid input throws IllegalArgumentException to the caller, unlike the online loader,
        // which returns silently.
        if(TextUtils.isEmpty(localPath)){
            throw new IllegalArgumentException("localPath不能为空");
        }

        // Only absolute local paths starting with "/" get past this check.
        if(localPath.startsWith("http") || localPath.startsWith("Http") || localPath.startsWith("rtmp") || !localPath.startsWith("/")){
            throw new IllegalArgumentException("非法路径");
        }

        // An empty basePath leaves segment paths as written in the file.
        String baseUrl = TextUtils.isEmpty(basePath) ? "" : basePath;
        com.dlrj.xlog.XLog.e("M3U8VideoUtils",baseUrl);
        M3u8Bean m3u8 = new M3u8Bean();
        List<String> urlList = new ArrayList<>();
        BufferedReader br = null;
        try {
            File file = new File(localPath);
            // FileNotFoundException is an IOException, so it lands in the catch below and the
            // method returns null.
            if(!file.canExecute() && !file.canRead()){
                throw new FileNotFoundException("非法目标文件");
            }
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String temp;
            double totalSeconds = 0;
            if (!TextUtils.equals("#EXTM3U", br.readLine())) {
                try {
                    throw new IllegalArgumentException("非m3u8文件错误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while ((temp = br.readLine()) != null) {
                if (temp.startsWith("#EXTINF")) {
                    String substring = temp.substring(temp.indexOf(":") + 1, temp.indexOf(","));
                    if (!TextUtils.isEmpty(substring)) {
                        totalSeconds += Double.parseDouble(substring);
                    }
                    String url = br.readLine();
                    if(!TextUtils.isEmpty(url)){
                        urlList.add(resolveUrl(baseUrl, url));
                    }
                }
                if (temp.startsWith("#EXT-X-ENDLIST")) {
                    break;
                }
            }
            // Closed here and again in finally; closing an already closed BufferedReader has no
            // effect.
            if(br != null){
                br.close();
            }
            m3u8.setDuration(totalSeconds);
            m3u8.setVideoUrlList(urlList);
            System.err.println(">>>>>>>" + totalSeconds + "秒");
            return m3u8;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers must handle null.
        return null;
    }

    /**
     * --在线解析回调
     */
    public interface OnLoadM3u8FileSuccessListener{
        void onLoadSuccess(M3u8Bean bean);
        /**
         * Called when the HTTP request reports an error or reading the stream throws IOException.
         */
        void onLoadFaild();
    }
}
