/*
 * Consumes Enter key-down events once the EditText spans two or more lines, counting wrapped
 * lines. Enter can therefore add a line break only while the text shows fewer than two lines.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class MultilineEnterKeyListener implements View.OnKeyListener {
    MultilineEnterKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return (keyCode == KeyEvent.KEYCODE_ENTER)
                && (KeyEvent.ACTION_DOWN == keyEvent.getAction()) &&
                (((EditText) view).getLineCount() >= 2);
    }
}
