package com.QuavoVio.HopIn.analytics;

/**
 * Base of the two trackers: Analytics (Answers events) and FirebaseTracker (named events).
 */
public abstract class AnalyticsBase {

    /**
     * Tracking is on; both trackers send nothing when this answers false.
     */
    protected boolean isEnabled() {
        return true;
    }
}
