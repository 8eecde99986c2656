/*
 * Passenger-side map behaviour built on MatchMapBase, with the driver roles swapped. The own route
 * fills pickup and dropoff, and the matched driver's details fill start and destination. Driver
 * updates move the driver marker and refresh the activity. The passenger marker is placed in
 * addRouteMarkers, and refreshOwnMarker does nothing.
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

public final class PassengerMatchMap extends MatchMapBase {
  public PassengerMatchMap(GoogleMap map, View decorView, MatchState matchState,
                           FragmentActivity activity) {
    super(map, decorView, matchState, activity);
  }

  @Override
  protected final void loadOwnRoute() {

    // A null pickup or dropoff finishes the activity. Otherwise onPassengerRouteReady receives the
    // pickup point.
    setPickupCoords(GeoUtils.toDoubleArray(matchState.getRoute().getStart()));
    setDropoffCoords(GeoUtils.toDoubleArray(matchState.getRoute().getEnd()));

    if ((null == getPickupCoords()) || (null == getDropoffCoords())) {
      activity.finish();
    } else {
      onPassengerRouteReady(getPickupCoords());
    }
  }

  @Override
  public final void applyUserDetails(UserBasicDetails basicDetails) {
    // The base implementation runs even for null details. The driver's current and end locations
    // then become start and destination.
    super.applyUserDetails(basicDetails);

    if (null == basicDetails) {
      GlobalFunctions.logAndReport("SR MapMatchingPassenger", "matched user basic details is null");
    } else {
      setStartCoords(basicDetails.getCurrentLocation());
      setDestCoords(basicDetails.getEndLocation());

      if ((null == getStartCoords()) || (null == getDestCoords())) {
        GlobalFunctions.logAndReport("SR MapMatchingPassenger",
                  "Driver's origin/destination null, although basic details have been retrieved");
      } else {
        onDriverRouteReady(getStartCoords());
      }
    }
  }

  @Override
  protected final void updateOwnLocation(double [] location) {
    ((SRMatchInProgress)activity).refreshLocations();
    ((SRMatchInProgress)activity).onOwnLocationChanged();

    if (GlobalFunctions.isValidCoordinateArray(location)) {
      passengerLocation = location;

      ((SRMatchInProgress)activity).refreshLocations();
      ((SRMatchInProgress)activity).onOwnLocationChanged();
    }
  }

  @Override
  protected final void updateMatchedUserLocation(double [] location) {
    // A valid array replaces driverLocation and moves any existing driver marker before the
    // activity refreshes.
    if (GlobalFunctions.isValidCoordinateArray(location)) {
      driverLocation = location;
      if (null != driverMarker) {
        driverMarker.setPosition(new LatLng(driverLocation[0], driverLocation[1]));
      }

      ((SRMatchInProgress)activity).refreshLocations();
    }
  }

  @Override
  public final void prepareRouteMarkers() {
    addMarker(getPickupCoords(), null, true, false, true, false, false);
    addMarker(getDropoffCoords(), null, false, false, true, false, false);
  }

  @Override
  public final void addRouteMarkers() {
    // Nothing is added without a map. Only the pickup marker is kept, as passengerMarker.
    if (hasMap()) {
      passengerMarker = addMarker(getPickupCoords(), null, true, false, true, false, true);
      addMarker(getDropoffCoords(), null, false, false, true, false, true);
    }
  }

  @Override
  public final void refreshMatchedUserMarker() {
    // Only with a valid driver position, the old driver marker is removed before the new one is
    // added.
    if (GlobalFunctions.isValidLatLng(getDriverPosition())) {
      if (null != driverMarker) {
        driverMarker.remove();
      }

      driverMarker = addMarker(getDriverPosition(), "0",
          true, true, hasRequestFlag, hasSecondaryFlag, true);
    }
  }

  @Override
  public final void addMatchedUserMarkers() {
    // The initial driver marker sits at the driver's route start from the basic details.
    driverMarker = addMarker(getStartCoords(), "0",
        true, true, hasRequestFlag, hasSecondaryFlag, true);
  }

  @Override
  public final void refreshOwnMarker() {
  }
}
