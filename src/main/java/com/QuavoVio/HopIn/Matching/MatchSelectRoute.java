/*
 * Builds a carpool route from user input: origin and destination come from autocomplete fields,
 * map taps, the current location, a shared text or geo link, or the last-destinations screen, and
 * the user also picks a role, a start type (now, planned or recurring) with its dates, times and
 * weekdays, a cost bid and a payment method. onCreate restores saved state and builds the Places
 * client, readIntentExtras loads a route being edited, initViews binds views and applies defaults,
 * and initListeners wires the controls. showRouteResult loads the layout and map once, guarded by
 * inProgress. Submitting runs validateRoute, may detour through Facebook login, then
 * saveAndSubmitRoute picks the start call by routeType. Addresses, routeCostHelper, routeType and
 * the schedule strings are shared fields written by many handlers.
 */
package com.QuavoVio.HopIn.Matching;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.QuavoVio.HopIn.Account.SRPayment;
import com.QuavoVio.HopIn.AddressDetails;
import com.QuavoVio.HopIn.adapters.AutocompleteAdapter;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.ListItemSelectedListener;
import com.QuavoVio.HopIn.Facebook.FacebookLoginFragment;
import com.QuavoVio.HopIn.Facebook.LoginStatusListener;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.MapRouting.MatchType;
import com.QuavoVio.HopIn.MapRouting.PaymentMethod;
import com.QuavoVio.HopIn.MapRouting.RepeatType;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.MapRouting.RouteKind;
import com.QuavoVio.HopIn.MatchState.PlannedMatchState;
import com.QuavoVio.HopIn.Planned.DatePickerFragment;
import com.QuavoVio.HopIn.Planned.EarlyTimePickerFragment;
import com.QuavoVio.HopIn.Planned.LateTimePickerFragment;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.SRLastDestinations;
import com.QuavoVio.HopIn.SelectRouteHelpers.OnMapPointSelectedListener;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteCostHelper;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteMapFragment;
import com.QuavoVio.HopIn.SelectRouteHelpers.SuggestRouteCostListener;
import com.QuavoVio.HopIn.SelectRouteHelpers.SuggestedCostHelper;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.Views.DelayAutoCompleteTextView;
import com.QuavoVio.HopIn.Views.EditTextKeyboardBack;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * The activity is its own listener for date and time pickers, radio groups, toggles, the cost
 * slider, list dialogs, Facebook login, map taps and suggested-cost replies, so most events arrive
 * at the overridden methods below.
 */
public class MatchSelectRoute extends MatchSelectRouteBase implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        ListItemSelectedListener, LoginStatusListener, OnMapPointSelectedListener, SuggestRouteCostListener {

	/**
	 * Latitude and longitude pair, in that order, exposed as a public constant.
	 */
	public static final double[] defaultLocation = {37.971533, 23.726727};

    /**
     * Created in initViews, in a different form when editing. Origin and destination markers are
     * placed through it, and showRouteResult puts it into the map container.
     */
    RouteMapFragment mapFragment;
    /**
     * Built in onCreate with the Places geo data API and auto-managed by this activity; both
     * autocomplete adapters receive it.
     */
    private GoogleApiClient apiClient;
    /**
     * Set when the launching intent carries any non-empty action; showRouteResult then extracts a
     * destination only from ACTION_SEND and ACTION_VIEW and ignores other actions.
     */
    private boolean isShareIntent;
	/**
	 * Restored from saved state or taken from UserSettings.isStandardMode(); it picks the initial
	 * role radio and the map fragment mode for routes that are not being edited.
	 */
	private boolean driverMode;
	/**
	 * Non-null only when an existing route was passed in to edit; readIntentExtras copies its
	 * addresses, payment type, kind and schedule into the shared fields.
	 */
	RouteDetailsPlanned editRouteDetails;
    /**
     * Headless fragment held under the tag "loginFbFrag"; onCreate looks it up again after
     * recreation so login callbacks keep a reference to it.
     */
    private FacebookLoginFragment facebookLoginFragment;

    /**
     * Created only once, in initViews; both are seeded with the origin coordinates, so destination
     * suggestions are also given the origin.
     */
    AutocompleteAdapter originAdapter, destinationAdapter;
    private TextView driverLabel, passengerLabel;
	// cost slider and text box
    EditTextKeyboardBack costBidEditText;
    /**
     * Progress counts steps of 0.1 above the helper's minimum cost; onSuggestedCostReceived sets
     * its range and onProgressChanged turns a position back into a cost.
     */
    SeekBar costSlider;
    /**
     * Shows cash or electronic payment; onItemSelected writes both its text and travelMode.
     */
    private TextView paymentMethodView;

	/**
	 * Indices 0 to 6 map to Monday through Sunday in getRecurrenceToggle, and each toggle owns the
	 * character at the same index of weekDays.
	 */
	private ToggleButton mondayToggle, tuesdayToggle, wednesdayToggle, thursdayToggle,
			fridayToggle, saturdayToggle, sundayToggle;	
	// planned, recurring, now
	private RadioGroup startTypeGroup;
	/**
	 * Checking one of these sets routeType to RealTime, Planned or Recurrent in
	 * onCheckedChanged(RadioGroup, int).
	 */
	private RadioButton startNowRadio, startPlannedRadio, startRecurRadio;
	// radio button group
	private RadioGroup userTypeGroup;
	/**
	 * The driver radio's checked state decides the role sent at submit and whether validateRoute
	 * checks the cost bid.
	 */
	RadioButton driverRadio, passengerRadio;
	/**
	 * Tapping it is handled by RouteCheckBoxListener.
	 */
	private ImageButton switchDriverButton;
	// route action buttons
	private Button setRouteButton;
    /**
     * Visible only while editing, inside editRouteButtonsLayout; setRouteButton is shown instead
     * for a new route.
     */
    private Button updateRouteButton, newRouteButton;

    /**
     * Enabled recursively by showRouteResult once the layout is loaded.
     */
    RelativeLayout mapFindMatchLayout;
	/**
	 * The planned and recurring layouts are shown or hidden by the start-type handler;
	 * costBidLayout is hidden for drivers.
	 */
	private LinearLayout carpoolTypeLayout, plannedTypeLayout, recurTypeLayout, costBidLayout;
	/**
	 * Its text switches between the planned and recurring cost labels with the start type.
	 */
	private TextView costBidLabel;

	/**
	 * Validation errors on the route details expand the panel so the field is visible; address
	 * errors collapse it so the address fields are visible.
	 */
	SlidingUpPanelLayout slidingPanel;
	/**
	 * One-shot flag: applySuggestedAddress sets it after writing a field, so the next call of
	 * handleRouteSelected or setDestinationText leaves the text alone and clears the flag.
	 */
	boolean suppressTextUpdate = false;
    /**
     * Restored in onCreate from the saved panel state and applied in initViews.
     */
    private boolean isSlupExpanded = false;

    /**
     * Points at the update button when editing and at the match button otherwise, so initListeners
     * binds whichever one is visible.
     */
    FloatingActionButton quickMatchButton;
    View quickMatchDivider;
    private LinearLayout editRouteButtonsLayout;

	/**
	 * Map taps fill this field when it has focus; initListeners gives it focus first.
	 */
	DelayAutoCompleteTextView destinationView;
	/**
	 * Only one of the pair is visible at a time, switched by updateClearButtons on whether the
	 * destination field is empty.
	 */
	ImageButton lastDestinationsButton, clearDestinationButton;
    /**
     * The location settings button is visible only while location permission is missing.
     */
    private ImageButton locationSettingsButton, resetMapButton, slupMenuToggleButton;
    ScrollView routeDetailsScroll;
	DelayAutoCompleteTextView originView;
	ImageButton clearOriginButton;
	/**
	 * When checked the origin follows currentLocation; it shares the visible slot with
	 * clearOriginButton.
	 */
	ToggleButton currentLocationToggle;
    /**
     * Display-only views for the stored date and time strings; the update methods copy the fields
     * into them.
     */
    private TextView leaveDateView, returnDateView, plannedTimeView, plannedReturnTimeView,
            recurTimeView, recurReturnTimeView;


