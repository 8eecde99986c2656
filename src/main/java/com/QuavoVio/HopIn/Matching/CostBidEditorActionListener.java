/*
 * Editor action handler for the cost bid field. On Done, it adjusts the typed amount to the cost
 * helper's minimum and maximum, clears focus and stores the result as the cost.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.CurrencyUtils;

final class  CostBidEditorActionListener implements TextView.OnEditorActionListener
{

    private MatchSelectRoute route;

    CostBidEditorActionListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        // Any other action is ignored.
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            // Clamp the entered cost and apply it
            CurrencyUtils.setCurrencyValueInRange(route.costBidEditText, route.routeCostHelper.getMinCost(), route.routeCostHelper.getMaxCost());
            route.costBidEditText.clearFocus();
            // setCost reads the field after setCurrencyValueInRange has adjusted it.
            route.routeCostHelper.setCost(CurrencyUtils.getCurrencyValue(route.costBidEditText));
        }

        // Returning false leaves the action unconsumed, so the default Done handling still runs.
        return false;
    }
}
