/*
 * Queues a single file download with the system DownloadManager, then removes or looks up that
 * download by the id that enqueue returns. Each method fetches the DownloadManager service from
 * the Context given to getInstance, and the caller keeps the returned id to pass to
 * clearCurrentTask or quaryCurrentTask.
 */
package com.edu.viewlibrary.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DownloadManagerUtil {

    private DownloadManagerUtil instance;

    private Context mContext;

    private DownloadManagerUtil(Context context) {
        this.mContext = context;
    }

    private DownloadManagerUtil() {
    }

    /**
     * Builds a new object on every call rather than reusing one, so each caller holds its own
     * Context.
     */
    public static DownloadManagerUtil getInstance(Context context) {
        return new DownloadManagerUtil(context);
    }

    public long download(String url, String title, String filePath) {

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置只能在Wifi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalFilesDir(mContext, filePath, title);
        request.setTitle(title);

        //设置为可见和可管理  
        request.setVisibleInDownloadsUi(true);

        // 最终的保存位置以这里设置的文件路径为准
        Uri destinationUri = Uri.parse("file://" + filePath );
        request.setDestinationUri(destinationUri);
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id the system assigns here is the value clearCurrentTask and quaryCurrentTask
        // expect.
        return dm.enqueue(request);
    }

    public void clearCurrentTask(long downloadID) {
        DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dManager.remove(downloadID);
        } catch (IllegalArgumentException iae) {
            // An IllegalArgumentException from remove is printed and swallowed, so the caller is
            // not told the removal failed.
            iae.printStackTrace();
        }
    }
    public boolean quaryCurrentTask(long downloadID){
        boolean flag = false;
        // Ids of zero or below skip the query and report false; otherwise the result is true only
        // when the system still has a row for this id, whatever its status.
        if(downloadID > 0) {
            DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadID);
            try {
                Cursor c = null;
                if (dManager != null) {
                    c = dManager.query(query);
                    flag =  c.getCount() > 0;
                    // Closed right after counting because only the row count is needed.
                    c.close();
                }
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
        return flag;
    }
}
