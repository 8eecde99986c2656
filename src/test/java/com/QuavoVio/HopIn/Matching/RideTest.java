/*
 * Tests the passenger's ride screen, SRMatchInProgress, against a second user's account that acts
 * as the driver. ride() reaches that screen the way a user does: it requests the driver's card,
 * has the driver accept through the server, delivers the pushes, and builds the activity from the
 * started intent. It stores the driver handle and match id in fields that the tests reuse to call
 * the server as the driver. Most tests follow the same pattern: act on the screen or on the
 * server, call Jobs.deliverPushes so the other side hears of it, then wait on the server state or
 * on the next started activity. theDriverHearsThePassengerBoard reverses the roles, with the app
 * user driving.
 */
package com.QuavoVio.HopIn.Matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The ride in progress of the app's user (a passenger) with another user's device (the
 * driver): positions, boarding, finish, cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class RideTest {
    /**
     * The driver's handle from LiveMatchingTest.otherUser; passed as the last argument to
     * Jobs.post so that a call runs as the driver. Set by ride().
     */
    private String driver;
    /**
     * The match id read from the passenger's card; used for cancelMatch and getStatus.
     */
    private int match;

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void deleteRoutes() throws Exception {
        // Resets the static setting that afterBoardingTheStoryIsPostedToFacebook turns on.
        com.QuavoVio.HopIn.Settings.UserSettings.fbPostStory = false;
        // Teardown borrows LiveMatchingTest's route cleanup through a fresh instance.
        new LiveMatchingTest().deleteRoutes();
    }

    /** The app's passenger requests the driver from the card, the driver accepts: the ride screen opens. */
    private SRMatchInProgress ride(String driverName, String passengerName) throws Exception {
        driver = LiveMatchingTest.otherUser(driverName, true);
        LiveMatchingTest.signIn(passengerName);
        SRMapMatchingRoute screen = LiveMatchingTest.openMatching(false);
        match = LiveMatchingTest.shown(screen, driverName).getMatchId();
        LiveMatchingTest.button(screen, driverName).performClick();
        Jobs.waitFor(() -> LiveMatchingTest.shown(screen, driverName).getMatchStatus() == MatchStatus.RequestSent);
        // The driver accepts through the server, and deliverPushes brings the acceptance to the
        // app, which then starts the ride screen.
        LiveMatchingTest.act(driver, passengerName, "accept");
        Jobs.deliverPushes();
        Intent next = RouteEntry.nextStarted(screen);
        SRMatchInProgress ride = Jobs.running(Robolectric.buildActivity(SRMatchInProgress.class, next).setup());
        // Tests use both matchedUser and mapController, so the method returns only once both are
        // set.
        Jobs.waitFor(() -> ride.matchedUser != null && ride.mapController != null);
        return ride;
    }

    /** The match as the driver's device sees it. */
    private JSONObject driverSees() throws Exception {
        // match get is called as the driver with no payload; the first entry is this ride's match.
        return Jobs.post("match", "get", null, driver).getJSONObject("data").getJSONArray("matches").getJSONObject(0);
    }

    @Test
    public void bothPositionsReachTheOtherParty() throws Exception {
        SRMatchInProgress ride = ride("Giorgos", "Anna");

        RouteEntry.locate(ride, 37.9830, 23.7290);
        // Exact double equality holds because the server echoes back the same literal that was
        // set.
        Jobs.waitFor(() -> driverSees().optDouble("cur_lat") == 37.9830);
        // The driver's position goes in through the server, and the push delivers it to the app's
        // map controller.
        Jobs.post("position", "set", new JSONObject().put("lat", "37.9800").put("lng", "23.7300"), driver);
        Jobs.deliverPushes();

        assertEquals(37.9800, ride.mapController.getDriverPosition().latitude, 1e-9);

        // The navigation button starts a maps.google.com directions intent.
        ride.findViewById(R.id.google_nav_btn).performClick();
        assertTrue(RouteEntry.nextStarted(ride).getDataString().startsWith("https://maps.google.com/maps?daddr="));
        Intent ongoing;
        // Started services are drained until one whose class name ends in KillNtfMatched appears.
        // The loop stops at null if none does, and the assertion then fails.
        do {
            ongoing = shadowOf(ride.getApplication()).getNextStartedService();
        } while (ongoing != null && !ongoing.getComponent().getClassName().endsWith("KillNtfMatched"));
        assertTrue(ongoing != null);
    }

    @Test
    public void passengerBoardsThenFinishesAndRates() throws Exception {
        SRMatchInProgress ride = ride("Vasilis", "Ioanna");

        ride.onOptionsItemSelected(new RoboMenuItem(R.id.action_boarding_confirmation));
        // Confirming the dialog tagged "boarded" sends the boarding to the server.
        LiveMatchingTest.answer(ride, "boarded", DialogInterface.BUTTON_POSITIVE);
        Jobs.waitFor(() -> driverSees().getBoolean("boarded"));

        ride.onOptionsItemSelected(new RoboMenuItem(R.id.action_trip_completed));
        Intent next = RouteEntry.nextStarted(ride);
        assertEquals(SRMatchedRouteCompletedPassenger.class.getName(), next.getComponent().getClassName());
        // The driver's active-match list empties once the passenger finishes.
        Jobs.waitFor(() -> Jobs.post("match", "get", null, driver).getJSONObject("data").getJSONArray("matches").length() == 0);
        // getStatus is asked as the driver, with the driver's own route id from route get.
        assertEquals("finished", Jobs.post("match", "getStatus", new JSONObject().put("my_route_id",
                Jobs.post("route", "get", null, driver).getJSONObject("data").getInt("ID"))
                .put("other_route_id", match), driver).getJSONObject("data").getString("status"));
    }

    @Test
    public void aBoardedRideEndsOnceNearTheDropOff() throws Exception {
        SRMatchInProgress ride = ride("Petros", "Sofia");
        ride.onOptionsItemSelected(new RoboMenuItem(R.id.action_boarding_confirmation));
        LiveMatchingTest.answer(ride, "boarded", DialogInterface.BUTTON_POSITIVE);
        // isMatchCompleted becomes true once the boarding is confirmed.
        Jobs.waitFor(() -> ride.isMatchCompleted());

        LatLng dropoff = ride.mapController.getDropoffLatLng();
        // Two fixes are sent: one at the drop-off, then one 0.0002 degrees north of it. The main
        // looper is idled after each so the screen handles it.
        RouteEntry.locate(ride, dropoff.latitude, dropoff.longitude);
        ShadowLooper.idleMainLooper();
        RouteEntry.locate(ride, dropoff.latitude + 0.0002, dropoff.longitude);
        ShadowLooper.idleMainLooper();

        // Every started activity is counted: exactly one rating screen means the second near fix
        // did not open another.
        int ratingScreens = 0;
        for (Intent next; (next = shadowOf(ride).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(SRMatchedRouteCompletedPassenger.class.getName()))
                ratingScreens++;
        assertEquals(1, ratingScreens);
    }

    @Test
    public void theMatchedUsersPopupOpensHisProfile() throws Exception {
        SRMatchInProgress ride = ride("Nikos", "Eleni");

        // A marker built by hand, with its title set, stands for the tapped map marker passed to
        // onMarkerClick.
        Marker user = new Marker(new MarkerOptions(), new ArrayList<Marker>());
        user.setTitle("0");
        ride.onMarkerClick(user);
        ride.findViewById(R.id.buttonGoToProfile).performClick();

        Intent profile = RouteEntry.nextStarted(ride);
        assertEquals(SRUserProfile.class.getName(), profile.getComponent().getClassName());
        // The -1 default makes the assertion fail if the MyProfile extra is missing.
        assertEquals(ride.matchedUser.getUserId(), profile.getIntExtra("MyProfile", -1));
    }

    @Test
    public void theDriverCancelsAndTheRatingScreenSaysSo() throws Exception {
        SRMatchInProgress ride = ride("Stavros", "Katerina");

        // The driver cancels through the server; once the push arrives, the ride screen finishes
        // and starts the rating screen.
        Jobs.post("match", "cancelMatch", new JSONObject().put("match_id", match), driver);
        Jobs.deliverPushes();

        Intent next = RouteEntry.nextStarted(ride);
        assertTrue(ride.isFinishing());
        SRMatchedRouteCompleted rating = Robolectric.buildActivity(SRMatchedRouteCompletedPassenger.class, next).setup().get();
        // A canceled trip puts trip_canceled_header in the header in place of the arrival text.
        assertEquals(rating.getString(R.string.trip_canceled_header),
                ((android.widget.TextView) rating.findViewById(R.id.destination_reached_textView)).getText().toString());
    }

    @Test
    public void afterTheRideThePassengerRatesCommentsAndBefriends() throws Exception {
        SRMatchInProgress ride = ride("Manolis", "Dora");
        ride.onOptionsItemSelected(new RoboMenuItem(R.id.action_trip_completed));
        SRMatchedRouteCompleted rating = Robolectric.buildActivity(SRMatchedRouteCompletedPassenger.class,
                RouteEntry.nextStarted(ride)).setup().get();
        // The rating is submitted only after the finished match shows in the driver's history.
        Jobs.waitFor(() -> Jobs.post("match", "getHistory", null, driver).getJSONArray("data").length() > 0);

        ((android.widget.RatingBar) rating.findViewById(R.id.set_user_rating)).setRating(4);
        ((android.widget.EditText) rating.findViewById(R.id.write_comment)).setText("Smooth ride");
        rating.findViewById(R.id.submit_rating_button).performClick();
        rating.findViewById(R.id.friendRequestButton).performClick();

        // The rating (4 stars) and the comment both reach the driver's comment list, along with a
        // pending friend request.
        Jobs.waitFor(() -> Jobs.post("comment", "get", null, driver).getJSONArray("data").length() == 1);
        JSONObject comment = Jobs.post("comment", "get", null, driver).getJSONArray("data").getJSONObject(0);
        assertEquals("Smooth ride", comment.getString("comment"));
        assertEquals(4.0, comment.getDouble("rating"), 1e-9);
        Jobs.waitFor(() -> Jobs.post("friend", "getPending", null, driver).getJSONArray("data").length() == 1);
    }

    @Test
    public void theDriverHearsThePassengerBoard() throws Exception {
        // Roles are reversed here: the other account, created with false, is the passenger.
        String passenger = LiveMatchingTest.otherUser("Fotini", false);
        String me = LiveMatchingTest.signIn("Lefteris");
        // A car is created for the app user before the matching screen opens in driver mode.
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Astra").put("lp", "IKB 5555"), me);
        SRMapMatchingRoute screen = LiveMatchingTest.openMatching(true);
        LiveMatchingTest.index(screen, "Fotini");
        // The passenger's request goes through the server, and reloadMatches makes the screen
        // fetch it.
        match = LiveMatchingTest.act(passenger, "Lefteris", "request");
        screen.reloadMatches();
        Jobs.waitFor(() -> LiveMatchingTest.shown(screen, "Fotini").getMatchStatus() == MatchStatus.RequestReceived);
        LiveMatchingTest.button(screen, "Fotini").performClick();
        // Accepting the response dialog starts the ride screen.
        LiveMatchingTest.answer(screen, "dlg_tag_match_response", DialogInterface.BUTTON_POSITIVE);
        SRMatchInProgress ride = Jobs.running(Robolectric.buildActivity(SRMatchInProgress.class, RouteEntry.nextStarted(screen)).setup());
        Jobs.waitFor(() -> ride.matchedUser != null);
        assertTrue(!ride.isMatchCompleted());

        // The pickup comes from the passenger's side; the push marks the driver's ride as
        // completed.
        Jobs.post("match", "pickup", new JSONObject().put("match_id", match), passenger);
        Jobs.deliverPushes();

        Jobs.waitFor(() -> ride.isMatchCompleted());
    }

    @Test
    public void afterBoardingTheStoryIsPostedToFacebook() throws Exception {
        SRMatchInProgress ride = ride("Antonis", "Rania");
        // The user's "post the ride story" setting, as the settings screen sets it
        com.QuavoVio.HopIn.Settings.UserSettings.fbPostStory = true;
        // Written into the userlogininfo preferences with commit, so the value is stored before
        // the boarding flow reads it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", 0).edit()
                .putInt("LoginType", 2).commit();

        ride.onOptionsItemSelected(new RoboMenuItem(R.id.action_boarding_confirmation));
        LiveMatchingTest.answer(ride, "boarded", DialogInterface.BUTTON_POSITIVE);
        // After boarding, a second dialog tagged fb_post asks whether to post; confirming it
        // should end in the success toast.
        LiveMatchingTest.answer(ride, "fb_post", DialogInterface.BUTTON_POSITIVE);

        Jobs.waitFor(() -> ride.getString(R.string.fb_post_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
