package com.QuavoVio.HopIn.Base;

import android.os.AsyncTask;

/**
 * The result is a Boolean: false when no last location is known, otherwise whether validLocation
 * accepts its latitude and longitude.
 */
public final class LocationCheckTask extends AsyncTask {
  private SRLocationClient locationClient;

  public LocationCheckTask(SRLocationClient client)
  {
    locationClient = client;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return locationClient.mLastLocation != null &&
        locationClient.validLocation.isValid(locationClient.mLastLocation.getLatitude(),
                                             locationClient.mLastLocation.getLongitude());
  }

  @Override
  protected final void onPostExecute(Object result) {}

  @Override
  protected final void onCancelled() {}
}
