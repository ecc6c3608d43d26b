/*
 * Builds one TextView whose text is a content string framed by tags: left tags are prepended to
 * the content, right tags are appended after it, and spans are then laid over the matching
 * substrings to turn them into rounded-background labels, inline icons or recoloured text. Callers
 * queue tags with the add methods, set content with setContentText and call build. draw only
 * renders after a layout callback registered in initView has recorded the view width and padding
 * and set isMeasure. When maxLine is positive the prefixed content is ellipsized so the right tags
 * still fit within maxLine lines, and every spacer character is painted transparent so it takes
 * room without showing.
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
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TagTextView extends AppCompatTextView {

    private TextPaint paint;
    private float textSize;
    private int textColor;
    private float flagTextSize;
    private List<FlagBean> leftFlags = new ArrayList<>();
    private List<FlagBean> rightFlags = new ArrayList<>();
    private int width;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Stays 0 until draw runs with maxLine above 0; the layout callbacks only act while it is
     * still 0.
     */
    private int availableTextWidth;
    /**
     * Room kept free for the right tags, one text-size unit per tag, taken off the ellipsize
     * budget.
     */
    private int bufferWidth;
    private int maxLine;
    private String contentString;
    /**
     * Used as invisible padding and as the prefix of right icon placeholders; draw paints each
     * occurrence transparent.
     */
    private String spacer = "&";
    /**
     * Chooses a view layout-change listener when true, otherwise a global layout listener on the
     * view tree.
     */
    private boolean layoutChangeListener;
    /**
     * False until the first layout with a non-zero width, so a build call made before that renders
     * nothing and the layout callback draws the queued content instead.
     */
    private boolean isMeasure;

    /**
     * This constructor runs initView without attributes, so the attribute defaults apply.
     */
    public TagTextView(Context context) {
        super(context);
        initView(null);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        // With null attrs every lookup below falls back to its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // The fallbacks 14 and 10 are used as raw pixel values, since getDimension returns pixels.
        textSize = typedArray.getDimension(R.styleable.TagTextView_Ttext_Size, 14);
        textColor = typedArray.getColor(R.styleable.TagTextView_Ttext_Color, getResources().getColor(R.color.gray_3));
        flagTextSize = typedArray.getDimension(R.styleable.TagTextView_Tflag_textSize, 10);
        // 0 turns off ellipsizing in draw.
        maxLine = typedArray.getInt(R.styleable.TagTextView_Tflag_max_line, 0);
        spacer = typedArray.getString(R.styleable.TagTextView_Tflag_spacer);
        layoutChangeListener = typedArray.getBoolean(R.styleable.TagTextView_Tflag_layoutInList, true);
        // An empty or missing attribute keeps & as the spacer.
        if (TextUtils.isEmpty(spacer)) {
            spacer = "&";
        }
        typedArray.recycle();

        // The view's own TextPaint, so text-size changes below affect the measurements in draw.
        paint = getPaint();

        if (layoutChangeListener) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // One-shot: on the first layout with a real width it captures width and
                    // padding, enables draw, renders what is queued, then unregisters itself.
                    if (availableTextWidth == 0 && getWidth() > 0) {
                        width = getWidth();
                        paddingLeft = getPaddingLeft();
                        paddingRight = getPaddingRight();
                        paint.setTextSize(textSize);
                        isMeasure = true;
                        draw();
                        removeOnLayoutChangeListener(this);
                    }
                }
            });
        }else {
            // Same one-shot capture as above, driven by global layout; the remove method was
            // renamed in API 16, hence the version check.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (availableTextWidth == 0 && getWidth() > 0) {
                        width = getWidth();
                        paddingLeft = getPaddingLeft();
                        paddingRight = getPaddingRight();
                        paint.setTextSize(textSize);
                        isMeasure = true;
                        draw();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }

                }
            });
        }
    }

    public void draw() {
        if (isMeasure) {
            // Clearing first means empty content leaves the view blank.
            setText("");
            // Example: a 42px text size with two right tags reserves 84px.
            bufferWidth = ((int) paint.getTextSize()) * rightFlags.size();
            if (!TextUtils.isEmpty(contentString)) {
                StringBuilder flagBuffer = new StringBuilder();
                int i;
                for (i = 0; i < leftFlags.size(); i++) {
                    // Icon tags on the left get the placeholder text il0, il1 and so on, by list
                    // index, which pickFlagType later covers with an ImageSpan.
                    if (leftFlags.get(i).getType() == TagType.TYPE_DRAWABLE) {
                        leftFlags.get(i).setTxt("il" + i);
                    }
                    flagBuffer.append(leftFlags.get(i).getTxt()).append(" ");
                }
                // Each left flag text is placed before the content, followed by a space.
                String fullContent = flagBuffer + contentString;
                paint.setTextSize(textSize);
                String ellipsizeStr = fullContent;
                if (maxLine > 0) {
                    // The inner width times the line count minus the reserve, e.g. (1080 - 30 -
                    // 30) * 2 - 84 = 1956; one more textSize is taken off before ellipsizing.
                    availableTextWidth = (width - paddingLeft - paddingRight) * maxLine - bufferWidth;
                    ellipsizeStr = (String) TextUtils.ellipsize(fullContent, paint, availableTextWidth - textSize, TextUtils.TruncateAt.END);
                }
                StringBuilder rightBuffer = new StringBuilder();
                // Right icons become spacer plus im and the index, so a transparent gap sits
                // before the icon; label tags get a leading space; coloured text is appended as
                // is.
                for (i = 0; i < rightFlags.size(); i++) {
                    if (rightFlags.get(i).getType() == TagType.TYPE_DRAWABLE) {
                        rightBuffer.append(spacer).append("im").append(i);
                        rightFlags.get(i).setTxt("im" + i);
                    } else if (rightFlags.get(i).getType() == TagType.TYPE_FLAG) {
                        rightBuffer.append(" ").append(rightFlags.get(i).getTxt());
                    } else if (rightFlags.get(i).getType() == TagType.TYPE_TEXT_COLOR) {
                        rightBuffer.append(rightFlags.get(i).getTxt());
                    }
                }

                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(ellipsizeStr + rightBuffer);
                // Each tag is matched at the first occurrence of its text in the whole string,
                // after ellipsizing, so left tags that were truncated away are not found.
                for (FlagBean flagBean : leftFlags) {
                    pickFlagType(flagBean, ssBuilder);
                }
                for (FlagBean flagBean : rightFlags) {
                    pickFlagType(flagBean, ssBuilder);
                }
                // Each match gets a transparent span over one character, starting the next search
                // just after it.
                int index = ssBuilder.toString().indexOf(spacer);
                while (index != -1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    ssBuilder.setSpan(colorSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    index = ssBuilder.toString().indexOf(spacer, index + 1);
                }
                setText(ssBuilder);
            }
        }
    }

    private void pickFlagType(FlagBean flagBean, SpannableStringBuilder ssBuilder) {
        int start;
        int end;
        if (flagBean.getType() == TagType.TYPE_FLAG) {//标签
            // Label text carries the ^ delimiters added by addFlagText; the span draws it with the
            // tag colour, the flag text size and the fill flag.
            start = ssBuilder.toString().indexOf(flagBean.getTxt());
            end = start + flagBean.getTxt().length();
            if (start >= 0 && start < ssBuilder.toString().length()) {
                ssBuilder.setSpan(new RadiusBackgroundSpan(flagBean.getTextColor(), flagTextSize, flagBean.isFull, 6, 5), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (flagBean.getType() == TagType.TYPE_DRAWABLE && flagBean.getTxt() != null) {//图标
            // Placeholders are il or im plus an index; without a drawable or a match the text
            // stays as is.
            start = ssBuilder.toString().indexOf(flagBean.getTxt());
            end = start + flagBean.getTxt().length();
            Drawable drawable = flagBean.getDrawable();
            if (drawable != null && start >= 0) {
                // Icons are sized to a square of the content text size in pixels.
                drawable.setBounds(0, 0, (int) textSize, (int) textSize); //这里设置图片的大小
                ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                ssBuilder.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (flagBean.getType() == TagType.TYPE_TEXT_COLOR) {//文字颜色
            start = ssBuilder.toString().indexOf(flagBean.getTxt());
            if (start >= 0) {
                end = start + flagBean.getTxt().length();
                // A tag without a colour falls back to the view's text colour.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(flagBean.getTextColor() == null ? textColor : flagBean.getTextColor());
                ssBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     * Blank or whitespace-only text is ignored; the text is trimmed and wrapped in ^ so it can be
     * found as a unit. The tag is skipped when its text contains an existing tag's text, through
     * FlagBean.equals, and a gravity other than LEFT or RIGHT drops it.
     */
    public TagTextView addFlagText(String flag, int textColor, boolean isFulll, int gravity) {
        if (TextUtils.isEmpty(flag) || TextUtils.isEmpty(flag.trim())) return this;
        FlagBean flagBean = new FlagBean();
        flagBean.setTxt("^" + flag.trim() + "^");
        flagBean.setGravity(Gravity.LEFT);
        flagBean.setTextColor(textColor);
        flagBean.setType(TagType.TYPE_FLAG);
        flagBean.setFull(isFulll);
        if (gravity == Gravity.LEFT) {
            if (!leftFlags.contains(flagBean))
                leftFlags.add(flagBean);
        } else if (gravity == Gravity.RIGHT) {
            if (!rightFlags.contains(flagBean))
                rightFlags.add(flagBean);

        }
        return this;
    }

    /**
     * Drawables get a text placeholder in draw(). The drawable is loaded immediately from
     * resources.
     */
    public TagTextView addFlagDrawable(@DrawableRes int vectorDrawableId, int gravity) {
        FlagBean flagBean = new FlagBean();
        flagBean.setGravity(gravity);
        flagBean.setDrawable(getContext().getResources().getDrawable(vectorDrawableId));
        flagBean.setType(TagType.TYPE_DRAWABLE);
        // Unlike addFlagText, no duplicate check is made here.
        if (gravity == Gravity.LEFT) {
            leftFlags.add(flagBean);
        } else if (gravity == Gravity.RIGHT) {
            rightFlags.add(flagBean);
        }
        return this;
    }

    /**
     * The text is stored without delimiters and is not checked for duplicates; draw recolours its
     * first occurrence.
     */
    public TagTextView addFlagColorText(@ColorInt int textColor, String tex, int gravity) {
        FlagBean flagBean = new FlagBean();
        flagBean.setGravity(gravity);
        flagBean.setTxt(tex);
        flagBean.setType(TagType.TYPE_TEXT_COLOR);
        flagBean.setTextColor(textColor);
        if (gravity == Gravity.LEFT) {
            leftFlags.add(flagBean);
        } else if (gravity == Gravity.RIGHT) {
            rightFlags.add(flagBean);
        }
        return this;
    }

    /**
     * Only stores the content; nothing renders until build or the layout callback calls draw.
     */
    public TagTextView setContentText(CharSequence contentString) {
        this.contentString = contentString.toString();
        return this;
    }

    /**
     * Pads both ends with spacerCount spacers, which draw makes transparent; e.g. 2 with & gives
     * &&text&&.
     */
    public TagTextView setContentText(CharSequence contentString, int spacerCount) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < spacerCount; i++) {
            buffer.append(spacer);
        }
        this.contentString = buffer.toString() + contentString + buffer.toString();
        return this;
    }

    /**
     * Renders now if the width is known; otherwise the pending layout callback renders.
     */
    public void build() {
        draw();
    }


    /**
     * Resets text, tags and content so a new set can be chained; the measured width and isMeasure
     * are kept.
     */
    public TagTextView builder() {
        setText("");
        leftFlags.clear();
        rightFlags.clear();
        contentString = "";
        return this;
    }

    /**
     * One tag: txt is its shown or placeholder text, type selects the span in pickFlagType, and
     * textColor may be null.
     */
    class FlagBean {
        private String txt;
        private Float textSize;
        private int gravity;
        private Float padding;
        private Integer textColor;
        private int Res;
        private Drawable drawable;
        private Bitmap bitmap;
        private int type;
        private boolean isFull;

        public FlagBean() {

        }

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

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FlagBean) {
                FlagBean flagBean = (FlagBean) obj;
                if (getTxt() != null && flagBean.getTxt() != null && getTxt().contains(flagBean.getTxt())) {
                    return true;
                }
            }
            return super.equals(obj);
        }
    }


    /**
     * Type codes compared with == in draw and pickFlagType.
     */
    public static class TagType {
        static int TYPE_FLAG = 0;
        static int TYPE_DRAWABLE = 1;
        static int TYPE_TEXT_COLOR = 2;
    }
}
