/*
 * Posts route requests for a signed-in user through Jobs.post, then opens the recent-destinations
 * screen and checks its table rows and the AddressDetails result that a row click sets. routeTo
 * builds the same request body each time and varies only the end coordinates and end address. A
 * second test signs in a user with no routes and expects the no-destinations toast and a finished
 * screen.
 */
package com.QuavoVio.HopIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Recent destinations come from the routes the user entered; a picked one is returned.
 */
@RunWith(RobolectricTestRunner.class)
public class SRLastDestinationsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** A live route request to this place, as route entry posts it. */
    private static void routeTo(String token, double lat, double lng, String address) throws Exception {
        // Start address, distance and duration are the same for every call; only the end address
        // differs between destinations.
        JSONObject leg = new JSONObject().put("start_address", "Syntagma, Athens").put("end_address", address)
                .put("distance", new JSONObject().put("value", 5000).put("text", "5 km"))
                .put("duration", new JSONObject().put("value", 600).put("text", "10 min"));
        // The leg goes in the google field as a JSON string, not as a nested object, and the
        // coordinates are strings too: "" + 37.9838 gives "37.9838".
        Jobs.post("route", "request", new JSONObject().put("start_lat", "37.9755").put("start_lng", "23.7348")
                .put("end_lat", "" + lat).put("end_lng", "" + lng).put("avoid_tolls", "0")
                .put("google", leg.toString()), token);
    }

    @Test
    public void pickedDestinationIsReturned() throws Exception {
        String token = Jobs.signIn("Rita");
        routeTo(token, 37.9838, 23.7275, "Omonia, Athens");
        routeTo(token, 37.9420, 23.6465, "Piraeus");

        SRLastDestinations recent = Robolectric.buildActivity(SRLastDestinations.class).setup().get();
        UITableView table = recent.findViewById(R.id.tableView);
        // Rows are built after the screen receives the routes, so the table is empty for a while
        // after setup.
        Jobs.waitFor(() -> table.getChildCount() > 0);
        // Piraeus, the route posted second, is expected in the first row.
        assertEquals("Piraeus", ((TextView) table.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // Child 2 rather than 1: UITableView adds a one-pixel divider view before every row after
        // the first, so its children run row 0, divider, row 1, and index 2 is the Omonia row.
        table.getChildAt(2).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(recent).getResultCode());
        AddressDetails picked = shadowOf(recent).getResultIntent().getParcelableExtra("AddressDetails");
        assertEquals("Omonia, Athens", picked.getAddress());
        assertEquals(37.9838, picked.getLatitude(), 1e-9);
    }

    @Test
    public void noDestinationsSaysSoAndCloses() throws Exception {
        Jobs.signIn("Sam");
        SRLastDestinations recent = Robolectric.buildActivity(SRLastDestinations.class).setup().get();

        // With no routes, the screen is expected to close by itself after the toast.
        Jobs.waitFor(recent::isFinishing);
        assertEquals(recent.getString(R.string.no_last_destinations_toast), ShadowToast.getTextOfLatestToast());
    }
}
