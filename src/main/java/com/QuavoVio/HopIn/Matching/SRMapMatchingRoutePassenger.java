package com.QuavoVio.HopIn.Matching;

import android.content.Intent;
import android.os.Bundle;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Account.AccountServiceHelper;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.YesNoDialog;
import com.QuavoVio.HopIn.Friends.InviteFragment;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.RealTimeMatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteHelper;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

/**
 * Passenger side of real-time matching. The yes/no listener receives the insufficient-funds dialog
 * result.
 */
public class SRMapMatchingRoutePassenger extends SRMapMatchingRoute
										 implements YesNoDialog.DialogButtonSelectedListener {	
	@Override
	protected void initMatchState()	{
		matchState = new RealTimeMatchState(this);
		
		routeHelper = new RouteHelper(this);
	}

	@Override
	protected void setupContent()	{
		loadLayout(R.layout.activity_srmap_matching_route);
		
		//Create new fragment only if needed
		if(suggestedFragment == null)	{
			//Check if there are suggested drivers
			int count = matchState.getPlannedMatchCount();
			
			//Either show list of suggestions or invite
			if(count == 0)
				suggestedFragment = new InviteFragment();
			else	{
				ArrayList<UserBasicDetails> suggestedUsers = matchState.getPlannedMatches();
				suggestedFragment = MatchListFragment.newInstance(suggestedUsers);
			}
			
			//Add fragment in a safer way
			try	{
				getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.suggested_list_fragment, suggestedFragment, "suggested_fragment")
					.commit();
			}
			catch(IllegalStateException e)	{
				//Ignore
			}
		}	
		
		initViews();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		// userAgent is set before base creation runs.
		userAgent = AccountServiceHelper.getUserAgent();
		
		//Call base implementation
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void startRouting()	{	
		if(routeDetails != null)	{
			try	{
				//Start fetching new route
				currentRoute = new RouteFetcher(matchMap.getPickupCoords(),
												matchMap.getDropoffCoords(),
												routeDetails,
												0,
												this);
				currentRoute.parseRoute();
			}
			catch(Exception e)	{}
		}
	}
		
	@Override
	public final void setupMap()	{
		GoogleMap googleMap = getGoogleMap();
		
		//Check if map was already loaded
		if(googleMap != null)	{	
			//Setup passenger map
			matchMap = new PassengerMatchMap(googleMap,
					 						 getMatchMap().getView(),
					 						 matchState,
					 						 this);
				
			super.setupMap();
		}
	}
	
	@Override
	protected final void setLocation(double[] position)	{
		if(GlobalFunctions.isValidCoordinateArray(position))	{
			// No null check on matchMap here, unlike the driver, so setupMap must have run first.
			matchMap.setPassengerLocation(position);
			matchMap.refresh();
		}
	}
	
	@Override
	protected final void refreshLocation()	{
		setLocation(matchMap.getPassengerLocation());
	}
	
	@Override
	protected final boolean canProceed()	{
		boolean proceed = true;
		
		//Check if a proceed is possible
		if(shouldBlock(false) == false && matchState.hasRoute() == false)	{
			if(routingEnabled)	{
				if(routeSelected)	
					matchState.refresh();
				else
					//Check if we need to get a new route
					fetchNewRoute();
			}
			else
				proceed = false;
		}
		
		return proceed;
	}
	
	@Override
	protected void confirmRoute()	{
		routeSelected = true;
		
		//Only confirm the route if match is not pending
		if(matchPending == false)	{
			//Set route as confirmed
			confirmedRoute = currentRoute;
			
			if(isMapReady())
				matchMap.drawRoute(confirmedRoute);
			
			//Update UI with available data.
			refreshUi();
		}
	}
		
	/**
	 * Unlike the driver, this does not consult shouldBlock first.
	 */
	@Override
	protected final void checkRoute()	{
		//Check if we have a suitable route from route picker
		if(currentRoute != null && currentRoute.hasRoute())	{
			//Check if we can proceed fetching new matches
			if(canProceed() && matchState.hasRoute())	
				confirmRoute();
		}
		//Prompt user for route
		else
			promptRoute();
	}
	
	@Override
	protected final void addMarkers()	{
		// No markersReady check: every call adds another marker per planned match to markers.
		super.addMarkers();
		
		//Add markers for each suggested item
		for(int i = 0; i < matchState.getPlannedMatches().size(); i++)	{
			// The fourth argument is true here and false on the driver side.
			markers.add(matchMap.addMarker(matchState.getPlannedMatches().get(i).getCurrentLocation(),
										   Integer.toString(i),
										   true,
										   true,
										   matchState.getPlannedMatches().get(i).isFriend(),
										   matchState.getPlannedMatches().get(i).isTrusted(),
										   matchState.getPlannedMatches().get(i).hasActiveMatch()));
		}
	}
	
	@Override
	protected void proceedToMatch()	{
		// The base step runs even when no route exists yet.
		super.proceedToMatch();
		
		// With no route, the user is prompted. fetchRoute then sees matchPending and calls back
		// into proceedToMatch.
		if(currentRoute == null)	{
			matchPending = true;
			
			//Request a new route for selected user
			promptRoute();
		}
		else	{			
			//Create new intent for next activity
			Intent newActivity = new Intent(this, SRMatchInProgress.class);
			newActivity.putExtra("jGoogleRoute", currentRoute.getJson());
			newActivity.putExtra("uBasicDetails", selectedUser);
			newActivity.putExtra("MatchStateParcel", matchState);
			// NO_HISTORY keeps the match screen out of the back stack once the user leaves it.
			newActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(newActivity);
			finish();
		}
	}
	
	@Override
	protected final boolean checkFunds()	{
		boolean enough = true;
		
		if(super.checkFunds() == false)	{
			// Tagged "insufficient_fund". Both onDialogYes and onDialogNo run cleanup for any tag.
			DialogUtils.showYesNoDialog(this,
										R.string.insufficient_fund_dlg_title,
										R.string.insufficient_fund_pas_dlg_msg,
										R.string.payment_label,
										R.string.common_no,
										true,
										"insufficient_fund");
			
			enough = false;
		}
		
		return enough;
	}

	@Override
	public void onDismissed()	{}
	
	/**
	 * Positions go straight to the base call. The passenger view draws no route on selection.
	 */
	@Override
	protected void selectItem(int position)	{
		//PASSENGER
		//Toggle the selected item
		setSelectedIndex(position, true);
		
		//Set match info on map
		getMatchMap().showMarkerInfo(position);
	}
	
	@Override
	protected void onDestroy()	{
		cancelTasks();
		
		//Call base implementation
		super.onDestroy();
	}
	
	@Override
	protected final void cleanup()	{
		//Prevent fetching completion
		cancelTasks();	

		//Request route cancelation	
		if(matchState instanceof RealTimeMatchState)
			((RealTimeMatchState) matchState).deleteRoute();
		
		//Call base implementation
		super.cleanup();	
	}
	
	@Override
	public void reloadMatches()	{
		//Refresh the summary
		refreshSummary();	
	}
	
	@Override
	public final void onDialogNo(String tag)	{
		cleanup();
	}
	
	@Override
	public boolean fetchRoute()	{
		//Set the new route
		currentRoute = routeHelper.getUserRoute();
		
		// Returns false when the route was handed on to proceedToMatch, and true otherwise.
		boolean matchMade = true;
		
		//Check if match was requested
		if(matchPending)	{
			//Reset before calling match
			matchMade = false;
			
			proceedToMatch();
		}
		
		return matchMade;
	}
	
	@Override
	public final void onConfirm()	{
		//Confirm the new route
		confirmRoute();
		
		//Retrieve matches
		loadMatches();
	}	
	
	@Override
	public final void onDialogYes(String tag)	{	
		cleanup();
	}
}
