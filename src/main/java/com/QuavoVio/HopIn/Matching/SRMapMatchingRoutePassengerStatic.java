/*
 * Passenger matching screen for planned routes: it wires a planned match state and route helper,
 * reads the chosen match and route from the intent, and starts loading that route. A matchBooked
 * flag, saved and restored across recreation, decides whether loadMatches refreshes a booked match
 * or runs the not-found task. proceedToMatch sets the flag, and onDismissed clears it and restarts
 * loading.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MatchState.PlannedMatchState;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.SelectRouteHelpers.PlannedRouteHelper;

/**
 * Passenger matching activity for planned routes.
 */
public class SRMapMatchingRoutePassengerStatic extends SRMapMatchingRoutePassenger 
{
	// Whether a match has been booked.
	protected boolean matchBooked = false;
	
	
	@Override
	protected final void initMatchState() 
	{
		this.matchState = new PlannedMatchState(this);
		this.routeHelper = new PlannedRouteHelper(this);
	}
	
	@Override protected void setMatchBooked(boolean isBooked)
	{
		if(!(this.matchBooked && isBooked))
			this.matchBooked = isBooked;
	}
	
	@Override protected final void readIntentExtras() 
	{
		Bundle extras = getIntent().getExtras();
		
		// -1 marks a missing response type, in which case selectedMatchId is left unchanged.
		int responseType = extras.getInt("MatchResponseType", -1);
		if(responseType != -1)
			this.selectedMatchId = extras.getInt("MatchId");
		
		int routeId = extras.getInt("RouteId");
		
		new PassengerPlannedRoutesLoadTask(this, routeId).execute();
	}

	
	@Override
	protected final void hookBeforeStart() 
	{
	}

	@Override
	protected final void hookAfterStart() 
	{
	}
	
	@Override protected void loadMatches() 
	{
		// Loading happens only while the map is not ready or once a route is selected; otherwise
		// the call does nothing.
		if(!this.isMapReady() || this.routeSelected)
		{
			if(this.matchBooked)
				new PassengerStaticRefreshTask(this).execute();
			else
			{	
				// Unlike the refresh task, this task is kept in matchTask.
				this.matchTask = new PassengerMatchNotFoundTask(this); 
				this.matchTask.execute();
			}
		}
	}
	
	@Override 
	protected final void requestPermissions() 
	{ 
		GlobalFunctions.registerReceiverForActions(
				this, this.receiver, 
				new String[]{HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION, HopInGcmListenerService.PLAN_START_ACTION}); 
	}
	
	
	// Lets the base class handle the result, but always reports false.
	@Override
	protected final boolean shouldBlock(boolean isSuccess) 
	{
		super.shouldBlock(isSuccess);
		return false;
	}
	
	@Override protected void proceedToMatch() 
	{
		// The old value is read before setting the flag, so matches load only on the first booking
		// and repeat calls while booked do nothing.
		boolean prevBacthed = this.matchBooked;
		
		this.setMatchBooked(true);
		if(!prevBacthed)
			this.loadMatches();
	}
	
	
	@Override protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsMatchBooked", this.matchBooked);
	}
	

	@Override public void onCreate(Bundle savedInstanceState) 
	{
		// Restored before super.onCreate so base-class startup already sees the booked flag.
		if(savedInstanceState != null)
			this.matchBooked = savedInstanceState.getBoolean("IsMatchBooked");

		super.onCreate(savedInstanceState);
	}

	
	@Override public void onBackPressed() 
	{
		if(!this.isBackConsumed())
		{
			cancelTasks(); // Stop getting the matches.
			this.finishScreen();	 // Cancel the route.
		}
	}
	
	@Override public final void onDismissed() 
	{
		this.setMatchBooked(false);
		this.loadMatches(); // Restart.
	}
	
	
	@Override protected final void confirmRoute() 
	{
		super.confirmRoute();
		SRPlannedRoutes.hasPlannedRoutes = true;
	}
	
	@Override public final void reloadMatches()
	{
		// Uses this class's confirmRoute, which also sets hasPlannedRoutes.
		this.confirmRoute(); // Retry to confirm the route.
		this.loadMatches();
	}
	
	@Override 
	public final boolean fetchRoute() 
	{
		this.currentRoute = this.routeHelper.getUserRoute();
		return true;
	}
	
	@Override protected void prepareMatch() 
	{
		// Calls the base version directly, skipping this class's override that discards the
		// result.
		super.shouldBlock(true); // Indicate the match was booked.

		// Update the main activity, indicate a new route is available.
		this.refreshUi();
		this.showRecurDates();
	}
}
