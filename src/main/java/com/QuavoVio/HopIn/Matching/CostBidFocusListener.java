/*
 * Focus handler for the cost bid field: gaining focus runs the field's click handling, and losing
 * focus sends Done and hides the cost slider.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;
import android.view.inputmethod.EditorInfo;

final class  CostBidFocusListener implements View.OnFocusChangeListener
{

    private MatchSelectRoute route;

    CostBidFocusListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onFocusChange(View v, boolean b) {
        if(b)
        {
            route.costBidEditText.performClick();
        }
        else
        {
            // Sending Done goes through any attached editor action listener, so the value is
            // applied when focus is lost.
            route.costBidEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            route.costSlider.setVisibility(View.GONE);
        }
    }
}
