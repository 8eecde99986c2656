/*
 * Driver-side map behaviour built on MatchMapBase. The driver's own route fills the start and
 * destination coordinates, and the matched passenger's details fill pickup and dropoff. Location
 * updates move existing markers in place, while the refresh methods remove markers and re-add them
 * at current positions. Missing route coordinates finish the activity; missing passenger details
 * are only logged and reported.
 */
package com.QuavoVio.HopIn.Matching;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class DriverMatchMap extends MatchMapBase {
  private Marker originMarker;

  public DriverMatchMap(GoogleMap map, View decorView, MatchState matchState,
                        FragmentActivity activity) {
    super(map, decorView, matchState, activity);
  }

  @Override
  protected final void loadOwnRoute() {
    // onDriverRouteReady receives the route start. A null at either end finishes the activity
    // instead.
    setStartCoords(GeoUtils.toDoubleArray(matchState.getRoute().getStart()));
    setDestCoords(GeoUtils.toDoubleArray(matchState.getRoute().getEnd()));

    if ((null == getStartCoords()) || (null == getDestCoords())) {
      activity.finish();
    } else {
      onDriverRouteReady(getStartCoords());
    }
  }

  @Override
  public final void applyUserDetails(UserBasicDetails basicDetails) {
    // The base implementation runs first, even for null details. The passenger's current and end
    // locations then become the pickup and dropoff points.
    super.applyUserDetails(basicDetails);

    if (null == basicDetails) {
      GlobalFunctions.logAndReport("SR MapMatchingDriver", "matched user basic details is null");
    } else {
      setPickupCoords(basicDetails.getCurrentLocation());
      setDropoffCoords(basicDetails.getEndLocation());

      if ((null == getPickupCoords()) || (null == getDropoffCoords())) {
        GlobalFunctions.logAndReport("SR MapMatchingDriver",
                  "Passenger's origin/destination null, although basic details have been retrieved");
      } else {
        onPassengerRouteReady(getPickupCoords());
      }
    }
  }

  @Override
  protected final void updateOwnLocation(double [] location) {
    // An invalid array is ignored entirely. The activity must be an SRMatchInProgress, since it is
    // cast without a check before being notified.
    if (GlobalFunctions.isValidCoordinateArray(location)) {
      driverLocation = location;
      if (null != driverMarker) {
        driverMarker.setPosition(new LatLng(driverLocation[0], driverLocation[1]));
      }

      ((SRMatchInProgress)activity).onOwnLocationChanged();
    }
  }

  @Override
  protected final void updateMatchedUserLocation(double [] location) {
    // Only the stored passenger location and marker change here; the activity is not notified.
    if (GlobalFunctions.isValidCoordinateArray(location)) {
      passengerLocation = location;
      if (null != passengerMarker) {
        passengerMarker.setPosition(new LatLng(passengerLocation[0], passengerLocation[1]));
      }
    }
  }

  @Override
  public final void prepareRouteMarkers() {
    addMarker(getStartCoords(), null, true, true, true, false, false);
    addMarker(getDestCoords(), null, false, true, true, false, false);
  }

  @Override
  public final void addRouteMarkers() {
    // Nothing is added without a map. The driver marker starts at the route start and is kept so
    // updateOwnLocation can move it.
    if (hasMap()) {
      addMarker(getStartCoords(), null, true, true, true, false, true);
      addMarker(getDestCoords(), null, false, true, true, false, true);
      driverMarker = addMarker(getStartCoords(), null, true, true, true, false, true);
    }
  }

  @Override
  public final void refreshMatchedUserMarker() {
    // Only with a valid passenger position, the old passenger marker and the dropoff marker held
    // in originMarker are removed before new ones are added, so repeated refreshes never pile up
    // markers.
    if (GlobalFunctions.isValidLatLng(getPassengerPosition())) {
      if (null != passengerMarker) {
        passengerMarker.remove();
      }

      passengerMarker = addMarker(getPassengerPosition(), "0",
              true, false, hasRequestFlag, hasSecondaryFlag, true);

      if (null != originMarker) {
        originMarker.remove();
      }

      originMarker = addMarker(getDropoffCoords(), "0", false, false,
              hasRequestFlag, hasSecondaryFlag, true);
    }
  }

  @Override
  public final void addMatchedUserMarkers() {
    passengerMarker = addMarker(getPickupCoords(), "0",
            true, false, hasRequestFlag, hasSecondaryFlag, true);

    originMarker = addMarker(getDropoffCoords(), "0", false, false,
            hasRequestFlag, hasSecondaryFlag, true);
  }

  @Override
  public final void refreshOwnMarker() {
    // Only a valid driver position replaces the marker, which gets an empty title.
    if (GlobalFunctions.isValidLatLng(getDriverPosition())) {
      if (null != driverMarker) {
        driverMarker.remove();
      }

      driverMarker = addMarker(getDriverPosition(), "",
              true, true, true, false, false);
    }
  }
}
