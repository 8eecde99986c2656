package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Globals.GlobalState;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MatchState.PlannedMatchState;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.SelectRouteHelpers.PlannedRouteHelper;

/**
 * Driver matching for a stored planned route. matchBooked limits the reload to the first booking.
 */
public class SRMapMatchingRouteDriverStatic extends SRMapMatchingRouteDriver	{
	protected boolean matchBooked = false;
	
	@Override
	protected final void initMatchState()	{
		matchState = new PlannedMatchState(this);
		
		routeHelper = new PlannedRouteHelper(this);
	}
	
	@Override
	protected void setMatchBooked(boolean isBooked)	{
		//Try to lock matching
		if(!(matchBooked && isBooked))
			matchBooked = isBooked;
	}
		
	@Override
	protected final void readIntentExtras()	{
		Bundle extras = getIntent().getExtras();
		// When MatchResponseType is absent (default -1), the recurrence date is used instead of a
		// match id. extras must be non-null.
		if(extras.getInt("MatchResponseType", -1) != -1)	
			selectedMatchId = extras.getInt("MatchId");				
		else
			GlobalState.setRecurDate(extras.getString("recurDate"));

		//Load the planned route
		new DriverPlannedRoutesLoadTask(this, extras.getInt("RouteId")).execute(new Void[0]);
	}
	
	@Override
	protected final void hookBeforeStart()	{
		//Not needed on driver
	}
	
	@Override
	protected final void hookAfterStart()	{
		//Not needed on driver
	}	

	@Override
	protected void loadMatches()	{
		// After a booking, the refresh task runs instead of the not-found search.
		if(isMapReady() == false || routeSelected == true)	{
			//Check if match was already booked
			if(matchBooked)	
				new DriverStaticRefreshTask(this).execute(new Void[0]);	
			else	{
				matchTask = new DriverMatchNotFoundTask(this);
				matchTask.execute(new Void[0]);
			}
		}
	}
	
	@Override
	protected final void requestPermissions()	{
		// Receives only the map-matching and plan-start broadcast actions.
		GlobalFunctions.registerReceiverForActions(this,
				  				   receiver,
				  				   new String[]{HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION,
				  						   HopInGcmListenerService.PLAN_START_ACTION});
	}
	
	@Override
	protected final boolean shouldBlock(boolean initialConnection)	{
		// The base call runs only for its side effects. Its result is dropped, so this screen
		// never blocks.
		super.shouldBlock(initialConnection);
		
		return false;
	}
	
	@Override
	protected void proceedToMatch()	{
		//Set current match as booked
		boolean previousBook = matchBooked;
		// previousBook is read before the flag changes, so only the first booking triggers
		// loadMatches.
		setMatchBooked(true);
		
		//Only refresh on first booked match
		if(previousBook == false)
			loadMatches();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)	{
		//Store the SelectRoute state
		super.onSaveInstanceState(outState);
		
		//Add match info.
		outState.putBoolean("IsMatchBooked", matchBooked);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		//Check if we need to restore saved instance
		if(savedInstanceState != null)
			//Load state
			matchBooked = savedInstanceState.getBoolean("IsMatchBooked");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed()	{
		if(isBackConsumed() == false)	{
			//Prevent fetching completion
			cancelTasks();
			
			finishScreen();
		}
	}
	
	@Override
	public final void onDismissed()	{		
		//Allow new match.
		setMatchBooked(false);
		
		//Reload matches
		loadMatches();
	}

	@Override
	protected final void confirmRoute()	{
	    //Call base implementation
		super.confirmRoute();
		
		//Set that we have ongoing planned route
		SRPlannedRoutes.hasPlannedRoutes = true;
	}
	
	@Override
	public final void reloadMatches()	{
		//Confirm the route
		confirmRoute();
		
		//Reload matches
		loadMatches();		
	}
	
	@Override
	protected void prepareMatch()	{	
		// Calls the base version directly, skipping this class's override that always returns
		// false.
		super.shouldBlock(true);
		
		//Show the data
		refreshUi();
		showRecurDates();
	}
}
