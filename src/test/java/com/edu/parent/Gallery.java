/*
 * Serves as the phone's media store under the MediaStore authority for Robolectric tests, keeping
 * pictures in memory. hasAPicture registers the provider, writes a real PNG under the app's
 * external files folder and inserts its row through the content resolver, which calls insert here.
 * query then hands the rows back newest first, limited to the columns asked for.
 */
package com.edu.parent;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The phone's media store, holding the pictures a test puts on the phone. */
public class Gallery extends ContentProvider {

    /**
     * Rows in insertion order; a row's id is its 1-based position in this list.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** A photo taken on the phone: a PNG file, inserted into the media store as a camera app does. */
    public static File hasAPicture(String name) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        // An unpainted 300 by 200 image, so the file is a readable PNG with real dimensions.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // The media store keeps DATE_ADDED in seconds, hence the division of the millisecond
        // clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores a copy, so later changes to the caller's values leave the row as inserted.
        rows.add(new ContentValues(values));
        // The id is the new row count: the first insert returns the uri ending in 1, the second in
        // 2.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** Every picture, newest first, with the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking backwards gives newest first; selection, its arguments and sortOrder are not
        // applied.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // A column the row lacks comes out as null.
                row[c] = rows.get(i).get(projection[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type for any uri.
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed or changed; 0 rows reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
