package com.QuavoVio.HopIn.analytics;

public final class TrackRequest {

    public int type;
    public AnalyticsEvent event;

    /**
     * For Analytics: 1-based ActionType index. event stays null here.
     */
    public TrackRequest(int type) {
        this.type = type;
    }

    /**
     * For Analytics, by kind: type is its 1-based position in ActionType.
     */
    public TrackRequest(ActionType type) {
        this(type.ordinal() + 1);
    }

    /**
     * For FirebaseTracker, which logs the event name. type stays 0 here.
     */
    public TrackRequest(AnalyticsEvent event) {
        this.event = event;
    }
}
