package com.QuavoVio.HopIn.Matching;

import android.content.Intent;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Friends.InviteFragment;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.RealTimeMatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteHelper;
import com.QuavoVio.HopIn.SelectRouteHelpers.WayPointRouteListener;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

/**
 * Driver side of real-time matching. The route helper calls back through WayPointRouteListener
 * with a route that passes the selected passenger.
 */
public class SRMapMatchingRouteDriver extends SRMapMatchingRoute
                                      implements WayPointRouteListener	{
	@Override
	protected void initMatchState()	{
		// Subclasses override this to swap in planned state and helper. Both are built with this
		// activity, so the helper reports back here.
		matchState = new RealTimeMatchState(this);
		
		routeHelper = new RouteHelper(this);
	}
	
	@Override
	protected void setupContent()	{
		loadLayout(R.layout.activity_srmap_matching_route);
		
		//Create new fragment only if needed
		if(suggestedFragment == null)	{
			//Check if there are suggested passengers
			int count = matchState.getPlannedMatchCount();
			
			// With no suggested passengers, an invite screen replaces an empty list.
			if(count == 0)
				suggestedFragment = new InviteFragment();
			else	{
				ArrayList<UserBasicDetails> suggestedUsers = matchState.getPlannedMatches();
				suggestedFragment = MatchListFragment.newInstance(suggestedUsers);
			}
			
			//Add fragment in a safer way
			try	{
				// If commit throws because state was already saved, the fragment is not added.
				// suggestedFragment stays set, so a later setupContent does not retry the add.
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
	protected final void startRouting()	{	
		//Check if there is a route available
		if(routeDetails != null)	{
			// Uses the driver's origin and destination from the map. Any exception while building
			// or parsing is swallowed, so a failed route leaves the screen open instead of
			// crashing.
			try	{
				//Start fetching new route
				currentRoute = new RouteFetcher(matchMap.getStartCoords(),
												matchMap.getDestCoords(),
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
		// Null while the map is still loading. matchMap is then left as it was until a later call
		// finds the map.
		GoogleMap googleMap = getGoogleMap();
		
		//Check if map was already loaded
		if(googleMap != null)	{		
			//Setup driver map
			matchMap = new DriverMatchMap(googleMap,
										 getMatchMap().getView(),
										 matchState,
										 this);
			
			super.setupMap();
		}
	}
	
	@Override
	protected final void setLocation(double[] position)	{
		if(GlobalFunctions.isValidCoordinateArray(position))	{
			// matchMap is null until setupMap has run with a loaded map. Locations that arrive
			// earlier are dropped.
			if(matchMap != null)	{
				matchMap.setDriverLocation(position);
				matchMap.refresh();
			}
		}
	}
	
	@Override
	protected final void refreshLocation()	{		
		// Dereferences matchMap directly, unlike setLocation, so this must only run after
		// setupMap.
		setLocation(matchMap.getDriverLocation());
	}
	
	@Override
	protected final boolean canProceed()	{
		// Returns false only when nothing blocks, the state has no route and routing is disabled.
		// Otherwise it starts a refresh or a route fetch as a side effect and still returns true.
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
		// Set even while a match is pending, so the next canProceed refreshes the state instead of
		// fetching a new route.
		routeSelected = true;
				
		//Only confirm the route if match is not pending
		if(matchPending == false)	{
			//Set route as confirmed
			confirmedRoute = currentRoute;
			
			// Without a ready map the route is only stored in confirmedRoute, not drawn.
			if(isMapReady())
				matchMap.drawRoute(confirmedRoute);
			
			//Update UI with available data.
			refreshUi();
		}
	}
		
	@Override
	protected final void checkRoute()	{
		//Check if we need to continue
		if(shouldBlock(false) == false)	{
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
	}
	
	private void notifyHelper()	{
		// The answer arrives in onWayPointRouteReady or onWayPointRouteFailed. matchPending tells
		// the callback whether to go on to the match screen.
		routeHelper.getRouteWithPassenger(matchState, selectedUser, matchPending);
	}
	
	@Override
	protected final void addMarkers()	{
		//Check if markers were previously calculated
		if(markersReady() == false)	{
			//Add the driver marker
			super.addMarkers();

			//Add markers for each suggested item
			for(int i = 0; i < matchState.getPlannedMatches().size(); i++)	{
				markers.add(matchMap.addMarker(matchState.getPlannedMatches().get(i).getCurrentLocation(),
											  Integer.toString(i),
											  true,
											  false,
											  matchState.getPlannedMatches().get(i).isFriend(),
											  matchState.getPlannedMatches().get(i).isTrusted(),
											  matchState.getPlannedMatches().get(i).hasActiveMatch()));
			}
		}
	}
	
	@Override
	protected void proceedToMatch()	{
		// A route counts as ready only if it was built for the selected user's match id. Otherwise
		// a waypoint route is requested, and onWayPointRouteReady calls back here with
		// matchPending set.
		boolean isRouteReady = (selectedUser != null) &&
							   (currentRoute != null) && 
							   (currentRoute.getMatchId() == selectedUser.getMatchId());
		
		//Validate if we have a route that matches selected user
		if(isRouteReady == false)	{
			//Request a new route for selected user
			matchPending = true;
			
			notifyHelper();
		}
		else	{	
			super.proceedToMatch();
			
			//Create new intent for next activity
			Intent newActivity = new Intent(this, SRMatchInProgress.class);
			newActivity.putExtra("jGoogleRoute", currentRoute.getJson());
			newActivity.putExtra("uBasicDetails", selectedUser);
			newActivity.putExtra("MatchStateParcel", matchState);
			startActivity(newActivity);
			// Finishing keeps Back on the next screen from returning to this one.
			finish();
		}
	}
	
	@Override
	protected void selectItem(int position)	{
		//DRIVER
		//Toggle the selected item
		setSelectedIndex(position, true);
		
		//Check for a valid selection
		if(selectedUser != null)	{
			//Set match info on map
			getMatchMap().showMarkerInfo(position);
			getMatchMap().showRoute(selectedUser.getStartAddress(),
									selectedUser.getEndAddress());
		}
	}
	
	@Override
	protected final boolean checkFunds()	{
		// Drivers are never held back by a funds check.
		return true;
	}
	
	@Override
	public final void setSelectedIndex(int position, boolean isSelected)	{
		//Call base function
		boolean wasReady = markersReady();
		// wasReady and oldId are read before this call so they reflect the state from before the
		// base update.
		int oldId = -1;
		// -1 stands for "no previous selection".
		if(selectedUser != null)	
			oldId = selectedUser.getUserId();
		super.setSelectedIndex(position, isSelected);
		
		//Check if user selected the same match again
		boolean isSameUser = false;

		//Check if selection is valid
		if(isValidIndex(position) == false)	{
			//Reset selection
			selectedUser = null;
		}
		else	{
			// A valid index means the base call has set selectedUser, which is dereferenced here.
			isSameUser = oldId == selectedUser.getUserId();
			
			if(isSelected)	{
				//Selectable item, set app state
				setMode(1);

				//If new match, show it on map
				if(isSameUser == false || wasReady == false)	{
					// Reselecting the same user with markers already in place skips the redraw and
					// the new route request.
					matchMap.drawRoute(confirmedRoute);
					notifyHelper();
				}
			}
			else	{
				//Check if we need to disable selection
				selectionEnabled = false;
			}
		}
	}
	
	@Override
	public final void refreshList()	{
		//Call base implementation
		super.refreshList();
	}
	
	@Override
	public void onDismissed()	{}

	@Override
	protected void onDestroy()	{
		// Pending tasks are cancelled before teardown so none complete against a destroyed
		// activity.
		cancelTasks();
		
		super.onDestroy();
	}
	
	@Override
	protected final void cleanup()	{	
		cancelTasks();
		
		//Request route cancelation	
		if(matchState instanceof RealTimeMatchState)
			((RealTimeMatchState) matchState).deleteRoute();
		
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
	public final boolean fetchRoute() {
		//Set the new route
		currentRoute = routeHelper.getUserRoute();
		
		// Always true: the driver never hands off to proceedToMatch from here.
		return true;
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
	
	@Override
	public final void onWayPointRouteReady() {
		//Set the new route and draw it
		currentRoute = routeHelper.getUserRoute();
		
		// A pending match means proceedToMatch asked for this route. Now that the route carries
		// the match id, it can go on. Otherwise selectedUser must be set to draw its marker.
		if(matchPending)
			proceedToMatch();
		else	{
			//Show selected match on map
			matchMap.addRouteMarkers(selectedUser.getCurrentLocation(),
							  selectedUser.getEndLocation(),
							  Integer.toString(selectedUser.getPosition()),
							  selectedUser.isFriend(),
							  selectedUser.isTrusted(),
							  selectedUser.hasActiveMatch());
			
			matchMap.showRoute(currentRoute);
		}
	}
	
	@Override
	public final void onWayPointRouteFailed() {
		// A failed waypoint route tears the screen down the same way as the dialogs do.
		cleanup();
	}
}
