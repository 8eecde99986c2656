/*
 * Sends events to Firebase Analytics for the given activity, doing nothing while isEnabled() is
 * false. track logs an event named by request.event, so the request must come from the
 * AnalyticsEvent constructor. stopTiming logs a "timing" event.
 */
package com.QuavoVio.HopIn.analytics;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker extends AnalyticsBase {

    private FirebaseAnalytics analytics;

    public FirebaseTracker(FragmentActivity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public final void track(final TrackRequest request) {
        if (!isEnabled()) return;

        analytics.logEvent(request.event.toString(), null);
    }

    private long timingStart;

    /**
     * Starts timing a step; stopTiming logs how long it took.
     */
    public final void startTiming() {
        // Not gated by isEnabled(). If this is never called, timingStart stays 0 and stopTiming
        // reports the whole elapsedRealtime since boot.
        timingStart = SystemClock.elapsedRealtime();
    }

    public final void stopTiming() {
        if (!isEnabled()) return;

        Bundle params = new Bundle();
        params.putLong("duration_ms", SystemClock.elapsedRealtime() - timingStart);
        analytics.logEvent("timing", params);
    }
}
