package com.edu.utilslibrary;

import android.os.Bundle;

/**
 * EventBus message with a name and an optional bundle of values.
 */
public class EventBusEntry {

    private String msg;
    private Bundle data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
