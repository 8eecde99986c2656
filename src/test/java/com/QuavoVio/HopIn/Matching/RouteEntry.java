package com.QuavoVio.HopIn.Matching;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * What the route entry tests share: the screen opened as the app opens it, the device's position,
 * a destination picked from the suggestions, the pickers.
 */
public final class RouteEntry {
    private RouteEntry() {
    }

    /** Opens route entry with this intent once location is allowed; waits until the summary built it. */
    public static MatchSelectRoute open(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MatchSelectRoute route = Robolectric.buildActivity(MatchSelectRoute.class, intent).setup().get();
        Jobs.waitFor(() -> route.findViewById(R.id.destination) != null);
        return route;
    }

    /** The device reports this position (a fix of the LocationManager, read by the location stand-in). */
    public static void locate(Activity activity, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Types into the destination field and taps the first suggestion; waits until it is geocoded. */
    public static void chooseDestination(MatchSelectRoute route, String typed) throws Exception {
        final boolean[] suggested = {false};
        route.destinationView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                suggested[0] = true;
            }
        });
        route.destinationView.requestFocus();
        route.destinationView.setText(typed);
        Jobs.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return suggested[0];
        });
        route.destinationView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Jobs.waitFor(() -> route.destinationAddress.isComplete());
    }

    /** Origin at the device's position (Omonoia Square), destination Syntagma Square. */
    public static void enterRoute(MatchSelectRoute route) throws Exception {
        locate(route, 37.9841, 23.7280);
        TextView origin = route.findViewById(R.id.origin);
        Jobs.waitFor(() -> origin.getText().toString().equals("Omonoia Square, Athens, Greece"));
        chooseDestination(route, "Syntagma");
    }

    /** Enters the route (enterRoute) to start now, as driver or as passenger with the suggested bid, and sets it. */
    public static void setLiveRoute(MatchSelectRoute route, boolean driver) throws Exception {
        enterRoute(route);
        route.findViewById(R.id.radio_start_now).performClick();
        if (driver) {
            route.findViewById(R.id.radio_driver).performClick();
        } else {
            route.findViewById(R.id.cost_bid_value).performClick();
            Jobs.waitFor(() -> ((TextView) route.findViewById(R.id.cost_bid_value)).getText().length() > 0);
        }
        route.findViewById(R.id.set_route_btn).performClick();
    }

    /** Opens the date picker of the view and sets the date (month 1-12). */
    public static void pickDate(MatchSelectRoute route, int viewId, int year, int month, int day) {
        route.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the time picker of the view and sets the time. */
    public static void pickTime(MatchSelectRoute route, int viewId, int hour, int minute) {
        route.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the screen started. */
    public static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        Jobs.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A route leg as the client stores it with a route (Google's first leg without its steps). */
    public static String leg(String from, String to, int meters) throws Exception {
        return new JSONObject().put("start_address", from).put("end_address", to)
                .put("distance", new JSONObject().put("value", meters).put("text", meters / 1000 + " km"))
                .put("duration", new JSONObject().put("value", meters / 15).put("text", "1 hour")).toString();
    }
}
