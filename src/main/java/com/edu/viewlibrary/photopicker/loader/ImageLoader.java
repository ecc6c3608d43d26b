/*
 * Contract for pluggable image display, covering sized thumbnails, previews and clearing the
 * memory cache, and it is Serializable so an instance can go into an Intent.
 */
package com.edu.viewlibrary.photopicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /**显示图片*/
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
    /**预览图片*/
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
    void clearMemoryCache();
}
