/*
 * Registers a user, logs in through the login screen and checks the messages written to the log
 * under the Answers and FirebaseAnalytics tags. logged collects one tag's messages in order, so
 * the assertions compare exact event strings, attributes included. One test follows a successful
 * login with a profile view. The other logs in with a wrong password and waits for the password
 * field's error.
 */
package com.QuavoVio.HopIn.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a login (Answers) and of a profile view (Firebase Analytics) reach the
 * analytics services.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
        // Clearing the shared log makes the lists compared below hold only this test's events.
        ShadowLog.reset();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static List<String> logged(String service) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(service)) {
            events.add(item.msg);
        }
        return events;
    }

    private static SRLogin logIn(String email, String password) {
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click starts the login; its result shows up later as a started activity or a field
        // error.
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void loginAndProfileViewAreTracked() throws Exception {
        SRLogin login = logIn(Jobs.register("Anna", "secret1"), "secret1");
        // A started next activity marks a successful login, and the profile is opened only after
        // it.
        Jobs.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        Robolectric.buildActivity(SRUserProfile.class, new Intent().putExtra("MyProfile", 0)).setup();
        Jobs.waitFor(() -> !logged("FirebaseAnalytics").isEmpty());

        // Each Answers message is the event name, a space, then its attributes in the order they
        // were added, e.g. login with method before success.
        assertEquals("[login {method=Email, success=true}]", logged("Answers").toString());
        assertEquals("[profile_view]", logged("FirebaseAnalytics").toString());
    }

    @Test
    public void failedLoginIsTrackedWithItsError() throws Exception {
        SRLogin login = logIn(Jobs.register("Bill", "secret1"), "wrong12");
        EditText password = login.findViewById(R.id.password);
        // The error on the password field marks that the failed login has been handled and its
        // event logged.
        Jobs.waitFor(() -> password.getError() != null);

        // The failed login's event adds errorDescription and errorDomain after success, in the
        // order they were added.
        assertEquals("[login {method=Email, success=false, errorDescription=Wrong email/pwd, errorDomain=HopIn login}]",
                logged("Answers").toString());
    }
}
