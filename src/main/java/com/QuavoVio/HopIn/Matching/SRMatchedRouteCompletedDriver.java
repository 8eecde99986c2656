package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;

import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.R;

/**
 * Route already done, both passenger or driver can rate the user
 * and add it as a friend
 */
public class SRMatchedRouteCompletedDriver extends SRMatchedRouteCompleted {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the per-match notification from the base first, then also notification 150.
     */
    @Override
    protected final void scheduleReminder() {
        super.scheduleReminder();

        // also cancel the driver's notification
        GcmRegistration.cancelNotification(this, 150);
    }

    @Override
    protected final void fillCurrentValues() {
        super.fillCurrentValues();
        // Runs after the base fill so the driver prompt is what ends up shown.
        promptTextView.setText(R.string.prompt_fill_form_driver);
    }

    @Override
    protected final boolean onBackHandled() {
        // Close this screen
        if (super.onBackHandled()) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Notification 120 is cancelled every time this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // cancel the notification reminder, if any
        GcmRegistration.cancelNotification(this, 120);
        super.onDestroy();
    }
}
