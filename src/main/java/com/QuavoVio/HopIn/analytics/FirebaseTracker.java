package com.QuavoVio.HopIn.analytics;

import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker extends AnalyticsBase {

    private FirebaseAnalytics analytics;

    /**
     * The activity is used only to get the analytics instance.
     */
    public FirebaseTracker(FragmentActivity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Does nothing while disabled. request.event must be non-null; a request built from an int has
     * none.
     */
    public final void track(final TrackRequest request) {
        if (!isEnabled()) return;

        analytics.logEvent(request.event.toString(), null);
    }
}
