/*
 * Draws one piece of text that wraps over several rows, with text tags and pictures placed before
 * it on the first row and pictures placed after the end of its last row. Each onDraw resets the
 * row state and draws the left flags, moving the shared leftTotalWidth cursor forward. getRowText
 * then lays the text out row by row, starting from that cursor, and the right flags are drawn from
 * where the text ended. The row count found while drawing sets the height in onMeasure, so a
 * changed count triggers a new layout pass. The add and setter methods only change state, so the
 * view shows the change at its next draw.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class FlagTextView extends View {
    private static final int DRAWABLE_FLAG = 1;
    private static final int DRAWABLE_PICTURE = 2;

    /**
     * Last row the text may use. On that row the width of the right pictures is kept free and the
     * text is cut with an ellipsis. The default 0 never equals rowNum, so the text then has no row
     * limit.
     */
    private int maxLine;

    /**
     * 当前行数
     */
    private int rowNum = 1;


    /**
     * Offset into contentString where the row being laid out starts; onDraw resets it to 0 before
     * each layout.
     */
    private int index;

    /**
     * 画笔
     */
    private Paint paint;
    private String contentString;

    /**
     * Size of the content text in pixels. It is also the height of each row and of tag background
     * bitmaps, and textSize / 2 gives the first row's midline.
     */
    private float textSize;
    /**
     * 内容颜色
     */
    private int textColor;


    /**
     * 左侧图片和文字总和宽度
     */
    private float leftTotalWidth;

    /**
     * 右侧图片和文字总和宽度
     */
    private float rightTotalWidth;
    /**
     * 标记的文字颜色
     */
    private int flagTextColor;

    /**
     * 标记的大小
     */
    private float flagTextSize;

    /**
     * 文字的距离两边边距/距离右侧图片/文字 间距
     */
    private float flagPadding, flagMargin;

    /**
     * 左侧flagtext距离左侧内容间距
     */
    private float textMarginLeft, textMarginRight;

    /**
     * 行间距
     */
    private float lineSpacing;

    /**
     * 左侧标记
     */
    private List<FlagBean> leftFlags;

    /**
     * Right-hand flags. Pictures here are drawn after the end of the text and move to a new row
     * when they no longer fit.
     */
    private List<FlagBean> rightFlags = new ArrayList<>();

    /**
     * Width kept free on the maxLine row for the right pictures. onDraw sums it before the text is
     * laid out.
     */
    private int drawableTotalWidth;


    public FlagTextView(Context context) {
        super(context);
        initView(null);
    }

    public FlagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public FlagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * postInvalidate may be called from any thread. The height catches up once onDraw finds a new
     * row count and asks for layout.
     */
    public void setContentText(String content) {
        this.contentString = content;
        postInvalidate();
    }

    /**
     * Blank or whitespace-only text is ignored, and a gravity other than LEFT or RIGHT adds
     * nothing. drawFlag draws text tags on the first row at the running cursor, whichever list
     * holds them.
     */
    public void addFlagText(String flag, @DrawableRes int resId, int textColor, int gravity) {
        if (TextUtils.isEmpty(flag) || TextUtils.isEmpty(flag.trim())) return;
        FlagBean flagBean = new FlagBean();
        flagBean.setType(DRAWABLE_FLAG);
        flagBean.setTxt(flag.trim());
        flagBean.setGravity(Gravity.LEFT);
        flagBean.setRes(resId);
        flagBean.setTextColor(textColor);
        if (gravity == Gravity.LEFT) {
            leftFlags.add(flagBean);
        } else if (gravity == Gravity.RIGHT) {
            rightFlags.add(flagBean);
        }
    }

    /**
     * Picture flags keep the given gravity, and drawFlag uses it to decide whether they sit before
     * the text or after it.
     */
    public void addFlagDrawable(@DrawableRes int resId, int gravity) {
        FlagBean flagBean = new FlagBean();
        flagBean.setType(DRAWABLE_PICTURE);
        flagBean.setGravity(gravity);
        flagBean.setRes(resId);
        if (gravity == Gravity.LEFT) {
            leftFlags.add(flagBean);
        } else if (gravity == Gravity.RIGHT) {
            rightFlags.add(flagBean);
        }
    }

    /**
     * Adds a ready-made bean to the right list. A picture bean there is placed after the text only
     * if its gravity is RIGHT, and onDraw rebuilds its bitmap from getRes on each draw.
     */
    public void addFlagEntity(FlagBean bitmap) {
        rightFlags.add(bitmap);
    }

    /**
     * Empties both lists but does not invalidate, so the old flags stay on screen until the next
     * draw.
     */
    public void clear() {
        if (leftFlags != null) {
            leftFlags.clear();
        }
        if (rightFlags != null)
            rightFlags.clear();
    }

    /**
     * Reads the styled attributes. The defaults passed to getDimension are raw pixels, for example
     * 14 px text and 10 px tags. leftFlags is created here and rightFlags at its declaration, so
     * both lists exist before any add call.
     */
    private void initView(AttributeSet attr) {
        leftFlags = new ArrayList<>();
        TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.FlagTextView);
        textSize = array.getDimension(R.styleable.FlagTextView_text_Size, 14);
        textColor = array.getColor(R.styleable.FlagTextView_text_Color, getResources().getColor(R.color.gray_3));
        flagTextSize = array.getDimension(R.styleable.FlagTextView_flag_textSize, 10);
        flagTextColor = array.getColor(R.styleable.FlagTextView_flag_textColor, getResources().getColor(R.color.gray_3));
        flagPadding = array.getDimension(R.styleable.FlagTextView_flag_padding, 5);
        flagMargin = array.getDimension(R.styleable.FlagTextView_flag_margin, 5);
        textMarginLeft = array.getDimension(R.styleable.FlagTextView_text_margin_left, 10);
        textMarginRight = array.getDimension(R.styleable.FlagTextView_text_margin_right, 10);
        lineSpacing = array.getDimension(R.styleable.FlagTextView_line_spacing, 5);
        maxLine = array.getInt(R.styleable.FlagTextView_flag_max_line, 0);
        array.recycle();

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The previous row count is kept so a change can be detected after drawing. All layout
        // state is then reset, because each draw lays everything out again from the top left.
        int lastRowNum = rowNum;
        index = 0;
        rowNum = 1;
        leftTotalWidth = 0;
        drawableTotalWidth = 0;

        //画左边的图片
        for (FlagBean leftFlag : leftFlags) {
            // Left pictures get a new bitmap on each draw, because drawFlag recycles every picture
            // bitmap after drawing it.
            if (leftFlag.getType() == DRAWABLE_PICTURE) {
                leftFlag.setBitmap(getBitmap(DRAWABLE_PICTURE, leftFlag.getRes(), 0));
            }
        }
        drawFlag(canvas, paint, leftFlags);

        // Right bitmaps are rebuilt each draw because drawFlag recycles them after drawing. Their
        // total width must be known before the text is laid out so the last allowed row can leave
        // room. The first adds textMarginRight and each later one adds flagMargin: three 20 px
        // bitmaps with textMarginRight 10 and margin 5 give 30 + 25 + 25 = 80.
        for (int i = 0; i < rightFlags.size(); i++) {
            if (rightFlags.get(i).getType() != DRAWABLE_PICTURE) {
                continue;
            }
            Bitmap bitmap = getBitmap(DRAWABLE_PICTURE, rightFlags.get(i).getRes(), 0);
            rightFlags.get(i).setBitmap(bitmap);
            drawableTotalWidth += bitmap.getWidth() + (i == 0 ? textMarginRight : flagMargin);
        }

        //画文字
        paint.setTextSize(textSize);
        // drawFlag leaves the paint set to the last tag's colour and size, so the content text
        // settings are restored before layout.
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT);
        // Starts from the cursor left by the left flags and leaves it at the end of the last drawn
        // text, where the right pictures continue.
        getRowText(canvas);

        //画右边的图片
        drawFlag(canvas, paint, rightFlags);

        // measureShort depends on rowNum, so a new row count needs another measure. When the count
        // stays the same no layout is requested, which ends the cycle of draw and layout.
        if (rowNum != lastRowNum) {
            requestLayout();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height uses the row count from the previous draw, so the first measure allows for
        // one row.
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    private int measureLong(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);//得到模式
        int specSize = MeasureSpec.getSize(measureSpec);//得到尺寸

        if (specMode == MeasureSpec.EXACTLY) {//如果是固定的大小，那就不要去改变它
            result = specSize;
        } else {//如果是wrap_content，我们要得到控件需要多大的尺寸
            // Without an exact width the view asks for its padding plus 100 px, capped by the
            // AT_MOST size. The text is then wrapped to whatever width it is given.
            result = getPaddingLeft() + getPaddingRight() + 100;
            if (specMode == MeasureSpec.AT_MOST) {//如果最大尺寸模式
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureShort(int measureSpec) {

        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);        //得到模式
        int specSize = MeasureSpec.getSize(measureSpec); //得到尺寸

        if (specMode == MeasureSpec.EXACTLY) {  //如果是固定的大小，那就不要去改变它
            result = specSize;
        } else {//测量的高度是文字的高度
            // The casts apply before the multiplication, so fractional sizes are truncated:
            // textSize 14.6, lineSpacing 5 and 3 rows give 14*3 + 5*3 = 57, plus vertical padding.
            result = (int) textSize * rowNum + (int) lineSpacing * rowNum + getPaddingTop() + getPaddingBottom();//文字的高度
            if (specMode == MeasureSpec.AT_MOST) {
                //如果最大尺寸模式
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 画text四周的图标
     *
     * @param canvas
     * @param paint
     * @param flagBeans
     */
    private void drawFlag(Canvas canvas, Paint paint, List<FlagBean> flagBeans) {

        // Draws the flags one after another, moving leftTotalWidth forward as the x cursor. Text
        // tags and left pictures sit on the first row, centred on its midline textSize / 2 below
        // the top padding.
        if (flagBeans.size() > 0) {
            //边画边为画笔设置字体距离
            for (int i = 0; i < flagBeans.size(); i++) {
                int type = flagBeans.get(i).getType();
                FlagBean flagBean = flagBeans.get(i);

                if (type == DRAWABLE_FLAG) {
                    int flagTextWidth;
                    // A bean without its own padding takes the view default. The default is stored
                    // on the bean, so later draws reuse it.
                    if (flagBean.getPadding() == null) {
                        flagBean.setPadding(flagPadding);
                    }

                    paint.setColor(flagBean.getTextColor() == null ? flagTextColor : flagBean.getTextColor());
                    paint.setTextSize(flagBean.getTextSize() == null ? flagTextSize : flagBean.getTextSize());
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    float base = fm.descent;

                    // The measured width is truncated to whole pixels and sets the size of the
                    // background bitmap.
                    flagTextWidth = (int) paint.measureText(flagBean.getTxt());//字体实际宽度

                    if (flagBean.getRes() != 0) {//标签背景

                        // The background is stretched to the text width plus flagPadding on each
                        // side and is one row high: 30 px of text with padding 5 gives a 40 px
                        // wide bitmap.
                        Bitmap flag = getBitmap(DRAWABLE_FLAG, flagBean.getRes(), flagTextWidth);

                        canvas.drawBitmap(flag, getPaddingLeft() + leftTotalWidth, textSize / 2 + getPaddingTop() - flag.getHeight() / 2, paint);

                    }

                    // The baseline is lowered by half of the tag text size minus the descent,
                    // which places the tag text about on the row midline.
                    canvas.drawText(flagBean.getTxt(), getPaddingLeft() + leftTotalWidth + flagBean.getPadding(), textSize / 2 + getPaddingTop() + (paint.getTextSize() - base) / 2, paint);
                    // The cursor moves by the text width, the view-wide flagPadding on both sides
                    // and flagMargin: 30 px of text with padding 5 and margin 5 moves it 45 px.
                    leftTotalWidth += flagPadding * 2 + flagTextWidth + flagMargin;
                } else if (flagBean.getType() == DRAWABLE_PICTURE) {

                    // Only beans with a prepared bitmap are drawn; onDraw prepares bitmaps for
                    // both lists.
                    if (flagBean.getBitmap() == null) {
                        continue;
                    }
                    Bitmap bitmap = flagBean.getBitmap();

                    if (flagBean.getGravity() == Gravity.LEFT) {
                        canvas.drawBitmap(bitmap, getPaddingLeft() + leftTotalWidth, textSize / 2 + getPaddingTop() - bitmap.getHeight() / 2, paint);
                        leftTotalWidth += bitmap.getWidth() + flagMargin;
                    } else if (flagBean.getGravity() == Gravity.RIGHT) {
                        // Only the bean at index 0 of the list gets the extra textMarginRight gap
                        // from the end of the text.
                        if (i == 0) {
                            leftTotalWidth += textMarginRight;
                        }
                        // A picture that would run past the inner width moves to the start of the
                        // next row, which also raises rowNum and so the measured height.
                        if (leftTotalWidth + bitmap.getWidth() + getPaddingLeft() + getPaddingRight() > getWidth()) {
                            leftTotalWidth = 0;
                            rowNum += 1;
                        }
                        // y is the midline of the current row, each row being textSize plus
                        // lineSpacing tall.
                        canvas.drawBitmap(bitmap, getPaddingLeft() + leftTotalWidth, textSize / 2 + (textSize * (rowNum - 1) + lineSpacing * (rowNum - 1)) + getPaddingTop() - bitmap.getHeight() / 2, paint);
                        leftTotalWidth += bitmap.getWidth() + flagMargin;

                    }
                    // The bitmap is recycled after drawing, which is why onDraw builds picture
                    // bitmaps again on every draw.
                    bitmap.recycle();
                }


            }
        }
    }

    /**
     * 获取每行需要绘制的文字并画出来.
     *
     * @param canvas 画布
     */
    private void getRowText(Canvas canvas) {
        // Grows a substring one character at a time. When it overflows the row width, the longest
        // part that fit is drawn and layout continues on the next row. The last loop step, where i
        // equals the length, draws whatever remains.
        Paint.FontMetrics fm = paint.getFontMetrics();
        float base = fm.descent;
        if (TextUtils.isEmpty(contentString)) {
            return;
        }
        for (int i = 0; i <= contentString.length(); i++) {
            //测量超出控件宽度的文字
            float totalWidth = (getWidth() - getPaddingLeft() - getPaddingRight());  //控件宽
            // The first row shares its width with the left flags and textMarginLeft.
            if (rowNum == 1) {
                totalWidth = (getWidth() - (getPaddingLeft() + getPaddingRight() + leftTotalWidth + textMarginLeft));
            }
            // If the left flags already fill the row there is no room left, and no text is drawn.
            if (totalWidth < 0) return;

            int ddd = 0;
            // On the last allowed row the width of the right pictures is kept free.
            if (maxLine == rowNum) {
                ddd = drawableTotalWidth;
            }
            float textWidth = (int) paint.measureText(contentString.substring(index, i));//当前文字宽度
            if (textWidth > totalWidth - ddd) { //文字超过布局宽度，换行显示
                // The prefix one character shorter fit when measured in the previous step, so it
                // becomes this row's text.
                String content = contentString.substring(index, i - 1);//截取当前行能容纳的文字
                if (maxLine > 0 && maxLine == rowNum && content.length() > 2) {
                    // The last two characters are replaced by an ellipsis, so "abcdefg" becomes
                    // "abcde...".
                    content = content.substring(0, content.length() - 2) + "...";
                }
                if (rowNum == 1) {//第一行

                    canvas.drawText(content, getPaddingLeft() + leftTotalWidth + textMarginLeft, textSize / 2 + getPaddingTop() + (paint.getTextSize() - base) / 2, paint);
                } else {
                    // Later rows start at the left padding and move down by textSize plus
                    // lineSpacing for each row.
                    canvas.drawText(content, getPaddingLeft(), textSize / 2 + getPaddingTop() + textSize * (rowNum - 1) + lineSpacing * (rowNum - 1) + (paint.getTextSize() - base) / 2, paint);
                }
                if (maxLine == rowNum) {
                    // The cursor is set to the end of this row's text so the right pictures follow
                    // it, and layout stops at the row limit.
                    leftTotalWidth = (rowNum == 1 ? leftTotalWidth : 0) + (int) paint.measureText(content);
                    return;
                }
                // Skips the characters already drawn. The larger rowNum then sets the width and y
                // of the next row.
                index += content.length();//计算已经画过的值，从这个值开始截取字符串
                rowNum += 1;//行数也加
            }


            // Draws the rest of the text on the current row, after any wrap made earlier in this
            // same step.
            if (i == contentString.length()) {//当画到文字的最后时.
                String content = contentString.substring(index, contentString.length());
                if (rowNum == 1) {//当文字在第一行绘制的时候，需要考虑其能已经绘制了左侧的图标和文字等的宽度

                    leftTotalWidth += textMarginLeft;
                } else {
                    leftTotalWidth = 0;
                }
                canvas.drawText(content, getPaddingLeft() + leftTotalWidth, textSize / 2 + getPaddingTop() + textSize * (rowNum - 1) + lineSpacing * (rowNum - 1) + (paint.getTextSize() - base) / 2, paint);
                if (rowNum == 1) {
                    // The cursor ends at the end of the text, counted from the left padding, for
                    // the right pictures.
                    leftTotalWidth += paint.measureText(content);
                } else {
                    leftTotalWidth = paint.measureText(content);
                }

            }
        }
    }

    /**
     * Measures the view with no size limits, lays it out at its natural size and returns its
     * drawing cache as the bitmap.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 将Drawable资源转换为统一的bitmap.
     *
     * @param resInt
     * @return
     */
    private Bitmap getBitmap(int viewType, int resInt, float flagTextWidth) {
        int bitmapWidth = 0, bitmapHeight = 0;

        Drawable d = getContext().getResources().getDrawable(resInt);
        // Tag backgrounds are sized to the tag text plus flagPadding on each side and one row
        // high. Pictures keep the drawable's intrinsic size, which must be positive because
        // createBitmap rejects zero or negative sizes.
        if (viewType == DRAWABLE_FLAG) {//Flag
            bitmapWidth = (int) (flagTextWidth + flagPadding * 2);
            bitmapHeight = (int) textSize;
        } else if (viewType == DRAWABLE_PICTURE) {//Pic
            bitmapWidth = d.getIntrinsicWidth();
            bitmapHeight = d.getIntrinsicHeight();
        }

        // ARGB_4444 keeps transparency while using half the memory per pixel of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap); //建立画布

        // Setting the bounds scales the drawable to fill the whole bitmap.
        d.setBounds(0, 0, bitmapWidth, bitmapHeight);
        d.draw(canvas);
        return bitmap;
    }


    /**
     * textColor, textSize and padding may be null, in which case drawFlag falls back to the view
     * defaults. bitmap holds the picture that onDraw prepares, and drawFlag recycles it after
     * drawing.
     */
    class FlagBean {
        //type 1 文字标记 2 图片
        private int type;
        private int Res;
        private Drawable drawable;
        private Bitmap bitmap;

        private int gravity;
        private String txt;
        private Integer textColor;
        private Float textSize;

        private Float padding;

        public Float getTextSize() {
            return textSize;
        }

        public void setTextSize(Float textSize) {
            this.textSize = textSize;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public void setTextColor(Integer textColor) {
            this.textColor = textColor;
        }

        public Float getPadding() {
            return padding;
        }

        public void setPadding(Float padding) {
            this.padding = padding;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRes() {
            return Res;
        }

        public void setRes(int res) {
            Res = res;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Takes effect at the next draw; this setter does not request a redraw.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
