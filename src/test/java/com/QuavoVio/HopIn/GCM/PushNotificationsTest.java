/*
 * Robolectric tests of the device's FCM token registration and of what each push type does.
 * Registration is checked at login, after a token refresh and after the server reassigns the
 * token. For each push type the tests check the broadcasts sent and the notification posted.
 * Pushes arrive in two ways: another user's action on the server followed by Jobs.deliverPushes,
 * or a data message handed straight to HopInGcmListenerService by push(). Results are read from
 * Robolectric shadows, and tap() reads the intent inside a PendingIntent without sending it.
 * startApp follows Jobs.signIn so that the app starts with a stored session, and each test gets a
 * fresh process with this device's pending pushes drained first.
 */
package com.QuavoVio.HopIn.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Matching.GeocoderOffline;
import com.QuavoVio.HopIn.Matching.MatchSelectRoute;
import com.QuavoVio.HopIn.Matching.RouteEntry;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriver;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassenger;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverStatic;
import com.QuavoVio.HopIn.Messages.SRMessagesChat;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push token registration and each push type (broadcast to the open screen, and its
 * notification, whose tap opens the right screen), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    /**
     * Set up fresh before each test: the application and its notification manager, whose shadow
     * lists the posted notifications.
     */
    private Application app;
    private NotificationManager notifications;

    @Before
    public void newProcess() throws Exception {
        Jobs.newProcess();
        // Pushes other tests left for this device's token are dropped, as a new install would.
        Jobs.post("fcm", "fetch", new JSONObject().put("token", FirebaseInstanceId.getInstance().getToken()), null);
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** Starts the app with the session stored, waits for home and leaves SRLogin as finishing does. */
    private static void startApp() throws Exception {
        ActivityController<SRLogin> login = Robolectric.buildActivity(SRLogin.class).setup();
        Jobs.waitFor(() -> shadowOf(login.get()).getNextStartedActivity() != null);
        login.pause().stop().destroy();
    }

    private static int userId(String token) throws Exception {
        // Reads data.ID from user/getFull, authenticated by the given token.
        return Jobs.post("user", "getFull", new JSONObject(), token).getJSONObject("data").getInt("ID");
    }

    /** Another user's device, signed in; returns its token. */
    private static String otherDevice(String name) throws Exception {
        String email = Jobs.register(name, "secret1");
        // Login posts the SHA-256 hex of the password, in the same form Users.login uses, and
        // returns the new session token.
        return Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null).getString("token");
    }

    private static void send(String from, String to) throws Exception {
        // The sender's token authenticates the call, and the recipient is addressed by the id
        // looked up from its own token.
        Jobs.post("message", "send", new JSONObject().put("user_id", userId(to)).put("message", "Hi there"), from);
    }

    /** Another device: a new user who sends the app's user a chat message. */
    private static int messageFromBob(String to) throws Exception {
        String bob = otherDevice("Bob");
        send(bob, to);
        // Returns the sender's user id, which tests compare with the UserId extras of broadcasts
        // and intents.
        return userId(bob);
    }

    /** Hands the listener service one data message, as FCM delivers it. */
    private static void push(String type, JSONObject data) throws Exception {
        // Type and data are wrapped into one JSON string stored under the "JSON" extra of the
        // intent given to the service.
        String json = new JSONObject().put("type", type).put("data", data).toString();
        push(new Intent().putExtra("JSON", json));
    }

    private static void push(Intent message) {
        // Runs onStartCommand with flags 0 and start id 1. Idling the main looper then runs the
        // work the service posted, so broadcasts and notifications exist by the time push returns.
        Robolectric.buildService(HopInGcmListenerService.class, message).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private Notification only() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails unless exactly one notification is showing, then returns that notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent tap(PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    @Test
    public void loginSendsTokenSoPushesArrive() throws Exception {
        String email = Jobs.register("Anna", "secret1");
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();
        // The login screen signals it is done by starting its next activity, and waitFor polls
        // until it has.
        Jobs.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        // LoginSession.token holds the session that the login screen just obtained.
        messageFromBob(LoginSession.token);

        // Exactly one push reaching this device shows that the login sent the device token to the
        // server.
        assertEquals(1, Jobs.deliverPushes());
        assertTrue(GcmRegistration.isRegistered());
    }

    @Test
    public void tokenRefreshRegistersAgainAtNextStart() throws Exception {
        String token = Jobs.signIn("Anna");
        startApp();
        // The server lost the token (e.g. FCM dropped it); the device then refreshes its token.
        Jobs.post("user", "setGCM", new JSONObject().put("gcmRegistrationId", "stale"), token);
        // After a refresh the registration flag must be cleared, so that the next start registers
        // again.
        Robolectric.buildService(HopInInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertTrue(!GcmRegistration.isRegistered());

        startApp();
        // The message arrives only if the second startApp registered the device's token again.
        messageFromBob(token);

        assertEquals(1, Jobs.deliverPushes());
    }

    /** Code 11: the server lost the device's push id; the client registers it again and its route is set all the same. */
    @Test
    @Config(shadows = GeocoderOffline.class)
    public void routeSetAfterServerCode11RegistersTheDeviceAgain() throws Exception {
        String token = Jobs.signIn("Anna");
        startApp();
        // Another account registers this device's push id, so the server takes it from Anna.
        Jobs.post("user", "setGCM", new JSONObject().put("gcmRegistrationId", FirebaseInstanceId.getInstance().getToken()), otherDevice("Carl"));

        MatchSelectRoute entry = RouteEntry.open(new Intent());
        RouteEntry.setLiveRoute(entry, false);
        Robolectric.buildActivity(SRMapMatchingRoutePassenger.class, RouteEntry.nextStarted(entry)).setup();

        JSONObject[] route = new JSONObject[1];
        // Polls route/get until it returns a non-empty object, which shows the route was set
        // despite the lost push id.
        Jobs.waitFor(() -> (route[0] = Jobs.post("route", "get", null, token).getJSONObject("data")).length() > 0);
        // The route is deleted at once, so no live route remains for later tests.
        Jobs.post("route", "delete", null, token);
        // The passenger screen sets the route as a request.
        assertEquals("request", route[0].getString("type"));
        messageFromBob(token);
        // The message is delivered only if the device's push id was registered again for this
        // user.
        assertEquals(1, Jobs.deliverPushes());
    }

    @Test
    public void messagePushBroadcastsAndItsNotificationOpensTheChat() throws Exception {
        String token = Jobs.signIn("Anna");
        startApp();
        int bob = messageFromBob(token);
        // New broadcasts are indexed from this count.
        int before = shadowOf(app).getBroadcastIntents().size();

        Jobs.deliverPushes();

        // The message push sends SystemStatus first and Messaging second, as the table below also
        // expects, so the chat broadcast sits at before + 1.
        Intent chat = shadowOf(app).getBroadcastIntents().get(before + 1);
        assertEquals("com.QuavoVio.HopIn.Messaging", chat.getAction());
        assertEquals(bob, chat.getIntExtra("UserId", 0));
        Notification notification = only();
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi there", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = tap(notification.contentIntent);
        assertEquals(SRMessagesChat.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getIntExtra("UserId", 0));
    }

    /** Each push type: its broadcasts, and the screen its notification opens (null: no notification, Void: none to open). */
    @Test
    public void eachPushTypeBroadcastsAndOpensItsScreen() throws Exception {
        Jobs.signIn("Anna");
        startApp();
        // The user mode is fixed here, before any row runs. The match row expects the driver
        // matching screen.
        UserSettings.setUserMode(UserMode.MODE_PRIMARY);
        String pkg = app.getPackageName();
        JSONObject match = new JSONObject().put("type", "request").put("match_id", 7).put("route_id", 3)
                .put("displayName", "Bob");
        // Columns: push type, data, expected broadcast actions in order, and expected screen. For
        // example, the position row expects one LocationListener broadcast and no notification.
        Object[][] table = {
                {"position", new JSONObject().put("user_id", 9999).put("route_id", 3).put("lat", 37.9).put("lng", 23.7),
                        new String[]{"com.QuavoVio.HopIn.LocationListener"}, null},
                {"match", match, new String[]{pkg + ".GCM_TYPE_MAP_MATCHING_ROUTE"}, SRMapMatchingRouteDriver.class},
                {"message", new JSONObject().put("ID", 1).put("user_id", 9999).put("displayName", "Bob")
                        .put("message", "Hi").put("created", "2026-12-16 10:00:00"),
                        new String[]{"com.QuavoVio.HopIn.SystemStatus", "com.QuavoVio.HopIn.Messaging"}, SRMessagesChat.class},
                {"comment", new JSONObject().put("user_id", 9999).put("displayName", "Bob").put("comment", "Fine"),
                        new String[0], SRUserProfile.class},
                {"friend_request", new JSONObject().put("type", "request").put("user_id", 9999).put("displayName", "Bob"),
                        new String[]{"com.QuavoVio.HopIn.SystemStatus", "com.QuavoVio.HopIn.Friends"}, SRUserProfile.class},
                {"pickup", new JSONObject().put("displayName", "Bob").put("match_id", 7),
                        new String[]{pkg + ".GCM_TYPE_MAP_MATCHING_ROUTE"}, Void.class},
                {"match_finish", new JSONObject().put("displayName", "Bob").put("match_id", 7),
                        new String[]{pkg + ".GCM_TYPE_MAP_MATCHING_ROUTE"}, Void.class},
                {"ping", new JSONObject(), new String[]{"com.QuavoVio.HopIn.GCM_PING"}, null},
                {"plan_suggest", new JSONObject().put("matches_num", 2).put("my_date", "2026-12-20")
                        .put("my_route_type", "offer").put("my_repeat_type", "normal").put("my_route_id", 3),
                        new String[]{pkg + ".PLAN_SUGGEST"}, SRMapMatchingRouteDriverStatic.class},
                {"plan_match", new JSONObject(match.toString()).put("my_date", "2026-12-20")
                        .put("my_route_type", "offer").put("my_repeat_type", "normal"),
                        new String[]{pkg + ".GCM_TYPE_MAP_MATCHING_ROUTE"}, SRMapMatchingRouteDriverStatic.class},
                {"plan_start", new JSONObject().put("displayName", "Bob"), new String[]{pkg + ".PLAN_START"}, SRPlannedRoutes.class},
        };
        for (Object[] row : table) {
            // Clearing first means only() and the count below see only this row's notification.
            notifications.cancelAll();
            int before = shadowOf(app).getBroadcastIntents().size();

            push((String) row[0], (JSONObject) row[1]);

            List<String> sent = new ArrayList<>();
            // Collects the actions of the broadcasts sent since this row began, in the order they
            // were sent.
            for (Intent intent : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
                sent.add(intent.getAction());
            }
            // The push type is the assertion message, so a failure names its row.
            assertEquals((String) row[0], Arrays.asList((String[]) row[2]), sent);
            if (row[3] == null) {
                assertEquals((String) row[0], 0, shadowOf(notifications).getAllNotifications().size());
            } else if (row[3] != Void.class) {
                assertEquals((String) row[0], ((Class<?>) row[3]).getName(),
                        tap(only().contentIntent).getComponent().getClassName());
            } else {
                // For rows marked Void, only checks that exactly one notification was posted.
                only();
            }
        }

        // A console message (no JSON payload) opens the planned routes.
        notifications.cancelAll();
        // This intent carries only a type extra and no JSON payload.
        push(new Intent().putExtra("type", "fb_console_message"));
        assertEquals(SRPlannedRoutes.class.getName(), tap(only().contentIntent).getComponent().getClassName());
    }

    @Test
    public void eachMatchRequestsButtonsActOnItsOwnMatch() throws Exception {
        Jobs.signIn("Anna");
        startApp();
        // Two match pushes with ids 1 and 2, from senders whose display names differ.
        for (int match = 1; match <= 2; match++) {
            push("match", new JSONObject().put("type", "request").put("match_id", match).put("route_id", 3)
                    .put("displayName", "Bob" + match));
        }

        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals(2, all.size());
        for (Notification notification : all) {
            // Text containing "Bob1" identifies match 1; any other text is taken as match 2.
            int match = notification.extras.getString(Notification.EXTRA_TEXT).contains("Bob1") ? 1 : 2;
            assertEquals(match, tap(notification.contentIntent).getIntExtra("MatchId", 0));
            // The body tap carries no response extra, so the default of -1 comes back.
            assertEquals(-1, tap(notification.contentIntent).getIntExtra("NtfMatchResponse", -1));
            for (int button = 0; button < 2; button++) {
                Intent response = tap(notification.actions[button].actionIntent);
                assertEquals(match, response.getIntExtra("MatchId", 0));
                // Buttons 0 and 1 each carry their own index as NtfMatchResponse, together with
                // their own notification's MatchId.
                assertEquals(button, response.getIntExtra("NtfMatchResponse", -1));
            }
        }
    }

    /** Notifications that open the same screen each keep their own data. */
    @Test
    public void eachNotificationsTapKeepsItsOwnData() throws Exception {
        Jobs.signIn("Anna");
        startApp();
        // Two message pushes with user ids 9001 and 9002.
        for (int user = 9001; user <= 9002; user++) {
            push("message", new JSONObject().put("ID", user).put("user_id", user).put("displayName", "Bob")
                    .put("message", "Hi").put("created", "2026-12-16 10:00:00"));
        }
        push("comment", new JSONObject().put("user_id", 9003).put("displayName", "Bob").put("comment", "Fine"));
        push("friend_request", new JSONObject().put("type", "request").put("user_id", 9004).put("displayName", "Bob"));
        push("plan_suggest", new JSONObject().put("matches_num", 2).put("my_date", "2026-12-20")
                .put("my_route_type", "offer").put("my_repeat_type", "normal").put("my_route_id", 9005));
        push("plan_match", new JSONObject().put("type", "request").put("match_id", 7).put("route_id", 9006)
                .put("displayName", "Bob").put("my_date", "2026-12-20").put("my_route_type", "offer").put("my_repeat_type", "normal"));

        List<Integer> opened = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent open = tap(notification.contentIntent);
            // Nested defaults read UserId for messages, MyProfile for comments and friend
            // requests, and RouteId for plan pushes. If none is present the value is 0.
            opened.add(open.getIntExtra("UserId", open.getIntExtra("MyProfile", open.getIntExtra("RouteId", 0))));
        }
        // Sorting makes the comparison independent of the order in which notifications are listed.
        java.util.Collections.sort(opened);
        // Six distinct values show six notifications, each with its own extras, even where two
        // open the same screen.
        assertEquals(Arrays.asList(9001, 9002, 9003, 9004, 9005, 9006), opened);
    }

    /** Each type's own setting silences its notification, never the broadcast to the open screen. */
    @Test
    public void settingsSilenceNotificationsButNotBroadcasts() throws Exception {
        Jobs.signIn("Anna");
        startApp();
        // The match setting is a boolean, while the suggest setting is a string where "0" turns
        // notifications off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_match", false)
                .putString("notifications_suggest", "0").commit();
        int before = shadowOf(app).getBroadcastIntents().size();

        push("match", new JSONObject().put("type", "accept").put("match_id", 1).put("route_id", 3)
                .put("displayName", "Bob"));
        push("plan_suggest", new JSONObject().put("matches_num", 2).put("my_date", "2026-12-20"));
        // One broadcast per push is still sent, even though both notifications are silenced.
        assertEquals(before + 2, shadowOf(app).getBroadcastIntents().size());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // notifications_receive false also silences a comment, whose type has no setting of its
        // own in this test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_receive", false).commit();
        push("comment", new JSONObject().put("user_id", 9999).put("displayName", "Bob").put("comment", "Fine"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void cancelledFriendRequestTakesItsNotificationBack() throws Exception {
        String token = Jobs.signIn("Anna");
        startApp();
        String bob = otherDevice("Bob");
        // The friend calls made by the other user name the app user by id.
        JSONObject anna = new JSONObject().put("user_id", userId(token));

        Jobs.post("friend", "addFriend", anna, bob);
        Jobs.deliverPushes();
        Intent open = tap(only().contentIntent);
        // MyProfile holds the requester's id.
        assertEquals(userId(bob), open.getIntExtra("MyProfile", 0));
        // The start parameter is 2 for a friend request notification.
        assertEquals(2, open.getIntExtra("user_profile_start_params", 0));

        Jobs.post("friend", "delete", anna, bob);
        Jobs.deliverPushes();
        // Withdrawing the request removes its notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void messageIntoTheChatOpenedFromItsNotificationPostsNone() throws Exception {
        String token = Jobs.signIn("Anna");
        startApp();
        String bob = otherDevice("Bob");
        send(bob, token);
        Jobs.deliverPushes();
        ActivityController<SRMessagesChat> chat = Robolectric.buildActivity(SRMessagesChat.class,
                tap(only().contentIntent)).setup();
        // Clears the first message's notification so that any new one can be seen.
        notifications.cancelAll();

        send(bob, token);
        // The second message does reach the device.
        assertEquals(1, Jobs.deliverPushes());

        // While that chat is open, its message posts no notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        chat.pause().stop().destroy();
    }
}
