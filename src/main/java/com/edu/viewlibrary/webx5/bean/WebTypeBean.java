package com.edu.viewlibrary.webx5.bean;

import java.io.Serializable;

/**
 * What WebComActivity opens: the page url and, when the caller has one, the title to show.
 */
public class WebTypeBean implements Serializable {

    private String url;
    private String title;

    public WebTypeBean() {
    }

    public WebTypeBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
