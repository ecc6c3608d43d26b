package com.edu.utilslibrary.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Image loading over Glide. The path may be anything Glide loads: a URL or file path string,
 * a drawable resource id, a File or a Uri.
 */
public class GlideUtils {

    /**
     * Corner radius of loadRoundedImageView, in dp.
     */
    private static final int ROUNDED_CORNER_DP = 6;

    /**
     * Progress of a load started with a listener. onStart runs before the request is made;
     * exactly one of onFinished and onError follows, on the main thread.
     */
    public interface OnImageLoadListener {
        void onStart();

        void onFinished(Drawable resource);

        void onError();
    }

    public static void loadImageView(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * @param defaultRes drawable shown while loading and when the load fails
     */
    public static void loadImageView(Context context, Object path, ImageView imageView, int defaultRes) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    public static void loadImageView(Context context, Object path, ImageView imageView, OnImageLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Glide.with(context)
                .load(path)
                .listener(new ListenerAdapter(listener))
                .into(imageView);
    }

    public static void loadCircleImageView(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * @param loadingRes drawable shown while loading
     * @param errorRes   drawable shown when the load fails
     */
    public static void loadImageViewLoding(Context context, String path, ImageView imageView, int loadingRes, int errorRes) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(loadingRes).error(errorRes))
                .into(imageView);
    }

    /**
     * Loads the image at its original size with no transformation, so the drawable handed to
     * the listener has the picture's own dimensions. The listener may be null.
     */
    public static void loadImageViewNoScale(Context context, Object path, ImageView imageView, OnImageLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().dontTransform().override(Target.SIZE_ORIGINAL))
                .listener(new ListenerAdapter(listener))
                .into(imageView);
    }

    /**
     * Center-cropped image with rounded corners on the given side(s).
     */
    public static void loadRoundedImageView(Context context, String path, RoundedCornersTransformation.CornerType cornerType, ImageView imageView) {
        int radius = (int) (context.getResources().getDisplayMetrics().density * ROUNDED_CORNER_DP + 0.5f);
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                        new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType))))
                .into(imageView);
    }

    /**
     * Forwards Glide's result to an OnImageLoadListener and lets Glide set the image.
     */
    private static class ListenerAdapter implements RequestListener<Drawable> {
        private final OnImageLoadListener listener;

        ListenerAdapter(OnImageLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (listener != null) {
                listener.onError();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (listener != null) {
                listener.onFinished(resource);
            }
            return false;
        }
    }
}
