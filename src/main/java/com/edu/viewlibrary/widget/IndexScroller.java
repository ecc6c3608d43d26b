/*
 * Sections share the padded height in equal slices, and each is drawn centered in its slice, with
 * the touched one highlighted. Touch events turn y into a slice index through touchAt, which
 * reports only when that index changes. Up or cancel clears the highlight and reports lastSection
 * with isTouched false. The width is twice the largest text size plus padding, and the height
 * comes from the parent.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index for an alphabetic list. Touching or sliding over it reports the section
 * under the finger; lifting the finger reports the last section with isTouched false.
 */
public class IndexScroller extends View {

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int TEXT_COLOR_TOUCHED = Color.parseColor("#2196F3");

    /**
     * Empty until setSections; with no sections nothing is drawn and touches go to View's own
     * handling.
     */
    private Object[] sections = new Object[0];
    /**
     * -1 means no section is highlighted.
     */
    private int touchedIndex = -1;
    private String lastSection;
    private OnIndexScrollerTouchChangeListenner listenner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;

    public interface OnIndexScrollerTouchChangeListenner {
        void OnIndexScrollerTouchChanged(boolean isTouched, String section);
    }

    public IndexScroller(Context context) {
        this(context, null);
    }

    public IndexScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text is never larger than 12sp, converted to pixels for this screen.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexScrollerTouchChangeListenner(OnIndexScrollerTouchChangeListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * The sections to show, top to bottom; each is shown and reported as its toString().
     */
    public void setSections(Object[] sections) {
        this.sections = sections;
        touchedIndex = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At a scale of 2, 12sp is 24 px, so the view asks for 48 px plus its padding.
        int wantedWidth = (int) (maxTextSize * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private float itemHeight() {
        if (sections.length == 0) {
            return 0;
        }
        // 520 px of padded height with 26 sections gives 20 px per section.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // The text fills at most 80% of a slice to leave a gap: 20 px slices give 16 px text,
        // unless maxTextSize is smaller.
        paint.setTextSize(Math.min(maxTextSize, itemHeight * 0.8f));
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i == touchedIndex ? TEXT_COLOR_TOUCHED : TEXT_COLOR);
            paint.setFakeBoldText(i == touchedIndex);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // drawText places the baseline at y, so subtracting half of ascent plus descent puts
            // the middle of the glyphs on centerY.
            canvas.drawText(String.valueOf(sections[i]), centerX, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the gesture while the finger slides along the
                // index.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                touchAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                // lastSection is null only if no section has been touched yet.
                if (lastSection != null && listenner != null) {
                    listenner.OnIndexScrollerTouchChanged(false, lastSection);
                }
                return true;
            default:
                return true;
        }
    }

    private void touchAt(float y) {
        // With paddingTop 10 and 20 px slices, y = 75 gives 65 / 20 = 3, the fourth section; the
        // clamp maps a finger above or below the index to the first or last section.
        int index = (int) ((y - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(sections.length - 1, index));
        // Reports only on a change of index, so moving within one slice stays quiet.
        if (index != touchedIndex) {
            touchedIndex = index;
            lastSection = String.valueOf(sections[index]);
            invalidate();
            if (listenner != null) {
                listenner.OnIndexScrollerTouchChanged(true, lastSection);
            }
        }
    }
}
