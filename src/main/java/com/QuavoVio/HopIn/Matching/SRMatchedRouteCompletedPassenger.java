package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;

import com.QuavoVio.HopIn.R;

/**
 * Route already done, both passenger or driver can rate the user
 * and add it as a friend
 */
public class SRMatchedRouteCompletedPassenger extends SRMatchedRouteCompleted {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void fillCurrentValues() {
        super.fillCurrentValues();
        // Runs after the base fill so the passenger prompt is what ends up shown.
        promptTextView.setText(R.string.prompt_fill_form_pas);
    }

    /**
     * The base always returns true, so back always finishes this screen.
     */
    @Override
    protected final boolean onBackHandled() {
        // Close this screen
        if (super.onBackHandled()) {
            finish();
            return true;
        }
        return false;
    }
}
