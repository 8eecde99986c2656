package com.QuavoVio.HopIn.GCM;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class HopInInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Called when the system determines that the tokens need to be refreshed.
     */
    @Override public final void onTokenRefresh() {
        // This only resets the stored flag; no new token is fetched here.
        GcmRegistration.markUnregistered();
    }

}
