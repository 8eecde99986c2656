package com.QuavoVio.HopIn.SelectRouteHelpers;

/** Interface to implement in route creator activity/fragment */
public interface CreateRouteListener {
  /**
   * When false, a finished fetch neither notifies onRouteReady nor goes on to save.
   */
  public boolean isActive();

  public void onRouteReady();

  public void onRouteSaved();

  public void showRouteError(String error);

  public void showSaveError(String error);
}
