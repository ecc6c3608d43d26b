package com.edu.viewlibrary.download;

/**
 * Download states. Each state carries the int code that LiteM3U8DownInfo stores as stateInte,
 * and LiteM3U8DownInfo.getState maps the codes 0..5 back in this order.
 */
public enum DownState {
    START(0),
    DOWN(1),
    PAUSE(2),
    STOP(3),
    ERROR(4),
    FINISH(5);

    private int state;

    DownState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
