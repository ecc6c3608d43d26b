package com.edu.utilslibrary;

import java.io.Serializable;

/**
 * Root of every JSON answer: {"code":0,"message":"…","date":"yyyy-MM-dd HH:mm:ss","object":…}.
 * Each subclass declares its own {@code object}.
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;
    private String date;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
