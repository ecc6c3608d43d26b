/*
 * Shows one TextView whose text is built from a content string plus labels placed to its left or
 * right: tag text with a rounded background, drawables, and colored text. The add methods fill the
 * left and right flag lists, and setContentText sets the content. draw (or build) joins them into
 * one SpannableStringBuilder, then finds each flag's text in it and lays a span over that text.
 * draw needs the view width, so until the first layout with a non-zero width it only records the
 * request. A layout listener then captures the width, replays the pending draw once and removes
 * itself.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TagStaitcLayout  extends LinearLayout {

    /**
     * Captured once in the layout listener and subtracted from the width when the ellipsize budget
     * is computed.
     */
    private int paddingLeft;
    private int paddingRight;
    /**
     * Room kept for the right flags: the text size in pixels, cut to an int, times the number of
     * right flags, recomputed on each draw.
     */
    private int bufferWidth;
    /**
     * Text size passed to each RadiusBackgroundSpan for tag labels; it is 10 px when the attribute
     * is absent.
     */
    private float flagTextSize;
    private float textSize;
    private int textColor;
    /**
     * A value of 0, the default, turns off ellipsizing in draw.
     */
    private int maxLine;//最大行数
    /**
     * The first character of every occurrence of this string in the built text is made
     * transparent; it also goes before each right drawable placeholder.
     */
    private String spacer = "&";//间隔符
    /**
     * Ellipsize budget in pixels, set only when maxLine is above 0; while it is still 0 the layout
     * listener is allowed to run.
     */
    private int availableTextWidth;
    /**
     * Number of lines the finished text spans at the captured width, rounded up; draw writes it.
     */
    private int line = 1;
    /**
     * View width in pixels from the first layout with a non-zero width; it is 0 until then.
     */
    private float width;

    /**
     * The only child; all rendering goes through its text.
     */
    private TextView textView;
    public TagStaitcLayout(Context context) {
        super(context);
        initView(null);
    }

    public TagStaitcLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TagStaitcLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Flags placed before the content; their texts are put in front of it, so ellipsizing can cut
     * them.
     */
    private List<FlagBean> leftFlags = new ArrayList<>();
    /**
     * Flags placed after the content; they are appended after ellipsizing, so they are not cut,
     * and bufferWidth keeps room for them.
     */
    private List<FlagBean> rightFlags = new ArrayList<>();

    /**
     * Set by setContentText; draw does nothing while it is null or empty.
     */
    private String contentString;

    /**
     * Reads the TagTextView attributes (the one-argument constructor passes null, which gives the
     * defaults), creates the paint and the TextView, and leaves width capture to a layout
     * listener.
     */
    private void initView(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TagTextView);
        // getDimension returns pixels, and the fallback 14 is also used as raw pixels, not sp.
        textSize = typedArray.getDimension(R.styleable.TagTextView_Ttext_Size,14);
        textColor = typedArray.getColor(R.styleable.TagTextView_Ttext_Color,getResources().getColor(R.color.gray_3));
        flagTextSize  = typedArray.getDimension(R.styleable.TagTextView_Tflag_textSize,10);

        maxLine  = typedArray.getInt(R.styleable.TagTextView_Tflag_max_line,0);
        spacer = typedArray.getString(R.styleable.TagTextView_Tflag_spacer);

        if (TextUtils.isEmpty(spacer)){
            spacer = "&";
        }
        typedArray.recycle();

        // The paint measures text for ellipsizing and for the line count, so it must match the
        // TextView; both get textSize in px.
        paint = new TextPaint();
        textView = new TextView(getContext());
        paint.setTextSize(textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        addView(textView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Runs once the view has a width; a draw call made earlier is replayed
                        // here, because draw does nothing until isMeasure is true.
                        if (availableTextWidth == 0 && getWidth() > 0) {
                            width = getWidth();
                            paddingLeft = getPaddingLeft();
                            paddingRight = getPaddingRight();
                            paint.setTextSize(textSize);
                            isMeasure = true;
                            if (isDraw){
                                draw();
                            }
                            // removeOnGlobalLayoutListener exists only from API 16, so older
                            // versions use the older name; removing the listener stops later
                            // layouts from running this block again.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
    }
    private TextPaint paint;
    /**
     * Set by draw so that the layout listener knows to replay it once measured.
     */
    private boolean isDraw;
    /**
     * Becomes true once the width and paddings are captured.
     */
    private boolean isMeasure;

    /**
     * Steps: left flag texts plus content, ellipsized to the line budget, then right flag texts,
     * then a span for every flag, then transparent spacers.
     */
    public void draw(){
        isDraw = true;
        if (isMeasure){
            // The cast applies before the multiply: a text size of 40.5 with two right flags gives
            // 40 * 2 = 80.
            bufferWidth = (int) paint.getTextSize() * rightFlags.size();

            if (!TextUtils.isEmpty(contentString)){

                StringBuffer left = new StringBuffer();

                // A left drawable gets the placeholder "il" plus its index; its ImageSpan later
                // covers these characters.
                for (int i = 0 ; i < leftFlags.size();i ++){
                    if (leftFlags.get(i).getType() == TagType.TYPE_DRAWABLE){
                        leftFlags.get(i).setTxt("il"+i);
                    }
                    left.append(leftFlags.get(i).getTxt());
                    left.append(" ");
                }


                // Left flag texts are prepended to a copy of contentString, so they are counted and
                // ellipsized along with the content.
                String content = left + contentString;

                paint.setTextSize(textSize);

                String etsLabel = content;
                // Example: width 400, no padding, maxLine 2, textSize 40, two right flags:
                // bufferWidth 80, availableTextWidth 720, and the text is cut at the end to fit
                // 680 px.
                if (maxLine > 0){
                    availableTextWidth = (int) ((width - paddingLeft - paddingRight) * maxLine
                            - bufferWidth);
                    etsLabel = (String) TextUtils.ellipsize(content, paint,
                            availableTextWidth-textSize, TextUtils.TruncateAt.END);
                }

                StringBuffer right = new StringBuffer();
                // A right drawable adds the spacer and then the placeholder "im" plus its index; a
                // tag adds a space before its text; colored text is added as it is.
                for (int i = 0 ; i < rightFlags.size(); i ++){
                    if (rightFlags.get(i).getType() == TagType.TYPE_DRAWABLE){
                        right.append(spacer);
                        right.append("im"+i);
                        rightFlags.get(i).setTxt("im"+i);
                    }else if (rightFlags.get(i).getType() == TagType.TYPE_FLAG){
                        right.append(" ");
                        right.append(rightFlags.get(i).getTxt());
                    }else if (rightFlags.get(i).getType() == TagType.TYPE_TEXT_COLOR){
                        right.append(rightFlags.get(i).getTxt());
                    }
                }
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(etsLabel+right);

                // Each span is placed at the first match of the flag text anywhere in the combined
                // text; left flags are handled first.
                for (FlagBean flagBean:leftFlags) {
                    pickFlagType(flagBean,ssBuilder);
                }
                for (FlagBean flagBean:rightFlags) {
                    pickFlagType(flagBean,ssBuilder);
                }

                //spacer是空白符号替换
                int indexFrom = ssBuilder.toString().indexOf(spacer);
                // The search restarts one character past each match, so overlapping matches are
                // found; only the first character of each match turns transparent, so a
                // one-character spacer such as the default keeps its width but is not seen.
                while (indexFrom != -1) {
                    ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.TRANSPARENT);
                    ssBuilder.setSpan(spanColor, indexFrom, indexFrom + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    indexFrom = ssBuilder.toString().indexOf(spacer, indexFrom + 1);
                }
                // Example: text measured at 900 px with a width of 400 gives ceil(2.25) = 3.
                line =(int) Math.ceil(paint.measureText(ssBuilder.toString())/width);

                Log.e("Tag2",paint.measureText(ssBuilder.toString())+"--"+width+"="+line);
                textView.setText(ssBuilder);
                // measure(0, 0) passes UNSPECIFIED specs, so the TextView takes the size of its
                // text.
                textView.measure(0, 0);
            }
        }
    }

    /**
     * Finds the flag's text with indexOf on the current string and sets the span for its type; if
     * the text is not found, nothing is set.
     */
    private void pickFlagType(FlagBean flagBean,SpannableStringBuilder ssBuilder){
        int index;
        int last;
        if (flagBean.getType() == TagType.TYPE_FLAG){
            index = ssBuilder.toString().indexOf(flagBean.getTxt());
            last = index + flagBean.getTxt().length();

            if (index >= 0){
                // A tag gets a rounded background span using the flag's color, flagTextSize and
                // isFull.
                ssBuilder.setSpan(new RadiusBackgroundSpan(flagBean.getTextColor(),
                        flagTextSize, flagBean.isFull,10,10), index, last,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }else if (flagBean.getType() == TagType.TYPE_DRAWABLE){

            index = ssBuilder.toString().indexOf(flagBean.getTxt());
            last = index + flagBean.getTxt().length();
            Drawable drawable = flagBean.getDrawable();
            if (drawable != null && index >= 0){
                // The drawable is scaled to a textSize square and drawn on the baseline in place
                // of the placeholder characters.
                drawable.setBounds(0, 0, (int)textSize, (int)textSize);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                ssBuilder.setSpan(imageSpan, index, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }else if (flagBean.getType() == TagType.TYPE_TEXT_COLOR){
            index = ssBuilder.toString().indexOf(flagBean.getTxt());
            if (index >= 0){
                last = index + flagBean.getTxt().length();
               // A null color falls back to the view's textColor; addFlagColorText always sets
               // one.
               ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(flagBean.getTextColor() == null?textColor:flagBean.getTextColor());
               ssBuilder.setSpan(foregroundColorSpan, index, last,
                       Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * 添加明 文字描述
     * @param flag
     * @param textColor
     * @return
     */
    public TagStaitcLayout addFlagText(String flag,int textColor,boolean isFulll,int gravity){

        // Null, empty or whitespace-only labels are ignored; otherwise the text is trimmed and
        // wrapped in ^ characters, which are part of the text that is searched for and placed.
        if (TextUtils.isEmpty(flag)||TextUtils.isEmpty(flag.trim())){
            return this;
        }
        FlagBean flagBean = new FlagBean();
        flagBean.setTxt("^"+flag.trim()+"^");
        // The bean's gravity is always LEFT; the lists are chosen by the gravity argument, and any
        // value other than LEFT or RIGHT adds nothing.
        flagBean.setGravity(Gravity.LEFT);
        flagBean.setTextColor(textColor);
        flagBean.setType(TagType.TYPE_FLAG);
        flagBean.setFull(isFulll);

        if (gravity == Gravity.LEFT){
            // contains() uses FlagBean.equals, so a label of the same type and text counts as a
            // duplicate.
            if (!leftFlags.contains(flagBean)){
                leftFlags.add(flagBean);
            }
        }else if (gravity == Gravity.RIGHT){
            if (!rightFlags.contains(flagBean)){
                rightFlags.add(flagBean);
            }
        }
        return this;
    }

    /**
     * The drawable's text stays null until draw gives it an il or im placeholder; duplicates are
     * not checked, and a gravity other than LEFT or RIGHT adds nothing.
     */
    public TagStaitcLayout addFlagDrawable(@DrawableRes int imgRes , int gravity){
        FlagBean flagBean = new FlagBean();

        flagBean.setGravity(gravity);
        flagBean.setDrawable(getContext().getResources().getDrawable(imgRes));
        flagBean.setType(TagType.TYPE_DRAWABLE);

        if (gravity == Gravity.LEFT){
            leftFlags.add(flagBean);
        }else if (gravity == Gravity.RIGHT){
            rightFlags.add(flagBean);
        }
        return this;
    }
    /**
     * The text is inserted as given and colored at its first match; duplicates are not checked,
     * and a gravity other than LEFT or RIGHT adds nothing.
     */
    public TagStaitcLayout addFlagColorText(@ColorInt int color,String tex,int gravity){

        FlagBean flagBean = new FlagBean();
        flagBean.setGravity(gravity);
        flagBean.setTxt(tex);
        flagBean.setType(TagType.TYPE_TEXT_COLOR);
        flagBean.setTextColor(color);
        if (gravity == Gravity.LEFT){
            leftFlags.add(flagBean);
        }else if (gravity == Gravity.RIGHT){
            rightFlags.add(flagBean);
        }
        return this;
    }

    /**
     * 设置文字正文
     * @param contentString
     * @return
     */
    public TagStaitcLayout setContentText(CharSequence contentString){
        // A null argument throws NullPointerException from toString.
        this.contentString = contentString.toString();

        return this;
    }
    /**
     * Pads the content with spacerCount copies of the spacer on each side, and draw makes them
     * transparent, so they act as blank space; for example, a count of 2 with "&" gives
     * "&&text&&".
     */
    public TagStaitcLayout setContentText(CharSequence contentString,int spacerCount){
        StringBuffer sapcer = new StringBuffer();
        for (int i = 0 ;i < spacerCount;i ++){
            sapcer.append(this.spacer);
        }
        this.contentString = sapcer.toString()+ contentString+sapcer.toString();
        return this;
    }


    /**
     * Data for one label: draw reads its type, txt, textColor, isFull and drawable, and replaces
     * txt for drawables.
     */
    class FlagBean{
        private String txt;
        private int gravity;
        private int type;
        private Integer textColor;//tagType 有用
        private Float padding;
        private Float textSize;
        private boolean isFull;
        public boolean isFull() {
            return isFull;
        }

        public void setFull(boolean full) {
            isFull = full;
        }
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

        private int Res;
        private Drawable drawable;
        private Bitmap bitmap;

        /**
         * Flags with the same type and text are equal; otherwise the identity check of Object
         * decides.
         */
        @Override
        public boolean equals(Object obj) {
            // Two flags are equal when they have the same type and the same text.
            if (obj instanceof FlagBean){
                if (getType() == ((FlagBean) obj).getType()
                        && TextUtils.equals(getTxt(), ((FlagBean) obj).getTxt())){
                    return true;
                }
            }
            return super.equals(obj);
        }
    }

    /**
     * Type codes that draw and pickFlagType compare with == against FlagBean.type.
     */
    static public class TagType{
        static int TYPE_FLAG = 0;
        static int TYPE_DRAWABLE = 1;
        static int TYPE_TEXT_COLOR = 2;
    }

    /**
     * Returning false leaves touches unconsumed, so they go back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       return false;
    }

    public void build(){
        draw();
    }

    /**
     * Clears both flag lists and sets the content to empty; a draw after this does nothing, so the
     * TextView keeps its old text until new content is set.
     */
    public TagStaitcLayout builder(){
        leftFlags.clear();
        rightFlags.clear();
        contentString = "";
        return this;
    }


}
