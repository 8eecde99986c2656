package com.QuavoVio.HopIn.SelectRouteHelpers;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interface to be implemented by activities that want to respond to the user's successful
 * selection of a point in a map.
 */
public interface OnMapPointSelectedListener {

  /**
   * A point on the map has been selected.
   * 
   * @param point
   *          the location on the map of the point that has been selected.
   */
  void onMapPointSelected(LatLng point);
}
