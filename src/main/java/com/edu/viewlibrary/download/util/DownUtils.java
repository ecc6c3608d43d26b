/*
 * Builds a playlist download record from an HLS index url. parseIndex fetches the index, keeps the
 * header tags before the first segment as start text, takes the key URI and sums segment
 * durations. A nested .m3u8 line is followed recursively. For each segment it reuses the item
 * already stored under its resolved url, or it creates, saves and adds a new one, and it works out
 * an overall state as it goes. getBasUrl cuts a url down to its scheme and host.
 */
package com.edu.viewlibrary.download.util;

import android.os.Environment;

import com.edu.utilslibrary.M3U8VideoUtils;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownUtils {
    /**
     * Shared save directory under external storage; parseIndex sets it on every record it builds.
     */
    public static String tempDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "m3u8temp";

    public static String getBasUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    public static LiteM3U8DownInfo parseIndex(String url) {
        BufferedReader in = null;
        HttpURLConnection conn = null;
        LiteM3U8DownInfo info = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Uses the connection's url, which can differ from the requested one after a
                // followed redirect, so relative paths resolve against where the index came from.
                String realUrl = conn.getURL().toString();
                in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String basepath =
                        realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
                info = new LiteM3U8DownInfo(basepath);
                info.setBaseUrl(basepath);//url地址
                info.setSavePath(tempDir);
                StringBuffer sb = new StringBuffer();

                boolean isOk = false;
                boolean isDk = false;
                String line;
                float second = 0f;
                double allSecond = 0f;

                DownState lastState = null;
                DownState tempState = null;
                long lastDownLength = 0;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("#")) {
                        if (line.startsWith("#EXTINF:")) {
                            isOk = true;
                            line = line.substring(8);
                            if (line.indexOf(",") != -1) {
                                line = line.substring(0, line.indexOf(","));
                            }
                            // The text after "#EXTINF:" is a number, optionally followed by a comma
                            // and a title, which is dropped.
                            second = Float.parseFloat(line);
                            allSecond += second;
                            continue;
                        }
                        // Each key line carrying a URI overwrites dkUrl, so the last one is kept.
                        // Example: URI="k.key",IV=... yields k.key, the text from i1 + 5 up to the
                        // quote before IV.
                        if (!isDk && line.startsWith("#EXT-X-KEY:") && line.indexOf("URI=\"") != -1) {
                            int i1 = line.indexOf("URI=\"");
                            int i2 = line.indexOf("\",IV=");
                            if (i2 == -1) {
                                // 没有IV时，URI以引号结束
                                i2 = line.indexOf("\"", i1 + 5);
                            }
                            info.setDkUrl(line.substring(i1 + 5, i2));
                        }
                        // Only tags before the first #EXTINF go into the start text.
                        if (!isOk && !line.startsWith("#EXT-X-KEY:")) {//删除加密key信息
                            sb.append(line).append("\r\n");
                        }
                        continue;
                    }
                    // In a master playlist, the first nested playlist is resolved against
                    // basepath unless absolute, and its result replaces this one.
                    if (line.endsWith("m3u8")) {
                        info = parseIndex(M3U8VideoUtils.resolveUrl(basepath, line));
                        return info;
                    }
                    boolean isExit = false;
                    // The lookup key is line resolved against basepath, so a saved segment is matched
                    // only if its url was stored in that form.
                    ItemM3U8Ts savedTs= LiteDbM3U8DownUtil.getInstance().queryItemDownByUrl(M3U8VideoUtils.resolveUrl(basepath, line));
                    if(savedTs==null){
                        isExit = false;
                    }else {
                        isExit = true;
                    }
                    // A segment already in the database is reused with its saved state, so
                    // progress from earlier runs carries over.
                    if (isExit) {
                        info.addTs(savedTs);
                        if (savedTs.getState() == DownState.FINISH) {
                            lastDownLength += savedTs.getCountLength();
                            tempState = DownState.FINISH;
                        }
                        if (savedTs.getState() == DownState.START) {
                            tempState = DownState.START;
                        }
                    } else {
                        ItemM3U8Ts ts = new ItemM3U8Ts(line, second);
                        ts.setState(DownState.START);
                        tempState = DownState.START;
                        // The file name comes from System.nanoTime() rather than from the segment
                        // path.
                        ts.setFileName(String.valueOf(System.nanoTime()));
                        ts.setUrl(M3U8VideoUtils.resolveUrl(basepath, ts.getFile()));
                        info.addTs(ts);
                        // Saved at once so a later parse of this playlist can find it.
                        LiteDbM3U8DownUtil.getInstance().save(ts);
                    }
                    // Reset so a segment line without its own #EXTINF gets zero seconds.
                    second = 0f;
                    // Same rule as getM3U8ItemStatus but without the DOWN case: a START/FINISH
                    // switch in either order gives PAUSE, and PAUSE then sticks. If the first
                    // segment is a saved item in any other state, tempState stays null.
                    if (tempState == DownState.START && lastState == DownState.FINISH) {
                        tempState = DownState.PAUSE;
                    }
                    if (tempState == DownState.FINISH && lastState == DownState.START) {
                        tempState = DownState.PAUSE;
                    }
                    if (lastState == DownState.PAUSE) {
                        tempState = DownState.PAUSE;
                    }
                    lastState = tempState;
                }
                // With no segments, or only states that never set tempState, lastState is null and
                // START is stored. Duration is the summed seconds truncated: 10.0 + 4.5 gives 14.
                info.setState(lastState == null ? DownState.START : lastState);
                info.setLastDownLength(lastDownLength);
                info.setStartStr(sb.toString());
                info.setDuration((long) allSecond);
            }
        } catch (IOException e) {
            // On IOException the trace is printed and info is still returned, either null or
            // partly built, without state, start text or duration.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Null when the response code is not 200.
        return info;
    }

}
