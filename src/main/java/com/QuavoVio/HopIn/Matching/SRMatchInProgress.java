package com.QuavoVio.HopIn.Matching;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRLocationClient;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Facebook.FaceBookIntegration;
import com.QuavoVio.HopIn.Facebook.FacebookLoginFragment;
import com.QuavoVio.HopIn.Facebook.LoginStatusListener;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.GCM.KillNtfMatched;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.GoogleMapsLegal;
import com.QuavoVio.HopIn.Globals.PeriodicTimer;
import com.QuavoVio.HopIn.Globals.TimerListener;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.RemoteSettings;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.net.ServerApi;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Activity to handle current active matches between users.
 * 
 */
public class SRMatchInProgress extends SRLocationClient 
									implements LoginStatusListener, TimerListener, UserSelectedListener, 
												ValuesChangedListener, GraphRequest.Callback, GoogleMap.OnMapClickListener, 
												GoogleMap.OnMarkerClickListener, OnMapReadyCallback
{
	// The actions this activity reacts to.
	private final String[] gcmActions = {"com.QuavoVio.HopIn.LocationListener", HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION};
	
	// Marker popup.
	private RelativeLayout markerInfoPopup;
	private Animation popupHideAnimation;

	// Google maps view.
	private MapFragment mapFragment;
	// Map view handler.
	protected MatchMapBase mapController;
	
	// Controls the state of the passenger to driver match.
	protected MatchState matchState;
	
	// User route polyline.
	protected RouteFetcher routeOverlay;
	
	// Google route string.
	private String googleRoute;
	
	// Matched user details, also shown from a selected marker.
	protected UserBasicDetails matchedUser;
	
	// Keeps the match in progress data (users,status) in sync.
	private PeriodicTimer matchTimer;
	
	// Location settings button.
	private ImageButton locationSettingsButton;
		
	// Reset map button.
	private ImageButton resetMapButton;
	
	// Navigate with Google maps button.
	private ImageButton googleNavButton;
	
	// Facebook helper fragment.
	private FacebookLoginFragment facebookFragment;
	
	// Facebook integration controller.
	private FaceBookIntegration facebookIntegration;
	
	
	// Navigates to the drop-off point once boarded, otherwise to the pick-up point.
	static void startGoogleNavigation(SRMatchInProgress progress)
	{
		if(progress.isMatchCompleted())
			GlobalFunctions.openMapsNavigation(progress, progress.mapController.getDropoffLatLng());
		else
			GlobalFunctions.openMapsNavigation(progress, progress.mapController.getPickupLatLng());
	}
	
	/**
	 * Clears hasMatchedUser and always returns false.
	 */
	static boolean clearMatchedUserFlag(SRMatchInProgress progress)
	{
		progress.hasMatchedUser = false;
		return false;
	}
	
	
	// Page structure handling.
	
	@Override protected final void readIntentExtras() 
	{	
		Bundle extras = this.getIntent().getExtras();
		// Get google polyline.
		this.googleRoute = extras.getString("jGoogleRoute");
	
		this.matchedUser = extras.getParcelable("uBasicDetails");
		if(this.matchedUser != null)
		{
			// Make sure full initialization of user was done.
			this.matchedUser.initialize(this);
			// A user passed in the extras is already matched, so its status is set accordingly.
			this.matchedUser.setMatchStatus(MatchStatus.Matched);
		}
		this.useCachedMatch = this.matchedUser != null;
		
		this.matchState = this.getIntent().getParcelableExtra("MatchStateParcel");
		if(this.matchState != null)
			this.matchState.setActivity(this);
	}
	
	@Override protected final void initViews() 
	{
		this.locationSettingsButton = (ImageButton)this.findViewById(R.id.location_settings_btn);
		// Load the button for map actions.
		this.resetMapButton = (ImageButton)this.findViewById(R.id.reset_map_btn);
		// Load Google Maps navigation button.
		this.googleNavButton = (ImageButton)this.findViewById(R.id.google_nav_btn);
		// Init marker data popup layout.
		this.markerInfoPopup = (RelativeLayout)this.findViewById(R.id.marker_info_popup);

		// When not all location is enabled, settings are requested with a prompt and the settings
		// button is shown.
		if(!isAllLocationEnabled())
		{
			this.checkLocationSettings(true);
			this.locationSettingsButton.setVisibility(View.VISIBLE);
		}
		
		// Make sure menu items are visible.
		this.supportInvalidateOptionsMenu();
	}
	
	@Override protected final void initListeners() 
	{	
		// Location settings.
		this.locationSettingsButton.setOnClickListener(new SRMatchInProgressLocationSettingsListener(this));
		// Click listener for map actions.
		this.resetMapButton.setOnClickListener(new SRMatchInProgressClickListener(this));
		// Start Google Maps navigation.
		this.googleNavButton.setOnClickListener(new SRMatchInProgressNavigationListener(this));
	}
	
	protected final void refreshMapState()
	{
		this.refreshLocations();
	}
	
	@SuppressLint("NewApi")
	@Override public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		this.matchApi = new ServerApi(this);
		
		this.returnToMenu = true;
		// Cancel the pending match notification.
		GcmRegistration.cancelNotification(this, 170);
		
		// Init match fetch timer.
		this.matchTimer = new PeriodicTimer(this, "getMatchTimer");
		// Initialize the hide animation.
		this.popupHideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		// Load view.
		this.loadLayout(R.layout.activity_srmatch_in_progress);
		
		// Create Google Map fragment.
		this.mapFragment = (MapFragment)this.getFragmentManager().findFragmentById(R.id.map);
		// The map controller exists only after onMapReady, which is why onStart and onStop check
		// it for null.
		this.mapFragment.getMapAsync(this);
	
		// Saved state replaces what came from the extras, and the dialog flags survive recreation.
		if(savedInstanceState != null)
		{
			this.matchedUser = savedInstanceState.getParcelable("MatchedUser");
			if(this.matchedUser != null)
				this.matchedUser.initialize(this);
			
			this.matchState = savedInstanceState.getParcelable("MatchStateParcel");
			if(this.matchState != null)
				this.matchState.setActivity(this);
			
			this.boardingDialogShown = savedInstanceState.getBoolean("BoardingDlg");
			this.fbDialogShown = savedInstanceState.getBoolean("FbDlg");
		}
		
		// Make sure no old state and matched user are being kept.
		if(this.matchState.hasRoute() && this.matchedUser == null)
			this.matchState.clear();
	}

	private void setupRouteMap()
	{
		this.mapController.applyUserDetails(this.matchedUser);
		this.mapController.resetRouteCoords();
		this.mapController.resetMarkerCoords();
		
		// Start killed match notification.
		this.startKillNotification();
		// Create the receiver to handle messages while in match in progress.
		this.mapController.ensureReceiver();
		// Register for location actions.
		GlobalFunctions.registerReceiverForActions(this, this.mapController.receiver, this.gcmActions);
			
		// Create route overlay on the map.
		try 
		{
			// Standard mode draws from start to destination; otherwise from pick-up to drop-off.
			if(UserSettings.isStandardMode())
			{
				this.routeOverlay = new RouteFetcher(this.mapController.getStartCoords(), 
							this.mapController.getDestCoords(), this.googleRoute, 
							this.getResources().getColor(R.color.route_way_point_path), this);
			}
			else
			{	
				this.routeOverlay = new RouteFetcher(this.mapController.getPickupCoords(), 
							this.mapController.getDropoffCoords(), this.googleRoute, 
							this.getResources().getColor(R.color.route_way_point_path), this);
			}
			
			this.mapController.drawRoute(this.routeOverlay);
			
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(), R.string.route_get_error, Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.srmatch_in_progress, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	/**
	 * Remove extra items from the option menu anytime the menu is creating.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// A null menu goes straight to the base class.
		return menu == null ? super.onPrepareOptionsMenu(menu) : this.preparePageMenu(menu);
	}
	
	/**
	 * Remove menu elements depending on the mode and the match status.
	 * @param menu
	 * @return the result of the base class preparation.
	 */
	private boolean preparePageMenu(Menu menu)
	{
		// Standard mode never shows boarding confirmation and shows cancel before boarding, trip
		// completed after. Otherwise cancel and boarding show before boarding, and only trip
		// completed after.
		if(UserSettings.isStandardMode())
		{
			menu.removeItem(R.id.action_boarding_confirmation);
			if(this.isMatchCompleted())
				menu.removeItem(R.id.action_cancel_match);
			else
				menu.removeItem(R.id.action_trip_completed);
		}
		else
		{
			if(!this.isMatchCompleted())
				menu.removeItem(R.id.action_trip_completed);
			else
			{	
				menu.removeItem(R.id.action_cancel_match);
				menu.removeItem(R.id.action_boarding_confirmation);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection.
		switch (item.getItemId()) 
		{
			case R.id.menu_maps_legal:
				this.startActivity(new Intent(this, GoogleMapsLegal.class));
				break;
			case R.id.action_boarding_confirmation:
				this.showBoardingDialog();
				break;
			case R.id.action_trip_completed:
				this.completeMatch();
				break;
			case R.id.action_cancel_match:
				this.showCancelDialog();
				break;
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Starts a service that prepares a notification for the match in case the app is killed.
	 */
	private void startKillNotification()
	{
		// Skipped without a route; once boarded the service is started with the update flag.
		if(this.matchState.getRoute() != null)
		{
			Intent intent = new Intent(this, KillNtfMatched.class);				
			intent.putExtra("OriginStr", this.matchState.getRoute().getStartAddress());
			intent.putExtra("DestinationStr", this.matchState.getRoute().getEndAddress());
			
			if(this.isMatchCompleted())
				intent.putExtra("update_match_ntfc", true);
		
			this.startService(intent);
		}
	}

	
// Runtime related common methods.
	
	
	/**
	 * Runs a task to fetch the matched users information from the server. 
	 */
	final void fetchMatchData()
	{
		(new MatchInProgressLoadTask(this)).execute();
	}
	
	/**
	 * Shows a toast message with the error to retrieve the match from the server.
	 */
	final void showMatchError()
	{
		// Defaults the status so the report string always has a value; the activity then finishes.
		if(this.matchStatus == null)
			this.matchStatus = MatchStatus.Idle;
		
		GlobalFunctions.logAndReport("SRMatchInProgress", "No matched users in match in progress, and status is: " +
				MatchStatusButton.statusToString(this.matchStatus));
		Toast.makeText(this.getApplicationContext(), this.getString(R.string.match_in_prog_error_get_match),
				Toast.LENGTH_LONG).show();
		
		this.finish();
	}
	
	/**
	 * Opens the completed route activity and passes the current matched user.
	 */
	private void openCompletedRoute()
	{
		Intent intent;
		if(UserSettings.isStandardMode())
			intent = new Intent(this, SRMatchedRouteCompletedDriver.class);
		else
			intent = new Intent(this, SRMatchedRouteCompletedPassenger.class);
			
		intent.putExtra("uBasicDetails", this.matchedUser);
		this.startActivity(intent);
	}
	
	
	/**
	 * Show a dialog requesting a confirmation for canceling the match.
	 */
	private void showCancelDialog()
	{
		DialogUtils.showYesNoDialog(this, R.string.match_cancel, R.string.active_match_cancel_dlg_msg,
				R.string.common_yes, R.string.common_no, true, "cancel_match");
	}
	
	
	/**
	 * Show a dialog requesting confirmation of match boarding completed.
	 */
	private void showBoardingDialog()
	{
		String boardingDialogMsg = null;
		
		// The plate appears in the message only when one is set; both forms show the price in
		// euros.
		if(GlobalFunctions.isNotEmptyString(this.matchedUser.getLicensePlate()))
		{
			boardingDialogMsg = String.format(this.getString(R.string.boarding_cash_dlg_msg), 
					this.matchedUser.getDisplayName(), this.matchedUser.getLicensePlate(), 
					this.getString(R.string.currency_sign_euro), this.matchedUser.getRoute().getLocalCost());
		}
		else
		{
			boardingDialogMsg = String.format(this.getString(R.string.boarding_cash_dlg_msg_noLp),
					this.matchedUser.getDisplayName(), this.getString(R.string.currency_sign_euro), 
					this.matchedUser.getRoute().getLocalCost());
		}
		
		DialogUtils.showYesNoDialog(this, this.getString(R.string.boarding_dlg_title), boardingDialogMsg,
				R.string.common_confirm, R.string.common_not_yet,  "boarded");
	}
	
	/**
	 * Tries to finish a match in the server and opens the completed route page for rating.
	 */
	private void completeMatch()
	{
		// Open the rating pages.
		this.openCompletedRoute();
		// Contact the server to finish the match.
		(new FinishMatchTask(this)).execute();
	}
	
	
// Page lifecycle controllers.
	

	@Override public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("MatchedUser", this.matchedUser);
		outState.putParcelable("MatchStateParcel", this.matchState);
		
		outState.putBoolean("BoardingDlg", this.boardingDialogShown);
		outState.putBoolean("FbDlg", this.fbDialogShown);
	}

	@Override protected void onStop()
	{
		super.onStop();
		
		// Unregister the GCM send location update.
		if(this.mapController != null)
			GlobalFunctions.unregisterReceiverSafely(this, this.mapController.receiver);
		
		if(this.matchTimer != null)
		{
			this.matchTimer.stop();
			this.matchTimer.pause();
		}
	}


	@Override protected void onStart() 
	{
		super.onStart();
		
		// Start the periodic match updates.
		this.matchTimer.start(RemoteSettings.matchesUpdateTime);
		
		// Register the GCM send location update.
		if(this.mapController != null)
		{	
			GlobalFunctions.registerReceiverForActions(this, 
				this.mapController.receiver, this.gcmActions);
		}
		
		if(this.locationSettingsButton != null)
		{
			if(isAllLocationEnabled())
				this.locationSettingsButton.setVisibility(View.GONE);
			else
				this.locationSettingsButton.setVisibility(View.VISIBLE);
		}
		
		// Runs the non-prompting location check when all location is on or the check was already
		// done.
		if(this.isAllLocationEnabled() || this.locationCheckDone)
			this.checkLocationSettings(false);
	}
	
	@Override protected void onResume() 
	{
		super.onResume();
		
		if(this.fbDialogShown)
			FaceBookIntegration.showPostStoryDialog(this);
		
		// Cleared after use so the post dialog shows once per result.
		this.fbDialogShown = false;
		
		// With a route, match data is fetched; otherwise the state retries getting a user.
		if(this.matchState.hasRoute())
			this.fetchMatchData();
		else
			this.matchState.refresh(); // Try again to get an user.
	}
	
	
	@Override protected void onDestroy() 
	{
		this.stopLocationUpdates();
		// Stop the killed match notification service.
		this.stopService(new Intent(this, KillNtfMatched.class));
		
		super.onDestroy();
	}
	
	
	/**
	 * On back button pressed. Ask to the user whether is sure
	 * to cancel the current match.
	 */
	@Override public void onBackPressed() 
	{
		if(this.isMatchCompleted())
		{
			DialogUtils.showYesNoDialog(this, R.string.active_match_dlg_title, R.string.active_match_completed_dlg_msg,
					R.string.common_stay_on_page, R.string.match_completed, true, "complete_match_in_progress");
		}
		else
		{	
			DialogUtils.showYesNoDialog(this, R.string.active_match_dlg_title, R.string.active_match_dlg_msg,
					R.string.common_stay_on_page, R.string.match_cancel, true, "cancel_match_in_progress");
		}
	}

	
	@Override protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		
		// The exit_match_btn extra reuses the back-button dialog.
		if(intent.getBooleanExtra("exit_match_btn", false))
			this.onBackPressed();
	}


// Map related controllers.
	
	
	@Override public boolean onMarkerClick(Marker marker) 
	{	
		try
		{	
			// User markers carry a numeric title; any other marker returns false so the map's
			// default handling applies.
			Integer.parseInt(marker.getTitle());
		}
		catch(NumberFormatException e) // Not a user marker, return.
		{
			return false;
		}
		
		// Show user details and image for the marker.
		(new UserDetailsPopup(this, this.markerInfoPopup, this.matchedUser)).show();
		// Consume the event for the user marker.
		return true;
	}
	
	@Override public void onMapClick(LatLng point) 
	{
		mapController.onMapClicked();
		
		// Anywhere else tapped, default back the UI to normal.
		this.markerInfoPopup.startAnimation(this.popupHideAnimation);
		this.markerInfoPopup.setVisibility(View.GONE);
	}

	
// Dialog interaction controllers.	


	@Override public final void onDialogConfirmed(DialogFragment dialog)
	{
		super.onDialogConfirmed(dialog);

		if(dialog != null)
		{	
			if(dialog.getTag().equals("cancel_match"))
			{
				(new CancelMatchTask(this)).execute((Void)null);
			}
			else if(dialog.getTag().equals("boarded"))
			{
				(new BoardingTask(this)).execute();
			}
			else if(dialog.getTag().equals("fb_post"))
			{
				int type = SRLogin.getLoginType();
				// Sharing runs only for login type 2; other login types do nothing here.
				if(type == 2)
				{
					FragmentManager fm = this.getSupportFragmentManager();
					this.facebookFragment = (FacebookLoginFragment)fm.findFragmentByTag("loginFbFrag");
					
					// An existing fragment shares right away through onLoggedIn; a new one is
					// added under the same tag so a later lookup finds it.
					if(this.facebookFragment == null)
					{
						this.facebookFragment = new FacebookLoginFragment();
						fm.beginTransaction().add(this.facebookFragment, "loginFbFrag").commit();
					} 
					else
					{
						// Make sure we have access token before trying to share.
						this.onLoggedIn();
					}
				}
			}
			else if(dialog.getTag().equals("cancel_match_in_progress"))
			{
			}
			else if(dialog.getTag().equals("complete_match_in_progress"))
			{
			}
		}
	}
	

	@Override public final void onDialogCancelled(DialogFragment dialog)
	{
		super.onDialogCancelled(dialog);
		
		if(dialog != null)
		{
			// "Not yet" leaves the boarding prompt pending so connectIfNeeded asks again later.
			if(dialog.getTag().equals("boarded"))
			{
				this.boardingDialogShown = true;
			}
			else if(dialog.getTag().equals("fb_post"))
			{
			}
			else if(dialog.getTag().equals("cancel_match_in_progress"))
			{
				this.showCancelDialog();
			}
			else if(dialog.getTag().equals("complete_match_in_progress"))
			{
				this.completeMatch();
			}
		}
	}
	
	
// Bind controllers.


	public final void connectIfNeeded()
	{
		// Show the cash payment dialog if the match is not completed and the distance between is
		// within the pick-up alert distance.
		if(this.boardingDialogShown)
		{
			this.boardingDialogShown = false; // Reset state, it should be evaluated all the time.

			if(!this.isMatchCompleted())
			{
				// Check distance between the latest point from the matched route.
				double distance = GeoUtils.distanceBetween(this.mapController.getDriverPosition(), 
								 this.mapController.getPassengerPosition());
				
				// -1 means the distance is unknown, so the prompt stays pending; otherwise it
				// shows once the markers are within pickUpAlertDistance.
				if(distance == -1 || distance > RemoteSettings.pickUpAlertDistance)
					this.boardingDialogShown = true;
				else
					this.showBoardingDialog();
			}
		}
	}
	
	
	public final void completeNearDropoff()
	{
		// Check distance to destination, if the distance is minimal complete the match.
		double distance = GeoUtils.distanceBetween(this.mapController.getPassengerPosition(),
								this.mapController.getDropoffLatLng());
		// -1 is skipped as unknown; the match completes once the end point is within
		// matchDestinationDistance of the drop-off.
		if(distance != -1 && distance <= RemoteSettings.matchDestinationDistance && !this.autoCompleteRequested)
		{
			this.autoCompleteRequested = true;
			this.completeMatch();
		}
	}
	
	// Set once the drop-off proximity has completed the match.
	private boolean autoCompleteRequested = false;


	public final void onMatchFinished()
	{
		// Mark the match as Finished.
		this.matchedUser.setMatchStatus(MatchStatus.Finished);
		this.openCompletedRoute();
		this.finish();
	}


	public final void finishAsCanceled()
	{
		// Mark the match as Canceled.
		this.matchedUser.setMatchStatus(MatchStatus.Canceled);
		this.openCompletedRoute();
		this.finish();
	}
	

	@Override public final void onValuesChanged(int responseId, int responseType)
	{
		// if both match id and response type are valid only then continue. 
		if(responseId == 0 || responseType == 0)
		{	
			GlobalFunctions.logAndReport("SRMatchInProgress", 
					"OnMatchResponse: Error retrieving the matchId");
			
			return;
		}
		
		// Only response type 5 finishes the match as canceled; every other valid type is logged.
		if(responseType == 5)
			this.finishAsCanceled();
		else
		{
			GlobalFunctions.logAndReport("SRMatchInProgress", "OnMatchResponse: Match type: " +
					SRMapMatchingRoute.responseTypeName(responseType) + " is invalid. " +
					"Only match type " + SRMapMatchingRoute.responseTypeName(5) + 
					" is valid.");
		}
	}
	
	
// Facebook related callbacks.
	
	
	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) 
		{
			// Request code 1 sets fbDialogShown so onResume shows the post dialog once.
			case 1:
			{	
				this.fbDialogShown = true;
			}
			break;
			
			default:
			{
				this.facebookFragment.onActivityResult(requestCode, resultCode, data);
			}	
		}
	}
	
	
	@Override public void onCompleted(GraphResponse response) 
	{
		// Runs before the outcome is checked, on every response.
		this.facebookFragment.logoutIfNotConnected();
		FacebookRequestError error;
		
		try
		{		
			// Success and handled errors return early; anything else, including a missing
			// resource, ends in the generic error toast.
			if((error = response.getError()) == null)
			{
				Toast.makeText(this, this.getString(R.string.fb_post_success), Toast.LENGTH_SHORT).show();
				return;
			}
			else if(error.getErrorCode() == 200)
			{
				this.facebookFragment.resetLogin();
				return;
			}
			else if(error.getErrorUserMessage() != null)
			{
				Toast.makeText(this, error.getErrorUserMessage(), Toast.LENGTH_LONG).show();
				return;
			}
		}
		catch(Resources.NotFoundException _e) 
		{ 
			GlobalFunctions.reportException(_e);
		}
		
		Toast.makeText(this, this.getString(R.string.fb_post_error), Toast.LENGTH_LONG).show();
	}
	
	
	@Override public final void onLoggedIn() 
	{
		// The first login creates the integration and fetches the profile; later logins only swap
		// the access token.
		if(this.facebookIntegration == null)
		{
			this.facebookIntegration = new FaceBookIntegration(this.facebookFragment.getAccessToken(), this);
			this.facebookIntegration.fetchProfile();
		}
		else
		{
			this.facebookIntegration.setAccessToken(this.facebookFragment.getAccessToken());
		}
		
		// Drivers share the shared distance, passengers their own route distance; the place label
		// is "Athens" when the matched user is within 20000.0 of the default location, else
		// "Greece".
		this.facebookIntegration.shareStory(UserSettings.isStandardMode() ? this.matchedUser.getSharedDistance() : this.matchState.getRoute().getDistance(), 
											this.matchedUser.getRoute().getLocalCost(), UserSettings.isStandardMode(),
											GeoUtils.distanceBetween(GeoUtils.toLatLng(MatchSelectRoute.defaultLocation), 
											GeoUtils.toLatLng(this.matchedUser.getCurrentLocation())) <= 20000.0 ? "Athens" : "Greece", 
											this.shouldPostFacebook, this.matchedUser.getUserId(), this);
	}
	
	
	@Override public final void onLoginCancelled() { }
	

// Misc controllers.
	
	 
	@Override public final void onTick(PeriodicTimer timer)
	{
		// The tag matches the one given to the timer in onCreate.
		if(timer.getTag().equals("getMatchTimer"))
			this.fetchMatchData();
	}
		
	
	@Override public final void showRoute(int position, boolean animate) { }


	@Override public final void showProfile(UserBasicDetails user) 
	{
		Intent intent = new Intent(this, SRUserProfile.class);
		intent.putExtra("MyProfile", user.getUserId());
		this.startActivity(intent);
	}


	boolean hasMatchedUser = false;
	@Override public final void onSummaryChanged()
	{
		// Without a route this ends the activity through showMatchError.
		if(this.matchState.hasRoute())
		{
			this.matchedUser = this.matchState.getMatchedUser();
			this.hasMatchedUser = this.matchedUser != null;
			// Without the map yet, onMapReady does the route setup.
			if(this.mapController != null)
				this.setupRouteMap();
		
			this.fetchMatchData();
		}
		else
			this.showMatchError();
	}

	
	@Override public void onMapReady(GoogleMap map) 
	{
		// Init driver/passenger dependent map controller.
		if(UserSettings.isStandardMode())
		{
			this.mapController = new DriverMatchMap(map, this.mapFragment.getView(),
					this.matchState, this);
		}
		else
		{
			this.mapController = new PassengerMatchMap(map, this.mapFragment.getView(),
					this.matchState, this);
		}
		
		// Drop in all users receiver.
		GlobalFunctions.registerReceiverForActions(this, this.mapController.receiver, this.gcmActions);
			
		// Do the rest of initialization.
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
		
		// Route setup also runs from onMatchDataReady, depending on which of the two arrives
		// first.
		if(this.matchState.hasRoute())
			this.setupRouteMap();
	}

	private boolean fbDialogShown = false;
	private boolean boardingDialogShown = true;
	private boolean shouldPostFacebook = true;
	MatchStatus matchStatus = MatchStatus.Idle;
	/**
	 * Side effect: with no matched user the activity is finished and callers get false, so menu
	 * and dialog code treat the match as not boarded.
	 */
	final boolean isMatchCompleted()
	{
		if(this.matchedUser == null)
		{
			this.finish();
			return false;
		}
		
		return this.matchedUser.isBoarded();
	}
	
	public final void updateMatchStatus(boolean isCompleted, boolean startKillNtfc)
	{
		// With no change only the menu is refreshed. On boarding, location updates drop to low
		// power, the story dialog may show, and the kill notification restarts carrying
		// update_match_ntfc because isMatchCompleted is now true.
		if(this.isMatchCompleted() == isCompleted)
		{
			this.supportInvalidateOptionsMenu();
			return;
		}
	
		// Update status.		
		this.matchedUser.setBoarded(isCompleted);
		this.supportInvalidateOptionsMenu();
		
		if(isCompleted)
		{
			// Request low power location updates.
			this.requestLowPowerUpdates();

			if(FaceBookIntegration.isFacebookEnabled())
				FaceBookIntegration.showPostStoryDialog(this);
			
			if(startKillNtfc)
				this.startKillNotification();
		}
	}

	// Server calls of this screen's tasks.
	ServerApi matchApi;
	// Leaving this screen goes back to the drawer menu.
	boolean returnToMenu = false;
	boolean locationCheckDone = false;
	// The first load uses the matched user from the extras instead of asking the server.
	boolean useCachedMatch = false;

	final void loadCachedMatch()
	{
		this.useCachedMatch = false;
	}

	/**
	 * A boarding, cancel or finish request failed: the menu shows the actions again.
	 */
	final void onActionFailed()
	{
		this.supportInvalidateOptionsMenu();
	}

	/**
	 * Own position moved: prompt for boarding near the pick-up, finish a boarded ride near the
	 * drop-off.
	 */
	final void onOwnLocationChanged()
	{
		this.connectIfNeeded();
		if(this.isMatchCompleted())
			this.completeNearDropoff();
	}

	final void refreshLocations()
	{
		if(this.mapController != null)
			this.mapController.refresh();
	}
}
