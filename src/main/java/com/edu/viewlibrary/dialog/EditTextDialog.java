/*
 * Bottom dialog for entering a comment: an edit text, optionally prefilled with a reply prefix
 * built from a nickname, and a publish button whose colour shows whether any text exists beyond
 * the prefix. On publish, the prefix is cut off, the remaining text goes to the listener, the
 * keyboard is hidden and the dialog closes. setPublishListener must be called first, because
 * clicks are ignored while the listener is null.
 */
package com.edu.viewlibrary.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;

public class EditTextDialog extends BaseBottomDialog implements View.OnClickListener {
    private EditText mEditText;
    private TextView publishTv;
    private OnPublishBtnListener listener;
    /**
     * Reply prefix, for example 回复Al： for the nickname Al; it stays null when no nickname was
     * given.
     */
    private StringBuffer buffer;
    /**
     * Offset where the published text starts inside the edit text; it is set to the prefix length
     * on publish.
     */
    private int bufferLong;
    private String backNickName;

    public EditTextDialog() {

    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public EditTextDialog(String backNickName) {
        this.backNickName = backNickName;
    }

    public interface OnPublishBtnListener {
        //点击发送后的回调
        void publishOnClick(String content);
    }

    public void setPublishListener(OnPublishBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_input_dialog;
    }

    @Override
    public void bindView(View v) {
        mEditText = (EditText) v.findViewById(R.id.edit_input_comment);
        publishTv = (TextView) v.findViewById(R.id.tv_comment_publish);
        publishTv.setOnClickListener(this);
        if (!TextUtils.isEmpty(backNickName)) {
            // The prefix is 回复, then the nickname, then a full-width colon, so the nickname Al
            // gives a 5-character prefix.
            buffer = new StringBuffer("回复");
            buffer.append(backNickName);
            buffer.append("：");
            mEditText.setText(buffer);
            mEditText.setSelection(mEditText.getText().length());
        }
        // Requests the soft keyboard for the edit text once the view is ready.
        hideInput();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int strLength = s.length();
                // Subtracts the prefix length when the text is at least that long. A positive
                // remainder turns the publish button blue, otherwise gray.
                if (!(TextUtils.isEmpty(backNickName)) && strLength >= buffer.length())
                    strLength = strLength - buffer.length();
                // With the prefix 回复Al： (5 characters) and the text 回复Al：hi (7 characters),
                // strLength becomes 2 and the button turns blue.
                if (strLength > 0)
                    publishTv.setTextColor(getResources().getColor(R.color.blue_deep));
                else
                    publishTv.setTextColor(getResources().getColor(R.color.gray_1));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // When a delete key event arrives and the text is no longer than the prefix,
                    // the prefix is restored and the caret moves to its end; returning false still
                    // passes the event on.
                    if (!TextUtils.isEmpty(buffer) && mEditText.getText().toString().length() <= buffer.length()) {
                        mEditText.setText(buffer);
                        mEditText.setSelection(mEditText.getText().length());
                    }
                }
                return false;
            }
        });
    }

    /**
     * 弹出输入法
     */
    private void hideInput() {
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                // getActivity() must still be non-null when the posted runnable runs.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        });

    }

    @Override
    public float getDimAmount() {
        return 0.2f;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() == R.id.tv_comment_publish) {
            String str = mEditText.getText().toString();
            // Removing every occurrence of the prefix tests whether anything besides it was typed.
            if (buffer != null)
                str = str.replace(buffer.toString(), "");
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT);
            } else {
                String edit = mEditText.getText().toString();
                // If the prefix is absent from the text, bufferLong keeps its previous value,
                // which is 0 before the first publish.
                if ((buffer != null) && (edit.contains(buffer.toString()))) {
                    bufferLong = buffer.length();
                }
                // For example, 回复Al：hi with bufferLong 5 publishes hi.
                listener.publishOnClick(edit.substring(bufferLong, edit.length()));
                InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                dismiss();
            }
        }
    }
}
