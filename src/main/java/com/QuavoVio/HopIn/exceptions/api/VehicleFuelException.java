/*
 * Checked CodedException with code 2001, whose message is the edit_vehicle_exc_dlg_fuel_msg string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class VehicleFuelException extends CodedException {

    public VehicleFuelException(FragmentActivity activity) {
        super(activity.getString(R.string.edit_vehicle_exc_dlg_fuel_msg), 2001);
    }
}
