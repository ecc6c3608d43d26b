/*
 * Builds a horizontal title bar entirely in code: a coloured marker view, a title text and a
 * weighted spacer, plus items that setTabs appends at the end. Every constructor runs initView
 * first, so initTypeArray can restyle the marker and title views it created. setTabs with
 * TYPE_TAB_ONLY adds a row of radio-button tabs, TYPE_TAB_BACK adds a text-and-arrow item, and
 * TYPE_TAB_ALL adds both. Checking a tab reports its position through OnTabOnClickListener.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.edu.viewlibrary.R;

/**
 * Description: 公用标题栏
 */
public class CommentTitleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values accepted by setTabs; any other type appends nothing.
     */
    public static final int TYPE_TAB_ONLY = 0;
    public static final int TYPE_TAB_ALL = 1;
    public static final int TYPE_TAB_BACK = 2;

    private View leftView;
    private TextView titleName;
    private RadioGroup radioGroup;
    private LinearLayout backLayout;
    private OnTabOnClickListener listener;
    /**
     * Tab text size in sp; addTabs reads it when it creates the buttons, so it must be final
     * before setTabs is called.
     */
    private int tabTextSize;
    private static final int DEFAULT_TEXT_SIZE = (int) (15 * Resources.getSystem().getDisplayMetrics().density);
    private int tabType;

    public CommentTitleView(Context context) {
        super(context);
        // No attributes are read here, so tabTextSize takes the attribute default and leftView
        // keeps the x6 by y40 size from initView.
        tabTextSize = 14;
        initView();
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Must follow initView, because it sets layout params, visibility and text on leftView and
        // titleName, which initView creates.
        initTypeArray(context, attrs);
    }

    public CommentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initTypeArray(context, attrs);
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        leftView = new View(getContext());
        setGravity(Gravity.CENTER_VERTICAL);
        // Default marker size from the x6 and y40 dimens; replaced by 3 dp wide when attributes
        // are read.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x6), (int) getResources().getDimension(R.dimen.y40));
        leftView.setLayoutParams(params);
        leftView.setBackgroundResource(R.mipmap.ic_module_title);
        addView(leftView, 0);

        titleName = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleName.setLayoutParams(params1);
        titleName.setGravity(Gravity.CENTER_VERTICAL);
        titleName.setPadding((int) getResources().getDimension(R.dimen.x10), 0, 0, 0);
        addView(titleName, 1);

        View view = new View(getContext());
        // Zero width with weight 1 takes all leftover width, pushing anything setTabs adds to the
        // right end.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        addView(view, 2);
    }

    /**
     * 设置tab类型
     * @param type 类型
     * @param strings 名字
     */
    public void setTabs(int type, String... strings) {
        // addView appends, so calling setTabs again adds a second set of tabs or back items
        // instead of replacing the first.
        if (type == TYPE_TAB_ONLY || type == TYPE_TAB_ALL) {
            addTabs(strings);
        }
        if (type == TYPE_TAB_ALL || type == TYPE_TAB_BACK) {
            // addBack reads strings[0], so this path needs at least one string or it throws
            // ArrayIndexOutOfBoundsException. With TYPE_TAB_ALL the first string labels both the
            // first tab and the back item.
            addBack(strings);
        }
    }

    private void addTabs(String... strings) {
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < strings.length; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(strings[i]);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            radioButton.setButtonDrawable(android.R.color.transparent);

            // Zero width with weight 1 gives every tab an equal share of the group's width.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            // Margins and padding here are raw pixels, not dp, so they look smaller on denser
            // screens.
            params.setMargins(10, 10, 10, 10);
            radioButton.setLayoutParams(params);

            // Button ids equal their positions, 0 to n-1.
            radioButton.setId(i);
            radioButton.setPadding(0, 10, 0, 10);
            // Only the first tab starts checked. Its listener is attached on the next line, so
            // this initial check is never reported.
            if (i == 0)
                radioButton.setChecked(i == 0);
            radioButton.setOnCheckedChangeListener(this);
            radioGroup.addView(radioButton, i);
        }
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(radioGroup);
    }

    private void addBack(final String... strings) {
        backLayout = new LinearLayout(getContext());
        backLayout.setOrientation(LinearLayout.HORIZONTAL);
        backLayout.setGravity(Gravity.CENTER_VERTICAL);
        backLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(getContext());
        textView.setPadding(0, 0, 15, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        String str = strings[0];
        textView.setText(str);
        backLayout.addView(textView);
        ImageView imgBack = new ImageView(getContext());
        imgBack.setBackground(getContext().getResources().getDrawable(R.mipmap.more_right_black));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.x25), (int) getContext().getResources().getDimension(R.dimen.y28));
        imgBack.setLayoutParams(params);
        backLayout.addView(imgBack);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView(backLayout);
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommentTitleView);
        String titleText = typedArray.getString(R.styleable.CommentTitleView_title_name);
        boolean leftIsVisible = typedArray.getBoolean(R.styleable.CommentTitleView_left_view_visiable, true);
        int leftColor = typedArray.getColor(R.styleable.CommentTitleView_left_color, 0xff00aded);
        // Defaults to 20 dp converted to pixels.
        float leftHeight = typedArray.getDimension(R.styleable.CommentTitleView_left_height, dpTpPx(20));
        // The title and tab sizes are plain integers, applied later as sp.
        int titleSize = typedArray.getInteger(R.styleable.CommentTitleView_text_name_size, 16);
        int titileColor = typedArray.getColor(R.styleable.CommentTitleView_text_name_color, 0xff333333);
        tabTextSize = typedArray.getInteger(R.styleable.CommentTitleView_text_tab_size, 14);
        typedArray.recycle();

        // The height is rounded to the nearest pixel, for example 20.4 becomes 20 and 20.6 becomes
        // 21.
        leftView.setLayoutParams(new LinearLayout.LayoutParams(dpTpPx(3), (int) (leftHeight + 0.5f)));
        // INVISIBLE, unlike GONE, keeps the marker's space, so the title does not shift left when
        // it is hidden.
        leftView.setVisibility(leftIsVisible ? View.VISIBLE : View.INVISIBLE);
        titleName.setText(titleText);
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleName.setTextColor(titileColor);
    }

    public int dpTpPx(float value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel. For example, at density 1.5 a value of 3 gives 4.5 + 0.5 =
        // 5.0, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm) + 0.5);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A tab switch fires this for both the button being unchecked and the one being checked;
        // only the checked one is reported.
        if (isChecked) {
            // radioGroup is set here because this listener is attached only to buttons that
            // addTabs creates. The loop finds the button's position by identity.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
                if (childAt == buttonView) {
                    if (null != listener) {
                        listener.titleTabOnClick(CommentTitleView.this, i);
                    }
                }
            }
        }
    }

    public interface OnTabOnClickListener {
        void titleTabOnClick(CommentTitleView tabView, int index);
    }

    public void setTabOnClickListener(OnTabOnClickListener listener) {
        this.listener = listener;
    }
}
