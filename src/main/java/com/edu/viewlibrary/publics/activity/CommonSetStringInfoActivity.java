/*
 * Edits a single text value and returns it through UIHelper.sendMessage. All settings come from
 * intent extras. maxCount both caps typing, through a length filter, and sets the denominator of
 * the live counter. The title's right button trims the text and checks it against minCount and
 * maxCount before sending it and closing. Leaving by the left button sends nothing.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;

/**
 * Edits one text value (e.g. the signature): the "infoType" extra names it, "oldStr" is the
 * current text, and the new text must have "minCount" to "maxCount" characters. The title's right
 * button sends it back under COMMON_SET_STRING_INFO and closes the screen.
 */
public class CommonSetStringInfoActivity extends BaseActivity {

    /** Key of the callback that UIHelper.setStringInfo registers. */
    public static final int COMMON_SET_STRING_INFO = 0x6001;

    /**
     * Static access in the form the callers use, CommonSetStringInfoActivity.Companion.getX().
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the same constant as the field, for callers written against the Companion form.
         */
        public static int getCOMMON_SET_STRING_INFO() {
            return COMMON_SET_STRING_INFO;
        }
    }

    private EditText infoEt;
    private TextView countTv;
    private int maxCount;
    private int minCount;
    private String infoType;

    @Override
    public String setTag() {
        return "CommonSetStringInfoActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_set_string_info);
        setStatusBarTextColorBlack();
        // Missing extras default to 0. A maxCount of 0 applies no length limit, and the counter
        // then reads "n/0". A minCount of 0 accepts empty text.
        maxCount = getIntent().getIntExtra("maxCount", 0);
        minCount = getIntent().getIntExtra("minCount", 0);
        infoType = getIntent().getStringExtra("infoType");
        String oldStr = getIntent().getStringExtra("oldStr");

        setTitleText(getString(R.string.set_string_info_title, infoType == null ? "" : infoType));
        setTvTitleRightText(getString(R.string.set_string_info_save));
        infoEt = (EditText) findViewById(R.id.set_string_info_et);
        countTv = (TextView) findViewById(R.id.set_string_info_count_tv);
        infoEt.setHint(getString(R.string.set_string_info_hint, infoType == null ? "" : infoType));
        if (maxCount > 0) {
            // The filter stops typing or pasting past maxCount characters.
            infoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        }
        infoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter follows every edit, including the setText call below.
                updateCount();
            }
        });
        if (!TextUtils.isEmpty(oldStr)) {
            infoEt.setText(oldStr);
            // Puts the cursor at the end of the old text.
            infoEt.setSelection(infoEt.getText().length());
        }
        // Covers the case with no old text, where setText never runs and the watcher never fires.
        updateCount();
    }

    /** Shows "length/maxCount", e.g. "12/50". */
    private void updateCount() {
        countTv.setText(infoEt.getText().length() + "/" + maxCount);
    }

    @Override
    public void titleRightBack() {
        // Lengths are checked after trimming. For example, "  ab  " with minCount 3 trims to "ab"
        // of length 2 and is rejected.
        String text = infoEt.getText().toString().trim();
        if (text.length() < minCount) {
            Toast.makeText(this, getString(R.string.set_string_info_too_short, infoType == null ? "" : infoType, minCount), Toast.LENGTH_SHORT);
            return;
        }
        // The upper bound applies only when maxCount is positive, the same as the input filter.
        if (maxCount > 0 && text.length() > maxCount) {
            Toast.makeText(this, getString(R.string.set_string_info_too_long, infoType == null ? "" : infoType, maxCount), Toast.LENGTH_SHORT);
            return;
        }
        // Only text that passed both checks is sent, and the screen closes after it.
        UIHelper.sendMessage(COMMON_SET_STRING_INFO, text);
        finish();
    }
}
