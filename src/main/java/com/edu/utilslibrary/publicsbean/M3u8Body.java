package com.edu.utilslibrary.publicsbean;

import okhttp3.ResponseBody;

/**
 * A downloaded playlist body together with the address it came from, so that relative segment
 * paths can be resolved against it.
 */
public class M3u8Body {

    private final ResponseBody body;
    private final String url;

    public M3u8Body(ResponseBody body, String url) {
        this.body = body;
        this.url = url;
    }

    public ResponseBody getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
