/*
 * Builds ride history on the server with accounts from Users, opens SRCompletedRides and checks
 * its driver and passenger lists. It then rates an unrated ride through the completed-ride screen
 * that the list starts. A second test checks that the selected pager tab survives the activity
 * being recreated. The adapters are filled by background loading, so each test waits for them
 * before reading rows.
 */
package com.QuavoVio.HopIn.History;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Friends.Users;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Matching.SRMatchedRouteCompletedPassenger;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The ride history (History/SRCompletedRides) in driver and passenger tabs, and rating a past
 * ride from it (and asking the other party to be friends there).
 */
@RunWith(RobolectricTestRunner.class)
public class SRCompletedRidesTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static SRCompletedRides open() throws Exception {
        SRCompletedRides rides = Robolectric.buildActivity(SRCompletedRides.class).setup().get();
        // The adapters stay null until the loaded rides arrive; waitFor runs the main looper until
        // both are set and fails after 20 seconds.
        Jobs.waitFor(() -> rides.driverAdapter != null && rides.passengerAdapter != null);
        return rides;
    }

    private static View row(SRCompletedRides rides, CompletedRidesAdapter adapter, int position) {
        // Asks for a new row with no recycled view, inflated against a detached FrameLayout
        // parent, so its fields can be read without laying out the list.
        return adapter.getView(position, null, new FrameLayout(rides));
    }

    @Test
    public void tabsSplitRidesByMyRoleAndAPastRideCanBeRated() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        // Anna drives Bob to the end of the ride: one unrated ride in her driver tab.
        me.drive(bob, "finish");
        // Carl drove me, and the match was canceled; I rated him.
        int withCarl = carl.drive(me, "cancelMatch");
        // Rating Carl on the server before the screen opens is what makes his row show 4.0 and
        // hide its rate button.
        me.call("comment", "create", new JSONObject().put("user_id", String.valueOf(carl.id))
                .put("rating", "4.0").put("comment", "fine").put("match_id", String.valueOf(withCarl)));

        SRCompletedRides rides = open();
        // The canceled match still counts as history: Carl's ride is the one passenger-tab entry.
        assertEquals(1, rides.driverRides.size());
        assertEquals(1, rides.passengerRides.size());
        View rated = row(rides, rides.passengerAdapter, 0);
        assertEquals("Carl", ((TextView) rated.findViewById(R.id.completed_username)).getText().toString());
        assertEquals(View.GONE, rated.findViewById(R.id.rate_button).getVisibility());
        assertEquals("4.0", ((TextView) rated.findViewById(R.id.user_rating_number)).getText().toString());

        View toRate = row(rides, rides.driverAdapter, 0);
        // Anna has not rated Bob's ride yet, so its row offers the rate button, which starts the
        // rating screen.
        toRate.findViewById(R.id.rate_button).performClick();
        Intent rate = shadowOf(rides).getNextStartedActivity();
        assertEquals(SRMatchedRouteCompletedPassenger.class.getName(), rate.getComponent().getClassName());

        SRMatchedRouteCompletedPassenger screen = Robolectric.buildActivity(SRMatchedRouteCompletedPassenger.class, rate)
                .setup().get();
        screen.findViewById(R.id.friendRequestButton).performClick();
        // The friend request goes out in the background; polling Bob's pending list until it holds
        // one entry confirms it reached the server.
        Jobs.waitFor(() -> bob.call("friend", "getPending", null).getJSONArray("list").length() == 1);
        ((RatingBar) screen.findViewById(R.id.set_user_rating)).setRating(3);
        screen.findViewById(R.id.submit_rating_button).performClick();
        // Waiting for the screen to finish before reading Bob's profile lets his stars equal the
        // single 3-star rating, within 0.001.
        Jobs.waitFor(screen::isFinishing);
        assertEquals(3.0, bob.call("user", "getFull", null).getDouble("stars"), 0.001);
    }

    @Test
    public void aRecreatedScreenKeepsTheChosenTab() throws Exception {
        Users.app("Dina");
        ActivityController<SRCompletedRides> controller = Robolectric.buildActivity(SRCompletedRides.class).setup();
        Jobs.waitFor(() -> controller.get().driverAdapter != null);
        ((ViewPager) controller.get().findViewById(R.id.completed_routes_pager)).setCurrentItem(1);

        // recreate saves instance state, destroys the activity and builds a new one, so the chosen
        // tab can only come back through the saved state.
        controller.recreate();
        SRCompletedRides rides = controller.get();
        Jobs.waitFor(() -> rides.driverAdapter != null && rides.passengerAdapter != null);
        assertEquals(1, ((ViewPager) rides.findViewById(R.id.completed_routes_pager)).getCurrentItem());
    }
}
