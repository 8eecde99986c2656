/*
 * Deletes the user's first car on the server in the background, with the fragment's loading dialog
 * shown around the call. On success it drops and reloads the cached user through
 * UserProfileLoader.logout, shows a success toast and rebuilds the options menu; otherwise it
 * shows an error toast.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;

public final class UnregisterVehicleTask extends AsyncTask
{
    private EditVehicleFragment owner;

    public UnregisterVehicleTask(EditVehicleFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Short-circuits to false when the user has no cars, so deleteVehicle is called only with
        // the id of the first entry of getCars, and the no-car case ends in the error toast.
        return UserProfileLoader.getUser().hasCars() && owner.profileActivity.serverApi.deleteVehicle(UserProfileLoader.getUser().getCars()[0].getId());
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        owner.dataHelper.dismiss();
        if (success)
        {
            UserProfileLoader.logout(owner.profileActivity);
            Toast.makeText(owner.profileActivity, R.string.unregister_vehicle_success, Toast.LENGTH_LONG).show();
            owner.profileActivity.supportInvalidateOptionsMenu();
        }
        else { Toast.makeText(owner.profileActivity, R.string.unregister_vehicle_error, Toast.LENGTH_LONG).show(); }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute(); owner.dataHelper.show();
    }

    @Override
    protected final void onCancelled() { owner.dataHelper.dismiss(); }
}
