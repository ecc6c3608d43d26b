// Stand-in for the Banner library (com.youth.banner 1.4.x API, not served at this API), written from the app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page and shows one item of the image list in it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
