/*
 * Builds map route lines from an origin to a destination, optionally passing through a matched
 * user's two points. Route JSON arrives either through the second constructor or from
 * requestRoute, which queries the Google Maps Directions API. Both then call parseRoute, which
 * fills the segments, the summed duration and distance, and one coloured polyline per segment. The
 * getters read that parsed state, so they return null or zero until a parse has succeeded.
 */
package com.QuavoVio.HopIn.MapRouting;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.HttpCom;
import com.QuavoVio.HopIn.net.JsonParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

// Wrapper to load and parse routes
public final class RouteFetcher {
	private PolylineOptions polyline;
	private PolylineOptions[] polylines;
	private FragmentActivity activity;
	
	/**
	 * Coordinate pairs are held as [latitude, longitude], and only index 0 and index 1 are read.
	 */
	private double[] origin;
	private double[] destination;
	private int color = 0;
	
	/**
	 * Stays -1 unless the last requestRoute had a match user, in which case it holds that user's
	 * match id.
	 */
	private int matchId = -1;
	private int totalDuration = 0;
	private int totalDistance = 0;
	private RoutePath[] segments;
	
	private String json;
	private String summary;
	
	// Create a route fetcher whose polyline starts at the origin
	public RouteFetcher(double[] startLocation, double[] endLocation, int routeColor, FragmentActivity parentActivity) {
		activity = parentActivity;
		origin = startLocation;
		destination = endLocation;
		
		// Zero counts as no colour given, so the route_original_path resource colour is used
		// instead.
		if(routeColor != 0)
			color = routeColor;
		else
			color = activity.getResources().getColor(R.color.route_original_path);
		
		polyline = new PolylineOptions();
		polyline.add(new LatLng(startLocation[0], startLocation[1]));
		polyline.color(color);
	}
	
	// Create route fetcher with preloaded route JSON data
	public RouteFetcher(
			double[] startLocation, double[] endLocation,
			String routeJson, int routeColor, FragmentActivity parentActivity) throws Exception {
		this(startLocation, endLocation, routeColor, parentActivity);
		
		json = routeJson;
		summary = JsonParser.stripRouteJson(json);
		matchId = -1;
		// Throws when GlobalFunctions.isNotEmptyString rejects routeJson, so this constructor
		// fails rather than returning a fetcher with no polylines.
		parseRoute();
	}
	
	// Requests JSON data for route from Google Maps Directions API
  public final void requestRoute(UserBasicDetails matchUser) throws Exception {
		HttpCom httpRequest;
		
	  String googleApiUrl = "https://maps.googleapis.com/maps/api/directions/json" +
	    "?sensor=false&units=metric&origin=";

	  // Doubles are concatenated in Java's default text form, so an origin of {51.5, -0.12} gives
	  // origin=51.5,-0.12 in the URL.
	  googleApiUrl += origin[0] + "," + origin[1];
	  googleApiUrl += "&destination=";
		// append destination to url
	  googleApiUrl += destination[0] + "," + destination[1];
		
		// With a match user, two waypoints are added in this order, joined by "|" (encoded, as a
		// URL must carry it): their current location, then their end location.
		if(matchUser != null) {
			matchId = matchUser.getMatchId();
			googleApiUrl += "&waypoints=";
			googleApiUrl += matchUser.getCurrentLocation()[0] + "," + matchUser.getCurrentLocation()[1];
			googleApiUrl += "%7C" + matchUser.getEndLocation()[0] + "," + matchUser.getEndLocation()[1];
		}
		else {
			matchId = -1;
		}
	  
	  httpRequest = new HttpCom(googleApiUrl, activity);
	  // The response replaces any earlier JSON before parsing, even if parseRoute then throws.
	  json = httpRequest.send();
	  
	  parseRoute();
	}
	
  // Parses the route JSON and builds the route polylines
	public final void parseRoute() throws Exception {
		boolean okay = false;
	  
	  if(GlobalFunctions.isNotEmptyString(json)) {
	    summary = JsonParser.stripRouteJson(json);
	    
	    JsonParser parser = new JsonParser();
	    
	    segments = parser.parseRoutes(json);
	    // Totals are reset first so that a repeated parse does not add onto the previous route;
	    // with two segments of 300 and 420, totalDuration ends at 720.
	    totalDuration = 0;
	    totalDistance = 0;
	    for(int i = 0; i < segments.length; ++i) {
	    	totalDuration += segments[i].getTotalDuration();
	    	totalDistance += segments[i].getTotalDistance();
	    }
	    
	    if(segments != null) {
	    	polylines = new PolylineOptions[segments.length];
	    	
	    	// Each segment becomes its own polyline in the fetcher's colour, so polylines stays
	    	// index-aligned with segments.
	    	for(int i = 0; i < segments.length; ++i) {
	    		polylines[i] = new PolylineOptions();
		    	polylines[i].addAll(segments[i].getPoints());
		    	polylines[i].color(color);
	    	}
	    	
	    	okay = true;
	    }
	  }
	  
	  if(!okay)
	    throw new Exception("Route could not be found");
	}
	
	public final PolylineOptions[] getPolylines() { return polylines; }
	public final String getJson() { return json; }
	public final String getSummary() { return summary; }
	/**
	 * True whenever JSON text is held, which includes JSON that parseRoute rejected.
	 */
	public final boolean hasRoute() { return GlobalFunctions.isNotEmptyString(json); }
	public final int getMatchId() { return matchId; }
	public final int getTotalDuration() { return totalDuration; }
	public final int getTotalDistance() { return totalDistance; }
}
