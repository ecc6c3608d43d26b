/*
 * Shows an HTML string whose <img> tags are loaded asynchronously. setRichText parses the markup
 * with an image getter. For each image the getter returns an empty UrlDrawable at once and starts
 * a Glide load for its source. When a picture arrives, it is scaled to fit the padded width and
 * stored in its placeholder, and then the text is set again so the layout uses the new bounds.
 * richText holds the latest HTML. Each load compares it with the string captured when the request
 * was made, and drops results for text that has since been replaced.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * TextView that shows an HTML fragment: text styling and links from the markup, and <img>
 * pictures loaded with Glide and scaled down to the text width.
 */
public class RichText extends TextView {

    /**
     * Last value passed to setRichText, including empty or null; it is what pending image
     * callbacks compare against.
     */
    private String richText;

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String html) {
        richText = html;
        // Empty or null input clears the text and starts no image loads.
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        Spanned spanned;
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        };
        // The flags overload is used from API 24 on, and the older two-argument overload below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        setText(spanned);
        // Without a link movement method, links from the markup would display but not respond to
        // taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Drawable loadImage(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        final String html = richText;
        Glide.with(getContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Ignore pictures from text that has since been replaced.
                if (!TextUtils.equals(html, richText)) {
                    return;
                }
                // Before the first layout the width is 0 or less, and the picture then keeps its
                // own size. Example: a 1200 x 800 picture with 600 px available becomes 600 x 400.
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = (int) ((float) height * maxWidth / width);
                    width = maxWidth;
                }
                // Both drawables get the same bounds: Html lays out the placeholder by its bounds,
                // and the placeholder draws the picture inside them.
                resource.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // Re-setting the text makes the layout take the picture's real size.
                setText(getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * Empty placeholder handed to Html until the picture arrives.
     */
    private static class UrlDrawable extends Drawable {
        /**
         * Null until the load succeeds; until then the placeholder keeps the empty bounds a new
         * Drawable starts with, so it takes no space and draws nothing.
         */
        private Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
