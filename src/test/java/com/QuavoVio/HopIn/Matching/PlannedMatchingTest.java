/*
 * Exercises the planned-route matching flow inside Robolectric. Routes are posted through
 * Jobs.post, once as other users and once as the signed-in user. SRPlannedRoutes is then built,
 * its first row is clicked, and the started intent is used to build the passenger matching
 * activity. The single-day test checks the row's suggestion count against a direct plan_match
 * suggest call, and checks that requesting a driver reaches the driver as request_to_me on DAY.
 * openWeekly sets up the same path for repeating routes and returns only once every given driver
 * is in matchState. The two weekly tests then check that the day tabs keep their drivers across a
 * background round trip and across a recreate.
 */
package com.QuavoVio.HopIn.Matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutesTest;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.ViewPager.FriendsPagerAdapter;
import com.QuavoVio.HopIn.Views.MatchStatus;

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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A planned route's matching screen, opened from home, lists the drivers of that day and
 * requests one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class PlannedMatchingTest {
    /**
     * Computed once, five days after today, in LocalDate's ISO form (yyyy-MM-dd); plan puts it in
     * every route, so the offer and the request fall on the same day.
     */
    private static final String DAY = LocalDate.now().plusDays(5).toString();

    /**
     * Every test runs between Jobs.newProcess and Jobs.endProcess.
     */
    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** A planned route Athens -> Patras on DAY at this UTC time. */
    private static JSONObject plan(String time) throws Exception {
        // Start and end are fixed, so an offer and a request differ only in time and in whatever
        // callers add. The google field holds RouteEntry.leg's JSON string: 150000 m gives the
        // text "150 km" and a duration value of 150000 / 15 = 10000.
        return new JSONObject().put("start_lat", "37.9838").put("start_lng", "23.7275")
                .put("end_lat", "38.2466").put("end_lng", "21.7346").put("date", DAY).put("time", time)
                .put("google", RouteEntry.leg("Athens, Greece", "Patras, Greece", 150000));
    }

    @Test
    public void aPlannedRouteListsTheDriversOfItsDayAndRequestsOne() throws Exception {
        String driver = LiveMatchingTest.otherUser("Yannis", true);
        // The offer is at 09:30, half an hour after the 09:00 request, on the same DAY.
        Jobs.post("plan_route", "offer", plan("09:30:00"), driver);
        String me = Jobs.signIn("Thanos");
        // The request's data.ID is kept, because the suggest call below and the row click both
        // refer to this route.
        int route = Jobs.post("plan_route", "request", plan("09:00:00").put("cost", "12").put("cash", "1"), me)
                .getJSONObject("data").getInt("ID");
        SRPlannedRoutes home = Robolectric.buildActivity(SRPlannedRoutes.class).setup().get();
        // The list is read only once it has rows, since it fills asynchronously.
        Jobs.waitFor(() -> SRPlannedRoutesTest.rows(home, false) > 0);
        ListView rows = SRPlannedRoutesTest.list(home, false);
        // The server's own suggestion count for the same route is the expected value for the row's
        // counter text.
        int suggested = Jobs.post("plan_match", "suggest", new JSONObject().put("route_id", route), me)
                .getJSONObject("data").getJSONArray("matches").length();
        assertEquals(Integer.toString(suggested), ((android.widget.TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.planned_row_suggest_count)).getText().toString());
        // Clicking row 0 makes the home screen start the matching activity; nextStarted waits for
        // that intent and takes it.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = RouteEntry.nextStarted(home);

        SRMapMatchingRoute screen = Robolectric.buildActivity(SRMapMatchingRoutePassengerStatic.class, next).setup().get();
        // The match id is read before the click, so the driver's side can be queried by it
        // afterwards.
        int match = LiveMatchingTest.shown(screen, "Yannis").getMatchId();
        LiveMatchingTest.button(screen, "Yannis").performClick();

        // RequestSent on the card means the click's request was handled before the driver's view
        // is checked.
        Jobs.waitFor(() -> LiveMatchingTest.shown(screen, "Yannis").getMatchStatus() == MatchStatus.RequestSent);
        // The match is queried as the driver, so its status is reported from the driver's side.
        JSONArray seen = Jobs.post("plan_match", "get", new JSONObject().put("match_id", match), driver)
                .getJSONObject("data").getJSONArray("matches");
        assertEquals("request_to_me", seen.getJSONObject(0).getString("status"));
        assertEquals(DAY, seen.getJSONObject(0).getString("date"));
    }

    /** A weekly route's screen, once it shows the drivers, each offering the route on the days of his mask. */
    private static ActivityController<SRMapMatchingRoutePassengerRecur> openWeekly(String me, String... driversAndMasks) throws Exception {
        // The varargs are read in pairs: a driver name at even index i and that driver's repeat
        // mask at i + 1. Each driver offers 07:15 with an empty date and the mask as the repeat.
        for (int i = 0; i < driversAndMasks.length; i += 2)
            Jobs.post("plan_route", "offer", plan("07:15:00").put("date", "").put("repeat", driversAndMasks[i + 1])
                    .put("repeat_type", "normal"), LiveMatchingTest.otherUser(driversAndMasks[i], true));
        // The request repeats on all seven letters, so it overlaps any driver's mask.
        Jobs.post("plan_route", "request", plan("07:00:00").put("date", "").put("repeat", "MTWTFSS")
                .put("repeat_type", "normal").put("cost", "12").put("cash", "1"), Jobs.signIn(me));
        SRPlannedRoutes home = Robolectric.buildActivity(SRPlannedRoutes.class).setup().get();
        Jobs.waitFor(() -> SRPlannedRoutesTest.rows(home, false) > 0);
        ListView rows = SRPlannedRoutesTest.list(home, false);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        // The controller is returned rather than the activity, so tests can drive its lifecycle
        // (pause, recreate).
        ActivityController<SRMapMatchingRoutePassengerRecur> controller = Robolectric.buildActivity(
                SRMapMatchingRoutePassengerRecur.class, RouteEntry.nextStarted(home)).setup();
        for (int i = 0; i < driversAndMasks.length; i += 2) {
            // A fresh local per pass gives the lambda an effectively final value to compare
            // against.
            String driver = driversAndMasks[i];
            Jobs.waitFor(() -> controller.get().matchState.getPlannedMatches().stream().anyMatch(u -> u.getDisplayName().equals(driver)));
        }
        return controller;
    }

    @Test
    public void aWeeklyRouteShowsItsDriversUnderTheDayTabs() throws Exception {
        // One driver offers on every day of the week.
        ActivityController<SRMapMatchingRoutePassengerRecur> controller = openWeekly("Nefeli", "Spyros", "MTWTFSS");
        SRMapMatchingRoute screen = controller.get();
        android.support.v4.view.ViewPager days = screen.findViewById(R.id.recurrent_list_pager);
        // One tab per weekday, seven in all.
        assertEquals(7, days.getAdapter().getCount());

        // To the background and back, without being recreated: the drivers are still there.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        // Exactly one entry for the driver after the resume: the drivers were neither lost nor
        // added again.
        assertEquals(1, screen.matchState.getPlannedMatches().stream().filter(u -> u.getDisplayName().equals("Spyros")).count());
    }

    /** The names that the day's tab lists, once it shows a list. */
    private static List<String> listed(SRMapMatchingRoute screen, int day) throws Exception {
        // The pager's adapter is cast to FriendsPagerAdapter, so the fragment behind a day index
        // can be fetched.
        FriendsPagerAdapter days = (FriendsPagerAdapter) ((android.support.v4.view.ViewPager)
                screen.findViewById(R.id.recurrent_list_pager)).getAdapter();
        // The tab's fragment shows something other than a ListView until its list is ready, so
        // this waits rather than casting at once.
        Jobs.waitFor(() -> days.getFragment(day).getView() instanceof ListView);
        ListAdapter list = ((ListView) days.getFragment(day).getView()).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((UserBasicDetails) list.getItem(i)).getDisplayName());
        return names;
    }

    @Test
    public void aRecreatedWeeklyScreenKeepsEachDaysDrivers() throws Exception {
        // Disjoint masks: the first driver offers only on the first day, the second only on the
        // second day.
        ActivityController<SRMapMatchingRoutePassengerRecur> controller = openWeekly("Rea", "Minas", "M______", "Kimon", "_T_____");
        // recreate destroys and rebuilds the activity, unlike the pause/resume round trip in the
        // test above.
        controller.recreate();

        // Tab 0 and tab 1 are the first two letters of the masks.
        List<String> monday = listed(controller.get(), 0), tuesday = listed(controller.get(), 1);
        assertTrue(monday.contains("Minas"));
        assertFalse(monday.contains("Kimon"));
        assertTrue(tuesday.contains("Kimon"));
        assertFalse(tuesday.contains("Minas"));
    }
}
