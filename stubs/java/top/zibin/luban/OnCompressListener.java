/*
 * Stand-in for the Luban image compressor's listener (no registry serves the top.zibin.luban API
 * the app uses). ImageUtils implements it before uploading a photo.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
