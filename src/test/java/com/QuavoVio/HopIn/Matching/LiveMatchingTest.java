/*
 * Drives the live matching screens under Robolectric against a running server. The app is signed
 * in as one user, and a second user acts through direct server calls. Each test seeds the other
 * side with otherUser, signs the app in with signIn, and opens the passenger or driver matching
 * screen through route entry with openMatching. It then finds cards with cards, index and card,
 * and reads the server's side back with seenBy or suggests. Every token created goes into the
 * shared users list, whose routes deleteRoutes removes after each test, and controller holds the
 * last screen so a test can hand it a new intent.
 */
package com.QuavoVio.HopIn.Matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.QuavoVio.HopIn.Views.MatchStatusButton;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live matching screens, with two users: the app is signed in as one of them, the
 * other one's device is a second client of the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class LiveMatchingTest {

    /** Tokens of the users whose live routes are deleted after the test (the server outlives it). */
    static final java.util.List<String> users = new java.util.ArrayList<>();

    /**
     * Runs before every test, so each test starts from a fresh app process through Jobs.
     */
    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    /**
     * Deletes the live route of every user the test created, because the server keeps its data
     * between tests. endProcess is called first, and users is cleared last so the next test starts
     * with an empty list.
     */
    @After
    public void deleteRoutes() throws Exception {
        Jobs.endProcess();
        for (String token : users)
            Jobs.post("route", "delete", null, token);
        users.clear();
    }

    /** The app signed in as this user, its device registered for pushes as at a login. */
    static String signIn(String name) throws Exception {
        // Signs the app in and records the token for cleanup, then registers this device's push
        // token with the server. setGCM ties the device token to the user, and the fcm fetch is
        // sent with the same device token and no user token.
        String token = Jobs.signIn(name);
        users.add(token);
        String device = FirebaseInstanceId.getInstance().getToken();
        Jobs.post("user", "setGCM", new JSONObject().put("gcmRegistrationId", device), token);
        Jobs.post("fcm", "fetch", new JSONObject().put("token", device), null);
        return token;
    }

    /** Another user's device: signs in, registers a car when driving, posts a live route Omonoia -> Syntagma. */
    static String otherUser(String name, boolean driver) throws Exception {
        // The other user is registered, then logged in by email; the password is sent as the
        // SHA-256 hex of the same plain password given to register.
        String email = Jobs.register(name, "secret1");
        String token = Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", com.QuavoVio.HopIn.Globals.GlobalFunctions.sha256Hex("secret1")), null).getString("token");
        users.add(token);
        // A car is created only for a driver, before the route is posted as an offer.
        if (driver)
            Jobs.post("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda").put("lp", "IKA 1234"), token);
        // Coordinates are sent as strings, and the google field carries a leg built by
        // RouteEntry.leg from the two place names and a distance of 1500.
        JSONObject route = new JSONObject().put("start_lat", "37.9845").put("start_lng", "23.7275")
                .put("end_lat", "37.9760").put("end_lng", "23.7350").put("avoid_tolls", "0")
                .put("google", RouteEntry.leg("Omonoia", "Syntagma", 1500));
        // Only a request carries a cost and a cash flag; an offer is sent without them.
        if (!driver)
            route.put("cost", "2.5").put("cash", "1");
        // The role picks the call: offer for a driver, request for a passenger. The returned token
        // is what seenBy, act and suggests use to act as this device.
        Jobs.post("route", driver ? "offer" : "request", route, token);
        return token;
    }

    /** The last matching screen's controller. */
    static ActivityController<? extends SRMapMatchingRoute> controller;

    /** The app's own live route entered on route entry, and its matching screen started. */
    static SRMapMatchingRoute openMatching(boolean driver) throws Exception {
        // Route entry is opened with an empty intent and the live route is entered there. The
        // intent it starts is then reused to build the matching screen, so the screen receives
        // what route entry passed on.
        MatchSelectRoute entry = RouteEntry.open(new Intent());
        RouteEntry.setLiveRoute(entry, driver);
        Intent next = RouteEntry.nextStarted(entry);
        // The role picks the screen class: the driver screen for true, the passenger screen for
        // false.
        Class<? extends SRMapMatchingRoute> type = driver ? SRMapMatchingRouteDriver.class : SRMapMatchingRoutePassenger.class;
        // setup takes the activity through create, start and resume. The controller is kept in the
        // static field so a later step can deliver a new intent to this same screen.
        controller = Robolectric.buildActivity(type, next).setup();
        return controller.get();
    }

    /** The cards of the screen's list, once it shows one. */
    static ListView cards(SRMapMatchingRoute screen) throws Exception {
        // Waits until the suggestion fragment is a MatchListFragment whose view exists and already
        // holds at least one row. Before that, the fragment may be of another type or its view may
        // still be empty.
        Jobs.waitFor(() -> screen.suggestedFragment instanceof MatchListFragment
                && screen.suggestedFragment.getView() != null
                && ((ListView) screen.suggestedFragment.getView()).getChildCount() > 0);
        return (ListView) screen.suggestedFragment.getView();
    }

    /**
     * Searches a view tree depth-first for a TextView whose text contains the given text,
     * returning true at the first hit. A view that is neither a TextView nor a ViewGroup, or an
     * empty group, gives false.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void passengerSeesTheDriverNearHisWay() throws Exception {
        // The other user is seeded before the app signs in, so the driver's offer is already on
        // the server when the passenger screen first loads its suggestions.
        otherUser("Dimitris", true);
        signIn("Eleni");

        SRMapMatchingRoute screen = openMatching(false);

        View card = card(screen, "Dimitris");
        assertTrue(shows(card, "Dimitris"));
        // The card must show today's date, formatted as day and month, followed by a space and the
        // app's common_at string.
        String today = com.QuavoVio.HopIn.Globals.DateUtils.formatDayMonth(com.QuavoVio.HopIn.Globals.DateUtils.getTodayDate());
        assertTrue(shows(card, today + " " + screen.getString(R.string.common_at)));
    }

    /** Position of the user's card (other tests' routes may be suggested too). */
    static int index(SRMapMatchingRoute screen, String name) throws Exception {
        // Calls cards first only to wait until the list has loaded. It then searches the screen's
        // planned matches by display name; the first equal name wins, and no match fails the test.
        cards(screen);
        for (int i = 0; i < screen.matchState.getPlannedMatchCount(); i++)
            if (screen.matchState.getPlannedMatches().get(i).getDisplayName().equals(name))
                return i;
        throw new AssertionError(name + " is not suggested");
    }

    /** The user's entry on the screen. */
    static UserBasicDetails shown(SRMapMatchingRoute screen, String name) throws Exception {
        // Looks the entry up afresh on every call, so waitFor conditions built on it see status
        // changes as the screen reloads its matches.
        return screen.matchState.getPlannedMatches().get(index(screen, name));
    }

    /** The user's card, as the list makes it (it may be below the shown rows). */
    static View card(SRMapMatchingRoute screen, String name) throws Exception {
        // The index among planned matches is used as the adapter position, so this relies on the
        // adapter listing matches in the same order. Passing null as the reused view lets the
        // adapter build a card even for a row scrolled out of view.
        ListView list = cards(screen);
        return list.getAdapter().getView(index(screen, name), null, list);
    }

    /** The match button of the user's card. */
    static MatchStatusButton button(SRMapMatchingRoute screen, String name) throws Exception {
        // The button is taken from a card built at the time of the call, so it reflects the
        // match's status at that moment.
        return (MatchStatusButton) card(screen, name).findViewById(R.id.buttonRequestMatch);
    }

    /** The match entry of this id as the other device sees it. */
    static JSONObject seenBy(String token, int matchId) throws Exception {
        // Asks the server for the other device's suggestions under its token and returns the entry
        // whose ID equals the given match id; if no entry has that id, the test fails.
        org.json.JSONArray list = Jobs.post("match", "suggest", null, token).getJSONObject("data").getJSONArray("matches");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getInt("ID") == matchId)
                return list.getJSONObject(i);
        throw new AssertionError("no match " + matchId);
    }

    /**
     * The driver's token is kept so the match's status can be read from his side.
     */
    @Test
    public void passengerRequestsADriverAndCancelsTheRequest() throws Exception {
        String driver = otherUser("Dimitris", true);
        signIn("Eleni");
        SRMapMatchingRoute screen = openMatching(false);

        // The match id is read before the first tap, so both server checks look at the same match.
        int match = shown(screen, "Dimitris").getMatchId();
        button(screen, "Dimitris").performClick();
        Jobs.waitFor(() -> shown(screen, "Dimitris").getMatchStatus() == MatchStatus.RequestSent);
        // A request sent from the app must show on the driver's side with status request_to_me.
        assertEquals("request_to_me", seenBy(driver, match).getString("status"));

        // A second tap on the same button withdraws the request, which both sides must then see as
        // idle.
        button(screen, "Dimitris").performClick();
        Jobs.waitFor(() -> shown(screen, "Dimitris").getMatchStatus() == MatchStatus.Idle);
        assertEquals("idle", seenBy(driver, match).getString("status"));
    }

    /** The other device acts on its match with the app's user (found by name). */
    static int act(String token, String appUser, String action) throws Exception {
        // Finds the match by the app user's display name in the other device's suggestions and
        // posts the action with that match id. The test fails unless the server's answer has a
        // data field; the id is returned so the test can check the match later.
        org.json.JSONArray list = Jobs.post("match", "suggest", null, token).getJSONObject("data").getJSONArray("matches");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("displayName").equals(appUser)) {
                int id = list.getJSONObject(i).getInt("ID");
                assertTrue(Jobs.post("match", action, new JSONObject().put("match_id", id), token).has("data"));
                return id;
            }
        throw new AssertionError(appUser + " is not suggested");
    }

    /** Taps a button of the yes/no dialog fragment shown under this tag. */
    static void answer(android.support.v4.app.FragmentActivity screen, String tag, int button) throws Exception {
        // Waits for the dialog fragment to be added and idles the main looper so its dialog is
        // shown. It then taps the button given by a DialogInterface constant and idles again, so
        // work posted by the click has run before the test goes on.
        Jobs.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void driverAcceptsARequestAndTheRideBegins() throws Exception {
        String passenger = otherUser("Petros", false);
        signIn("Nikos");
        // users.get(1) is the app's own token: otherUser added the passenger's token first and
        // signIn added this one second, so the car is registered for the signed-in driver.
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Corsa").put("lp", "IKB 2222"), users.get(1));
        SRMapMatchingRoute screen = openMatching(true);
        // Waits until the passenger is listed before he sends his request, so the request targets
        // a match the screen already shows.
        index(screen, "Petros");
        int match = act(passenger, "Nikos", "request");
        // The screen is told to reload so it picks up the request made outside the app; after
        // that, the match must read RequestReceived.
        screen.reloadMatches();
        Jobs.waitFor(() -> shown(screen, "Petros").getMatchStatus() == MatchStatus.RequestReceived);

        button(screen, "Petros").performClick();
        // Tapping a received request opens a response dialog. Answering yes must start the ride
        // screen and mark the match accepted on the server.
        answer(screen, "dlg_tag_match_response", DialogInterface.BUTTON_POSITIVE);

        Intent next = RouteEntry.nextStarted(screen);
        assertEquals(SRMatchInProgress.class.getName(), next.getComponent().getClassName());
        assertEquals("accepted", seenBy(passenger, match).getString("status"));
    }

    @Test
    public void theDriversAnswerArrivesAsAPushAndTheRideBegins() throws Exception {
        String driver = otherUser("Kostas", true);
        signIn("Maria");
        SRMapMatchingRoute screen = openMatching(false);
        // No reload is forced in this test: the driver accepts on the server, and the answer
        // reaches the screen only through deliverPushes, after which the ride screen must start.
        button(screen, "Kostas").performClick();
        Jobs.waitFor(() -> shown(screen, "Kostas").getMatchStatus() == MatchStatus.RequestSent);

        act(driver, "Maria", "accept");
        Jobs.deliverPushes();

        Intent next = RouteEntry.nextStarted(screen);
        assertEquals(SRMatchInProgress.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenDeletesTheLiveRoute() throws Exception {
        String token = signIn("Sofia");
        SRMapMatchingRoute screen = openMatching(false);
        // Polls until the server holds a live route for this user, which appears only after the
        // screen has opened.
        Jobs.waitFor(() -> Jobs.post("route", "get", null, token).getJSONObject("data").length() > 0);

        screen.onBackPressed();
        // Back asks for confirmation under the exit_route tag. After yes, the screen must be
        // finishing and the server's route data for this token must become empty.
        answer(screen, "exit_route", DialogInterface.BUTTON_POSITIVE);

        assertTrue(screen.isFinishing());
        Jobs.waitFor(() -> Jobs.post("route", "get", null, token).getJSONObject("data").length() == 0);
    }

    /** Whether the other device is suggested the app's user. */
    static boolean suggests(String token, String name) throws Exception {
        // Scans the other device's suggestions for a display name equal to the given one and
        // returns true at the first hit.
        org.json.JSONArray list = Jobs.post("match", "suggest", null, token).getJSONObject("data").getJSONArray("matches");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("displayName").equals(name))
                return true;
        return false;
    }

    @Test
    public void theOpenScreenAnswersThePingSoItStaysSuggested() throws Exception {
        signIn("Lena");
        openMatching(false);
        String driver = otherUser("Christos", true);
        // The property is set only after both users exist, and it is cleared in finally so no
        // later test sees it, even when an assertion fails.
        System.setProperty("hopin.server.pingAnswerMs", "0");
        try {
            assertTrue(suggests(driver, "Lena"));
            // Exactly one push must be waiting. Once it is delivered to the open screen, the
            // driver must go on being suggested the passenger.
            assertEquals(1, Jobs.deliverPushes());
            Jobs.waitFor(() -> suggests(driver, "Lena"));
        } finally {
            System.clearProperty("hopin.server.pingAnswerMs");
        }
    }

    @Test
    public void driverAcceptsFromTheRequestNotification() throws Exception {
        String passenger = otherUser("Eva", false);
        signIn("Alekos");
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Corsa").put("lp", "IKB 3333"), users.get(1));
        SRMapMatchingRoute screen = openMatching(true);
        index(screen, "Eva");
        int match = act(passenger, "Alekos", "request");
        Jobs.deliverPushes();

        // The notification is looked up under the match id plus 130. Its first action holds a
        // pending intent whose saved intent must target this same screen class.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) screen
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(match + 130);
        Intent accept = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(screen.getClass().getName(), accept.getComponent().getClassName());
        // Delivering that intent to the existing screen through the kept controller acts like
        // tapping the accept action. It must start the ride screen and mark the match accepted.
        controller.newIntent(accept);

        Intent next = RouteEntry.nextStarted(screen);
        assertEquals(SRMatchInProgress.class.getName(), next.getComponent().getClassName());
        assertEquals("accepted", seenBy(passenger, match).getString("status"));
    }

    @Test
    public void driverGetsTheRouteThroughEachPassengerHeTaps() throws Exception {
        otherUser("Anna", false);
        otherUser("Vasilis", false);
        String me = signIn("Thanos");
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Corsa").put("lp", "IKB 5555"), me);
        SRMapMatchingRoute screen = openMatching(true);

        for (String name : new String[] {"Anna", "Vasilis"}) {
            int match = shown(screen, name).getMatchId();
            ListView list = cards(screen);
            int position = index(screen, name);
            // setSelection scrolls the row into the shown rows, and idling the looper for a second
            // lets that layout run before the click.
            list.setSelection(position);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // getChildAt counts only the rows on screen, so the position is shifted by the first
            // shown position. For example, with position 3 and first shown row 2, the child at
            // index 1 is clicked.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
            // Each tap must make the screen's current route the one of the tapped passenger's
            // match.
            Jobs.waitFor(() -> screen.currentRoute != null && screen.currentRoute.getMatchId() == match);
        }
    }

    @Test
    public void aCardOpensTheUsersProfileAndHisRouteOnAMap() throws Exception {
        otherUser("Irini", false);
        signIn("Panos");
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Corsa").put("lp", "IKB 4444"), users.get(1));
        SRMapMatchingRoute screen = openMatching(true);
        View card = card(screen, "Irini");

        // The photo must open the profile screen, with the card user's id passed as the MyProfile
        // extra.
        card.findViewById(R.id.user_photo_imageView).performClick();
        Intent profile = RouteEntry.nextStarted(screen);
        assertEquals(com.QuavoVio.HopIn.Profile.SRUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(shown(screen, "Irini").getUserId(), profile.getIntExtra("MyProfile", 0));

        // The map frame must start the suggested map screen, which is then built from the started
        // intent so its map can be read.
        card.findViewById(R.id.mapview_frame).performClick();
        Intent map = RouteEntry.nextStarted(screen);
        android.app.Activity suggested = Robolectric.buildActivity(
                com.QuavoVio.HopIn.Matching.SuggestedUser.SRSuggestedMap.class, map).setup().get();
        String[] drawn = new String[1];
        ((com.google.android.gms.maps.MapView) suggested.findViewById(R.id.mapView)).getMapAsync(m -> drawn[0] = m.toString());
        assertTrue(drawn[0], drawn[0].contains("4 markers"));
        // Framed on the two routes in Athens, not the world
        java.util.regex.Matcher camera = java.util.regex.Pattern.compile("\\((\\S+),(\\S+)\\) zoom (\\S+),").matcher(drawn[0]);
        // The regex captures latitude, longitude and zoom from the map's text. The center must lie
        // within 0.05 degrees of 37.98, 23.73, and the zoom must exceed 10.
        assertTrue(drawn[0], camera.find() && Math.abs(Double.parseDouble(camera.group(1)) - 37.98) < 0.05
                && Math.abs(Double.parseDouble(camera.group(2)) - 23.73) < 0.05 && Double.parseDouble(camera.group(3)) > 10);
    }

    /** Links a Facebook account to the user of this token (a Facebook registration of his email) and shows it. */
    static void showFacebook(String token, String facebookId) throws Exception {
        // Reads the user's email and display name, then registers them again with a Facebook id
        // and no token. Finally it sets facebook_show to 1 under the user's own token.
        JSONObject full = Jobs.post("user", "getFull", null, token).getJSONObject("data");
        Jobs.post("user", "register", new JSONObject().put("email", full.getString("email")).put("firstName", "F")
                .put("lastName", "Test").put("displayName", full.getString("displayName")).put("facebook_id", facebookId), null);
        Jobs.post("user", "update", new JSONObject().put("facebook_show", "1"), token);
    }

    @Test
    public void aCardsFacebookButtonOpensTheDriversFacebookProfile() throws Exception {
        // The nanosecond stamp makes both Facebook ids differ from run to run, since the server
        // keeps its users between tests.
        String stamp = Long.toString(System.nanoTime());
        showFacebook(otherUser("Kostas", true), "500" + stamp);
        showFacebook(signIn("Maria"), "600" + stamp);
        SRMapMatchingRoute screen = openMatching(false);

        card(screen, "Kostas").findViewById(R.id.fb_profile_button).performClick();

        Intent facebook = RouteEntry.nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        // The button must open a view intent on the profile URL built from the driver's id, not
        // from the app user's id.
        assertEquals("https://www.facebook.com/500" + stamp, facebook.getDataString());
    }

    @Test
    public void aRequestToABookedDriverIsRefusedWithItsReason() throws Exception {
        String driver = otherUser("Michalis", true);
        String other = otherUser("Roula", false);
        // The driver requests the second passenger, and she accepts only after the app's screen
        // has loaded. The screen therefore still lists the driver as available when the app user
        // taps him.
        act(driver, "Roula", "request");
        signIn("Haris");
        SRMapMatchingRoute screen = openMatching(false);
        act(other, "Michalis", "accept");

        button(screen, "Michalis").performClick();

        // The expected toast is the exception's message with the driver's name filled into its
        // format. After the refusal, the match must stay Idle on the screen.
        String expected = String.format(new com.QuavoVio.HopIn.exceptions.api.MatchAlreadyMatchedException(screen).getMessage(), "Michalis");
        Jobs.waitFor(() -> expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(MatchStatus.Idle, shown(screen, "Michalis").getMatchStatus());
    }
}
