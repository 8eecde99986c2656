/*
 * Tests the navigation drawer of the home screen against a live server reached through Jobs. Each
 * test signs in, plans a route so that home opens, opens the drawer with the toolbar's home
 * button, and then checks the header, the item navigation, the badge counts or sign-out.
 * homeWithDrawer, openHome and tapItem are static and package-visible, and count and
 * routesCountAtAStart build on them. Jobs.newProcess before each test and Jobs.endProcess after it
 * bracket the app state that every test runs in.
 */
package com.QuavoVio.HopIn.Base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The navigation drawer (header, items, badge counts from the server) and signing out from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlMenuBaseActivityTest {

    /**
     * Runs before every test so that each one starts from its own process state set up by Jobs.
     */
    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    /**
     * Pairs with newProcess, so Jobs.endProcess runs even when a test fails.
     */
    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /**
     * Returns the next intent the activity started, once the condition handed to Jobs.waitFor
     * first finds one.
     */
    static Intent nextStarted(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent it polled, because a lambda cannot
        // assign a local variable directly.
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that made it true, so it is not
        // consumed and then lost.
        Jobs.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the drawer item with this title, as the user does after opening the drawer. */
    static void tapItem(SlMenuBaseActivity screen, int title) {
        // Searches the live menu of the NavigationView, so the item must be defined in the
        // inflated drawer menu.
        NavigationView nav = screen.findViewById(R.id.left_drawer);
        Menu menu = nav.getMenu();
        // Titles are compared as resolved strings, so a change to a string resource follows the
        // test automatically.
        String wanted = screen.getString(title);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Menu sub = item.hasSubMenu() ? item.getSubMenu() : null;
            // j starts at -1 so the top-level item is checked first, then each item of its
            // submenu. For example, with a submenu of 3 items the loop visits the item itself and
            // then items 0, 1 and 2; without a submenu only j = -1 runs.
            for (int j = -1; j < (sub == null ? 0 : sub.size()); j++) {
                MenuItem candidate = j < 0 ? item : sub.getItem(j);
                if (candidate.getTitle().toString().equals(wanted)) {
                    ((MenuBuilder) menu).performItemAction(candidate, 0);
                    // Runs the work the item action posted to the main looper, such as an activity
                    // start or a dialog, before the caller checks for it.
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        // Fails at once when no title matches, instead of passing silently without a tap.
        throw new AssertionError("no drawer item " + wanted);
    }

    /** A planned route Syntagma -> Piraeus tomorrow at this UTC time (kind: request or offer); returns its id. */
    static int planRoute(String token, String kind, String time) throws Exception {
        // Adds 86400000 ms (24 h) to now and keeps only the date part, so the route is always on
        // the next calendar day in the default time zone.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                System.currentTimeMillis() + 86400000L));
        // The server answers with the new route under data.ID, which is returned so that tests can
        // match against it.
        return Jobs.post("plan_route", kind, new JSONObject().put("start_lat", "37.9755").put("start_lng", "23.7348")
                .put("end_lat", "37.9420").put("end_lng", "23.6465").put("avoid_tolls", "0")
                .put("google", com.QuavoVio.HopIn.Matching.RouteEntry.leg("Syntagma, Athens", "Piraeus", 11000))
                .put("date", tomorrow).put("time", time), token)
                .getJSONObject("data").getInt("ID");
    }

    /**
     * Home of a signed-in user who has a planned route (without one, home gives way to route
     * entry), with the drawer opened by the toolbar's home button.
     */
    static ActivityController<SRPlannedRoutes> homeWithDrawer(String token) throws Exception {
        // A planned 08:00 request ensures that home shows the routes list rather than route entry.
        planRoute(token, "request", "08:00:00");
        return openHome();
    }

    /** Home started (again) for a user with planned routes, and its drawer opened. */
    static ActivityController<SRPlannedRoutes> openHome() throws Exception {
        // Clears the static flag before starting, so that the wait below passes only once this
        // start has loaded routes and does not rely on a value left by an earlier start.
        SRPlannedRoutes.hasPlannedRoutes = false;
        ActivityController<SRPlannedRoutes> controller = Robolectric.buildActivity(SRPlannedRoutes.class).setup();
        // Both the loaded user and the routes are needed before the drawer header and counts are
        // meaningful.
        Jobs.waitFor(() -> UserProfileLoader.hasUser() && SRPlannedRoutes.hasPlannedRoutes);
        // android.R.id.home is the toolbar's home button, which toggles the drawer.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        return controller;
    }

    @Test
    public void drawerHeaderAndItemsOpenTheirScreens() throws Exception {
        SRPlannedRoutes home = homeWithDrawer(Jobs.signIn("Hana")).get();

        // The header shows the display name of the signed-in user.
        TextView name = home.findViewById(R.id.my_username);
        assertEquals("Hana", name.getText().toString());
        ((View) name.getParent()).performClick();
        assertEquals(SRUserProfile.class.getName(), nextStarted(home).getComponent().getClassName());

        // Settings is reached through tapItem's title search, which also covers items inside
        // submenus.
        tapItem(home, R.string.settings_title);
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void badgesCountFriendRequestsAndMessagesFromServer() throws Exception {
        String token = Jobs.signIn("Ivan");
        // The user's own ID is read from user/getFull so that a second account can address
        // requests and messages to it.
        int me = Jobs.post("user", "getFull", null, token).getJSONObject("data").getInt("ID");
        // Registers a second account and logs in with the SHA-256 hex of its password, the form
        // the login call takes here.
        String other = Jobs.post("user", "login", new JSONObject().put("email", Jobs.register("Jo", "secret1"))
                .put("password", com.QuavoVio.HopIn.Globals.GlobalFunctions.sha256Hex("secret1")), null).getString("token");
        // The friend request and the message each add one to a badge, which is why both counts
        // below are expected to be "1".
        Jobs.post("friend", "addFriend", new JSONObject().put("user_id", "" + me), other);
        Jobs.post("message", "send", new JSONObject().put("user_id", "" + me).put("message", "hi"), other);

        ActivityController<SRPlannedRoutes> home = homeWithDrawer(token);
        // The counts arrive after the screen is shown, so the test waits for a non-empty messages
        // badge before comparing.
        Jobs.waitFor(() -> count(home, R.id.slmenu_messages).length() > 0);
        assertEquals("1", count(home, R.id.slmenu_messages));
        assertEquals("1", count(home, R.id.slmenu_find_friends));
    }

    /** The count the drawer shows beside this item ("" for none). */
    static String count(ActivityController<SRPlannedRoutes> home, int item) {
        NavigationView nav = home.get().findViewById(R.id.left_drawer);
        // The badge is the item's action view, a TextView, and its text is trimmed, so an item
        // with no count yields "".
        return ((TextView) nav.getMenu().findItem(item).getActionView()).getText().toString().trim();
    }

    /** The "My routes" count of a new start of home, once its counts have been fetched. */
    static String routesCountAtAStart() throws Exception {
        // Starts a fresh process in the middle of the test, so the count is fetched anew instead
        // of being read from the previous start.
        Jobs.newProcess();
        ActivityController<SRPlannedRoutes> home = openHome();
        // Lets the background count fetch finish before the badge is read.
        Jobs.finishBackgroundWork();
        return count(home, R.id.slmenu_planned);
    }

    @Test
    public void routesBadgeCountsRequestsOnOwnRoutesUntilAnswered() throws Exception {
        String token = Jobs.signIn("Ligia");
        homeWithDrawer(token);
        // A second user with a car is needed because only an offer with a car can request a match
        // on the signed-in user's route.
        com.QuavoVio.HopIn.Friends.Users driver = com.QuavoVio.HopIn.Friends.Users.other("Aris");
        driver.call("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda").put("lp", "ABC1234"));
        int route = planRoute(driver.token, "offer", "08:10:00");
        // The server suggests matches for the driver's 08:10 offer. The signed-in user's 08:00
        // request is picked out by display name, and its ID becomes the match_id.
        org.json.JSONArray suggested = driver.call("plan_match", "suggest", new JSONObject().put("route_id", route)).getJSONArray("matches");
        JSONObject match = null;
        // When no suggestion has the wanted name, match stays null and the request call below
        // receives null.
        for (int i = 0; i < suggested.length(); i++)
            if (suggested.getJSONObject(i).getString("displayName").equals("Ligia"))
                match = new JSONObject().put("match_id", suggested.getJSONObject(i).getInt("ID"));
        driver.call("plan_match", "request", match);

        // An unanswered request on the user's own route counts as one on "My routes".
        assertEquals("1", routesCountAtAStart());

        // Denying answers the request, so the next start shows no count ("").
        Jobs.post("plan_match", "deny", match, token);
        assertEquals("", routesCountAtAStart());
    }

    @Test
    public void signOutEndsServerSessionAndShowsLoginForm() throws Exception {
        String token = Jobs.signIn("Kim");
        ActivityController<SRPlannedRoutes> home = homeWithDrawer(token);

        tapItem(home.get(), R.string.action_sign_out);
        // The confirmation dialog is found by its fragment tag "log_out".
        DialogFragment confirm = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("log_out");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the sign-out work posted by the confirm button run before the started intents are
        // read.
        ShadowLooper.idleMainLooper();
        // CLEAR_TOP | SINGLE_TOP brings the intent back to the home screen below.
        home.newIntent(nextStarted(home.get()));
        // Home, receiving the intent again, then starts the login screen.
        Intent toLogin = nextStarted(home.get());
        assertEquals(SRLogin.class.getName(), toLogin.getComponent().getClassName());

        SRLogin login = Robolectric.buildActivity(SRLogin.class, toLogin).setup().get();
        // After sign-out the old token no longer has a session, so user/getStatus answers with an
        // error, code 1.
        Jobs.waitFor(() -> Jobs.post("user", "getStatus", null, token).has("error"));
        assertEquals(1, Jobs.post("user", "getStatus", null, token).getJSONObject("error").getInt("code"));
        // The login screen removes the stored token from the "userlogininfo" preferences.
        Jobs.waitFor(() -> !login.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).contains("token"));
        // A visible email field means the login form is shown rather than an automatic sign-in.
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
    }
}
