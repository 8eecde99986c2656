/*
 * Collects an origin and destination and then either opens a live matching map or saves planned or
 * commute routes through PlannedRouteHelper. Subclasses fill the address holders, date and time
 * strings and travel mode, then call startMatchingRoute, startPlannedRoute or startCommuteRoute.
 * Whichever start method runs last replaces matchState. A location broadcast receiver is built in
 * onCreate only when a Geocoder backend exists. It is registered when logged in or after
 * onNextPressed, registered again in onStart and removed in onStop. Save callbacks report to
 * analytics, and once the last leg is saved they move on to the planned routes list.
 */
package com.QuavoVio.HopIn.Matching;

import static com.QuavoVio.HopIn.Globals.GlobalFunctions.isNotEmptyString;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.logAndReport;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.registerReceiverForAction;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.unregisterReceiverSafely;
import static com.QuavoVio.HopIn.Settings.UserSettings.isStandardMode;
import static com.QuavoVio.HopIn.analytics.Analytics.routeParams;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRLocationClient;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GeocodingListener;
import com.QuavoVio.HopIn.Login.LoginFragmentListener;
import com.QuavoVio.HopIn.MapRouting.MatchType;
import com.QuavoVio.HopIn.MapRouting.PaymentMethod;
import com.QuavoVio.HopIn.MapRouting.RepeatType;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.MapRouting.RouteKind;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.MatchState.PlannedMatchState;
import com.QuavoVio.HopIn.MatchState.RealTimeMatchState;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.SelectRouteHelpers.CreateRouteListener;
import com.QuavoVio.HopIn.SelectRouteHelpers.PlannedRouteHelper;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteCostHelper;
import com.QuavoVio.HopIn.SelectRouteHelpers.addressRepresentation;
import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.google.android.gms.maps.model.LatLng;

public abstract class MatchSelectRouteBase extends SRLocationClient implements GeocodingListener, LoginFragmentListener, CreateRouteListener
{
    /**
     * Starts as a real-time state so onResume and the callbacks have a non-null state before any
     * start method installs a new one.
     */
    protected MatchState matchState = new RealTimeMatchState(this);
    protected LatLng currentLocation;

    protected addressRepresentation originAddress;
    protected addressRepresentation destinationAddress;
    private BroadcastReceiver locationReceiver;

    /**
     * Set when a return leg is saved as well. The next onRouteSaved call then only clears it, and
     * the call after that navigates away.
     */
    private boolean hasReturnRoute = false;

    protected String leaveDate = "";
    protected String leaveTime = "";
    protected String returnDate = "";
    protected String returnTime = "";
    /**
     * Seven-character day pattern, passed unchanged to every planned and commute leg.
     */
    protected String weekDays = "_______";
    protected String recurLeaveTime = "";
    protected String recurReturnTime = "";
    /**
     * Passed as the route kind to every RouteDetailsPlanned built here.
     */
    protected RouteKind routeType = RouteKind.Planned;

    protected RouteCostHelper routeCostHelper = new RouteCostHelper();

    protected boolean inProgress = false;
    protected int travelMode = PaymentMethod.DEFAULT;

    private void registerLocationReceiver()
    {
        // This action string must match the one used in onStart, so both paths register the same
        // receiver for the same broadcasts.
        registerReceiver(locationReceiver, new IntentFilter("com.QuavoVio.HopIn.LocationListener"));
    }

