/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable). The served library decodes
 * GIFs in a native library built for Android devices only, which cannot load on the JVM that hosts
 * the app here. Written from the app's callers: it shows the GIF's first frame through Android's
 * own decoder and keeps the play state that start, stop and pause set.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("not an image: " + res.getResourceName(id));
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    public void pause() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
