/*
 * Holds the PendingIntent, title and icon of one notification button, which createNotification
 * hands to NotificationCompat.Builder.addAction.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.PendingIntent;

public final class NotificationAction {

    private PendingIntent intent;
    private String title;
    private int icon;

    public NotificationAction(PendingIntent intent, String title, int icon) {
        this.intent = intent;
        this.title = title;
        this.icon = icon;
    }

    public final PendingIntent getIntent() {
        return intent;
    }

    /**
     * Only the intent can be changed after construction.
     */
    public final void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIcon() {
        return icon;
    }
}
