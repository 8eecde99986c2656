/*
 * Click handler that empties the route screen's destination address field and has the screen
 * refresh its destination state.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class ClearDestinationClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    ClearDestinationClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.destinationAddress.clear();
        // This runs after the clear, so the update sees an empty field.
        route.updateDestinationAddress();
    }
}
