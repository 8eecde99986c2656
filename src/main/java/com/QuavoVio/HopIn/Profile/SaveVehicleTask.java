/*
 * Saves the vehicle held in the owning fragment's vehicle field on a background thread. The
 * fragment's loading dialog is shown from onPreExecute until the result arrives or the task is
 * cancelled. The server call creates a car when the loaded user has none and updates it otherwise.
 * On success, the cached user is dropped and reloaded through UserProfileLoader.logout, a success
 * toast appears and the options menu is rebuilt; on failure, a toast shows errorMessage.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.VehicleCcException;
import com.QuavoVio.HopIn.exceptions.api.VehicleFuelException;
import com.QuavoVio.HopIn.exceptions.api.VehicleYearException;

public final class SaveVehicleTask extends AsyncTask
{
    /**
     * Starts as the generic edit-profile error string and is replaced by the exception message
     * when the server call throws one of the three caught vehicle exceptions, so the failure toast
     * shows the specific text.
     */
    private String errorMessage;
    private EditVehicleFragment owner;

    public SaveVehicleTask(EditVehicleFragment owner)
    {
        super();
        this.owner=owner;
        // Read in the constructor, on the calling thread, so the fallback text is ready before
        // doInBackground runs.
        errorMessage = owner.profileActivity.getString(R.string.edit_profile_process_error);
    }

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        return saveProfile();
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        // doInBackground returns the non-null Boolean from saveProfile, so this cast and unboxing
        // hold.
        final Boolean success = (Boolean)result;
        owner.dataHelper.dismiss();
        if (success)
        {
            UserProfileLoader.logout(owner.profileActivity);
            Toast.makeText(owner.profileActivity, R.string.edit_profile_process_success, Toast.LENGTH_LONG).show();
            owner.profileActivity.supportInvalidateOptionsMenu();
        }
        else { Toast.makeText(owner.profileActivity, errorMessage, Toast.LENGTH_LONG).show(); }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        owner.dataHelper.show();
    }

    private Boolean saveProfile()
    {
        // Stays false when one of the caught exceptions is thrown, which sends onPostExecute to
        // the error toast.
        boolean result = false;
        try
        {
            if (UserProfileLoader.getUser().hasCars())
                result = owner.profileActivity.serverApi.updateVehicle(owner.vehicle);
            else
                result = owner.profileActivity.serverApi.createVehicle(owner.vehicle);
        }
        catch (final VehicleYearException e)
        {
          errorMessage = e.getMessage();
        }
        catch (final VehicleFuelException e)
        {
          errorMessage = e.getMessage();
        }
        catch (final VehicleCcException e)
        {
          errorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected final void onCancelled() { owner.dataHelper.dismiss(); }
}
