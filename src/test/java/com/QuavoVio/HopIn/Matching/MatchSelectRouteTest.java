/*
 * Exercises the route entry screen under Robolectric, with a fresh app process for each test and
 * the device geocoder failing at once. Most tests open the screen through RouteEntry and drive its
 * fields. They then check either the shown text and the chosen ends, or what the server stored,
 * read back through Jobs.post with the signed-in token. The text, answerYes and bid helpers read a
 * TextView, confirm a dialog fragment, and open the cost bid once the route's ends are set.
 */
package com.QuavoVio.HopIn.Matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuavoVio.HopIn.Account.SRPayment;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutesTest;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.SRLastDestinations;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Route entry (MatchSelectRoute): ends, role, cost bid, payment; a place shared into the
 * app; a live route; planned and recurring routes with their return legs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderOffline.class)
public class MatchSelectRouteTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /**
     * Reads a view's text by id; a missing id or a view that is not a TextView throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the yes button of the dialog fragment shown under this tag. */
    private static void answerYes(MatchSelectRoute route, String tag) {
        // Idles the main looper so the dialog is shown before it is looked up, and idles again
        // after the tap so its posted work has run. This helper does not wait for the fragment to
        // appear, so it must already have been added.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) route.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the cost field: the bid starts at the server's suggestion. */
    private static void bid(MatchSelectRoute route) throws Exception {
        // Clicking the field starts the bid. Waiting for non-empty text makes sure the suggestion
        // has arrived before a test reads the cost or the slider.
        route.findViewById(R.id.cost_bid_value).performClick();
        Jobs.waitFor(() -> !text(route, R.id.cost_bid_value).isEmpty());
    }

    @Test
    public void currentLocationAndSuggestionFillTheEnds() throws Exception {
        Jobs.signIn("Rita");
        MatchSelectRoute route = RouteEntry.open(new Intent());

        // After enterRoute, the shown destination text and the coordinates of both ends are
        // checked against fixed values, to within 1e-6.
        RouteEntry.enterRoute(route);

        assertEquals("Syntagma Square , Athens", text(route, R.id.destination));
        assertEquals(37.9755, route.destinationAddress.getLatLng().latitude, 1e-6);
        assertEquals(23.7348, route.destinationAddress.getLatLng().longitude, 1e-6);
        assertEquals(37.9841, route.originAddress.getLatLng().latitude, 1e-6);
    }

    @Test
    public void withoutThePermissionTheLocationIsAskedForOnceThenUsed() throws Exception {
        Jobs.signIn("Mara");
        // The rationale flag is set before the screen starts. Exactly one fragment tagged
        // 0PERMISSION_TAG must then be shown, so the location is asked for once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MatchSelectRoute route = Robolectric.buildActivity(MatchSelectRoute.class).setup().get();
        Jobs.waitFor(() -> route.findViewById(R.id.destination) != null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, route.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "0PERMISSION_TAG".equals(f.getTag())).count());

        answerYes(route, "0PERMISSION_TAG");
        // The grant is made on the shadow application, and the result is handed to the screen
        // directly, as the system would after the user agreed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        route.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        RouteEntry.locate(route, 37.9841, 23.7280);
        android.widget.CompoundButton here = route.findViewById(R.id.current_location_button);
        // The button is a CompoundButton, so it is clicked only when unchecked; clicking a checked
        // one would turn current location off.
        if (!here.isChecked())
            here.performClick();

        Jobs.waitFor(() -> route.originAddress.isComplete());
        assertEquals(37.9841, route.originAddress.getLatLng().latitude, 1e-6);
    }

    @Test
    public void mapTapSetsTheFocusedEnd() throws Exception {
        Jobs.signIn("Sam");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.locate(route, 37.9841, 23.7280);
        Jobs.waitFor(() -> route.originAddress.isComplete());

        // Focusing the destination field decides which end the map tap sets.
        route.destinationView.requestFocus();
        View map = route.findViewById(R.id.mapView);
        // The tap point is 90% across the map's width and at half its height. A down and an up 50
        // ms apart at the same point make a single tap.
        float x = map.getWidth() * 0.9f, y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // East of the origin, at its latitude; the address comes from reverse geocoding.
        Jobs.waitFor(() -> route.destinationAddress.isComplete());
        assertEquals(37.9841, route.destinationAddress.getLatLng().latitude, 1e-6);
        assertTrue(route.destinationAddress.getLatLng().longitude > 23.7280);
        assertEquals(route.destinationAddress.getAddress(), text(route, R.id.destination));
        // The field must show the geocoded address rather than the map_marker_info_get_address
        // string.
        assertNotEquals(route.getString(R.string.map_marker_info_get_address), text(route, R.id.destination));
    }

    @Test
    public void recentDestinationIsPickedThenCleared() throws Exception {
        String token = Jobs.signIn("Tina");
        // A request to Patras is stored on the server beforehand, so it can appear in the last
        // destinations list.
        Jobs.post("route", "request", new JSONObject().put("start_lat", "37.98").put("start_lng", "23.72")
                .put("end_lat", "38.2466").put("end_lng", "21.7346")
                .put("google", RouteEntry.leg("Athens, Greece", "Patras, Greece", 150000)), token);
        MatchSelectRoute route = RouteEntry.open(new Intent());

        route.findViewById(R.id.last_destinations_button).performClick();
        // The list screen is built from the intent route entry started and its first row is
        // clicked. Its result intent is then fed back to route entry as an OK result.
        Intent list = shadowOf(route).getNextStartedActivity();
        SRLastDestinations destinations = Robolectric.buildActivity(SRLastDestinations.class, list).setup().get();
        ViewGroup rows = destinations.findViewById(R.id.tableView);
        Jobs.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        shadowOf(route).receiveResult(list, Activity.RESULT_OK, shadowOf(destinations).getResultIntent());

        assertEquals("Patras, Greece", text(route, R.id.destination));
        assertEquals(21.7346, route.destinationAddress.getLatLng().longitude, 1e-6);

        // Clearing must empty the field and swap the buttons: last destinations shown again, clear
        // hidden.
        route.findViewById(R.id.clear_destination_button).performClick();
        assertEquals("", text(route, R.id.destination));
        assertEquals(View.VISIBLE, route.findViewById(R.id.last_destinations_button).getVisibility());
        assertEquals(View.GONE, route.findViewById(R.id.clear_destination_button).getVisibility());
    }

    @Test
    public void driverWithoutCarIsSentToTheVehicleTab() throws Exception {
        Jobs.signIn("Uma");
        MatchSelectRoute route = RouteEntry.open(new Intent());

        route.findViewById(R.id.radio_driver).performClick();
        // Choosing driver with no car on the account asks under driver_no_vehicle. Yes must start
        // the profile editor on tab 1, and the role stays passenger.
        answerYes(route, "driver_no_vehicle");

        Intent next = RouteEntry.nextStarted(route);
        assertEquals(SREditProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TabSelected", 0));
        assertTrue(route.passengerRadio.isChecked());
    }

    @Test
    public void passengerBidStartsAtTheServersSuggestion() throws Exception {
        Jobs.signIn("Vera");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.enterRoute(route);

        bid(route);

        // About 1.2 km at 0.08 a km; the slider counts tenths from the server's minimum (0) to its maximum (10).
        assertEquals(0.1, CurrencyUtils.getCurrencyValue(route.costBidEditText), 1e-9);
        assertEquals(1, route.costSlider.getProgress());
        assertEquals(100, route.costSlider.getMax());
    }

    @Test
    public void electronicPaymentWithoutAccountFallsBackToCash() throws Exception {
        Jobs.signIn("Wendy");
        MatchSelectRoute route = RouteEntry.open(new Intent());

        // The payment method button opens a list dialog under payment_method, and its first row is
        // tapped while the account has no electronic payment method.
        route.findViewById(R.id.payment_method_btn).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment list = (DialogFragment) route.getSupportFragmentManager().findFragmentByTag("payment_method");
        ((ViewGroup) list.getDialog().findViewById(R.id.tableView)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // The screen must warn with a toast, start the payment screen and leave cash as the shown
        // method.
        assertEquals(route.getString(R.string.payment_method_auto_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(SRPayment.class.getName(), RouteEntry.nextStarted(route).getComponent().getClassName());
        assertEquals(route.getString(R.string.payment_method_cash), text(route, R.id.payment_method_btn));
    }

    @Test
    public void sharedMapsLinkBecomesTheDestination() throws Exception {
        Jobs.signIn("Xena");
        // The shared text holds a name on two lines and then a link. The destination must be shown
        // as the two lines joined by a space, without the link.
        MatchSelectRoute route = RouteEntry.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Syntagma Square\nAthens\nhttps://goo.gl/maps/x1Yz"));
        Jobs.waitFor(() -> route.destinationAddress.isComplete());
        assertEquals(23.7348, route.destinationAddress.getLatLng().longitude, 1e-6);
        assertEquals("Syntagma Square Athens", text(route, R.id.destination));

        // Text with no link must be refused with the invalid location toast, and the field stays
        // empty.
        MatchSelectRoute other = RouteEntry.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "See you at the square"));
        assertEquals(other.getString(R.string.share_via_invalid_location), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(other, R.id.destination));

        // A link without a scheme on the same line as the name is still used, and the text before
        // it becomes the destination.
        MatchSelectRoute bare = RouteEntry.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Syntagma Square goo.gl/maps/x1Yz"));
        Jobs.waitFor(() -> bare.destinationAddress.isComplete());
        assertEquals("Syntagma Square", text(bare, R.id.destination));
    }

    @Test
    public void geoPlaceBecomesTheDestination() throws Exception {
        Jobs.signIn("Yuri");
        // The asserted latitude 38.2466 is not the URI's 38.24, so the place comes from looking up
        // the query, and the field shows the query text.
        MatchSelectRoute route = RouteEntry.open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:38.24,21.73?q=Patras")));

        Jobs.waitFor(() -> route.destinationAddress.isComplete());
        assertEquals(38.2466, route.destinationAddress.getLatLng().latitude, 1e-6);
        assertEquals("Patras", text(route, R.id.destination));
    }

    @Test
    public void liveRequestIsSavedByThePassengerScreen() throws Exception {
        String token = Jobs.signIn("Zoe");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.setLiveRoute(route, false);

        // Route entry only starts the passenger screen; the server must hold the request once that
        // screen has been set up from the started intent.
        Intent next = RouteEntry.nextStarted(route);
        assertEquals(SRMapMatchingRoutePassenger.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SRMapMatchingRoutePassenger.class, next).setup();
        JSONObject[] saved = new JSONObject[1];
        // Polls the route with get until its data is non-empty. The result is kept in a
        // one-element array because the lambda can only assign through an effectively final
        // reference.
        Jobs.waitFor(() -> (saved[0] = Jobs.post("route", "get", null, token).getJSONObject("data")).length() > 0);
        assertEquals("request", saved[0].getString("type"));
        assertEquals(37.9755, saved[0].getDouble("end_lat"), 1e-6);
        assertEquals(0.1, saved[0].getDouble("cost"), 1e-9);
        // The google field is itself a JSON string, parsed again to read end_address.
        assertEquals("Syntagma Square, Athens, Greece", new JSONObject(saved[0].getString("google")).getString("end_address"));
    }

    @Test
    public void liveOfferOfADriverIsSavedByTheDriverScreen() throws Exception {
        String token = Jobs.signIn("Alex");
        // A car is created first, since choosing the driver role without one sends the user to the
        // vehicle tab.
        Jobs.post("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda").put("lp", "IKA 1234"), token);
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.setLiveRoute(route, true);

        Intent next = RouteEntry.nextStarted(route);
        assertEquals(SRMapMatchingRouteDriver.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SRMapMatchingRouteDriver.class, next).setup();
        JSONObject[] saved = new JSONObject[1];
        Jobs.waitFor(() -> (saved[0] = Jobs.post("route", "get", null, token).getJSONObject("data")).length() > 0);
        assertEquals("offer", saved[0].getString("type"));
        assertEquals(37.9841, saved[0].getDouble("start_lat"), 1e-6);
    }

    @Test
    public void plannedRouteAndItsReturnAreSavedAndListedAtHome() throws Exception {
        String token = Jobs.signIn("Bella");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.enterRoute(route);
        bid(route);
        route.findViewById(R.id.radio_start_planned).performClick();
        // The date is two days ahead, so the 08:30 departure lies in the future.
        LocalDate day = LocalDate.now().plusDays(2);
        RouteEntry.pickDate(route, R.id.leave_planned_date_select, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        RouteEntry.pickTime(route, R.id.planned_time, 8, 30);
        // Setting a return time adds a second leg to the planned route.
        RouteEntry.pickTime(route, R.id.planned_return_time, 18, 0);

        route.findViewById(R.id.set_route_btn).performClick();

        Intent home = RouteEntry.nextStarted(route);
        assertEquals(SRPlannedRoutes.class.getName(), home.getComponent().getClassName());
        JSONArray saved = Jobs.post("plan_route", "get", null, token).getJSONArray("data");
        // Two routes must be stored, outward first. The return leg ends at the origin latitude
        // 37.9841, so its ends are the outward ones swapped.
        assertEquals(2, saved.length());
        JSONObject out = saved.getJSONObject(0), back = saved.getJSONObject(1);
        assertEquals(day.toString(), out.getString("date"));
        assertEquals("08:30:00", out.getString("time"));
        assertEquals(37.9755, out.getDouble("end_lat"), 1e-6);
        assertEquals("18:00:00", back.getString("time"));
        assertEquals(37.9841, back.getDouble("end_lat"), 1e-6);

        SRPlannedRoutes routes = Robolectric.buildActivity(SRPlannedRoutes.class, home).setup().get();
        // The planned routes screen, built from the started intent, must show both legs, counted
        // by the rows helper with false.
        Jobs.waitFor(() -> SRPlannedRoutesTest.rows(routes, false) == 2);
    }

    @Test
    public void recurringRouteAndItsReturnAreSavedOnTheChosenDays() throws Exception {
        String token = Jobs.signIn("Carl");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.enterRoute(route);
        bid(route);
        route.findViewById(R.id.radio_start_recur).performClick();
        // The weekday toggles start selected: tapping only Friday leaves the going leg repeating
        // MTWT___, as asserted below.
        route.findViewById(R.id.recurrence_fri).performClick();
        RouteEntry.pickTime(route, R.id.recur_time, 7, 45);
        RouteEntry.pickTime(route, R.id.recur_return_time, 17, 15);

        route.findViewById(R.id.set_route_btn).performClick();

        assertEquals(SRPlannedRoutes.class.getName(), RouteEntry.nextStarted(route).getComponent().getClassName());
        JSONArray saved = Jobs.post("plan_route", "get", null, token).getJSONArray("data");
        assertEquals(2, saved.length());
        // The order of the two stored legs is not relied on; the going leg is picked by
        // repeat_type, and the other one is the return.
        JSONObject going = saved.getJSONObject(0).getString("repeat_type").equals("commute_going")
                ? saved.getJSONObject(0) : saved.getJSONObject(1);
        JSONObject returning = going == saved.getJSONObject(0) ? saved.getJSONObject(1) : saved.getJSONObject(0);
        assertEquals("MTWT___", going.getString("repeat"));
        assertEquals("07:45:00", going.getString("time"));
        assertEquals("commute_returning", returning.getString("repeat_type"));
        assertEquals("17:15:00", returning.getString("time"));
        // The return leg ends at the origin's latitude.
        assertEquals(37.9841, returning.getDouble("end_lat"), 1e-6);
    }

    @Test
    public void incompleteRoutesAreNotSent() throws Exception {
        String token = Jobs.signIn("Dora");
        MatchSelectRoute route = RouteEntry.open(new Intent());
        RouteEntry.enterRoute(route);

        // A passenger without a bid.
        route.findViewById(R.id.set_route_btn).performClick();
        // Without a bid, the costbid error toast must appear.
        assertEquals(route.getString(R.string.match_me_error_costbid_invalid), ShadowToast.getTextOfLatestToast());

        // A planned time already past.
        bid(route);
        route.findViewById(R.id.radio_start_planned).performClick();
        RouteEntry.pickTime(route, R.id.planned_time, 0, 0);
        route.findViewById(R.id.set_route_btn).performClick();
        assertEquals(route.getString(R.string.planned_error_past_time_selected), ShadowToast.getTextOfLatestToast());

        // A recurring route on no day.
        route.findViewById(R.id.radio_start_recur).performClick();
        // Tapping each weekday clears the days that start selected, leaving none.
        for (int day : new int[] {R.id.recurrence_mon, R.id.recurrence_tue, R.id.recurrence_wed,
                R.id.recurrence_thu, R.id.recurrence_fri}) {
            route.findViewById(day).performClick();
        }
        route.findViewById(R.id.set_route_btn).performClick();
        assertEquals(route.getString(R.string.recur_error_no_days_selected), ShadowToast.getTextOfLatestToast());

        // None of the three attempts may have stored a planned route for this user.
        assertEquals(0, Jobs.post("plan_route", "get", null, token).getJSONArray("data").length());
    }
}
