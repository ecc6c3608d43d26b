/*
 * Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable), whose native GIF decoder
 * cannot load on the JVM that hosts the app here: a plain ImageView, which is all the app's
 * layouts and bindings use of it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
