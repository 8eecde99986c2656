/*
 * Checked CodedException with code 5000, whose message is the exception_route_no_car_registered
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class RouteNoCarRegisteredException extends CodedException {

    public RouteNoCarRegisteredException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_route_no_car_registered), 5000);
    }
}