	boolean autoFillEnabled = true;
    /**
     * Set when the user accepts the no-vehicle dialog and goes to the profile; onStart checks it
     * on return, selects the driver role if a car now exists, and clears it.
     */
    private boolean vehicleDialogShown = false;
	/**
	 * Remember which picker was opened, so onDateSet and onTimeSet know which field to fill; only
	 * the last picker shown is tracked.
	 */
	private String datePickerTag, timePickerTag;

    /**
     * True when editRouteDetails was supplied; it keeps the stored cost, role and schedule instead
     * of new-route defaults.
     */
    boolean isEditing = false;
    // A route handed in complete, to be reviewed and sent (no screen hands one in today)
    boolean prefilled = false;
    /**
     * pendingMatch marks a login that finished before the screen was in progress, so
     * showRouteResult submits later; skipPendingMatch, set on cancel, makes showRouteResult skip
     * that submission once.
     */
    private boolean pendingMatch = false, skipPendingMatch = false;

	/*
	 * Initialization
	 */

    @Override
    protected final void readIntentExtras() {
        // The base class reads its extras first; originAddress, destinationAddress,
        // routeCostHelper and the schedule fields filled below are inherited from it.
        super.readIntentExtras();

        // Any non-empty action sets the flag; a null or empty action leaves it false.
        isShareIntent =  GlobalFunctions.isNotEmptyString(getIntent().getAction());
        editRouteDetails = getIntent().getParcelableExtra("edit_route_details");
        isEditing = editRouteDetails != null;
        if (isEditing) {
            originAddress.setLatLng(editRouteDetails.getStart());
            originAddress.setAddressText(editRouteDetails.getStartAddress());
            destinationAddress.setLatLng(editRouteDetails.getEnd());
            destinationAddress.setAddressText(editRouteDetails.getEndAddress());
            // Only a match request carries its cost helper over; an offer keeps the helper already
            // present.
            if (editRouteDetails.isMatchRequest())
                this.routeCostHelper = editRouteDetails.getCostHelper();
            // Payment type, kind and schedule are copied so initViews can check the matching
            // controls.
            travelMode = editRouteDetails.getPaymentType();
            routeType = editRouteDetails.getKind();
            // Recurring routes get today as leaveDate because only weekdays and time matter, and
            // weekDays takes the stored 7-character pattern; planned routes keep their stored
            // date. Both reduce the stored time to hour and minute, and RealTime keeps the
            // defaults.
            switch (routeType) {
                case Recurrent:
                    leaveDate = DateUtils.getTodayDate();
                    weekDays = editRouteDetails.getRepeat();
                    recurLeaveTime = DateUtils.getHourMinute(editRouteDetails.getTime());
                    break;
                case Planned:
                    leaveDate = editRouteDetails.getDate();
                    leaveTime = DateUtils.getHourMinute(editRouteDetails.getTime());
                    break;
                case RealTime:
                    break;
            }
        }
    }

    /**
     * Refreshes the origin side: drops origin suggestions, resets the cost bid for new routes, and
     * moves the marker and field text. A complete address puts its text in the field; otherwise
     * the marker is set only for valid coordinates and the field is emptied.
     */
    protected final void registerLocationReceiver() {
        clearSuggestionCache(true); //clear origin suggestions
        // A changed endpoint changes the trip, so a new route's earlier cost no longer applies;
        // edited and prefilled routes keep their stored cost.
        if (!(isEditing || prefilled))
            resetCostBid();
		if (originAddress != null) {
			if (originAddress.isComplete()) {
                mapFragment.setOrigin(originAddress.getLatLng());
                handleRouteSelected(originAddress.getAddress());
            } else {
                LatLng latLng = originAddress.getLatLng();
                if (GlobalFunctions.isValidLatLng(latLng))
                    mapFragment.setOrigin(latLng);
                handleRouteSelected("");
            }
        }
	}

	@Override
	protected final void handleRouteSelected(String address) {
		if (address != null && originView != null) {
			if (!suppressTextUpdate) {
				originView.setText(address);
				if (GlobalFunctions.isNotEmptyString(address) && !address.equals(getString(R.string.map_marker_info_get_address)))
					dataManager.track(new TrackRequest(AnalyticsEvent.route_origin));
			} else {
				suppressTextUpdate = false;
			}
			// An address holding a digit, such as a street number, hides the keyboard; one without
			// digits leaves it open for more typing.
			if (GlobalFunctions.containsDigit(address))
				GlobalFunctions.hideKeyboard(this);
		}
	}

	/**
	 * Destination counterpart of registerLocationReceiver: drops destination suggestions, resets
	 * the cost for new routes, then places the marker and sets the text through
	 * setDestinationText.
	 */
	protected final void updateDestinationAddress() {
        clearSuggestionCache(false); //clear destination suggestions
        if (!(isEditing || prefilled))
            resetCostBid();
		if (destinationAddress != null) {
            if (destinationAddress.isComplete()) {
                mapFragment.setDestination(destinationAddress.getLatLng());
                setDestinationText(destinationAddress.getAddress());
            } else {
                LatLng latLng = destinationAddress.getLatLng();
                if (GlobalFunctions.isValidLatLng(latLng))
                    mapFragment.setDestination(latLng);
                setDestinationText("");
            }
        }
	}

	/**
	 * Destination counterpart of handleRouteSelected, with the same suppress, analytics and
	 * keyboard rules.
	 */
	final void setDestinationText(String address) {
		if (address != null && destinationView != null) {
			if (!suppressTextUpdate) {
				destinationView.setText(address);
				if (GlobalFunctions.isNotEmptyString(address) && !address.equals(getString(R.string.map_marker_info_get_address)))
					dataManager.track(new TrackRequest(AnalyticsEvent.route_dest));
			} else {
				suppressTextUpdate = false;
			}
			if (GlobalFunctions.containsDigit(address))
				GlobalFunctions.hideKeyboard(this);
		}
	}

    // Fills the origin or destination field with a chosen suggestion and places the cursor
    void applySuggestedAddress(boolean isOrigin, String text) {
        // The suggestion is split and joined again through GeoUtils; nothing happens when there
        // are no parts or the first part is empty.
        String[] parts = GeoUtils.splitAddress(text);
        if (GlobalFunctions.isNotEmptyArray(parts) && GlobalFunctions.isNotEmptyString(parts[0])) {
            String address = GeoUtils.joinAddress(parts);
            try {
                if (isOrigin) {
                    handleRouteSelected(address);
                    // Cursor placement: with an empty second part it goes to the end; otherwise,
                    // when the text has no digit, it goes one past the first part, so a first part
                    // of 7 characters puts it at index 8, ready for a number to be typed. A text
                    // with a digit keeps the cursor where setText left it.
                    if (hasEmptySecondPart(parts))
                        originView.setSelection(address.length());
                    else if (!GlobalFunctions.containsDigit(address))
                        originView.setSelection(parts[0].length() + 1);
                } else {
                    setDestinationText(address);
                    if (hasEmptySecondPart(parts))
                        destinationView.setSelection(address.length());
                    else if (!GlobalFunctions.containsDigit(address))
                        destinationView.setSelection(parts[0].length() + 1);
                }
            } catch (Exception e) {
                // cursor position may fall outside the text
            }
            // Set after the write above, so the next programmatic update of either field is
            // skipped once.
            suppressTextUpdate = true;
        }
    }

