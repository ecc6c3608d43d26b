package com.edu.viewlibrary.photopicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picked image. The picker screens pass lists of these both as Serializable extras and with
 * putParcelableArrayListExtra, so it is both. Two items are the same image when their paths match.
 */
public class ImageItem implements Serializable, Parcelable {

    public String name;  // file name
    public String path;  // local path
    public long size;  // bytes
    public String url;  // url after upload
    public int uploadState;  // 0 not uploaded, 1 uploaded, -1 failed

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        url = in.readString();
        uploadState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeInt(uploadState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null && path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
