/*
 * Match state for planned trips, which parses the route as RouteDetailsPlanned and parcels that
 * route after the two user lists. Unlike the real-time state, it parses a new response without
 * clearing the earlier state first.
 */
package com.QuavoVio.HopIn.MatchState;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;

import org.json.JSONException;
import org.json.JSONObject;

// Route and matched user(s) state on the server
public class PlannedMatchState extends MatchState {

	@Override
	public final boolean parseResponse(JSONObject response) {
		return super.parseResponse(response);
	}
	
  @Override
  public final boolean parseRoute(JSONObject routeData) throws JSONException {
    boolean okay = false;
    
    if(routeData != null && routeData.length() > 0) {
      route = new RouteDetailsPlanned(routeData);
      
      okay = true;
    }
    
    return okay;
  }
	
  /**
   * Lets Android recreate this state from a parcel through the Parcelable contract.
   */
  public static final Parcelable.Creator<PlannedMatchState> CREATOR 
  = new PlannedMatchStateCreator();
  
  public PlannedMatchState(FragmentActivity activity) {
    super(activity);
	}
  
  // create a new match state from parcel
  public PlannedMatchState(Parcel in) {
    super(in);
    
    // Read last because writeToParcel writes the route after the lists.
    route = in.readParcelable(RouteDetailsPlanned.class.getClassLoader());
  }
  
  // Writes the route after the match lists
  @Override
    public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
      dest.writeParcelable(route, 0);
    }
}
