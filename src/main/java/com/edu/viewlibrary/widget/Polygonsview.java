/*
 * Draws a radar chart from a list of entries and a few display options, and redraws it in full on
 * every onDraw from the padded view size. Each setter stores its value and calls invalidate.
 * onDraw picks a centre and a radius that leaves room for text, and places axis i at angle i * 2π
 * / count, clockwise from straight up. It draws the grid rings and axes with linePaint, then the
 * clamped value polygon and its dots with dataPaint, then labels, values and the total with
 * textPaint. One Path object is reset and reused for every ring and for the value polygon.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * Radar chart: one axis per entry, five grid rings, and the polygon of value / maxValue on each
 * axis filled with a translucent colour. Optionally draws each entry's key at the end of its axis,
 * each value next to its point, and the total value in the centre.
 */
public class Polygonsview extends View {

    /**
     * Number of concentric grid polygons; ring k gets radius * k / RING_COUNT, so a 100 px radius
     * gives rings at 20, 40, 60, 80 and 100 px.
     */
    private static final int RING_COUNT = 5;
    private static final int DATA_COLOR = Color.parseColor("#4A90E2");
    private static final int TEXT_COLOR = Color.parseColor("#666666");

    /**
     * Entries in axis order, first entry at the top; setData stores the caller's list reference,
     * and onDraw treats null like a list with fewer than three entries.
     */
    private ArrayList<Entry> data = new ArrayList<>();
    private int backgroundLineColor = Color.parseColor("#DDDDDD");
    /**
     * Centre text appears only after setTotalValue has been called, because hasTotalValue is set
     * there and nothing in this class clears it.
     */
    private float totalValue;
    private boolean hasTotalValue;
    /**
     * onDraw clamps this to 0..1 before scaling to 0..255, so the default 0.5 becomes alpha 127
     * and values outside the range act like 0 or 1.
     */
    private float innerAlpha = 0.5f;
    private boolean drawLabels = true;
    private boolean showValueText;

    /**
     * linePaint is used for rings and axes, dataPaint switches between fill and stroke for the
     * value polygon and its dots, and textPaint is used for every string.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the ring loop and the value polygon; each use begins with reset so no earlier
     * shape leaks into the next.
     */
    private final Path path = new Path();

    /**
     * One axis of the chart.
     */
    public static class Entry {
        private String key;
        private float value;
        /**
         * Value at which a point reaches the outer ring; zero or negative puts the point at the
         * centre instead of dividing by it.
         */
        private int maxValue;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }
    }

    public Polygonsview(Context context) {
        this(context, null);
    }

    public Polygonsview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Polygonsview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        dataPaint.setColor(DATA_COLOR);
        dataPaint.setStrokeWidth(dp(1.5f));
        textPaint.setColor(TEXT_COLOR);
        // The text size is in sp, so it follows the user's font scale, and onDraw sizes the space
        // reserved around the chart from it.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(ArrayList<Entry> data) {
        this.data = data;
        invalidate();
    }

    public void setBackgroundLineColor(int color) {
        this.backgroundLineColor = color;
        invalidate();
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
        this.hasTotalValue = true;
        invalidate();
    }

    /**
     * Opacity (0..1) of the filled value polygon.
     */
    public void setInnerAlpha(float innerAlpha) {
        this.innerAlpha = innerAlpha;
        invalidate();
    }

    /**
     * Whether each entry's key is drawn at the end of its axis.
     */
    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
        invalidate();
    }

    /**
     * Whether each entry's value is drawn next to its point.
     */
    public void setShowValueText(boolean showValueText) {
        this.showValueText = showValueText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data == null ? 0 : data.size();
        if (count < 3) {
            // Fewer than three axes make no polygon.
            return;
        }
        // This is the centre of the area inside the padding, not of the whole view, so uneven
        // padding shifts the chart.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Reserves 2.5 text sizes on each side for labels outside the outer ring; 11 sp at a scale
        // of 2 is 22 px, which reserves 55 px.
        float textSpace = textPaint.getTextSize() * 2.5f;
        // Example: a 300 x 300 view with no padding and 55 px reserved gives 150 - 55 = 95 px.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - textSpace;
        // A view too small to fit the reserved text space draws nothing at all.
        if (radius <= 0) {
            return;
        }
        // Angle between neighbouring axes; with five entries it is 72 degrees.
        double step = 2 * Math.PI / count;

        // Grid rings and axes.
        linePaint.setColor(backgroundLineColor);
        for (int ring = 1; ring <= RING_COUNT; ring++) {
            float r = radius * ring / RING_COUNT;
            path.reset();
            for (int i = 0; i < count; i++) {
                // sin gives the x offset and minus cos gives the y offset, because screen y grows
                // downwards; so i = 0 points straight up and later axes follow clockwise.
                float x = (float) (cx + r * Math.sin(step * i));
                float y = (float) (cy - r * Math.cos(step * i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, (float) (cx + radius * Math.sin(step * i)), (float) (cy - radius * Math.cos(step * i)), linePaint);
        }

        // Value polygon.
        float[] px = new float[count];
        float[] py = new float[count];
        path.reset();
        for (int i = 0; i < count; i++) {
            Entry entry = data.get(i);
            // Example: value 30 with maxValue 40 gives 0.75, value 50 is clamped to 1, and a
            // negative value is clamped to 0, so points never leave the outer ring.
            float ratio = entry.maxValue > 0 ? Math.max(0, Math.min(1, entry.value / entry.maxValue)) : 0;
            px[i] = (float) (cx + radius * ratio * Math.sin(step * i));
            py[i] = (float) (cy - radius * ratio * Math.cos(step * i));
            if (i == 0) {
                path.moveTo(px[i], py[i]);
            } else {
                path.lineTo(px[i], py[i]);
            }
        }
        path.close();
        dataPaint.setStyle(Paint.Style.FILL);
        // Fill first at reduced opacity; alpha is put back to 255 before the outline so the stroke
        // and dots are opaque.
        dataPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, innerAlpha))));
        canvas.drawPath(path, dataPaint);
        dataPaint.setAlpha(255);
        dataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, dataPaint);
        dataPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(px[i], py[i], dp(2.5f), dataPaint);
        }

        // Subtracting (ascent + descent) / 2, where ascent is negative, moves the baseline so the
        // middle of the glyphs lands on each anchor point.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry entry = data.get(i);
            double sin = Math.sin(step * i);
            double cos = Math.cos(step * i);
            if (drawLabels && entry.key != null) {
                // Keys sit one text height beyond the outer ring along their axis, inside the
                // space reserved by textSpace.
                float lx = (float) (cx + (radius + textHeight) * sin);
                float ly = (float) (cy - (radius + textHeight) * cos) - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(entry.key, lx, ly, textPaint);
            }
            if (showValueText) {
                // Value text is pushed 0.6 text heights outward from its point along the same
                // axis, so it does not cover the dot.
                float vx = px[i] + (float) (textHeight * 0.6f * sin);
                float vy = py[i] - (float) (textHeight * 0.6f * cos) - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(formatValue(entry.value), vx, vy, textPaint);
            }
        }
        if (hasTotalValue) {
            canvas.drawText(formatValue(totalValue), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    private static String formatValue(float value) {
        // Whole numbers print without a fraction, so 3.0 gives "3" and 2.5 gives "2.5".
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
