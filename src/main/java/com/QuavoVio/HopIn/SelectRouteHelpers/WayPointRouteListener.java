package com.QuavoVio.HopIn.SelectRouteHelpers;

/** Interface to listen to route events using a way point. */
public interface WayPointRouteListener {
  /**
   * Called on the UI thread after one of up to three route attempts succeeds.
   */
  public void onWayPointRouteReady();
  
  /**
   * Called after all three attempts fail, following an error toast.
   */
  public void onWayPointRouteFailed();
}