    @Override
    public final void onMapPointSelected(LatLng pos) {
        if (originView.hasFocus() || (currentLocationToggle.hasFocus() && !currentLocationToggle.isChecked())) {
            originAddress.setLocation(pos);
            handleRouteSelected(getString(R.string.map_marker_info_get_address));

            dataManager.track(new TrackRequest(AnalyticsEvent.route_origin_map));
        } else if (destinationView.hasFocus()) {
            destinationAddress.setLocation(pos);
            setDestinationText(getString(R.string.map_marker_info_get_address));

            dataManager.track(new TrackRequest(AnalyticsEvent.route_dest_map));
        }
        GlobalFunctions.hideKeyboard(this);
    }
	@Override
	protected final void initViews() {
        // map
        if (isEditing) {
            // When editing, the map is built with the offer flag and both stored endpoints; a new
            // route only passes the role mode.
            mapFragment = RouteMapFragment.newInstance(editRouteDetails.isMatchOffer(), originAddress.getLatLng(),
                    destinationAddress.getLatLng());
        } else {
            mapFragment = RouteMapFragment.newInstance(driverMode);
        }
        mapFindMatchLayout = (RelativeLayout) findViewById(R.id.map_find_match);
		findViewById(R.id.find_match_map_overlay_layout);

		// route type layouts
		carpoolTypeLayout = (LinearLayout) findViewById(R.id.carpool_type_layout);
		plannedTypeLayout = (LinearLayout) findViewById(R.id.planned_type_layout);
		recurTypeLayout = (LinearLayout) findViewById(R.id.recur_type_layout);
		// cost bid
		costBidLayout = (LinearLayout) findViewById(R.id.cost_bid_layout);
		costBidLabel = (TextView) findViewById(R.id.cost_bid_label);
		// sliding panel
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.select_route_sliding_layout);
		// Restores the expanded panel saved in onSaveInstanceState.
		if (isSlupExpanded)
			slidingPanel.setPanelState(PanelState.EXPANDED);

		// Editing shows the update button and hides the match button; a new route does the
		// reverse.
		if (isEditing) {
            quickMatchButton = (FloatingActionButton) findViewById(R.id.quick_update_me_btn);
            // quick match button
            findViewById(R.id.quick_match_me_btn).setVisibility(View.GONE);
        } else {
            // findmatch action button
            quickMatchButton = (FloatingActionButton) findViewById(R.id.quick_match_me_btn);
            // hide edit route button
            findViewById(R.id.quick_update_me_btn).setVisibility(View.GONE);
        }
        quickMatchButton.setVisibility(View.VISIBLE);
        quickMatchDivider = findViewById(R.id.quick_match_me_divider);

        editRouteButtonsLayout = (LinearLayout) findViewById(R.id.edit_route_buttons_layout);

        routeDetailsScroll = (ScrollView) findViewById(R.id.route_details_scrollview);

        originView = (DelayAutoCompleteTextView) findViewById(R.id.origin);
		clearOriginButton = (ImageButton) findViewById(R.id.clear_origin_button);
		currentLocationToggle = (ToggleButton) findViewById(R.id.current_location_button);
        leaveDateView = (TextView) findViewById(R.id.leave_planned_date_select);
        returnDateView = (TextView) findViewById(R.id.return_planned_date_select);
        plannedTimeView = (TextView) findViewById(R.id.planned_time);
        plannedReturnTimeView = (TextView) findViewById(R.id.planned_return_time);
        recurTimeView = (TextView) findViewById(R.id.recur_time);
        recurReturnTimeView = (TextView) findViewById(R.id.recur_return_time);

        driverLabel = (TextView) findViewById(R.id.drv_select_textview);
        passengerLabel = (TextView) findViewById(R.id.pas_select_textview);
        costBidEditText = (EditTextKeyboardBack) findViewById(R.id.cost_bid_value);
        // Starts empty; onSuggestedCostReceived or an edited route's cost fills it later.
        costBidEditText.setText("");
        costSlider = (SeekBar) findViewById(R.id.cost_slider);
        paymentMethodView = (TextView) findViewById(R.id.payment_method_btn);

        openAddressSearch();
		destinationView = (DelayAutoCompleteTextView) findViewById(R.id.destination);

