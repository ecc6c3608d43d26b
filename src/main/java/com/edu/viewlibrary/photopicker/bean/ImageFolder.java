/*
 * A serializable album entry holding a folder's name, path, cover image and all its images. Two
 * folders are equal when both path and name match, ignoring case.
 */
package com.edu.viewlibrary.photopicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;             //当前文件夹的名字
    public String path;             //当前文件夹的路径
    public ImageItem cover;         //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;   //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only when the cast fails, so any other type falls back to identity comparison.
        return super.equals(o);
    }
}
