package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class SaveClickListener extends KeyboardHidingClickListener
{
    private EditVehicleFragment fragment;

    SaveClickListener(EditVehicleFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onViewClick(View view)
    {
        // Nothing is built or sent unless this check passes. The values are trimmed; the fuel type
        // is not on the form and is left unset.
        if (fragment.validator.validate())
        {
            fragment.vehicle = new VehicleDetails(fragment.getActivity(), fragment.brandInput.getText().toString().trim(),
                    fragment.modelInput.getText().toString().trim(), fragment.colorInput.getText().toString().trim(),
                    fragment.plateInput.getText().toString().trim(), null);
            new SaveVehicleTask(fragment).execute();
        }
    }
}
