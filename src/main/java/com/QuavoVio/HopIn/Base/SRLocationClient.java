package com.QuavoVio.HopIn.Base;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.PermissionType;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Base activity that receives location updates from Google Play services
 */
@SuppressWarnings("deprecation")
public abstract class SRLocationClient extends SRRefreshSLBaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, LocationListener {
    // GoogleApiClient connects to Google Play Services
    // We use it to fetch the current location or receive location updates
    private GoogleApiClient apiClient;
    private LocationManager locationManager;
    /**
     * Latest fix from onLocationChanged; null until the first update.
     */
    Location lastLocation;
    private LocationRequest locationRequest;
    public ServerApi locationTracker;

    private LocationCheckTask locationUploadTask;

    // Boolean to track whether the app is already resolving an error
    private boolean resolvingError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationTracker = new ServerApi(this);

        // Uses Google Services to get a unified provider
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Retrieve an error state if one exists
        resolvingError = savedInstanceState != null && savedInstanceState
                .getBoolean("resolving_error", false);

        // Send fast location updates
        buildLocationRequest(5000, 20);
    }

    protected final void requestLowPowerUpdates() {
        buildLocationRequest(10000, 50);
    }

    /**
     * Replaces the request object only. Already registered updates keep their settings; the new
     * ones apply the next time onConnected requests updates.
     */
    private void buildLocationRequest(long updateTime, float minDistance) {
        locationRequest = new LocationRequest();

        // Defines the desired acceptable level of accuracy (GPS)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Rate in milliseconds at which your app prefers to receive location updates.
        locationRequest.setInterval(updateTime);

        // Rate for fastest updates is 3 seconds
        locationRequest.setFastestInterval(3000);

        // Sets the smallest displacement in meters the user must move for the location to be updated
        locationRequest.setSmallestDisplacement(minDistance);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Request GPS updates
        if (permissions.checkPermission(PermissionType.LOCATION)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost
        GlobalFunctions.logAndReport("SRLocationClient",
            "Location Services disconnected, cause: " + cause);
    }

    /**
     * Only one resolution runs at a time. resolvingError blocks new attempts and connectIfNeeded
     * until onActivityResult or clearResolvingError resets it, and it survives recreation through
     * the saved state.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!resolvingError) {

            if (result.hasResolution()) {
                try {
                    resolvingError = true;
                    // Request code 1001 is the one onActivityResult checks for.
                    result.startResolutionForResult(this, 1001);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    apiClient.connect();
                }
            } else {
                // Get the error code
                int errorCode = result.getErrorCode();

                // Create a fragment to display the error
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();

                // Pass the error that should be displayed
                Bundle args = new Bundle();
                args.putInt("dialog_error", errorCode);
                errorFragment.setArguments(args);
                errorFragment.show(getSupportFragmentManager(), "errordialog");

                // Mark the app is already resolving the error
                resolvingError = true;
            }
        }
    }

    public final void clearResolvingError() {
        resolvingError = false;
    }

    // Whether the screen wants location updates when it starts, and whether a request waits for
    // the location permission
    protected boolean locationRequired = false;
    protected boolean locationRequestPending = false;

    protected final boolean shouldRequestLocation() {
        return locationRequired;
    }

    /**
     * Connects for location updates. Without the permission the request stays pending until the
     * next try, and the permission is asked for only with showDialogs.
     */
    protected final void requestLocationUpdates(boolean showDialogs) {
        locationRequestPending = !hasLocationPermission();
        if (!locationRequestPending) {
            checkLocationSettings(showDialogs);
        } else if (showDialogs) {
            requestLocationPermission(true);
        }
    }

    /**
     * Checks the location permission without asking for it.
     */
    protected final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permission, with the rationale dialog where Android advises one.
     */
    protected final void requestLocationPermission(boolean showRationale) {
        permissions.checkPermission(PermissionType.LOCATION);
    }

    protected final boolean isLocationEnabled() {
        return hasLocationPermission() && isAnyProviderEnabled();
    }

    /**
     * Connects for the current location, showing a dialog for each location provider that is off.
     */
    protected final void requestCurrentLocation() {
        checkLocationSettings(true);
    }

    /**
     * This method runs whenever the GPS location is updated
     *
     * @param location New location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Every update starts a new LocationCheckTask, even for a null location. The broadcast
        // carries {latitude, longitude} as a double[2] with broadcast_type 1.
        lastLocation = location;

        // Start a task for the new location
        locationUploadTask = new LocationCheckTask(this);
        locationUploadTask.execute((Void) null);

        if (lastLocation != null) {
            Intent broadCastIntent = new Intent("com.QuavoVio.HopIn.LocationListener");
            double[] loc = new double[] {lastLocation.getLatitude(), lastLocation.getLongitude()};
            broadCastIntent.putExtra("broadcast_type", (byte) 1);
            broadCastIntent.putExtra("Location", loc);
            sendBroadcast(broadCastIntent);
        }
    }

    private void connectIfNeeded() {
        // Connect to the provider if it is necessary
        if (!apiClient.isConnected() && !apiClient.isConnecting() && !resolvingError) {
            apiClient.connect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared whatever the outcome; a reconnect is tried only when the user
        // resolved the problem.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                connectIfNeeded();
            }
        }
    }

    /**
     * Checks if the GPS is enabled on the device
     *
     * @return True if GPS is enabled
     */
    private boolean isGpsEnabled() {
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * Checks if the network is enabled on the device
     *
     * @return True if the network provider is enabled
     */
    private boolean isNetworkEnabled() {
        return (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Check if all location services are on
     *
     * @return True if all location services are on
     */
    public final boolean isAllLocationEnabled() {
        // True only when both GPS and network providers are on; isAnyProviderEnabled needs just
        // one.
        return (isGpsEnabled() && isNetworkEnabled());
    }

    /**
     * Check if at least one location service is on
     *
     * @return True if at least one location service is on
     */
    public final boolean isAnyProviderEnabled() {
        return (isGpsEnabled() || isNetworkEnabled());
    }

    /**
     * Shows a dialog depending on which provider is off
     */
    protected final void showLocationErrorDialog() {
        // A dialog appears only while GeoUtils.geocodingEnabled is set, and the flag is cleared
        // first, so each set of it yields at most one dialog. With every provider off one combined
        // dialog shows; otherwise GPS is asked for before network.
        if (GeoUtils.geocodingEnabled) {
            // Reset the flag
            GeoUtils.geocodingEnabled = false;

            // No location provider is on
            if (!isAnyProviderEnabled()) {
                DialogUtils.showYesNoDialog(this, R.string.location_srvs_error_dialog_title,
                    R.string.location_srvs_error_dialog_message, R.string.common_ok,
                    R.string.common_cancel, false, "loc_all_disabled");
            }
            // If only the GPS is off, ask for GPS
            else {
                if (!isGpsEnabled()) {
                    DialogUtils.showYesNoDialog(this, R.string.gps_error_dialog_title,
                        R.string.gps_error_dialog_message, R.string.common_ok,
                        R.string.common_cancel, false, "loc_gps_disabled");
                }
                // If only the Network is off, ask for Network based requests
                else if (!isNetworkEnabled()) {
                    DialogUtils.showYesNoDialog(this, R.string.network_error_dialog_title,
                        R.string.network_error_dialog_message, R.string.common_ok,
                        R.string.common_cancel, false, "loc_ntw_disabled");
                }
            }
        }
    }

    /**
     * Connects if a provider is on and checks if the device is ready for geolocation
     *
     * @param autoConnect If true, a dialog is shown when a location provider is off
     */
    protected final void checkLocationSettings(boolean autoConnect) {
        // Connects when at least one provider is on. With autoConnect, a dialog still appears if
        // any provider is off, even while connected.
        if (isAnyProviderEnabled()) {
            connectIfNeeded();
        }

        // If location services are off, show an alert
        if (!isAllLocationEnabled() && autoConnect) {
            showLocationErrorDialog();
        }
    }

    /**
     * Updates can only be removed on a connected client. The client is disconnected either way.
     */
    protected final void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the flag indicating whether or not we are already resolving an error
        outState.putBoolean("resolving_error", resolvingError);
    }

    @Override
    protected final void onPermissionGranted(int type) {
        if (type == PermissionType.LOCATION) {
            // Request location updates now that the permission is granted
            if (apiClient.isConnected()) {
                onConnected(null);
            } else if (locationRequestPending) {
                requestLocationUpdates(false);
            }
        }
    }

    @Override
    public void onPositiveButtonSelected(DialogFragment dialog) {
        super.onPositiveButtonSelected(dialog);
        // OK on any of the three location dialogs opens the system location settings.
        if ((dialog != null) && (dialog.getTag().equals("loc_all_disabled") ||
                dialog.getTag().equals("loc_gps_disabled") || dialog.getTag().equals("loc_ntw_disabled"))) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    @Override
    public void onNegativeButtonSelected(DialogFragment dialog) {
        super.onNegativeButtonSelected(dialog);
        if (dialog != null) {
            dialog.getTag().equals("loc_all_disabled");
        }
    }

    public final ServerApi getLocationTracker() {
        return locationTracker;
    }
}
