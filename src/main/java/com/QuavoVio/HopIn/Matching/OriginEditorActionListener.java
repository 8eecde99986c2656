/*
 * Editor action handler for the origin field. For the search action, or a null action such as
 * Enter on a hardware key, it hides the keyboard and saves the typed address.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class OriginEditorActionListener implements TextView.OnEditorActionListener {

    private MatchSelectRoute route;

    OriginEditorActionListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == R.id.search_address || actionId == EditorInfo.IME_NULL) {

            // Hide the keyboard and get addresses
            GlobalFunctions.hideKeyboard(route);
            route.saveAddressText(true);
            // Returning true consumes the action so that no default handling follows. Any other
            // action returns false.
            handled = true;
        }

        return handled;
    }
}