		startNowRadio = (RadioButton) findViewById(R.id.radio_start_now);
		startPlannedRadio = (RadioButton) findViewById(R.id.radio_start_planned);
		startRecurRadio = (RadioButton) findViewById(R.id.radio_start_recur);
		startTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_start_type);
		// Registered before the defaults below are checked, so checking a start radio here runs
		// onCheckedChanged and updates layouts and routeType.
		startTypeGroup.setOnCheckedChangeListener(this);

		mondayToggle = (ToggleButton) findViewById(R.id.recurrence_mon);
		tuesdayToggle = (ToggleButton) findViewById(R.id.recurrence_tue);
		wednesdayToggle = (ToggleButton) findViewById(R.id.recurrence_wed);
		thursdayToggle = (ToggleButton) findViewById(R.id.recurrence_thu);
		fridayToggle = (ToggleButton) findViewById(R.id.recurrence_fri);
		saturdayToggle = (ToggleButton) findViewById(R.id.recurrence_sat);
		sundayToggle = (ToggleButton) findViewById(R.id.recurrence_sun);

		driverRadio = (RadioButton) findViewById(R.id.radio_driver);
		passengerRadio = (RadioButton) findViewById(R.id.radio_passenger);
		// A tap on the driver radio runs checkDriverVehicle, which may show the no-vehicle dialog
		// and switch back to passenger.
		driverRadio.setOnClickListener(this);
        switchDriverButton = (ImageButton) findViewById(R.id.switch_radio_driver_btn);

		userTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_user_type);
		// Also registered before the role radios are checked below, so that check updates the
		// labels, cost layout and map role.
		userTypeGroup.setOnCheckedChangeListener(this);

		setRouteButton = (Button) findViewById(R.id.set_route_btn);
        updateRouteButton = (Button) findViewById(R.id.update_route_btn);
        newRouteButton = (Button) findViewById(R.id.new_route_btn);
        // Editing shows the update and new-route pair; a new route shows only the set-route
        // button.
        if (isEditing) {
            editRouteButtonsLayout.setVisibility(View.VISIBLE);
            setRouteButton.setVisibility(View.GONE);
        } else {
            editRouteButtonsLayout.setVisibility(View.GONE);
            setRouteButton.setVisibility(View.VISIBLE);
        }

		lastDestinationsButton = (ImageButton) findViewById(R.id.last_destinations_button);
		clearDestinationButton = (ImageButton) findViewById(R.id.clear_destination_button);

        locationSettingsButton = (ImageButton) findViewById(R.id.location_settings_btn);
        resetMapButton = (ImageButton) findViewById(R.id.reset_map_btn);
        slupMenuToggleButton = (ImageButton) findViewById(R.id.slup_menu_toggle_btn);

        // Without permission a request is made at once and the settings button stays visible until
        // onStart finds permission granted.
        if (!hasLocationPermission()) {
            requestLocationPermission(true);
            locationSettingsButton.setVisibility(View.VISIBLE);
        }

        // The null checks keep a second run of initViews from building the adapters again, since
        // they are stored in fields.
        if (originView == null)
			originView = (DelayAutoCompleteTextView) findViewById(R.id.origin);
		// origin text view [auto-complete]
		if (originAdapter == null) {
			// Both adapters get the same client and the origin coordinates at creation time.
			originAdapter = new AutocompleteAdapter(this, apiClient,
					originAddress.getLatLng());
			originView.setAdapter(originAdapter);
			originView.setOnItemClickListener(new OriginSuggestionClickListener(this));
		}

		if (destinationView == null)
			destinationView = (DelayAutoCompleteTextView) findViewById(R.id.destination);
		// destination text view [auto-complete]
		if (destinationAdapter == null) {
			destinationAdapter = new AutocompleteAdapter(this, apiClient,
					originAddress.getLatLng());
			destinationView.setAdapter(destinationAdapter);
			destinationView.setOnItemClickListener(new DestinationSuggestionClickListener(this));
		}

		// role default settings
		if (UserProfileLoader.hasUser()) {
			// A user without cars is always a passenger; otherwise a new or prefilled route
			// follows driverMode and an edited one follows its stored match type.
			if (UserProfileLoader.getUser().hasCars()) {
				if (prefilled || !isEditing) {
					if (driverMode)
						driverRadio.setChecked(true);
					else
						passengerRadio.setChecked(true);
				} else {
                    if (editRouteDetails.getType() == MatchType.matchOffer)
					    driverRadio.setChecked(true);
                    else
                        passengerRadio.setChecked(true);
                }
			} else {
				passengerRadio.setChecked(true);
			}
			refreshPaymentMethod();

			// planned vs recurring default settings
			if (!(isEditing || prefilled))
				startRecurRadio.setChecked(true);
            switch (routeType) {
                case Planned:
                    // Dates are shown before times so the return date is already clamped to the
                    // leave date.
                    updateLeaveDate();
                    updateReturnDate();
					updateLeaveTime(RouteKind.Planned);
					updateReturnTime(RouteKind.Planned);
					startPlannedRadio.setChecked(true);
                    break;
                case Recurrent:
                    // weekDays needs at least 7 characters. An underscore means the day is off and
                    // any other character means on, so "MTWTF__" turns Monday to Friday on and the
                    // weekend off. The toggle listeners are not attached yet, so these checks
                    // leave weekDays unchanged.
                    for (int i = 0; i < 7; i++) {
                        if (weekDays.charAt(i) == '_')
                            getRecurrenceToggle(i).setChecked(false);
                        else
                            getRecurrenceToggle(i).setChecked(true);
                    }
					updateLeaveTime(RouteKind.Recurrent);
					updateReturnTime(RouteKind.Recurrent);
					startRecurRadio.setChecked(true);
                    break;
                case RealTime:
					startNowRadio.setChecked(true);
                    break;
            }
			// origin text view
			if (originAddress != null)
				registerLocationReceiver();

            // destination text view
            updateDestinationAddress();
            // Edited and prefilled routes show their stored cost through the same path as a server
            // suggestion.
            if (isEditing || prefilled)
                onSuggestedCostReceived(this.routeCostHelper);
		}
	}

	@Override
	protected final void initListeners() {
		// Panel drag and taps on the faded area are handled by helper listener classes that
		// receive this activity.
		slidingPanel.addPanelSlideListener(new SlidePanelListener(this));
		slidingPanel.setFadeOnClickListener(new SlidePanelStateListener(this));

		quickMatchButton.setOnClickListener(new ToggleSheetClickListener(this));
		setRouteButton.setOnClickListener(new SheetCollapseClickListener(this));
        updateRouteButton.setOnClickListener(new SheetExpandClickListener(this));
        newRouteButton.setOnClickListener(new SheetCollapseAltClickListener(this));

		destinationView.addTextChangedListener(new SearchTextWatcher(this));
		destinationView.setOnEditorActionListener(new AddressSearchActionListener(this));
		destinationView.setOnFocusChangeListener(new AddressFocusHintListener(this));
		// The destination gets focus first, so a map tap before anything else is typed fills the
		// destination.
		destinationView.requestFocus();

		originView.setOnFocusChangeListener(new OriginFocusListener(this));
		originView.addTextChangedListener(new OriginTextWatcher(this));
        originView.setOnEditorActionListener(new OriginEditorActionListener(this));
        currentLocationToggle.setOnCheckedChangeListener(this);
        // New routes start from the current location when it is enabled; the listener set just
        // above runs and sets the origin.
        if (!isEditing && isLocationEnabled())
            currentLocationToggle.setChecked(true);

		lastDestinationsButton.setOnClickListener(new LastDestinationsClickListener(this));
		clearDestinationButton.setOnClickListener(new ClearDestinationClickListener(this));
        clearOriginButton.setOnClickListener(new ClearOriginClickListener(this));
        resetMapButton.setOnClickListener(new ResetMapClickListener(this));
        slupMenuToggleButton.setOnClickListener(new SlupToggleClickListener(this));
        locationSettingsButton.setOnClickListener(new LocationSettingsClickListener(this));

		costBidEditText.setOnClickListener(new CostBidClickListener(this));
		costBidEditText.setOnFocusChangeListener(new CostBidFocusListener(this));
		costBidEditText.setOnEditorActionListener(new CostBidEditorActionListener(this));

		// Toggle listeners are attached before the weekday defaults, so each toggle that changes
		// state below rewrites its character in weekDays.
		mondayToggle.setOnCheckedChangeListener(this);
		tuesdayToggle.setOnCheckedChangeListener(this);
		wednesdayToggle.setOnCheckedChangeListener(this);
		thursdayToggle.setOnCheckedChangeListener(this);
		fridayToggle.setOnCheckedChangeListener(this);
		saturdayToggle.setOnCheckedChangeListener(this);
		sundayToggle.setOnCheckedChangeListener(this);
		// New routes preselect Monday to Friday; edited routes keep the pattern applied in
		// initViews.
		if (!isEditing) {
            mondayToggle.setChecked(true);
			tuesdayToggle.setChecked(true);
			wednesdayToggle.setChecked(true);
			thursdayToggle.setChecked(true);
			fridayToggle.setChecked(true);
        }
		costSlider.setOnSeekBarChangeListener(this);

        switchDriverButton.setOnClickListener(new RouteCheckBoxListener(this));
        paymentMethodView.setOnClickListener(new PaymentMethodClickListener(this));
	}

	/**
	 * Opens the system location settings; the origin is re-checked in onStart when the user
	 * returns.
	 */
	final void openLocationSettings() {
		Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(myIntent);
	}

    /**
     * Drops any suggested or entered cost in the helper and empties the text box.
     */
    private void resetCostBid() {
        routeCostHelper.reset();
        GlobalFunctions.clearText(costBidEditText);
    }

	/**
	 * Returns false when either address is missing. A known suggestion is re-applied with null,
	 * which only shows the slider. Otherwise matchState is replaced with a new PlannedMatchState
	 * holding a request route with cost -1.0 and RepeatType.CommuteGoing, and this activity is
	 * passed as the listener that receives the suggested cost.
	 */
	public final boolean requestSuggestedCost() {
        if (!validateAddresses())
            return false;
        if (routeCostHelper.hasSuggestedCost())
            onSuggestedCostReceived(null);
        else {
            matchState = new PlannedMatchState(this);
            matchState.setRoute(new RouteDetailsPlanned(MatchType.matchRequest, originAddress.getLatLng(),
                    destinationAddress.getLatLng(), originAddress.getAddress(),
                    destinationAddress.getAddress(), -1.0, travelMode, leaveDate,
                    weekDays, RepeatType.CommuteGoing, leaveTime, routeType));
            new SuggestedCostHelper(this).setRoute(matchState, false);
        }
        return true;
    }

    /**
     * The planned-routes delete task is started with execute() and submission then proceeds at
     * once; as with a new route, login type 2 goes through showFacebookLogin before
     * saveAndSubmitRoute.
     */
    void onUpdateRouteClicked() {
        dataManager.track(new TrackRequest(AnalyticsEvent.route_edit));
        if (!isDriverWithoutVehicle() && validateRoute()) {
            new DeletePlannedRoutesTask(this).execute();
            if (SRLogin.getLoginType() == 2)
                showFacebookLogin();
            else
                saveAndSubmitRoute();
        }
    }

    /**
     * isDriverWithoutVehicle runs first, so a driver without a car sees the vehicle dialog and
     * validation is skipped; login type 2 routes through showFacebookLogin, others submit
     * directly.
     */
    void onSetRouteClicked() {
        dataManager.track(new TrackRequest(AnalyticsEvent.route_set));
        if (!isDriverWithoutVehicle() && validateRoute()) {
            if (SRLogin.getLoginType() == 2)
                showFacebookLogin();
            else
                saveAndSubmitRoute();
        }
    }

    void openLastDestinations() {
        // Request code 4 is the one onActivityResult handles for a picked destination.
        startActivityForResult(new Intent(this, SRLastDestinations.class), 4);
    }

    void resetMap() {
        if (mapFragment != null)
            mapFragment.hasMap();
    }

    // Switches between the location/last-destinations button and the clear button of an address field
    void updateClearButtons(boolean isOrigin) {
        if (isOrigin) {
            if (!currentLocationToggle.isChecked()) {
                if (originView.getText().toString().isEmpty()) {
                    currentLocationToggle.setVisibility(View.VISIBLE);
                    clearOriginButton.setVisibility(View.GONE);
                    mapFragment.setOrigin((LatLng) null);
                    slidingPanel.setPanelState(PanelState.COLLAPSED);
                } else {
                    currentLocationToggle.setVisibility(View.GONE);
                    clearOriginButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (destinationView.getText().toString().isEmpty()) {
            lastDestinationsButton.setVisibility(View.VISIBLE);
            clearDestinationButton.setVisibility(View.GONE);
            mapFragment.setDestination(null);
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else {
            lastDestinationsButton.setVisibility(View.GONE);
            clearDestinationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the planned or recurring return time, chosen by the clear button's id, and puts the
     * "Return" label back; other ids do nothing.
     */
    public void ClearReturnTime(View view) {
        switch (view.getId()) {
            case R.id.clear_planned_button:
                returnTime = null;
                plannedReturnTimeView.setText(R.string.common_return);
                break;
            case R.id.clear_recur_button:
                recurReturnTime = null;
                recurReturnTimeView.setText(R.string.common_return);
                break;
        }
    }

    @Override
    protected final void clearRouteState() {
        super.clearRouteState();

		if (currentLocationToggle != null && currentLocationToggle.isChecked()) {
            originAddress.setLocation(currentLocation);
            if (inProgress)
                mapFragment.setOrigin(originAddress.getLatLng());
        }
	}

    @Override
    protected final void showRouteResult() {
        if (!inProgress) {
			inProgress = true;
			dataManager.startTiming();

			loadLayout(R.layout.main_find_match);
			// Committing a fragment transaction after the state is saved throws
			// IllegalStateException; the map is then simply not attached here.
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
			} catch (IllegalStateException e) {
			}

			GlobalFunctions.setEnabledRecursive(mapFindMatchLayout, true);

			// ACTION_SEND text must contain "goo.gl/maps"; the address is what precedes the first
			// "http", or "goo.gl/maps" when there is no "http". ACTION_VIEW needs a geo URI and
			// takes what follows "q=".
			if (isShareIntent && destinationView != null) {
				String sharedAddress = null;
				String action = getIntent().getAction();
				if (action.equals(Intent.ACTION_SEND) && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
					String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
					if (!text.contains("goo.gl/maps")) {
						Toast.makeText(this,
                                R.string.share_via_invalid_location,
								Toast.LENGTH_LONG)
								.show();
					} else {
						int pos = text.indexOf("http");
						if (pos < 0)
							pos = text.indexOf("goo.gl/maps");
						sharedAddress = text.substring(0, pos);
					}
				} else if (action.equals(Intent.ACTION_VIEW)) {
					Uri geoUri = getIntent().getData();
					if (geoUri != null) {
						if (!GlobalFunctions.isNotEmptyString(geoUri.getScheme()) || !geoUri.getScheme().equals("geo")) {
							Toast.makeText(this, R.string.share_via_invalid_location,
									Toast.LENGTH_LONG).show();
						} else {
							String geoString = getIntent().getData().getSchemeSpecificPart();
							int pos = geoString.indexOf("q=");
							if (pos >= 0)
								sharedAddress = geoString.substring(pos + 2);
						}
					}
				}

				if (GlobalFunctions.isNotEmptyString(sharedAddress)) {
					// Normalising example: "Cafe\n\nMain St 5 " becomes "Cafe  Main St 5 ", is
					// trimmed to "Cafe  Main St 5", and the double space becomes ", " giving
					// "Cafe, Main St 5".
					sharedAddress = sharedAddress.replaceAll("[\n\r]", " ")
							.trim()
							.replaceAll("  ", ", ");
					destinationAddress.setAddress(sharedAddress);
				}
			}

			// Draws the origin marker if an origin is known and the map does not show one yet.
			if (originAddress != null && originAddress.isNotEmpty() && !mapFragment.hasOriginMarker())
                mapFragment.setOrigin(originAddress.getLatLng());

            // A login that completed before the layout was ready submits now, unless it was
            // cancelled; the skip flag is cleared either way.
            if (!pendingMatch || skipPendingMatch) {
                skipPendingMatch = false;
            } else {
                saveAndSubmitRoute();
            }
			dataManager.stopTiming();
            // Prefilled routes are not counted as new or edited routes in analytics.
            if (!prefilled) {
                if (isEditing)
                    dataManager.track(new TrackRequest(AnalyticsEvent.edit_route));
                else
                    dataManager.track(new TrackRequest(AnalyticsEvent.new_route));
            }
        }
	}

	/**
	 * Index order matches weekDays positions, Monday 0 to Sunday 6; any other index gives null.
	 */
	private ToggleButton getRecurrenceToggle(int index) {
		switch (index) {
			case 0: return mondayToggle;
			case 1: return tuesdayToggle;
			case 2: return wednesdayToggle;
			case 3: return thursdayToggle;
			case 4: return fridayToggle;
			case 5: return saturdayToggle;
			case 6: return sundayToggle;
			default: return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Create a GoogleApiClient instance
        apiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
                .addApi(Places.GEO_DATA_API)
                .build();

		if (savedInstanceState != null) {
			driverMode = savedInstanceState.getBoolean("driverMode");
            // The kind is stored as an enum ordinal, so values() must keep the same order between
            // save and restore.
            routeType = RouteKind.values()[savedInstanceState.getInt("plannedType")];
            leaveDate = savedInstanceState.getString("plannedLeaveDate");
			leaveTime = savedInstanceState.getString("plannedLeaveTime");
            returnDate = savedInstanceState.getString("plannedReturnDate");
			returnTime = savedInstanceState.getString("plannedReturnTime");
			weekDays = savedInstanceState.getString("plannedRecur");
			recurLeaveTime = savedInstanceState.getString("plannedRecurTime");
			recurReturnTime = savedInstanceState.getString("plannedRecurReturnTime");

			originAddress = savedInstanceState.getParcelable("originAddress");
			// Restored address objects are linked back to this activity before use.
			if (originAddress != null)
				originAddress.setRoute(this);
			destinationAddress = savedInstanceState.getParcelable("destinationAddress");
			if (destinationAddress != null)
				destinationAddress.setRoute(this);
			isSlupExpanded = savedInstanceState.getBoolean("isSlupExpanded");
			this.routeCostHelper = savedInstanceState.getParcelable("route_cost");

            facebookLoginFragment = (FacebookLoginFragment)
                    getSupportFragmentManager().findFragmentByTag("loginFbFrag");
        } else {
			driverMode = UserSettings.isStandardMode();
		}
	}

    /**
     * Returns false when no user is loaded, or when the user has no cars; in the second case it
     * also shows the "driver_no_vehicle" dialog and switches the role to passenger. Confirming
     * that dialog opens the profile's vehicle tab in onDialogConfirmed.
     */
    final boolean checkDriverVehicle() {
        boolean isValid = true;
        if (!UserProfileLoader.hasUser()) {
            isValid = false;
        } else if (!UserProfileLoader.getUser().hasCars()) {
            DialogUtils.showYesNoDialog(this, R.string.driver_no_vehicle_dlg_title,
                    R.string.driver_no_vehicle_dlg_msg, R.string.common_yes,
                    R.string.common_no, true, "driver_no_vehicle");
            passengerRadio.setChecked(true);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Calls disableFiltering on the adapter of the chosen field, when the view and its adapter
     * exist.
     */
    void clearSuggestionCache(boolean isOrigin) {
        if (isOrigin) {
            if (originView != null && originView.getAdapter() != null)
                ((AutocompleteAdapter) originView.getAdapter()).disableFiltering();
        } else {
            if (destinationView != null && destinationView.getAdapter() != null)
                ((AutocompleteAdapter) destinationView.getAdapter()).disableFiltering();
        }
	}

    /**
     * Stores the trimmed field text in the address object; an empty or all-blank field clears the
     * address instead.
     */
    protected final void saveAddressText(boolean isOrigin) {
        if (isOrigin) {
            String s = originView.getText().toString().trim();
            if (s.isEmpty())
                originAddress.clear();
            else
                originAddress.setAddress(s);
        } else {
            String s = destinationView.getText().toString().trim();
            if (s.isEmpty())
                destinationAddress.clear();
            else
                destinationAddress.setAddress(s);
        }
    }

    /**
     * checkDriverVehicle runs only when the driver role is checked, so its dialog and role switch
     * never happen for passengers.
     */
    final boolean isDriverWithoutVehicle() {
        return driverRadio.isChecked() && !checkDriverVehicle();
    }

	/**
	 * Checks run in a fixed order and stop at the first failure, each with a toast: addresses, the
	 * passenger cost bid, then planned time, past date and return order, or recurring days and
	 * time. Detail failures expand the panel. The passenger cost is written into routeCostHelper
	 * here, so saveAndSubmitRoute sends the value just parsed.
	 */
	final boolean validateRoute() {
		if (!validateAddresses())
			return false;
        if (!driverRadio.isChecked()) {
            routeCostHelper.setCost(CurrencyUtils.getCurrencyValue(costBidEditText));
            if (!GlobalFunctions.isValidDouble(routeCostHelper.getCost())) {
                Toast.makeText(this, R.string.match_me_error_costbid_invalid,
                        Toast.LENGTH_LONG).show();
                slidingPanel.setPanelState(PanelState.EXPANDED);
                return false;
            }
        }
        // validate planned going date
        if (routeType == RouteKind.Planned) {
            // must first select a time
            if (!GlobalFunctions.isNotEmptyString(GlobalFunctions.getTrimmedText(plannedTimeView))) {
                Toast.makeText(this, R.string.planned_error_no_time_selected,
                        Toast.LENGTH_LONG).show();
                slidingPanel.setPanelState(PanelState.EXPANDED);
                return false;
            }
            // cannot select a date earlier from current
            if (DateUtils.isPast(leaveDate, leaveTime)) {
                Toast.makeText(this, R.string.planned_error_past_time_selected,
                        Toast.LENGTH_LONG).show();
                slidingPanel.setPanelState(PanelState.EXPANDED);
                return false;
            }

            // cannot return at an earlier date than going
            if (GlobalFunctions.isNotEmptyString(returnTime)
                    && DateUtils.parseDateTime(returnDate, returnTime)
                            .before(DateUtils.parseDateTime(leaveDate, leaveTime))) {
                Toast.makeText(this, R.string.planned_error_past_return_time_selected,
                        Toast.LENGTH_LONG).show();
                slidingPanel.setPanelState(PanelState.EXPANDED);
                return false;
            }

            // validate recurrent days of week
        } else if (routeType == RouteKind.Recurrent) {
            // Seven underscores means every weekday toggle is off.
            if (weekDays.equals("_______")) {
				Toast.makeText(this, R.string.recur_error_no_days_selected,
						Toast.LENGTH_LONG).show();
				slidingPanel.setPanelState(PanelState.EXPANDED);
				return false;
			} else if (!GlobalFunctions.isNotEmptyString(recurLeaveTime)) {
				Toast.makeText(this, R.string.planned_error_no_time_selected,
						Toast.LENGTH_LONG).show();
				slidingPanel.setPanelState(PanelState.EXPANDED);
				return false;
			}
		}

		return true;
	}

    /**
     * An empty origin with location services off asks for the current location without a toast;
     * with services on, it shows a toast and focuses the origin field. Both return false.
     */
    private boolean validateAddresses() {
        if (!originAddress.isNotEmpty()) {
			if (!isLocationEnabled())
				requestCurrentLocation();
			else {
				Toast.makeText(this, R.string.match_me_error_origin_invalid,
						Toast.LENGTH_LONG).show();
				slidingPanel.setPanelState(PanelState.COLLAPSED);
				originView.requestFocus();
			}
			return false;
        }
        if (!destinationAddress.isNotEmpty()) {
            Toast.makeText(this, R.string.match_me_error_destination_invalid,
					Toast.LENGTH_LONG).show();
			slidingPanel.setPanelState(PanelState.COLLAPSED);
			destinationView.requestFocus();
			return false;
		}
        return true;
    }

	// Handle the destination picked from the last destinations list
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
			return;
        if (!inProgress)
            showRouteResult();
		switch (requestCode) {
            case 4:
                AddressDetails address = data.getParcelableExtra("AddressDetails");
                // The destination is refreshed and tracked even when the picked address is
                // missing.
                if (resultCode == RESULT_OK && address != null) {
                    destinationAddress.setCoordinates(new double[]{address.getLatitude(), address.getLongitude()});
                    destinationAddress.setAddressText(address.getAddress());
                }
                updateDestinationAddress();
                dataManager.track(new TrackRequest(AnalyticsEvent.route_last_set));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle localUserState) {
		if (driverRadio != null)
			localUserState.putBoolean("driverMode", driverRadio.isChecked());
		else
			localUserState.putBoolean("driverMode", false);
		localUserState.putInt("plannedType", routeType.ordinal());
        localUserState.putString("plannedLeaveDate", leaveDate);
		localUserState.putString("plannedLeaveTime", leaveTime);
        localUserState.putString("plannedReturnDate", returnDate);
		localUserState.putString("plannedReturnTime", returnTime);
		localUserState.putString("plannedRecur", weekDays);
		localUserState.putString("plannedRecurTime", recurLeaveTime);
		localUserState.putString("plannedRecurReturnTime", recurReturnTime);

        localUserState.putParcelable("originAddress", originAddress);
        localUserState.putParcelable("destinationAddress", destinationAddress);
		if (slidingPanel != null)
			localUserState.putBoolean("isSlupExpanded",
					slidingPanel.getPanelState() == PanelState.EXPANDED);
		else
			localUserState.putBoolean("isSlupExpanded", false);
        localUserState.putParcelable("route_cost", this.routeCostHelper);

		super.onSaveInstanceState(localUserState);
	}

    /**
     * Needs at least two parts; a single-part array throws inside applySuggestedAddress's try and
     * leaves the cursor unchanged.
     */
    private static boolean hasEmptySecondPart(String[] parts) {
        return !GlobalFunctions.isNotEmptyString(parts[1]);
    }

    /**
     * Validates again because login callbacks also reach this method. The role is saved to
     * UserSettings first and the match type is then read back from isStandardMode. The route goes
     * into the current matchState before the start call chosen by routeType.
     */
    final void saveAndSubmitRoute() {
        if (!validateRoute())
            return;
        if (driverRadio.isChecked())
            UserSettings.setUserMode(UserMode.MODE_PRIMARY);
        else
            UserSettings.setUserMode(UserMode.MODE_SECONDARY);

        MatchType type = UserSettings.isStandardMode() ? MatchType.matchOffer : MatchType.matchRequest;
        matchState.setRoute(new RouteDetails(type, originAddress.getLatLng(), destinationAddress.getLatLng(),
                originAddress.getAddress(), destinationAddress.getAddress(), routeCostHelper.getCost(), travelMode));

        switch (routeType) {
            case Planned:
                startPlannedRoute();
                break;
            case Recurrent:
				startCommuteRoute();
                break;
			case RealTime:
				startMatchingRoute(false);
                break;
            default:
                break;
        }
    }

    /**
     * An existing login fragment under the tag is treated as a finished login and goes straight to
     * onLoggedIn; otherwise a headless one is added and its result arrives through onLoggedIn or
     * onLoginCancelled.
     */
    final void showFacebookLogin() {
        facebookLoginFragment = (FacebookLoginFragment)
                getSupportFragmentManager().findFragmentByTag("loginFbFrag");
        if (facebookLoginFragment == null) {
            facebookLoginFragment = new FacebookLoginFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(facebookLoginFragment, "loginFbFrag")
                    .commit();
        } else
            onLoggedIn();
    }

    @Override
    public final void onLoggedIn() {
        if (!inProgress) {
            pendingMatch = true;
        } else if (facebookLoginFragment.hasRequiredPermissions()) {
            saveAndSubmitRoute();
        } else {
            DialogUtils.showYesNoDialog(this, R.string.fb_dlg_title_mutual_friends_perm,
                    R.string.fb_dlg_msg_mutual_friends_perm, R.string.common_yes,
                    R.string.common_no, false, "fb_mutual_show");
        }
    }

    @Override
    public final void onLoginCancelled() {
        // Makes the next showRouteResult skip the deferred submission.
        skipPendingMatch = true;
    }

    /*
	 * VIEW EVENT HANDLERS
	 */

	@Override
	protected void onStart() {
		// Returning from the profile after the no-vehicle dialog selects the driver role if a car
		// was added; the flag is cleared on every start.
		super.onStart();
		// driver has just activated mode
		if (vehicleDialogShown && UserProfileLoader.hasUser() && UserProfileLoader.getUser().hasCars())
			driverRadio.setChecked(true);
		vehicleDialogShown = false;

		// The null check skips this before initViews has run; originView is bound in the same
		// pass.
		if (locationSettingsButton != null) {
			if (hasLocationPermission())
				locationSettingsButton.setVisibility(View.GONE);
			else
                locationSettingsButton.setVisibility(View.VISIBLE);
            // The disabled-services text is replaced with the current-location text once services
            // are back on.
            if (isLocationEnabled() && originView.getText().toString().equals(getString(R.string.location_srvs_disabled)))
				originView.setText(R.string.origin_current_location_txt);
		}
		refreshPaymentMethod();
	}

	@Override
	public void onClick(View view) {
        // Only the driver radio is routed here; the other click listeners are separate objects.
        if (view.getId() == R.id.radio_driver) {
            checkDriverVehicle();
        }
    }

    /**
     * The tag records which date field the picker fills; a view that is neither date field shows
     * nothing.
     */
    public void showPlannedDateDialog(View view) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		DialogFragment newFragment = new DatePickerFragment();

        if (view == leaveDateView) {
			datePickerTag = "planned_going_date_picker";
			newFragment.show(ft, datePickerTag);
		} else if (view == returnDateView) {
			datePickerTag = "planned_return_date_picker";
			newFragment.show(ft, datePickerTag);
		}
	}

	/**
	 * Going times use EarlyTimePickerFragment and return times LateTimePickerFragment; an unknown
	 * view returns before anything is shown.
	 */
	public void showPlannedTimeDialog(View view) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		DialogFragment newFragment;

		switch (view.getId()) {
			case R.id.planned_time:
				timePickerTag = "planned_going_time_picker";
				newFragment = new EarlyTimePickerFragment();
				break;
			case R.id.planned_return_time:
				timePickerTag = "planned_return_time_picker";
				newFragment = new LateTimePickerFragment();
				break;
			case R.id.recur_time:
				timePickerTag = "recur_going_time_picker";
				newFragment = new EarlyTimePickerFragment();
				break;
			case R.id.recur_return_time:
				timePickerTag = "recur_return_time_picker";
				newFragment = new LateTimePickerFragment();
				break;
			default:
				return;
		}
		newFragment.show(ft, timePickerTag);
	}

	/**
	 * Does nothing while leaveDate is empty. A leave date moved past the return date pulls the
	 * return date forward, so leaving on the 12th with a return on the 10th sets the return to the
	 * 12th.
	 */
	private void updateLeaveDate() {
        if (GlobalFunctions.isNotEmptyString(leaveDate)) {
            leaveDateView.setText(DateUtils.formatDayMonth(leaveDate));
            // Return date must not be earlier than the leave date
            if (DateUtils.isBefore(returnDate, leaveDate)) {
                returnDate = leaveDate;
                updateReturnDate();
            }
        }
	}

	/**
	 * Applies the same clamp before display, so a return date chosen before the leave date is
	 * shown as the leave date.
	 */
	private void updateReturnDate() {
        // Return date must not be earlier than the leave date
        if (DateUtils.isBefore(returnDate, leaveDate))
            returnDate = leaveDate;
        returnDateView.setText(DateUtils.formatDayMonth(returnDate));
	}

	/**
	 * Writes the planned or recurring leave time to its view; RealTime has no time view and does
	 * nothing.
	 */
	private void updateLeaveTime(RouteKind type) {
		if (type == RouteKind.Planned)
			plannedTimeView.setText(leaveTime);
		else if (type == RouteKind.Recurrent)
			recurTimeView.setText(recurLeaveTime);
	}

	/**
	 * Same dispatch for the return time; a null return time leaves the view empty.
	 */
	private void updateReturnTime(RouteKind type) {
		if (type == RouteKind.Planned)
			plannedReturnTimeView.setText(returnTime);
		else if (type == RouteKind.Recurrent)
			recurReturnTimeView.setText(recurReturnTime);
	}

	@Override
	public final void onDialogConfirmed(DialogFragment fragment) {
		super.onDialogConfirmed(fragment);
		if (fragment != null) {
			if (fragment.getTag().equals("driver_no_vehicle")) {
				vehicleDialogShown = true;
				Intent intent = new Intent(this, SREditProfile.class);
				intent.putExtra("TabSelected", 1); // Open vehicle tab
				startActivity(intent);
			} else if (fragment.getTag().equals("fb_mutual_show")) {
                if (facebookLoginFragment.ensurePermissions())
                    saveAndSubmitRoute();
            }
		}
	}

	@Override
	public final void onDialogCancelled(DialogFragment fragment) {
		// Declining the permission dialog still submits the route.
		super.onDialogCancelled(fragment);
        if (fragment != null) {
            if (fragment.getTag().equals("fb_mutual_show"))
                saveAndSubmitRoute();
        }
    }

	@Override
	public final void onAddressResolved(String address, int tag) {
		switch (tag) {
			case 100:
				originAddress.setAddressText(address);
				registerLocationReceiver();
                AutocompleteAdapter.rememberLocation(originAddress.getLatLng());
				break;
			case 200:
				destinationAddress.setAddressText(address);
				updateDestinationAddress();
				break;
		}
	}

	@Override
	public final void onGeocoded(LatLng latLng, int tag) {
		switch (tag) {
			case 100:
                originAddress.setLatLng(latLng);
				registerLocationReceiver();
				break;
			case 200:
				destinationAddress.setLatLng(latLng);
				updateDestinationAddress();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
			case R.id.radio_start_now:
				carpoolTypeLayout.setVisibility(View.GONE);
				plannedTypeLayout.setVisibility(View.GONE);
				recurTypeLayout.setVisibility(View.GONE);
				costBidLabel.setText(R.string.planned_cost_bid_lbl);
				routeType = RouteKind.RealTime;
				break;
			case R.id.radio_start_planned:
                // A planned start with no date shown defaults to today.
                if (GlobalFunctions.isTextEmpty(leaveDateView)) {
                    leaveDate = DateUtils.getTodayDate();
					updateLeaveDate();
                }
				if (routeType == RouteKind.Recurrent) {
					carpoolTypeLayout.setVisibility(View.GONE);
					recurTypeLayout.setVisibility(View.GONE);
				}
				carpoolTypeLayout.setVisibility(View.VISIBLE);
				plannedTypeLayout.setVisibility(View.VISIBLE);
				costBidLabel.setText(R.string.planned_cost_bid_lbl);
				routeType = RouteKind.Planned;
				dataManager.track(new TrackRequest(AnalyticsEvent.route_planned));
				break;
			case R.id.radio_start_recur:
				if (routeType == RouteKind.Planned) {
					carpoolTypeLayout.setVisibility(View.GONE);
					plannedTypeLayout.setVisibility(View.GONE);
				}
                // Switching to recurring always resets leaveDate to today, dropping any planned
                // date.
                leaveDate = DateUtils.getTodayDate();
				carpoolTypeLayout.setVisibility(View.VISIBLE);
				recurTypeLayout.setVisibility(View.VISIBLE);
				costBidLabel.setText(R.string.recur_cost_bid_lbl);
				routeType = RouteKind.Recurrent;
				dataManager.track(new TrackRequest(AnalyticsEvent.route_recur));
				break;
			case R.id.radio_driver:
				// Drivers do not bid, so the cost layout is hidden, matching validateRoute
				// skipping the cost check for drivers.
				costBidLayout.setVisibility(View.GONE);
				mapFragment.setIsDriver(true);
				driverLabel.setTextColor(getResources().getColor(R.color.sr_black_text));
				passengerLabel.setTextColor(getResources().getColor(R.color.sr_grey_faint_disabled_text));
				dataManager.track(new TrackRequest(AnalyticsEvent.route_drv));
				break;
			case R.id.radio_passenger:
				costBidLayout.setVisibility(View.VISIBLE);
				mapFragment.setIsDriver(false);
				driverLabel.setTextColor(getResources().getColor(R.color.sr_grey_faint_disabled_text));
				passengerLabel.setTextColor(getResources().getColor(R.color.sr_black_text));
				dataManager.track(new TrackRequest(AnalyticsEvent.route_pas));
				break;

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking with location enabled sets the origin to the current location unless a deferred
		// match is pending. With location off it opens settings and unchecks, which re-enters this
		// method and focuses the origin field. Unchecking gives the origin focus for typing.
		if (buttonView.getId() == R.id.current_location_button) {
			if (isChecked) {
                if (isLocationEnabled()) {
					if (originAddress != null && !pendingMatch)
                        originAddress.setLocation(currentLocation);
					registerLocationReceiver();
					GlobalFunctions.hideKeyboard(this);
					originView.clearFocus();
					dataManager.track(new TrackRequest(AnalyticsEvent.route_origin_current));
				} else {
					openLocationSettings();
					buttonView.setChecked(false);
				}
			} else {
				originView.requestFocus();
			}
		} else {
			int resourceId = buttonView.getId();
			// Day toggles change only when weekDays is non-empty; the matching position gets the
			// day letter or an underscore, so turning on Saturday in "MTWTF__" gives "MTWTFS_".
			if (GlobalFunctions.isNotEmptyString(weekDays)) {
				StringBuilder builder = new StringBuilder(weekDays);
				switch (resourceId) {
					// positions of days in weekPlan: MTWTFSS
					case R.id.recurrence_mon:
						if (isChecked)
							builder.setCharAt(0, 'M');
						else
							builder.setCharAt(0, '_');
						break;
					case R.id.recurrence_tue:
						if (isChecked)
							builder.setCharAt(1, 'T');
						else
							builder.setCharAt(1, '_');
						break;
					case R.id.recurrence_wed:
						if (isChecked)
							builder.setCharAt(2, 'W');
						else
							builder.setCharAt(2, '_');
						break;
					case R.id.recurrence_thu:
						if (isChecked)
							builder.setCharAt(3, 'T');
						else
							builder.setCharAt(3, '_');
						break;
					case R.id.recurrence_fri:
						if (isChecked)
							builder.setCharAt(4, 'F');
						else
							builder.setCharAt(4, '_');
						break;
					case R.id.recurrence_sat:
						if (isChecked)
							builder.setCharAt(5, 'S');
						else
							builder.setCharAt(5, '_');
						break;
					case R.id.recurrence_sun:
						if (isChecked)
							builder.setCharAt(6, 'S');
						else
							builder.setCharAt(6, '_');
						break;
				}
				weekDays = builder.toString();
				dataManager.track(new TrackRequest(AnalyticsEvent.route_days));
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (slidingPanel != null
				&& (slidingPanel.getPanelState() == PanelState.EXPANDED
				|| slidingPanel.getPanelState() == PanelState.ANCHORED))
			slidingPanel.setPanelState(PanelState.COLLAPSED);
		else if (!closeDrawerIfOpen()) {
			if (SRPlannedRoutes.hasPlannedRoutes) {
				super.onBackPressed();
			} else {
				exitOnDoubleBack();
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (datePickerTag.equals("planned_going_date_picker")) {
            leaveDate = DateUtils.toIsoDate(DateUtils.formatDate(year, month, day));
            updateLeaveDate();
			dataManager.track(new TrackRequest(AnalyticsEvent.route_date));
		} else if (datePickerTag.equals("planned_return_date_picker")) {
            returnDate = DateUtils.toIsoDate(DateUtils.formatDate(year, month, day));
            updateReturnDate();
			dataManager.track(new TrackRequest(AnalyticsEvent.route_return_date));
		}
	}

	@Override
	public void onTimeSet(TimePicker function, int hours, int minutes) {
		if (timePickerTag.equals("planned_going_time_picker")) {
            leaveTime = DateUtils.formatTimeOfDay(hours, minutes);
            updateLeaveTime(RouteKind.Planned);
            dataManager.track(new TrackRequest(AnalyticsEvent.route_time));
        } else if (timePickerTag.equals("planned_return_time_picker")) {
            returnTime = DateUtils.formatTimeOfDay(hours, minutes);
            updateReturnTime(RouteKind.Planned);
            dataManager.track(new TrackRequest(AnalyticsEvent.route_return_time));
        } else if (timePickerTag.equals("recur_going_time_picker")) {
			recurLeaveTime = DateUtils.formatTimeOfDay(hours, minutes);
			updateLeaveTime(RouteKind.Recurrent);
			dataManager.track(new TrackRequest(AnalyticsEvent.route_time));
		} else if (timePickerTag.equals("recur_return_time_picker")) {
			recurReturnTime = DateUtils.formatTimeOfDay(hours, minutes);
			updateReturnTime(RouteKind.Recurrent);
			dataManager.track(new TrackRequest(AnalyticsEvent.route_return_time));
		}
	}

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void onSuggestedCostReceived(RouteCostHelper routeCostHelper) {
        if (!(isEditing || prefilled))
            costSlider.setVisibility(View.VISIBLE);
        if (routeCostHelper != null) {
            this.routeCostHelper = routeCostHelper;
            if (isEditing || prefilled)
                CurrencyUtils.setCurrencyValue(costBidEditText, routeCostHelper.getCost());
            else
                CurrencyUtils.setCurrencyValue(costBidEditText, routeCostHelper.getSuggestedCost());
            double suggestedCost = routeCostHelper.getSuggestedCost();
            costSlider.setMax((int) ((this.routeCostHelper.getMaxCost() - this.routeCostHelper.getMinCost()) / 0.1));
            costSlider.setProgress((int) ((suggestedCost - this.routeCostHelper.getMinCost()) / 0.1));
        }
    }

    /**
     * Picks electronic when the user has payment accounts and cash otherwise; nothing happens
     * without a loaded user.
     */
    private void refreshPaymentMethod() {
        if (UserProfileLoader.hasUser()) {
            if (UserProfileLoader.getUser().getPaymentDetails().hasAccounts())
                onItemSelected(0);
            else
                onItemSelected(1);
        }
	}

    @Override
    public final void onItemSelected(int position) {
        if (paymentMethodView != null) {
            switch (position) {
                case 0:
                    if (UserProfileLoader.getUser().getPaymentDetails().hasAccounts()) {
                        paymentMethodView
                                .setText(getString(R.string.payment_method_electronic));
                        travelMode = PaymentMethod.ELECTRONIC;
                        break;
                    } else {
                        onItemSelected(1);
                        Toast.makeText(this, R.string.payment_method_auto_not_found,
                                Toast.LENGTH_LONG)
                                .show();
                        startActivity(new Intent(this, SRPayment.class));
                        break;
                    }
                case 1:
                    paymentMethodView.setText(getString(R.string.payment_method_cash));
                    travelMode = PaymentMethod.CASH;
                    break;
            }
        }
    }

	/*
	 * SEEK BAR HANDLERS
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for programmatic setProgress alike; progress 15 with a minimum of 2.0
        // writes 0.1 × 15 + 2.0 = 3.5.
        CurrencyUtils.setCurrencyValue(costBidEditText, 0.1 * progress + this.routeCostHelper.getMinCost());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
