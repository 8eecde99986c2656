package com.QuavoVio.HopIn.Planned;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRRefreshSLBaseActivity;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.MapRouting.RouteKind;
import com.QuavoVio.HopIn.Matching.MatchSelectRoute;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverStatic;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerStatic;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.ViewPager.PlannedRoutesPagerAdapter;
import com.QuavoVio.HopIn.net.ServerApi;
import com.astuetz.PagerSlidingTabStrip;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home screen after login: the user's planned and recurring routes, offers in the driver tab and
 * requests in the passenger tab. A row opens its matching screen, its buttons edit or delete it,
 * and the floating button enters a new route. Without any route it goes to route entry, and when
 * flagged as not logged in it goes to the login screen.
 */
public class SRPlannedRoutes extends SRRefreshSLBaseActivity {

	/** True once the user is known to have planned routes; the drawer and route entry read it. */
	public static boolean hasPlannedRoutes = false;
	/** Set when the routes changed elsewhere: the next resume reloads them. */
	public static boolean refreshOnResume = false;
	private static boolean notLoggedIn = false;
	private static boolean showNotLoggedInToast = false;

	ServerApi routesApi;
	final ArrayList<RouteDetailsPlanned> driverRoutes = new ArrayList<RouteDetailsPlanned>();
	final ArrayList<RouteDetailsPlanned> passengerRoutes = new ArrayList<RouteDetailsPlanned>();
	/** False until the first load ends; the tabs show no empty text before. */
	boolean routesLoaded = false;

	private ViewPager pager;
	private PlannedRoutesPagerAdapter pagerAdapter;
	private PlannedRoutesLoadTask loadTask;
	private RouteDetailsPlanned routeToDelete;

	public static boolean getNotLoggedIn() {
		return notLoggedIn;
	}

	public static void setNotLoggedIn(boolean value) {
		notLoggedIn = value;
	}

	/**
	 * Whether leaving for the login screen tells the user why, once.
	 */
	public static void setShowNotLoggedInToast(boolean value) {
		showNotLoggedInToast = value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		routesApi = new ServerApi(this);
		// Loaded even when leaving at once, since the drawer is set up after onCreate.
		loadLayout(R.layout.activity_srplanned_routes);

		// The base may have left for route entry already (no stored login). While the base still
		// checks the session, onNextPressed loads the routes.
		if (!isFinishing() && !leaveIfNotLoggedIn() && loggedIn) {
			loadRoutes();
		}
	}

