/*
 * A text span that draws its characters at its own text size inside a rounded rectangle, either
 * outlined or filled. getSize measures the text plus twice the radius and stores that width in
 * mSize, and draw then uses it as the box width. This relies on the framework calling getSize
 * before draw.
 */
package com.edu.viewlibrary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    /*
     * canvas绘制的矩形大小
     */
    private int mSize;
    /*
     * 控制padding
     */
    private int mRadius;

    /*
     * 圈外颜色
     */
    private Integer mStrokeColor;
    private float textSize;
    private boolean isFull;
    private float lineH;

    /**
     * @param mRadius      调控圆角
     * @param strokeColor  外形色
     * @param isFullIntern 是否填充
     */
    public RadiusBackgroundSpan(Integer strokeColor, float tSize, boolean isFullIntern, int mRadius, float lineH) {
        this.mStrokeColor = strokeColor;
        this.mRadius = mRadius;
        this.textSize = tSize;
        this.isFull = isFullIntern;
        this.lineH = lineH;

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // For text that measures 40 px with radius 6, the span reserves 52 px.
        mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float width = paint.getStrokeWidth();
        // A null stroke colour keeps the paint's current colour for the box.
        paint.setColor(mStrokeColor == null ? color : mStrokeColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2 + width);
        paint.setStyle(isFull?Paint.Style.FILL:Paint.Style.STROKE);
        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float d = fm.descent;
        // The box is inset 4 px on each side. It runs from the font descent below top down to
        // lineH above bottom.
        RectF oval = new RectF(x + 4, top + fm.descent, mSize + x - 4, bottom - lineH);
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);

        // Filled boxes get white text, and outlined ones use the stroke colour.
        color = isFull?0xffffffff:mStrokeColor==null?color:mStrokeColor;
        paint.setColor(color);
        paint.setStrokeWidth(width);



        float measureWidth = paint.measureText("^");
        // Only the characters between the span's first and last are drawn. They are shifted right
        // by the radius plus the width of a caret, and centred vertically in the box area by
        // adding half the text size.
        canvas.drawText(text, start + 1, end - 1, mRadius + x + measureWidth,
                top + (bottom-lineH - top)/2 + paint.getTextSize() / 2, paint);
    }
}
