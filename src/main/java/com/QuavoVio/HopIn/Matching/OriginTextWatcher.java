/*
 * Text watcher on the origin field that calls updateClearButtons(true) on every change. The before
 * and after callbacks do nothing.
 */
package com.QuavoVio.HopIn.Matching;

import android.text.Editable;
import android.text.TextWatcher;

final class OriginTextWatcher implements TextWatcher {

    private MatchSelectRoute route;

    OriginTextWatcher(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * This fires for typing, pasting and programmatic changes, clearing included, so the buttons
     * also follow an emptied field.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every edit switches between the current location toggle and the clear button.
        route.updateClearButtons(true);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
