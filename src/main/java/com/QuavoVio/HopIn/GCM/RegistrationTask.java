/*
 * Fetches a Firebase token in the background if the registration has none, sends it to the server
 * when a login token is stored, and reports the outcome on the UI thread. It reads and writes the
 * regId and activity fields of the GcmRegistration that created it.
 */
package com.QuavoVio.HopIn.GCM;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;
import com.google.firebase.iid.FirebaseInstanceId;

final class RegistrationTask extends AsyncTask<Void, Integer, Boolean> {
    private GcmRegistration registration;

    RegistrationTask(GcmRegistration registration) {
        this.registration = registration;
    }

    @Override protected final Boolean doInBackground(Void... params) {
        // Without a stored login token nothing is sent, and the result stays true.
        boolean registered = true;

        // Fetch a registration id if none is known yet
        if (!GlobalFunctions.isNotEmptyString(registration.regId)) {
            registration.regId = FirebaseInstanceId.getInstance().getToken();
        }

        if (LoginSession.hasStoredToken(registration.activity)) {
            ServerApi serverApi = new ServerApi(registration.activity);
            registered = serverApi.setGcmRegistrationId(registration.regId);
        }

        return registered;
    }

    /**
     * Runs on the UI thread, so the toast and broadcast can be issued here; on success it also
     * sets the gcm_reg_id preference that isRegistered reads.
     */
    @Override protected final void onPostExecute(Boolean success) {
        Intent intent = new Intent("com.QuavoVio.HopIn.GCM_REGISTRATION");
        intent.putExtra("GCMRegistering", true);
        if (success) {
            GcmRegistration.markRegistered();
            intent.putExtra("gcm_reg_id", true);
        } else {
            Toast.makeText(registration.activity, R.string.gcm_register_fail, Toast.LENGTH_LONG).show();
            registration.regId = "";
            intent.putExtra("gcm_reg_id", true);
        }
        registration.activity.sendBroadcast(intent);
    }

}
