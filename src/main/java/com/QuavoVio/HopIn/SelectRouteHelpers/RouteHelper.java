package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;

/** Class that encapsulates duties regarding matchState route back-end. */
public class RouteHelper {

  protected FragmentActivity activity;
  /**
   * Required at construction. wayPointListener and costListener are set only by the tasks that use
   * them.
   */
  protected CreateRouteListener routeListener;
  protected WayPointRouteListener wayPointListener;
  protected SuggestRouteCostListener costListener;
  protected LoadingDialog progressHelper;

  protected MatchState matchState;
  protected RouteFetcher userRoute;

  /**
   * Changed only by getRouteWithPassenger and read only by the passenger and cost tasks. Fetch and
   * save tasks always show the dialog.
   */
  protected boolean showProgress = true;

  /**
   * Creates the helper for the given activity, which must implement CreateRouteListener.
   */
  public RouteHelper(FragmentActivity activity) {
    super();
    this.progressHelper = new LoadingDialog(activity);
    this.activity = activity;
    try {
      this.routeListener = (CreateRouteListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement CreateRouteListener");
    }
  }

  /** Request a matchState route. */
  public final void setRoute(MatchState matchState, boolean recalculate) {
    if (matchState == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper", "SetRoute error: matchState is null");
    } else {
      this.matchState = matchState;
      // Fetches when the state has no route or a recalculation is asked for. Otherwise notifies
      // the listener at once, on the calling thread.
      if (!matchState.hasRoute() || recalculate) {
        new RouteFetchTask(this).execute();
      } else {
        routeListener.onRouteReady();
      }
    }
  }

  /** Sets the route for the given state. */
  public final void setRouteForState(MatchState matchState, boolean recalculate) {
    setRoute(matchState, recalculate);
  }

  /** Route has been received. Now store in server. */
  protected void onGoogleRouteRetrieved() {
    if (userRoute == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper",
          "doOnGoogleRouteRetrieved error: UserRoute is null");
      setRoute(matchState, false);
    } else if (matchState == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper",
          "doOnGoogleRouteRetrieved error: matchState is null");
    } else {
      new RouteSaveTask(this).execute();
    }
  }

  /** Ignores requested data and applies the route given. */
  public final void applyRoute(MatchState matchState, RouteFetcher route) {
    // Skips fetching. The given route goes straight to onGoogleRouteRetrieved.
    this.matchState = matchState;
    this.userRoute = route;
    onGoogleRouteRetrieved();
  }

  /**
   * Gets a route to pick a passenger but does not store it in server.
   * 
   * The route is calculated in background and replaces the
   * route held by this helper.
   * 
   * @param passenger
   *          : Pass the passenger for which the route will be created
   */
  public final void getRouteWithPassenger(MatchState matchState,
      UserBasicDetails passenger, boolean showProgress) {
    // Both fields are stored before the null checks, so they persist even when the request is
    // rejected.
    this.showProgress = showProgress;
    this.matchState = matchState;
    if (matchState == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper",
          "GetRouteWithPassenger error: matchState is null");
    } else if (passenger == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper",
          "GetRouteWithPassenger error: passengerSelected is null");
    } else {
      new PassengerRouteTask(this, passenger).execute();
    }
  }

  /** Get suggested cost for current route and matchState. */
  protected final void getSuggestedCost() {
    // Same fallback as onGoogleRouteRetrieved when no route is held.
    if (userRoute == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper", "GetSuggestedCost error: UserRoute is null");
      setRoute(matchState, false);
    } else if (matchState == null) {
      GlobalFunctions.logAndReport("SR SetRouteHelper",
          "GetSuggestedCost error: matchState is null");
    } else {
      new SuggestedCostTask(this).execute();
    }
  }

  /**
   * Gets the route saved in the helper.
   * 
   * The route can be null if none is yet created.
   */
  public final RouteFetcher getUserRoute() {
    return this.userRoute;
  }
}
