/*
 * Drives the settings screen against the settings the server returns for a setting/get post.
 * serverSetting scans that response's user array for one name. settingsScreen opens the activity
 * and waits until the app has loaded its settings and app_version is on the server.
 * clickPreference then clicks a row of the settings fragment's list. One test checks that the
 * first preference's new value reaches the server and UserSettings. The other raises the minimum
 * version through a system property and expects the ClientUpdateRequired dialog.
 */
package com.QuavoVio.HopIn.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen; a preference the server keeps is sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static String serverSetting(String token, String name) throws Exception {
        // Each entry of data.user is an object with name and value; the loop takes the first entry
        // whose name matches.
        JSONArray mine = Jobs.post("setting", "get", null, token).getJSONObject("data").getJSONArray("user");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("name").equals(name)) {
                return mine.getJSONObject(i).getString("value");
            }
        }
        // A missing name fails with an AssertionError instead of returning null.
        throw new AssertionError("no setting " + name);
    }

    /** The settings screen once the app has loaded the settings and sent its own (app_version). */
    private static SettingsActivity settingsScreen(String token) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Until the app has sent app_version, serverSetting throws inside this condition rather
        // than returning false.
        Jobs.waitFor(() -> SRBaseActivity.userSettingsJson != null && serverSetting(token, "app_version").length() > 0);
        return settings;
    }

    private static void clickPreference(SettingsActivity settings, int position) {
        ListView list = settings.getFragmentManager().findFragmentById(R.id.settings_fragment)
                .getView().findViewById(android.R.id.list);
        // The list's rows do not exist as child views under Robolectric until populateItems builds
        // them, and performItemClick needs them.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        // Runs the work the click posted to the main thread before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postStorySettingIsKeptOnServer() throws Exception {
        String token = Jobs.signIn("Olga");
        // A new user starts at "0", so reading "1" later shows that the click reached the server.
        assertEquals("0", serverSetting(token, "fb_post_story"));

        clickPreference(settingsScreen(token), 0);

        Jobs.waitFor(() -> serverSetting(token, "fb_post_story").equals("1"));
        assertTrue(UserSettings.fbPostStory);
    }

    @Test
    public void updateRequiredWhileSavingShowsUpdateDialog() throws Exception {
        SettingsActivity settings = settingsScreen(Jobs.signIn("Pia"));
        // Set only after the screen is up, so the settings load and the app_version upload happen
        // before the minimum version is raised.
        System.setProperty("hopin.server.minVersion", "99.0");
        try {
            clickPreference(settings, 0);
            Jobs.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("ClientUpdateRequired") != null);
        } finally {
            // Cleared in finally so the raised version does not carry over into other tests in the
            // same JVM.
            System.clearProperty("hopin.server.minVersion");
        }
    }
}
