/*
 * Turns a Throwable into a report object and logs the report as JSON. The object holds the
 * Throwable's message, the stack traces of it and its causes, and a snapshot of device and network
 * data. report builds a ReportBean, whose constructor reads the time, network type, device id and
 * build fields through the mContext field from BaseUtils. report then fills in the message and the
 * trace text. The JSON is only written to XLog.
 */
package com.edu.parent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

/**
 * 异常上报
 */
public class ReportExceptionUtils extends BaseUtils {
    private static Date date;
    private static String TAG = "ReportExceptionUtils";


    /**
     * 记录异常信息
     *
     * @param ex
     */
    public static void report(Throwable ex) {
        // Each report builds a new ReportBean, which reads device and network state again; the
        // message and the stack trace details are set.
        ReportBean bean = new ReportBean();
        // getMessage may return null, which leaves msg null.
        bean.setMsg(ex.getMessage());
        bean.setExceptionDetials(getExceptionDetils(ex));
        // By default Gson serializes instance fields and skips static ones. So this JSON carries
        // msg and exceptionDetials, while the static device fields stay out of it.
        XLog.d(TAG, new Gson().toJson(bean));
    }

    /**
     * 获取异常及其所有原因的堆栈信息
     *
     * @param ex
     * @return
     */
    private static String getExceptionDetils(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Writer write = new StringWriter();
        PrintWriter printWriter = new PrintWriter(write);
        // printStackTrace already appends each cause as a "Caused by" section. The loop below then
        // adds every cause's full trace a second time after the main one.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause=cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        String result = write.toString();
        return result;
    }


    /**
     * 上报数据Bean
     */
    public static class ReportBean {
        private String msg;
        private String exceptionDetials;
        /**
         * The device fields are static, so all ReportBean instances share one copy that each
         * constructor overwrites.
         */
        private static String diviceId;
        private static String netWorkState;
        private static String cpu;
        private static String diviceFactory;
        private static String diviceMode;
        private static String os;
        private static String time;

        public ReportBean() {
            time = Utils.getSystemDate();
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network, which leaves
            // netWorkState null. Otherwise netWorkState is the type name, such as WIFI or MOBILE.
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            netWorkState = networkInfo != null ? networkInfo.getTypeName() : null;
            // getDeviceId needs the READ_PHONE_STATE permission. Without it Android throws a
            // SecurityException here, and report fails with that exception.
            diviceId = tm.getDeviceId();
            cpu = Build.HARDWARE;
            diviceFactory = Build.MANUFACTURER;
            diviceMode = Build.MODEL;
            os = Build.DISPLAY;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getExceptionDetials() {
            return exceptionDetials;
        }

        public void setExceptionDetials(String exceptionDetials) {
            this.exceptionDetials = exceptionDetials;
        }
    }
}
