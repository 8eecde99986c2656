/*
 * Focus handler for the origin field: gaining focus unchecks the current-location toggle, clears
 * the suggestion cache and shows a prompt hint, and losing focus removes the hint.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.R;

final class  OriginFocusListener implements View.OnFocusChangeListener {

    private MatchSelectRoute route;

    OriginFocusListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onFocusChange(View v, boolean b) {
        if(b)
        {
            route.currentLocationToggle.setChecked(false);
            route.clearSuggestionCache(true);
            route.originView.setHint(R.string.select_address_prompt);
        }
        else
        {
            // The empty hint means the prompt shows only while the field has focus.
            route.originView.setHint("");
        }
    }
}