    protected void clearRouteState()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both holders are built before super.onCreate, so they are non-null once superclass setup
        // runs. The boolean is true only for the origin.
        originAddress = new addressRepresentation(this, true);
        destinationAddress = new addressRepresentation(this, false);
        super.onCreate(savedInstanceState);
        locationRequired = true;
        // Without a Geocoder backend, the dialog tagged geocoder_error is shown and
        // locationReceiver stays null. onDialogAction then finishes the activity.
        if(!Geocoder.isPresent())
        {
            DialogUtils.showMessageDialog(this, R.string.geocoder_no_backend_dlg_title, R.string.geocoder_no_backend_dlg_msg, false, "geocoder_error");
        }
        else
        {
            locationReceiver = new MatchBaseLocationReceiver(this);
            // When the user is not logged in, registration waits until onNextPressed.
            if(loggedIn)
            {
                registerLocationReceiver();
            }
        }
    }

    @Override
    protected void readIntentExtras()
    {
        // Empty
    }

    protected final void openAddressSearch()
    {
        if(originAddress != null)
        {
            // Reverse geocodes the origin position. Nothing happens when the origin holder is
            // null.
            GeoUtils.startReverseGeocode(this, originAddress.getLatLng(), 100);
        }
    }

    protected final void startMatchingRoute(boolean retrievingRoute)
    {
        MatchType matchType;
        Intent matchingMapIntent;
        // Standard mode matches offers on the driver map; otherwise requests are matched on the
        // passenger map.
        if(isStandardMode())
        {
            matchType = MatchType.matchOffer;
            matchingMapIntent = new Intent(this, SRMapMatchingRouteDriver.class);
        }
        else
        {
            matchType = MatchType.matchRequest;
            matchingMapIntent = new Intent(this, SRMapMatchingRoutePassenger.class);
        }
        // When retrievingRoute is true, as it is from onSummaryChanged, the existing state is sent
        // unchanged. When false, a fresh real-time state is built from the current addresses, cost
        // and travel mode.
        if(!retrievingRoute)
        {
            matchState = new RealTimeMatchState(this);
            RouteDetails newRoute = new RouteDetails(matchType, originAddress.getLatLng(), destinationAddress.getLatLng(),
                    originAddress.getAddress(), destinationAddress.getAddress(), routeCostHelper.getCost(), travelMode);
            matchState.setRoute(newRoute);
        }
        // The map activity receives the whole state as a parcelable extra under this key.
        matchingMapIntent.putExtra("MatchStateParcel", matchState);
        startActivity(matchingMapIntent);
    }

    /**
     * Saves the outbound leg from origin to destination. A reversed leg with returnDate is saved
     * only when returnTime is non-empty. matchState keeps only the outbound leg.
     */
    protected final void startPlannedRoute()
    {
        MatchType matchType = isStandardMode() ? MatchType.matchOffer : MatchType.matchRequest;
        matchState = new PlannedMatchState(this);
        RouteDetailsPlanned newRoute = new RouteDetailsPlanned(matchType, originAddress.getLatLng(), destinationAddress.getLatLng(),
                originAddress.getAddress(), destinationAddress.getAddress(), routeCostHelper.getCost(), travelMode,
                leaveDate, weekDays, RepeatType.Normal, leaveTime, routeType);
        matchState.setRoute(newRoute);

        PlannedRouteHelper helper = new PlannedRouteHelper(this);
        helper.setRouteForState(matchState, false);

        if(isNotEmptyString(returnTime))
        {
            // Set before the return leg is saved, so onRouteSaved can tell that two save callbacks
            // are due.
            hasReturnRoute = true;
            PlannedMatchState returnState = new PlannedMatchState(this);
            // Same weekdays, cost and travel mode as the outbound leg, so the two legs differ only
            // in direction, date and time.
            newRoute = new RouteDetailsPlanned(matchType, destinationAddress.getLatLng(), originAddress.getLatLng(),
                    destinationAddress.getAddress(), originAddress.getAddress(), routeCostHelper.getCost(), travelMode,
                    returnDate, weekDays, RepeatType.Normal, returnTime, routeType);
            returnState.setRoute(newRoute);

            helper = new PlannedRouteHelper(this);
            helper.setRouteForState(returnState, false);
        }
    }

    /**
     * Mirrors startPlannedRoute, but times come from recurLeaveTime and recurReturnTime and the
     * legs are tagged CommuteGoing and CommuteReturning. The return leg is saved only when
     * recurReturnTime is non-empty, and it reuses leaveDate rather than returnDate.
     */
    protected final void startCommuteRoute()
    {
        MatchType matchType = isStandardMode() ? MatchType.matchOffer : MatchType.matchRequest;
        matchState = new PlannedMatchState(this);
        RouteDetailsPlanned newRoute = new RouteDetailsPlanned(matchType, originAddress.getLatLng(), destinationAddress.getLatLng(),
                originAddress.getAddress(), destinationAddress.getAddress(), routeCostHelper.getCost(), travelMode,
                leaveDate, weekDays, RepeatType.CommuteGoing, recurLeaveTime, routeType);
        matchState.setRoute(newRoute);

        PlannedRouteHelper helper = new PlannedRouteHelper(this);
        helper.setRouteForState(matchState, false);

        if(isNotEmptyString(recurReturnTime))
        {
            hasReturnRoute = true;
            PlannedMatchState returnState = new PlannedMatchState(this);
            newRoute = new RouteDetailsPlanned(matchType, destinationAddress.getLatLng(), originAddress.getLatLng(),
                    destinationAddress.getAddress(), originAddress.getAddress(), routeCostHelper.getCost(), travelMode,
                    leaveDate, weekDays, RepeatType.CommuteReturning, recurReturnTime, routeType);
            returnState.setRoute(newRoute);

            helper = new PlannedRouteHelper(this);
            helper.setRouteForState(returnState, false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume against whichever state the last start method installed.
        matchState.refresh();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        registerReceiverForAction(this, locationReceiver, "com.QuavoVio.HopIn.LocationListener");
        // Location is requested again when needed or when an earlier request is still pending.
        if(shouldRequestLocation() || locationRequestPending)
        {
            requestLocationUpdates(false);
        }
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with onStart: updates stop and the receiver is removed each time the activity
        // leaves view.
        stopLocationUpdates();
        unregisterReceiverSafely(this, locationReceiver);
    }

    @Override
    protected void onDestroy()
    {
        BadgeCounts.reset();
        super.onDestroy();
    }

    @Override
    public final void onDialogAction(DialogFragment dialog)
    {
        if(null != dialog)
        {
            super.onDialogAction(dialog);

            String tag = dialog.getTag();
            // geocoder_error ends the activity because no geocoding backend exists, while
            // geocoder_ioexc lets the user carry on.
            if(tag.equals("geocoder_error"))
            {
                finish();
            }
            else if(tag.equals("geocoder_ioexc"))
            {
                // Just proceed
            }
        }
    }

    @Override
    public final void onRouteReady()
    {
        // Empty
    }

    @Override
    public final void onSummaryChanged()
    {
        // A null state is ignored. Match shows a notice and reopens the matching map with the
        // existing state, Route and NoRoute go to the subclass, and any other value is only
        // logged.
        if(null != matchState.getState())
        {
            switch(matchState.getState())
            {
                case Match:
                    Toast.makeText(this, R.string.retrieve_route_from_home_msg, Toast.LENGTH_SHORT).show();
                    startMatchingRoute(true);
                    break;
                case Route:
                case NoRoute:
                    showRouteResult();
                    break;
                default:
                    logAndReport("SR MatchSelectRouteBase", "Unknown active route mode: " + matchState.getState());
                    break;
            }
        }
    }

    protected abstract void showRouteResult();

    protected abstract void handleRouteSelected(String route);

    @Override
    public final void onNextPressed()
    {
        super.onNextPressed();
        // Covers the case where onCreate skipped registration because the user was not logged in.
        registerLocationReceiver();
    }

    @Override
    public final void showRouteError(String description)
    {
        // Failure is logged as an unsuccessful ROUTE_SET event carrying the route parameters and
        // the given description.
        repository.trackWithError(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", false, routeParams(matchState.getRoute())),
                new ErrorInfo("Google route set", null, description));
    }

    @Override
    public final void onRouteSaved()
    {
        repository.track(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", true, routeParams(matchState.getRoute())));
        // Example: a planned route with a return time saves two legs. The first callback clears
        // the flag and the second navigates. Without a return leg, the first callback navigates.
        if(hasReturnRoute)
        {
            hasReturnRoute = false;
        }
        else
        {
            Intent fwd = new Intent(this, SRPlannedRoutes.class);
            // The flag is set before the list activity starts so it reloads, and finish removes
            // this screen from the back stack.
            SRPlannedRoutes.refreshOnResume = true;
            startActivity(fwd);
            SRPlannedRoutes.hasPlannedRoutes = true;
            finish();
        }
    }

    @Override
    public final void showSaveError(String description)
    {
        repository.trackWithError(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", false, routeParams(matchState.getRoute())),
                new ErrorInfo("Route Set", null, description));
    }
}
