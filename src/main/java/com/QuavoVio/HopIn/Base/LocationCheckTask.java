package com.QuavoVio.HopIn.Base;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.google.android.gms.maps.model.LatLng;

/**
 * Sends a valid last location to the server while signed in. The result is a Boolean: false when
 * no last location is known, otherwise whether it is valid and was sent.
 */
public final class LocationCheckTask extends AsyncTask {
  private SRLocationClient locationClient;

  public LocationCheckTask(SRLocationClient client)
  {
    locationClient = client;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return locationClient.lastLocation != null &&
        GlobalFunctions.isValidLatLng(new LatLng(locationClient.lastLocation.getLatitude(),
                                             locationClient.lastLocation.getLongitude()))
        && LoginSession.isLoggedIn() && locationClient.locationTracker.setPosition(
            locationClient.lastLocation.getLatitude(), locationClient.lastLocation.getLongitude());
  }

  @Override
  protected final void onPostExecute(Object result) {}

  @Override
  protected final void onCancelled() {}
}
