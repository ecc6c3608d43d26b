package com.edu.utilslibrary.homebanner;

import java.io.Serializable;

/**
 * One page of the home banner: bg is the picture behind the banner while the page is shown,
 * img the picture on the page itself.
 */
public class BannerEntity implements Serializable {

    private String bg;
    private String img;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
