/*
 * Lets the keyboard action on the plate field save the vehicle. For the save action id or
 * IME_NULL, it hides the keyboard and validates the fragment's form; if the form is valid, it
 * builds a VehicleDetails from the trimmed fields and starts SaveVehicleTask, as SaveClickListener
 * does.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class EditorActionListener implements TextView.OnEditorActionListener
{
    private EditVehicleFragment fragment;

    EditorActionListener(EditVehicleFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean bHandled = false;
        // IME_NULL is the id sent for the Enter key; any other action is left unhandled by
        // returning false.
        if (actionId == R.id.save || actionId == EditorInfo.IME_NULL)
        {
            GlobalFunctions.hideKeyboard(fragment.profileActivity);
            if (fragment.validator.validate())
            {
                fragment.vehicle = new VehicleDetails(fragment.getActivity(), fragment.brandInput.getText().toString().trim(),
                        fragment.modelInput.getText().toString().trim(), fragment.colorInput.getText().toString().trim(),
                        fragment.plateInput.getText().toString().trim(), null);
                new SaveVehicleTask(fragment).execute();
            }
            // The action counts as handled even when validation fails, so the event is consumed
            // either way.
            bHandled = true;
        }
        return bHandled;
    }
}
