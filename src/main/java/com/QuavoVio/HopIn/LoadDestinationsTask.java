/*
 * Loads recent destinations for SRLastDestinations in the background, then fills or closes that
 * screen. The session progress dialog is shown before the work and dismissed on completion or
 * cancellation. The background step writes straight into the activity's destinationsJson and
 * addresses fields, and populateTable runs only afterwards on the main thread. An empty or failed
 * result shows a toast and finishes the activity.
 */
package com.QuavoVio.HopIn;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public final class LoadDestinationsTask extends AsyncTask<Void, Void, Boolean> {
    private SRLastDestinations destinationsActivity;

    public LoadDestinationsTask(SRLastDestinations activity) {
        this.destinationsActivity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return loadDestinations();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        this.destinationsActivity.session.dismiss();

        if (success) {
            this.destinationsActivity.populateTable();
        } else {
            Toast.makeText(this.destinationsActivity, R.string.no_last_destinations_toast,
                    Toast.LENGTH_LONG).show();
            this.destinationsActivity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.destinationsActivity.session.show();
    }

    /**
     * Success needs a non-null array with at least one element. Any exception, such as a
     * non-object element, is reported and gives false, but entries added before the failure stay
     * in addresses.
     */
    private Boolean loadDestinations() {
        boolean success = false;
        try {
            this.destinationsActivity.destinationsJson =
                    this.destinationsActivity.addressStore.getLastRoute();

            // Load the jsonObject in the list to print on screen.
            if (this.destinationsActivity.destinationsJson != null &&
                    this.destinationsActivity.destinationsJson.length() > 0) {
                success = true;

                AddressDetails addressDetails;

                for (int i = 0; i < this.destinationsActivity.destinationsJson.length(); i++) {
                    addressDetails = new AddressDetails(this.destinationsActivity,
                            this.destinationsActivity.destinationsJson.getJSONObject(i));
                    this.destinationsActivity.addresses.add(addressDetails);
                }
            }
        } catch (Exception e) {
            GlobalFunctions.reportException(e);
            success = false;
        }
        return success;
    }

    @Override
    protected final void onCancelled() {
        this.destinationsActivity.session.dismiss();
    }
}
