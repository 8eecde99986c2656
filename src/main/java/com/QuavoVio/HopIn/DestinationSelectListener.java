/*
 * Row-click handler for the last-destinations table. It returns the AddressDetails at the clicked
 * index under the "AddressDetails" extra with RESULT_OK, then closes the screen; the index matches
 * because rows are added in list order.
 */
package com.QuavoVio.HopIn;

import android.app.Activity;
import android.content.Intent;

final class DestinationSelectListener implements br.com.dina.ui.widget.b_2 {
    private SRLastDestinations destinations;

    DestinationSelectListener(SRLastDestinations activity) {
        this.destinations = activity;
    }

    @Override
    public final void a(int index) {
        Intent intent = new Intent();
        intent.putExtra("AddressDetails", this.destinations.addresses.get(index));
        this.destinations.setResult(Activity.RESULT_OK, intent);
        this.destinations.finish();
    }
}