	@Override
	protected void initViews() {
		setTitle(getString(R.string.my_routes_label));

		pagerAdapter = new PlannedRoutesPagerAdapter(getSupportFragmentManager(), this);
		pager = (ViewPager) findViewById(R.id.planned_routes_pager);
		pager.setAdapter(pagerAdapter);
		((PagerSlidingTabStrip) findViewById(R.id.planned_routes_tabs)).setViewPager(pager);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// Sign-out comes back here with CLEAR_TOP|SINGLE_TOP. Any other start shows fresh routes.
		if (!leaveIfNotLoggedIn()) {
			refreshOnResume = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (refreshOnResume) {
			loadRoutes();
		}
	}

	@Override
	public void onNextPressed() {
		super.onNextPressed();
		// The session check started by the base succeeded.
		loadRoutes();
	}

	@Override
	public void onRefreshButtonClick(RefreshActionItem sender) {
		loadRoutes();
	}

	/**
	 * Starts the login screen in a new task and finishes, when flagged as not logged in.
	 */
	private boolean leaveIfNotLoggedIn() {
		if (!notLoggedIn) {
			return false;
		}

		if (showNotLoggedInToast) {
			showNotLoggedInToast = false;
			Toast.makeText(this, R.string.planned_not_logged_in, Toast.LENGTH_LONG).show();
		}

		Intent intent = new Intent(this, SRLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Reloads the routes from the server, unless a load is running already.
	 */
	final void loadRoutes() {
		refreshOnResume = false;

		if (loadTask == null && !isFinishing()) {
			startRefresh();
			loadTask = new PlannedRoutesLoadTask(this);
			loadTask.execute();
		}
	}

	/**
	 * routes is null when the load failed: the previous routes stay.
	 */
	final void onRoutesLoaded(ArrayList<RouteDetailsPlanned> routes) {
		loadTask = null;
		stopRefresh();

		if (isFinishing()) {
			return;
		}

		if (routes == null) {
			Toast.makeText(this, R.string.get_planned_routes_error, Toast.LENGTH_SHORT).show();
		} else {
			hasPlannedRoutes = !routes.isEmpty();
			if (!hasPlannedRoutes) {
				// Nothing planned: route entry takes this screen's place.
				openNewRoute();
				finish();
				return;
			}

			driverRoutes.clear();
			passengerRoutes.clear();
			for (RouteDetailsPlanned route : routes) {
				if (route.isMatchOffer()) {
					driverRoutes.add(route);
				} else {
					passengerRoutes.add(route);
				}
			}

			// The first load opens the tab that has routes, preferring the user's role.
			if (!routesLoaded) {
				showTab(driverRoutes.isEmpty()
						|| (!passengerRoutes.isEmpty() && !UserSettings.isStandardMode()) ? 1 : 0);
			}
		}

		routesLoaded = true;
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			PlannedRoutesTabFragment tab = (PlannedRoutesTabFragment) pagerAdapter.findPageFragment(pager, i);
			if (tab != null) {
				tab.refresh();
			}
		}
	}

	final void showTab(int index) {
		pager.setCurrentItem(index);
	}

	final void openNewRoute() {
		startActivity(new Intent(this, MatchSelectRoute.class));
	}

	final void editRoute(RouteDetailsPlanned route) {
		Intent intent = new Intent(this, MatchSelectRoute.class);
		intent.putExtra("edit_route_details", route);
		startActivity(intent);
	}

	/**
	 * Opens the matching screen of the route's role and kind, with the extras the planned
	 * notifications give it.
	 */
	final void openRoute(RouteDetailsPlanned route) {
		boolean driver = route.isMatchOffer();
		// The matching screens read the role from the user mode.
		UserSettings.setUserMode(driver ? UserMode.MODE_PRIMARY : UserMode.MODE_SECONDARY);

		Intent intent;
		if (route.getKind() == RouteKind.Recurrent) {
			intent = new Intent(this, driver ? SRMapMatchingRouteDriverRecur.class
					: SRMapMatchingRoutePassengerRecur.class);
			intent.putExtra("recurDate", nextTravelDate(route.getRepeat()));
		} else {
			intent = new Intent(this, driver ? SRMapMatchingRouteDriverStatic.class
					: SRMapMatchingRoutePassengerStatic.class);
		}
		intent.putExtra("RouteId", route.getRouteId());
		startActivity(intent);
	}

	/**
	 * The first day from today on that the weekly mask (Monday first, '_' for no travel) marks, as
	 * yyyy-MM-dd. Today when it marks none.
	 */
	private static String nextTravelDate(String repeat) {
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			int weekday = DateUtils.toWeekdayIndex(day.get(Calendar.DAY_OF_WEEK));
			if (weekday < repeat.length() && repeat.charAt(weekday) != '_') {
				return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			}
			day.add(Calendar.DATE, 1);
		}
		return DateUtils.getTodayDate();
	}

	final void confirmDelete(RouteDetailsPlanned route) {
		routeToDelete = route;
		DialogUtils.showYesNoDialog(this, R.string.common_delete, R.string.common_are_you_sure,
				R.string.common_delete, R.string.common_no, true, "delete_planned_route");
	}

	@Override
	public void onDialogConfirmed(DialogFragment dialog) {
		super.onDialogConfirmed(dialog);

		if (dialog != null && "delete_planned_route".equals(dialog.getTag()) && routeToDelete != null) {
			new DeletePlannedRouteTask(this, routeToDelete.getRouteId()).execute();
			routeToDelete = null;
		}
	}

	final void onRouteDeleted(boolean deleted) {
		if (deleted) {
			loadRoutes();
		} else {
			Toast.makeText(this, R.string.delete_planned_routes_error, Toast.LENGTH_SHORT).show();
		}
	}
}
