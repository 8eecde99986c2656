/*
 * Keeps the server's view of one user's route plus two lists of matched users, real-time and
 * planned, and turns a match summary JSON response into that state. MatchStateLoadTask fetches the
 * summary in the background and calls parseResponse, which uses the overridable parseRoute and
 * then loadMatches. Subclasses choose the route type and write the route to a parcel after the two
 * lists this class writes. An activity must be set before refresh, and that activity must
 * implement MatchSummaryListener.
 */
package com.QuavoVio.HopIn.MatchState;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.Views.MatchStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MatchState implements Parcelable {
  protected RouteDetails route = null;
  
  private ArrayList<UserBasicDetails> matches = new ArrayList<>();
  private ArrayList<UserBasicDetails> plannedMatches = new ArrayList<>();
  
  protected FragmentActivity activity;
  protected MatchSummaryListener listener;
  
  private RouteStatus state;
  
  // Create a new match state from parcel
  public MatchState(Parcel in) {
    // The lists come back in the order writeToParcel wrote them; the activity is not restored, so
    // setActivity must be called to hand it to this state and to every user again.
    matches = in.readArrayList(UserBasicDetails.class.getClassLoader());
    plannedMatches = in.readArrayList(UserBasicDetails.class.getClassLoader());
  }
  
  public MatchState(FragmentActivity a) {
    setActivity(a);
  }
  
  /**
   * Passes the activity on to every user in both lists, which is needed after unparcelling.
   */
  public final void setActivity(FragmentActivity a) {
  	activity = a;
  	
  	if(!matches.isEmpty())
  		for(UserBasicDetails user : matches)
  			user.initialize(a);
  	
  	if(!plannedMatches.isEmpty())
  		for(UserBasicDetails user : plannedMatches)
  			user.initialize(a);
  }
  
  protected final void bindListener() {
  	try {
    	// The listener is the activity itself, cast once and kept; a later setActivity does not
    	// rebind it.
    	if(listener == null)
    		listener = (MatchSummaryListener) activity;
    }
    catch(ClassCastException e) {
        throw new ClassCastException(activity.toString() + " must implement MatchSummaryListener");
    }
  }
  
  // Refresh from remote and notify listeners of the result
  public final void refresh() {
	  new MatchStateLoadTask(this, activity).execute();
  }
  
  public boolean parseRoute(JSONObject routeData) throws JSONException {
    boolean okay = false;
    
    if(routeData != null && routeData.length() > 0) {
      route = new RouteDetails(routeData);
      
      okay = true;
    }
    
    return okay;
  }
  
  private boolean parseMatches(JSONObject matchData, ArrayList<UserBasicDetails> list) throws JSONException {
  	boolean okay = false;
  	
  	// The balance is read before the matches array, so a response with matches but no balance
  	// throws JSONException and leaves the list that the caller cleared empty.
  	if(matchData != null && matchData.length() > 0 && list != null) {
	    double balance = matchData.getDouble("balance");
	    
	    if(UserProfileLoader.hasUser())
	    	UserProfileLoader.getUser().setBalance(balance);
	    
	    JSONArray matchesData = matchData.getJSONArray("matches");
	    if(matchesData != null && matchesData.length() > 0 && list != null) {
	      // Each user gets its position in the array as its index, and true is returned only when
	      // at least one match was parsed.
	      list.clear();
	      
	      for(int i = 0; i < matchesData.length(); i++) {
	        list.add(new UserBasicDetails(matchesData.getJSONObject(i), i, activity, true));
	      }
	      
	      okay = true;
	    }
    }
    
    return okay;
  }
  
  public final boolean loadMatches(JSONObject data) throws JSONException {
  	// Clearing first means a failed or empty parse leaves no stale matches behind.
  	matches.clear();
  	return parseMatches(data, matches);
  }
  
  public final boolean loadPlannedMatches(JSONObject data) throws JSONException {
  	plannedMatches.clear();
  	return parseMatches(data, plannedMatches);
  }
  
  public boolean parseResponse(JSONObject response) {
    boolean okay = false;
    
    if(response != null) {
      try {
      	JSONObject routeData = response.getJSONObject("route_get");
        JSONObject matchData = response.getJSONObject("match_get");

        // The route is parsed before the matches so that the two results can be checked against
        // each other below.
        boolean hasRoute = parseRoute(routeData);
        boolean hasMatches = loadMatches(matchData);
        
        // Matches without a route are inconsistent
        int check = (hasMatches && !hasRoute) ? 4 : 0;
        
        // Only matches without a route take the non-zero branch, which logs the mismatch and
        // returns false without touching the status.
        switch(check) {
        case 0:
        	okay = true;
        	break;
        default:
            GlobalFunctions.logAndReport("SR MatchState", "Planned Match exists, but there is no route");
            break;
        }
        
        // With a route the status becomes Match or Route; with neither a route nor matches the
        // status keeps its earlier value.
        if(okay) {
	        if(hasRoute) {
	          if(hasMatches) {
		            state = RouteStatus.Match;
		          }
		          else {
		            state = RouteStatus.Route;
		          }
	         	}
		  }
      }
      catch(Exception e) {
          // A missing route_get or match_get key, or any parse error, ends here: the status
          // becomes NoRoute and false is returned.
          GlobalFunctions.reportException(e);
          state = RouteStatus.NoRoute;
      }
    }
    
    return okay;
  }
  
  /**
   * Empties only the real-time list, so planned matches survive a clear.
   */
  public final void clear() {
    route = null;
    state = RouteStatus.NoRoute;
    matches.clear();
  }
  
  /**
   * Returns the first user whose status is Matched, or null when there is none.
   */
  public final UserBasicDetails getMatchedUser() {
  	if(!matches.isEmpty())
      for(int i = 0; i < matches.size(); i++)
        if(matches.get(i).getMatchStatus() == MatchStatus.Matched)
          return matches.get(i);

    return null;
  }
  
  public final UserBasicDetails getMatchedPlannedUser() {
  	if(!plannedMatches.isEmpty())
  	  for(int i = 0; i < plannedMatches.size(); i++)
  	    if(plannedMatches.get(i).getMatchStatus() == MatchStatus.Matched)
  	      return plannedMatches.get(i);

  	return null;
  }
  
  // --- SETTERS / GETTERS ------------------------------------------
  public final RouteStatus getState() { return state; }
  public final RouteDetails getRoute() { return route; }
  public final void setRoute(RouteDetails r) { route = r; }
  public final ArrayList<UserBasicDetails> getMatches() { return matches; }
  public final ArrayList<UserBasicDetails> getPlannedMatches() { return plannedMatches; }
  /**
   * The given users are copied into the existing list, so later changes to the argument list do
   * not reach this state.
   */
  public final void setPlannedMatches(ArrayList<UserBasicDetails> matches) {
  	plannedMatches.clear();
  	plannedMatches.addAll(matches);
  	
  	// Real-time matches are cleared when planned matches are set
  	this.matches.clear();
  }
  public final int getPlannedMatchCount() { return plannedMatches.size(); }
  /**
   * A route object without a route id does not count as a route.
   */
  public final boolean hasRoute() {  return (route != null && route.hasRouteId()); }
  // ----------------------------------------------------------------
  
  // Parcelable implementation
  @Override
    public int describeContents() { return 0; }
  @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The order of these writes must match the reads in the parcel constructor.
      dest.writeList(matches);
      dest.writeList(plannedMatches);
    }
}
