package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.QuavoVio.HopIn.Account.SRPayment;
import com.QuavoVio.HopIn.Base.SRLocationClient;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Friends.InviteFragment;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.GCM.KillNtfRouteSet;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.MatchState.RealTimeMatchState;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.SelectRouteHelpers.CreateRouteListener;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteHelper;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.Analytics;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.net.ServerApi;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

import java.util.ArrayList;

/**
 * Base of the matching screens: the own route on a map (BaseMapFragment) and the suggested users
 * as cards (MatchListFragment). The route is fetched and saved through routeHelper, then the
 * suggestions are loaded; the match buttons report back through MatchActionListener. The driver
 * and passenger screens, and their planned (Static) and weekly (Recur) forms, fill in the hooks.
 */
public abstract class SRMapMatchingRoute extends SRLocationClient
        implements CreateRouteListener, MatchActionListener, com.QuavoVio.HopIn.Facebook.OnFbProfileTaskCompletedListener {
    /** Set by a server answer of code 4001 (no credits); cleared when a matching screen opens. */
    private static boolean noCredits = false;

    protected MatchState matchState;
    protected RouteHelper routeHelper;
    protected ServerApi matchApi;
    protected Fragment suggestedFragment;
    private BaseMapFragment mapFragment;

    /** Directions JSON of a route kept over a recreation; startRouting draws it again. */
    protected String routeDetails;
    protected RouteFetcher currentRoute, confirmedRoute;
    protected MatchMapBase matchMap;
    protected ArrayList<Marker> markers = new ArrayList<>();
    private boolean markersAdded = false;
    /** A route fetch or save is on its way; a resume meanwhile does not start another. */
    private boolean routeRequested = false;

    protected boolean routingEnabled = true, routeSelected = false, matchPending = false, selectionEnabled = true;
    protected UserBasicDetails selectedUser;
    /** The booked (matched) user of a planned route. */
    protected UserBasicDetails route;

    /** Match id and response type (1 request .. 5 cancel match) to act on; -1 and 0 for none. */
    protected int selectedMatchId = -1, actionType = 0;
    /** Answer given from a notification button: 0 accept, 1 deny, -1 none. */
    private int notificationResponse = -1;
    /** 0 shows the list, 1 a selected user. */
    protected int viewMode = 0, pageIndex = 0;

    protected MatchRouteLoadTask matchTask;
    protected BroadcastReceiver receiver;
    private BroadcastReceiver extrasReceiver;
    /** PayPal metadata id sent with requests and accepts. */
    protected String userAgent;

    /**
     * Server "type" of a match push to the response type: request 1, accept 2, deny 3,
     * cancelRequest 4, cancelMatch 5; 0 for anything else.
     */
    public static int parseResponseType(String type) {
        String[] names = {"request", "accept", "deny", "cancelRequest", "cancelMatch"};
        for (int i = 0; i < names.length; i++)
            if (names[i].equals(type))
                return i + 1;
        return 0;
    }

    public static String responseTypeName(int type) {
        String[] names = {"none", "request", "accept", "deny", "cancelRequest", "cancelMatch"};
        return (type >= 0 && type < names.length) ? names[type] : "unknown(" + type + ")";
    }

    static void onNoCreditsError() {
        noCredits = true;
    }

    /** A page change lets the user try a match again. */
    static void resetPageState() {
        noCredits = false;
    }

    protected abstract void initMatchState();

    protected abstract void setupContent();

    protected abstract void startRouting();

    protected abstract void setLocation(double[] position);

    protected abstract void refreshLocation();

    protected abstract boolean canProceed();

    protected abstract void confirmRoute();

    protected abstract void checkRoute();

    protected abstract void selectItem(int position);

    public abstract void reloadMatches();

    public abstract boolean fetchRoute();

    public abstract void onConfirm();

    public abstract void onDismissed();

    public abstract void onDialogYes(String tag);

    public abstract void onDialogNo(String tag);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        noCredits = false;
        matchApi = new ServerApi(this);
        initMatchState();
        MatchState given = (savedInstanceState != null) ? (MatchState) savedInstanceState.getParcelable("MatchStateParcel")
                : (MatchState) getIntent().getParcelableExtra("MatchStateParcel");
        if (given != null) {
            matchState = given;
            matchState.setActivity(this);
        }
        receiver = new MapMatchingRouteReceiver(this);
        extrasReceiver = new MapMatchingRouteExtrasReceiver(this);

        // Runs readIntentExtras
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            onRestoreState(savedInstanceState);
        suggestedFragment = getSupportFragmentManager().findFragmentByTag("suggested_fragment");
        mapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("match_map");

        hookBeforeStart();
        setupContent();
        hookAfterStart();
        dataManager.track(new TrackRequest(AnalyticsEvent.sug_open));
    }

    /** Reads the match a notification points at. */
    @Override
    protected void readIntentExtras() {
        selectedMatchId = getIntent().getIntExtra("MatchId", -1);
        actionType = getIntent().getIntExtra("MatchResponseType", 0);
        notificationResponse = getIntent().getIntExtra("NtfMatchResponse", -1);
    }

    protected void onRestoreState(Bundle in) {
        routeDetails = in.getString("RouteJson");
        routeSelected = in.getBoolean("RouteSelected");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("MatchStateParcel", matchState);
        outState.putBoolean("RouteSelected", routeSelected);
        if (currentRoute != null)
            outState.putString("RouteJson", currentRoute.getJson());
    }

    protected void hookBeforeStart() {}

    protected void hookAfterStart() {}

    /** Adds the map above the list when the layout has room for it. */
    @Override
    protected void initViews() {
        if (mapFragment == null && findViewById(R.id.match_map_container) != null) {
            mapFragment = BaseMapFragment.create();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.match_map_container, mapFragment, "match_map").commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (intent.getBooleanExtra("exit_route_btn", false))
            cleanup();
        else if (intent.getIntExtra("MatchId", -1) != -1) {
            readIntentExtras();
            loadMatches();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestPermissions();
        checkLocationSettings(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRoute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
        GlobalFunctions.unregisterReceiverSafely(this, receiver);
        GlobalFunctions.unregisterReceiverSafely(this, extrasReceiver);
    }

    @Override
    public void onBackPressed() {
        if (!isBackConsumed())
            DialogUtils.showYesNoDialog(this, R.string.route_cancel, R.string.route_exit_dlg_msg,
                    R.string.common_yes, R.string.common_no, true, "exit_route");
    }

    /** Closes the drawer or leaves the selection; false when back should leave the screen. */
    protected boolean isBackConsumed() {
        if (closeDrawerIfOpen())
            return true;
        if (viewMode != 0) {
            setMode(0);
            updateMap();
            return true;
        }
        return false;
    }

    /** Registers for match pushes, own location updates and server pings. */
    protected void requestPermissions() {
        GlobalFunctions.registerReceiverForActions(this, receiver, new String[]{
                HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION, "com.QuavoVio.HopIn.LocationListener"});
        GlobalFunctions.registerReceiverForAction(this, extrasReceiver, "com.QuavoVio.HopIn.GCM_PING");
    }

    // Map

    public final BaseMapFragment getMatchMap() {
        return mapFragment;
    }

    public final GoogleMap getGoogleMap() {
        return mapFragment != null ? mapFragment.getGoogleMap() : null;
    }

    protected final boolean isMapReady() {
        return matchMap != null;
    }

    protected final boolean markersReady() {
        return markersAdded;
    }

    /** Called once the map of BaseMapFragment is loaded, after the subclass made matchMap. */
    public void setupMap() {
        updateMap();
        if (confirmedRoute == null)
            startRouting();
        refreshLocation();
    }

    /** Marks the own route's ends; the subclasses add one marker per suggested user. */
    protected void addMarkers() {
        matchMap.addRouteMarkers();
        markersAdded = true;
    }

    /** Redraws the own route and the suggestions on the map. */
    public void updateMap() {
        if (!isMapReady())
            return;
        matchMap.clearMap();
        markers.clear();
        markersAdded = false;
        if (matchState.getRoute() != null)
            matchMap.resetRouteCoords();
        if (confirmedRoute != null)
            matchMap.drawRoute(confirmedRoute);
        addMarkers();
        getMatchMap().setNearbyCount(matchState.getPlannedMatchCount());
    }

    // Route

    /** Gets the route: fetched and saved for a new route, fetched to draw for a saved one. */
    protected void promptRoute() {
        if (matchState.getRoute() != null)
            requestRoute(true);
        else if (matchState instanceof RealTimeMatchState)
            // Opened without a route (e.g. from a notification): ask the server for it
            refreshSummary();
    }

    protected void fetchNewRoute() {
        requestRoute(false);
    }

    private void requestRoute(boolean recalculate) {
        if (!routeRequested) {
            routeRequested = true;
            routeHelper.setRoute(matchState, recalculate);
        }
    }

    /** The planned route was loaded; route it. */
    public void refreshPlannedRoutes() {
        checkRoute();
    }

    public final void refreshSummary() {
        matchState.refresh();
    }

    @Override
    public void onSummaryChanged() {
        UserBasicDetails matched = matchState.getMatchedUser();
        if (!matchState.hasRoute()) {
            Toast.makeText(this, R.string.match_route_deleted, Toast.LENGTH_LONG).show();
            finish();
        } else if (matched != null) {
            selectedUser = matched;
            proceedToMatch();
        } else if (currentRoute == null)
            promptRoute();
        else
            loadMatches();
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void onRouteReady() {
        routeRequested = false;
        if (matchState instanceof RealTimeMatchState && matchState.getRoute() != null) {
            Intent ntf = new Intent(this, KillNtfRouteSet.class);
            ntf.putExtra("OriginStr", matchState.getRoute().getStartAddress());
            ntf.putExtra("DestinationStr", matchState.getRoute().getEndAddress());
            startService(ntf);
        }
        if (fetchRoute())
            onConfirm();
    }

    @Override
    public void onRouteSaved() {
        repository.track(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", true, Analytics.routeParams(matchState.getRoute())));
        onRouteReady();
    }

    @Override
    public void showRouteError(String error) {
        routeRequested = false;
        repository.trackWithError(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", false, Analytics.routeParams(matchState.getRoute())),
                new ErrorInfo("Google route set", null, error));
    }

    /** Without a saved route nothing can be matched, so the screen closes. */
    @Override
    public void showSaveError(String error) {
        repository.trackWithError(new TrackRequest(ActionType.ROUTE_SET),
                new MapEvent("Route set", false, Analytics.routeParams(matchState.getRoute())),
                new ErrorInfo("Route Set", null, error));
        routeRequested = false;
        finish();
    }

    // Matches

    protected void loadMatches() {
        matchTask = new MatchRouteLoadTask(this);
        matchTask.execute();
    }

    protected final void cancelTasks() {
        if (matchTask != null)
            matchTask.cancel(true);
    }

    /** The suggestions were loaded: a booked match moves on, otherwise they are shown. */
    protected void prepareMatch() {
        if (!shouldBlock(true)) {
            refreshUi();
            handleSelection();
        }
    }

    /**
     * True when a suggestion is already matched; the screen then moves on to it (right after a
     * load, or when no match is pending yet) instead of routing.
     */
    protected boolean shouldBlock(boolean initialConnection) {
        UserBasicDetails matched = matchState.getMatchedPlannedUser();
        if (matched == null)
            return false;
        selectedUser = route = matched;
        if (initialConnection || !matchPending)
            proceedToMatch();
        return true;
    }

    /** Leaving for the ride: the route notification is no longer needed. */
    protected void proceedToMatch() {
        cancelTasks();
        stopService(new Intent(this, KillNtfRouteSet.class));
    }

    protected void setMatchBooked(boolean isBooked) {}

    protected void persistRecur() {}

    protected void showRecurDates() {}

    /** True when the shown day already has an accepted match. */
    protected boolean hasRecurrence() {
        return false;
    }

    protected boolean checkFunds() {
        return !noCredits;
    }

    public final boolean canMatch() {
        return !hasRecurrence() && checkFunds();
    }

    /** A push about a match (broadcast type 4): reload and act on it. */
    final void onExtrasReceived(Bundle extras) {
        selectedMatchId = extras.getInt("MatchId", -1);
        actionType = extras.getInt("MatchResponseType", 0);
        loadMatches();
    }

    final void handleMissingExtras() {
        new SendPingTask(this).execute();
    }

    /** Acts on the match a notification or push named, once the suggestions are loaded. */
    public void handleSelection() {
        if (selectedMatchId == -1 || actionType == 0 || !selectById(selectedMatchId))
            return;
        if (notificationResponse != -1) {
            GcmRegistration.cancelNotification(this, selectedMatchId + 130);
            MatchActionsHelper helper = (this instanceof SRMapMatchingRouteDriverStatic
                    || this instanceof SRMapMatchingRoutePassengerStatic)
                    ? new MatchActionsStaticHelper(this, selectedUser) : new MatchActionsHelperSuggests(this, selectedUser);
            if (notificationResponse == 0)
                helper.sendMatchResponse();
            else
                helper.sendMatchAccept();
            notificationResponse = -1;
        } else if (actionType == 1)
            selectItem(selectedUser.getPosition());
        else
            handlePendingAction();
        finishAction();
    }

    /** A deny or cancel arrived: show the changed state. */
    protected final void handlePendingAction() {
        setMode(0);
        refreshUi();
        finishAction();
    }

    protected boolean selectById(int matchId) {
        for (UserBasicDetails user : matchState.getPlannedMatches())
            if (user.getMatchId() == matchId) {
                selectedUser = user;
                return true;
            }
        return false;
    }

    protected final boolean isDirty() {
        return viewMode != 0 && selectedUser != null && selectedUser.getMatchId() != selectedMatchId;
    }

    protected final void finishAction() {
        actionType = 0;
        selectedMatchId = -1;
    }

    protected final void setMode(int mode) {
        viewMode = mode;
        if (mode == 0)
            selectedUser = null;
    }

    protected final boolean isValidIndex(int position) {
        return position >= 0 && position < matchState.getPlannedMatchCount();
    }

    public void setSelectedIndex(int position, boolean isSelected) {
        selectedUser = isValidIndex(position) ? matchState.getPlannedMatches().get(position) : null;
        selectionEnabled = isSelected;
    }

    /** Match id of the booked match, or of the match a notification named. */
    final int getBookedMatchId() {
        return (route != null) ? route.getMatchId() : selectedMatchId;
    }

    public final void setSelectedUser(UserBasicDetails user) {
        selectedUser = user;
    }

    // Views

    protected void refreshUi() {
        refreshViews();
        updateMap();
    }

    public void refreshViews() {
        refreshList();
    }

    /** Shows the current suggestions, or the invite page when there are none. */
    public void refreshList() {
        boolean empty = matchState.getPlannedMatchCount() == 0;
        if (suggestedFragment instanceof MatchListFragment && !empty)
            ((MatchListFragment) suggestedFragment).refreshAdapter();
        else if (suggestedFragment != null && empty != (suggestedFragment instanceof InviteFragment)) {
            suggestedFragment = empty ? new InviteFragment() : MatchListFragment.newInstance(matchState.getPlannedMatches());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.suggested_list_fragment, suggestedFragment, "suggested_fragment")
                    .commitAllowingStateLoss();
        }
        persistRecur();
    }

    public final void showLoading() {
        session.show();
    }

    public final void hideLoading() {
        session.dismiss();
    }

    @Override
    public void onRefreshButtonClick(RefreshActionItem sender) {
        reloadMatches();
    }

    // Leaving

    /** Closes the route screen. */
    protected void cleanup() {
        routingEnabled = false;
        stopService(new Intent(this, KillNtfRouteSet.class));
        finish();
    }

    /** Back from a planned route: to the planned routes when opened from a notification. */
    protected final void finishScreen() {
        if (isOpenedFromIntent())
            startActivity(new Intent(this, SRPlannedRoutes.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    final boolean isOpenedFromIntent() {
        return getIntent().getBooleanExtra("IsFromNtf", false);
    }

    // Dialogs: the route dialogs go to onDialogYes / onDialogNo

    @Override
    public void onDialogConfirmed(DialogFragment dialog) {
        super.onDialogConfirmed(dialog);
        if (dialog != null && "insufficient_fund".equals(dialog.getTag()))
            startActivity(new Intent(this, SRPayment.class));
        if (dialog != null && ("exit_route".equals(dialog.getTag()) || "insufficient_fund".equals(dialog.getTag())))
            onDialogYes(dialog.getTag());
        onDialogResult(dialog);
    }

    @Override
    public void onDialogCancelled(DialogFragment dialog) {
        super.onDialogCancelled(dialog);
        if (dialog != null && "insufficient_fund".equals(dialog.getTag()))
            onDialogNo(dialog.getTag());
    }

    /** Positive answer of any yes/no dialog of the screen. */
    public void onDialogResult(DialogFragment dialog) {}

    // MatchActionListener

    @Override
    public void onActionSelected(int errorCode) {
        refreshList();
    }

    @Override
    public void onDenyRequested() {
        refreshUi();
    }

    @Override
    public void onCancelRequested() {
        refreshUi();
    }

    @Override
    public void onAcceptRequested() {
        route = selectedUser;
        refreshUi();
        proceedToMatch();
    }

    @Override
    public void onRetryRequested() {
        refreshUi();
    }

    @Override
    public void onComplete() {
        onDismissed();
        refreshUi();
    }

    // Helpers' access

    public final ServerApi getServerApi() {
        return matchApi;
    }

    public final MatchState getMatchStateParcel() {
        return matchState;
    }

    public final void onUserPhotoClicked(UserBasicDetails user) {
        Intent intent = new Intent(this, SRUserProfile.class);
        intent.putExtra("MyProfile", user.getUserId());
        startActivity(intent);
    }

    /** A card's Facebook button (FacebookProfileController) never changes the own profile's visibility here. */
    @Override
    public void onFbProfileVisibilityChanged(boolean showProfile) {
    }
}
