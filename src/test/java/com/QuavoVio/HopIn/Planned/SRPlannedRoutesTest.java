/*
 * Drives the home screen of planned routes. Each test signs a user in, saves routes straight to
 * the server through plan using the token field, then opens SRPlannedRoutes with home. It reads
 * the driver and passenger tabs through list and rows, where offers appear in the driver tab and
 * requests in the passenger tab. Taps, row buttons and the toolbar refresh are checked by the
 * intents they start, read with RouteEntry.nextStarted, and by the server's plan_route list.
 */
package com.QuavoVio.HopIn.Planned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Matching.GeocoderOffline;
import com.QuavoVio.HopIn.Matching.MatchSelectRoute;
import com.QuavoVio.HopIn.Matching.RouteEntry;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerStatic;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

/**
 * Home (SRPlannedRoutes): planned routes by role, refresh, open, delete, none; editing a
 * planned route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class SRPlannedRoutesTest {
    /**
     * A date three days ahead in ISO form, so dated routes lie in the future whenever the tests
     * run.
     */
    private static final String DAY = LocalDate.now().plusDays(3).toString();
    /**
     * Set by each test's signIn and read by plan, so plan can only run after it.
     */
    private String token;

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** The list of the driver or passenger tab, null before the tab is shown. */
    public static ListView list(SRPlannedRoutes routes, boolean driver) {
        // Fragments are searched by tab class, and a tab whose view is not created yet is skipped,
        // which leads to null.
        for (Fragment tab : routes.getSupportFragmentManager().getFragments()) {
            if ((driver ? tab instanceof DriverRoutesTabFragment : tab instanceof PassengerRoutesTabFragment)
                    && tab.getView() != null) {
                return tab.getView().findViewById(R.id.planned_routes_list);
            }
        }
        return null;
    }

    /** The number of rows the driver or passenger tab shows, -1 before the tab is shown. */
    public static int rows(SRPlannedRoutes routes, boolean driver) {
        ListView list = list(routes, driver);
        // A hidden list counts as 0 rows, kept apart from -1 for a tab with no view yet.
        return list == null ? -1 : list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
    }

    /** Saves a planned route of the signed-in user from Athens to Patras (or back) as another device would. */
    private int plan(String type, boolean toPatras, JSONObject when) throws Exception {
        // toPatras true goes from Athens (37.9838, 23.7275) to Patras (38.2466, 21.7346); false
        // swaps the two ends.
        JSONObject route = new JSONObject().put("start_lat", toPatras ? "37.9838" : "38.2466")
                .put("start_lng", toPatras ? "23.7275" : "21.7346")
                .put("end_lat", toPatras ? "38.2466" : "37.9838").put("end_lng", toPatras ? "21.7346" : "23.7275")
                .put("google", toPatras ? RouteEntry.leg("Athens, Greece", "Patras, Greece", 150000)
                        : RouteEntry.leg("Patras, Greece", "Athens, Greece", 150000));
        // Copies every timing field from when into the route, and a key already present would be
        // replaced.
        for (java.util.Iterator<String> names = when.keys(); names.hasNext(); ) {
            String name = names.next();
            route.put(name, when.get(name));
        }
        // type is the plan_route action, "offer" or "request" in these tests, and the ID the
        // server gives the new route is returned.
        return Jobs.post("plan_route", type, route, token).getJSONObject("data").getInt("ID");
    }

    private SRPlannedRoutes home() throws Exception {
        SRPlannedRoutes routes = Robolectric.buildActivity(SRPlannedRoutes.class).setup().get();
        // Waiting on routesLoaded ensures both tabs hold the server's routes before the test reads
        // them.
        Jobs.waitFor(() -> routes.routesLoaded);
        return routes;
    }

    private static void tapRow(ListView list, int position) {
        // The row view is built through the adapter so the click carries a view along with its
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void routesAreListedByRoleAndRefreshed() throws Exception {
        token = Jobs.signIn("Hana");
        Jobs.post("car", "create", new JSONObject().put("make", "Seat").put("model", "Ibiza").put("lp", "ZKN 4411"), token);
        plan("offer", true, new JSONObject().put("repeat", "MTWTF__").put("repeat_type", "normal").put("time", "07:30:00"));
        plan("request", false, new JSONObject().put("date", DAY).put("time", "09:00:00").put("cost", "12"));
        SRPlannedRoutes routes = home();

        assertEquals(1, rows(routes, true));
        assertEquals(1, rows(routes, false));

        plan("request", true, new JSONObject().put("date", DAY).put("time", "19:00:00").put("cost", "12"));
        Toolbar toolbar = routes.findViewById(R.id.tool_bar);
        ((ViewGroup) toolbar.getMenu().findItem(R.id.refresh_button).getActionView()).getChildAt(0).performClick();
        // Only the route added after the screen opened can raise the passenger tab to 2, so
        // reaching 2 shows the refresh reloaded from the server.
        Jobs.waitFor(() -> rows(routes, false) == 2);
    }

    @Test
    public void aRowOpensTheMatchingScreenOfItsRoleAndKind() throws Exception {
        token = Jobs.signIn("Iris");
        Jobs.post("car", "create", new JSONObject().put("make", "Opel").put("model", "Corsa").put("lp", "IKB 2020"), token);
        // The S in the sixth place of the seven-day mask, which "MTWTF__" shows runs Monday to
        // Sunday, marks Saturday.
        int weekly = plan("offer", true, new JSONObject().put("repeat", "_____S_").put("repeat_type", "normal").put("time", "10:00:00"));
        int dated = plan("request", false, new JSONObject().put("date", DAY).put("time", "09:00:00").put("cost", "12"));
        SRPlannedRoutes routes = home();

        tapRow(list(routes, true), 0);
        Intent recur = RouteEntry.nextStarted(routes);
        assertEquals(SRMapMatchingRouteDriverRecur.class.getName(), recur.getComponent().getClassName());
        assertEquals(weekly, recur.getIntExtra("RouteId", -1));
        // The recurring screen gets a concrete date, and its weekday value 6, Saturday in
        // java.time, matches the mask.
        assertEquals(LocalDate.parse(recur.getStringExtra("recurDate")).getDayOfWeek().getValue(), 6);

        tapRow(list(routes, false), 0);
        Intent once = RouteEntry.nextStarted(routes);
        // A dated request opens the static passenger screen instead of a recurring one.
        assertEquals(SRMapMatchingRoutePassengerStatic.class.getName(), once.getComponent().getClassName());
        assertEquals(dated, once.getIntExtra("RouteId", -1));
    }

    @Test
    public void deleteAsksThenRemovesTheRouteAndNoRouteLeadsToRouteEntry() throws Exception {
        token = Jobs.signIn("Jack");
        int kept = plan("request", true, new JSONObject().put("date", DAY).put("time", "08:00:00").put("cost", "12"));
        plan("request", false, new JSONObject().put("date", DAY).put("time", "20:00:00").put("cost", "12"));
        SRPlannedRoutes routes = home();

        // The test expects row 1 to hold the 20:00 route, since the 08:00 route is the one that
        // must remain.
        list(routes, false).getAdapter().getView(1, null, list(routes, false)).findViewById(R.id.planned_row_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is a DialogFragment found by its tag once the looper has run.
        DialogFragment ask = (DialogFragment) routes.getSupportFragmentManager().findFragmentByTag("delete_planned_route");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.waitFor(() -> rows(routes, false) == 1);
        JSONArray left = Jobs.post("plan_route", "get", null, token).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals(kept, left.getJSONObject(0).getInt("ID"));

        // The last route is deleted on the server directly, not through the screen.
        Jobs.post("plan_route", "delete", new JSONObject().put("ID", Integer.toString(kept)), token);
        SRPlannedRoutes empty = Robolectric.buildActivity(SRPlannedRoutes.class).setup().get();
        // With no routes, the screen starts MatchSelectRoute and finishes during setup, so no wait
        // is needed.
        assertEquals(MatchSelectRoute.class.getName(), RouteEntry.nextStarted(empty).getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void editingReplacesTheRouteOnTheServer() throws Exception {
        token = Jobs.signIn("Kate");
        int old = plan("request", true, new JSONObject().put("date", DAY).put("time", "09:00:00").put("cost", "12"));
        SRPlannedRoutes routes = home();
        list(routes, false).getAdapter().getView(0, null, list(routes, false)).findViewById(R.id.planned_row_edit).performClick();
        Intent edit = RouteEntry.nextStarted(routes);
        // The edit_route_details extra carries the route into MatchSelectRoute.
        assertTrue(edit.hasExtra("edit_route_details"));

        MatchSelectRoute route = RouteEntry.open(edit);
        // Only the time changes, from 09:00 to 10:15.
        RouteEntry.pickTime(route, R.id.planned_time, 10, 15);
        route.findViewById(R.id.update_route_btn).performClick();

        assertEquals(SRPlannedRoutes.class.getName(), RouteEntry.nextStarted(route).getComponent().getClassName());
        // The edit shows up as exactly one route with a new ID, so the old route was replaced and
        // not changed in place.
        Jobs.waitFor(() -> Jobs.post("plan_route", "get", null, token).getJSONArray("data").length() == 1
                && Jobs.post("plan_route", "get", null, token).getJSONArray("data").getJSONObject(0).getInt("ID") != old);
        JSONObject now = Jobs.post("plan_route", "get", null, token).getJSONArray("data").getJSONObject(0);
        assertEquals(DAY, now.getString("date"));
        assertEquals("10:15:00", now.getString("time"));
        // The other fields carry over: the Patras end latitude here, and the date, cost 12 and a
        // non-empty google leg around it.
        assertEquals(38.2466, now.getDouble("end_lat"), 1e-6);
        assertEquals(12, now.getDouble("cost"), 1e-9);
        assertFalse(now.getString("google").isEmpty());
    }
}
