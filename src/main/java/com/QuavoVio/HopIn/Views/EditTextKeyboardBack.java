package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditTextKeyboardBack extends EditText {
    public EditTextKeyboardBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs for both key down and key up; DONE fires on key up only.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // Returning false lets the input method still handle back.
        return false;
    }
}
