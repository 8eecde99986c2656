package com.QuavoVio.HopIn.Globals;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.exceptions.GeocoderErrorHandler;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

/**
 * Reverse-geocodes one location off the UI thread and hands the address and zoom to the activity,
 * which must implement GeocodingListener.
 */
final class ReverseGeocodeTask extends AsyncTask {
  private FragmentActivity activity;
  private LatLng location;
  private int zoom;
  private String address;
  private GeocodingListener listener;

  public ReverseGeocodeTask(FragmentActivity activity, LatLng location, int zoom) {
    super();
    this.activity =  activity;
    this.location = location;
    this.zoom = zoom;
    try {
      // Casting here makes a wrong activity fail at construction rather than later in
      // onPostExecute.
      listener = (GeocodingListener) activity;
    } catch (final ClassCastException e) {
        throw new ClassCastException(activity.toString() + " must implement GeocodingListener");
    }
  }

  @Override
  protected void onCancelled() {
    // Not used
  }

  /**
   * Async task method: returns true if geocoding was successful
   */
  @Override
  protected Boolean doInBackground(Object... arg0) {
    return geocode();
  }

  /**
   * Reverse-geocodes the location to an address, falling back to a second
   * lookup if the first one fails
   */
  private Boolean geocode() {
    try {
      address = GeoUtils.reverseGeocodeAddress(activity, location);
      if (address != null) return true;
    } catch (IOException e) {
      // Falls through to the fallback lookup
    }
    // Reached when the first lookup returns null or throws IOException.
    address = GeoUtils.reverseGeocodeViaWeb(activity, location);
    return address == null ? false : true;
  }

  @Override
  protected void onPostExecute(Object result) {
    // Runs on the UI thread. A cancelled task never gets here, so the listener is not called.
    if ((Boolean)result == true) {
      this.listener.onAddressResolved(address, zoom);
    }
    else {
      new GeocoderErrorHandler(activity);
    }
  }
}
