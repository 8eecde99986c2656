package com.QuavoVio.HopIn.MatchState;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.MapRouting.RouteDetails;

import org.json.JSONObject;

// Route and matched user(s) state on the server
public class RealTimeMatchState extends MatchState {
  public static final Parcelable.Creator<RealTimeMatchState> CREATOR 
  = new RealTimeMatchStateCreator();
  
  public RealTimeMatchState(FragmentActivity a) {
  	super(a);
  }

  @Override
  public final boolean parseResponse(JSONObject response) {
  	// Each response replaces the whole state. Any old route, status and real-time matches are
  	// dropped before parsing.
  	clear();
  	
  	return super.parseResponse(response);
  }
  
  public final void deleteRoute() {
  	// Nothing is sent without a route id. Local state is cleared at once, without waiting for the
  	// server.
  	if(hasRoute()) {
  		new DeleteRouteTask(this, activity).execute();
  		clear();
  	}
  }
  
  // create a new match state from parcel
  public RealTimeMatchState(Parcel in) {
    super(in);
    
    // This is read after the base lists, matching writeToParcel.
    route = in.readParcelable(RouteDetails.class.getClassLoader());
  }
  
  // Writes the route after the match lists
  @Override
    public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
      dest.writeParcelable(route, 0);
    }
}
