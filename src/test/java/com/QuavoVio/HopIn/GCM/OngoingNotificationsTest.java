/*
 * Robolectric tests that drive the passenger matching screen and the match-in-progress screen
 * against the server through Jobs. Each test catches the foreground service a screen starts and
 * runs it to get its ongoing notification. It then checks the notification's flags and text and
 * the screens that its body and first action intents open. Tokens of signed-in users are collected
 * in tokens. The @Before step starts a fresh process and drains pending pushes, and the @After
 * step ends the process and deletes each collected user's route.
 */
package com.QuavoVio.HopIn.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Matching.GeocoderOffline;
import com.QuavoVio.HopIn.Matching.MatchSelectRoute;
import com.QuavoVio.HopIn.Matching.RouteEntry;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassenger;
import com.QuavoVio.HopIn.Matching.SRMatchInProgress;
import com.QuavoVio.HopIn.R;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The ongoing notifications of a set route (started by the matching screen) and of a match
 * in progress, and the screens their body and button open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class OngoingNotificationsTest {
    /**
     * Session tokens whose routes deleteRoute removes, kept in the order they were added. In the
     * match test the driver is added before setRoute runs, so the app user's token sits at index
     * 1.
     */
    private final List<String> tokens = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        Jobs.newProcess();
        // Pushes other tests left for this device's token are dropped, as a new install would.
        Jobs.post("fcm", "fetch", new JSONObject().put("token", FirebaseInstanceId.getInstance().getToken()), null);
    }

    @After
    public void deleteRoute() throws Exception {
        Jobs.endProcess();
        // One route delete is posted per collected token. If a test fails before adding any token,
        // the loop does nothing.
        for (String token : tokens)
            Jobs.post("route", "delete", null, token);
    }

    /** Runs the service as the system does and returns its ongoing notification. */
    private static Notification ongoing(Intent start) {
        // The intent's component names the service class. buildService creates it and calls
        // onStartCommand with flags 0 and start id 1. The shadow then reports the last
        // notification the service passed to startForeground.
        return shadowOf(Robolectric.buildService(
                (Class<? extends ForegroundNotifService>) classOf(start), start).create().startCommand(0, 1).get())
                .getLastForegroundNotification();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's explicit component. A ClassNotFoundException
            // is rethrown as an AssertionError, so callers fail the test without declaring a
            // checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's user sets a live route (as passenger) Omonoia -> Syntagma; returns its matching screen. */
    private ActivityController<SRMapMatchingRoutePassenger> setRoute(String name) throws Exception {
        // Recording the token lets deleteRoute remove this user's live route once the test ends.
        tokens.add(Jobs.signIn(name));
        // The app starts (and registers its push token) before the route is entered.
        ActivityController<SRLogin> login = Robolectric.buildActivity(SRLogin.class).setup();
        // SRLogin counts as done once it has started its next activity. waitFor polls until that
        // happens.
        Jobs.waitFor(() -> shadowOf(login.get()).getNextStartedActivity() != null);
        // The launch screen is torn down before route entry begins.
        login.pause().stop().destroy();
        MatchSelectRoute entry = RouteEntry.open(new Intent());
        RouteEntry.setLiveRoute(entry, false);
        // nextStarted takes the intent the entry screen started and uses it to build the passenger
        // matching screen.
        return Robolectric.buildActivity(SRMapMatchingRoutePassenger.class, RouteEntry.nextStarted(entry)).setup();
    }

    @Test
    public void settingARouteShowsItUntilCancelled() throws Exception {
        ActivityController<SRMapMatchingRoutePassenger> controller = setRoute("Nora");
        SRMapMatchingRoutePassenger screen = controller.get();

        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, because locals
        // captured by a lambda must be effectively final.
        Jobs.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedService()) != null);
        assertEquals(KillNtfRouteSet.class.getName(), started[0].getComponent().getClassName());
        Notification notification = ongoing(started[0]);

        // FLAG_ONGOING_EVENT is one bit of flags, so it is masked out rather than compared.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(screen.getString(R.string.route_set_ntfc_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Omonoia Square, Athens, Greece to Syntagma Square, Athens, Greece",
                notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent body = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SRMapMatchingRoutePassenger.class.getName(), body.getComponent().getClassName());

        // The cancel button reaches the open screen, which closes and takes the notification away.
        controller.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertTrue(screen.isFinishing());
        // The screen must also have stopped the route-set service, which takes the notification
        // away.
        assertEquals(KillNtfRouteSet.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void acceptedMatchShowsTheRideWithItsCancelButton() throws Exception {
        // The driver's device: a car and a live offer on the same way; it accepts the app user's request.
        String email = Jobs.register("Petros", "secret1");
        // The driver signs in with the SHA-256 hex of the password. The coordinates of its offer
        // lie close to the app user's route.
        String driver = Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null).getString("token");
        tokens.add(driver);
        Jobs.post("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda").put("lp", "IKA 1234"), driver);
        Jobs.post("route", "offer", new JSONObject().put("start_lat", "37.9845").put("start_lng", "23.7275")
                .put("end_lat", "37.9760").put("end_lng", "23.7350").put("avoid_tolls", "0")
                .put("google", RouteEntry.leg("Omonoia", "Syntagma", 1500)), driver);
        SRMapMatchingRoutePassenger screen = setRoute("Olga").get();
        // Removes the route-set service start from the screen's queue. This test does not inspect
        // it.
        shadowOf(screen).getNextStartedService();
        String olga = tokens.get(1);
        int driverId = Jobs.post("user", "getFull", new JSONObject(), driver).getJSONObject("data").getInt("ID");
        JSONArray suggested = Jobs.post("match", "suggest", null, olga).getJSONObject("data").getJSONArray("matches");
        JSONObject match = new JSONObject();
        // Keeps the suggestion whose user_id is the driver's id. If several match, the last one
        // wins; if none match, match has no match_id.
        for (int i = 0; i < suggested.length(); i++)
            if (suggested.getJSONObject(i).getInt("user_id") == driverId)
                match.put("match_id", suggested.getJSONObject(i).getInt("ID"));
        Jobs.post("match", "request", match, olga);
        Jobs.post("match", "accept", match, driver);
        // The accept makes the server push to this device, and delivering that push lets the
        // matching screen move on to the ride screen.
        Jobs.deliverPushes();
        SRMatchInProgress ride = Jobs.running(Robolectric.buildActivity(SRMatchInProgress.class, RouteEntry.nextStarted(screen)).setup());

        // The matching screen may start its own notification again meanwhile: the ride's is looked for.
        Intent[] started = new Intent[1];
        // Services other than KillNtfMatched are skipped, because the loop keeps polling until the
        // started class is the ride's service.
        Jobs.waitFor(() -> (started[0] = shadowOf(ride).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(KillNtfMatched.class.getName()));
        Notification notification = ongoing(started[0]);

        assertEquals("Omonoia Square, Athens, Greece to Syntagma Square, Athens, Greece",
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent button = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(SRMatchInProgress.class.getName(), button.getComponent().getClassName());
        assertTrue(button.getBooleanExtra("exit_match_btn", false));
        // The default of true means this passes only if the body intent carries exit_match_btn set
        // explicitly to false.
        assertTrue(!shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("exit_match_btn", true));
    }
}
