/*
 * Signs a user in, opens the feedback screen, types a message and clicks the second child of the
 * feedback layout. It then waits for the screen to finish and checks that the latest toast is the
 * feedback-sent string.
 */
package com.QuavoVio.HopIn;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback written on SRFeedback reaches the server; the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFeedbackTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void feedbackIsSentAndScreenCloses() throws Exception {
        // Signing in first gives the screen a user to send the feedback for.
        Jobs.signIn("Quinn");
        SRFeedback feedback = Robolectric.buildActivity(SRFeedback.class).setup().get();

        ((EditText) feedback.findViewById(R.id.write_feedback)).setText("Great rides, more drivers please");
        ((ViewGroup) feedback.findViewById(R.id.feedback_layout)).getChildAt(1).performClick();

        // The click's outcome is not there yet when performClick returns, so the toast is read
        // only once the screen is finishing.
        Jobs.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_sent_success), ShadowToast.getTextOfLatestToast());
    }
}
