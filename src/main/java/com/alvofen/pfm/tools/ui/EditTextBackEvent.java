package com.alvofen.pfm.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A hidden edit field that serves as a keypad: each character typed on the soft keyboard is handed
 * to the listener and the field is emptied again. It also reports the back key pressed while the
 * keyboard is up, which a plain EditText swallows to close the keyboard.
 */
public class EditTextBackEvent extends AppCompatEditText {

    public interface OnImeBackListener {
        void onImeBack(EditTextBackEvent editText, String text);

        void onKeyInput(String data);
    }

    private OnImeBackListener onImeBackListener;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        onImeBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onImeBackListener != null) {
            onImeBackListener.onImeBack(this, String.valueOf(getText()));
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onImeBackListener == null || lengthAfter <= lengthBefore || text.length() == 0) {
            return;
        }
        // Each new character goes out on its own; emptying the field calls this again with no
        // new text, which ends here.
        CharSequence typed = text.subSequence(start + lengthBefore, start + lengthAfter);
        for (int i = 0; i < typed.length(); i++) {
            onImeBackListener.onKeyInput(String.valueOf(typed.charAt(i)));
        }
        setText("");
    }
}
