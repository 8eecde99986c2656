package com.QuavoVio.HopIn.analytics;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.internal.zzatp;
import com.google.firebase.a.a_2;

public final class FirebaseTracker extends AnalyticsBase {

    private a_2 analytics;

    /**
     * The activity is used only to get the analytics instance.
     */
    public FirebaseTracker(FragmentActivity activity) {
        analytics = zzatp.zzbu(activity).zzLx();
    }

    /**
     * Does nothing while disabled. request.event must be non-null; a request built from an int has
     * none.
     */
    public final void track(final TrackRequest request) {
        if (!isEnabled()) return;

        analytics.a(request.event.toString());
    }
}
