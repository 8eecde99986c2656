package com.QuavoVio.HopIn.Base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.QuavoVio.HopIn.Dialogs.YesNoDialog;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.OkDialogListener;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.Globals.PermissionsHelper;
import com.QuavoVio.HopIn.Login.LoginFragmentListener;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.Analytics;
import com.QuavoVio.HopIn.analytics.FirebaseTracker;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;
import com.QuavoVio.HopIn.net.ResultListener;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

/**
 * Base for all activities. It keeps process-wide static state on login and the current activity,
 * and restores the cached settings and profile JSON after recreation. It also handles coded server
 * errors and dialog buttons.
 */
public abstract class SRBaseActivity extends AppCompatActivity
        implements YesNoDialog.DialogButtonSelectedListener,
        OkDialogListener, LoginFragmentListener, ResultListener {
    // Public static UI variables
    public static boolean alive = false;
    private static int aliveCount = 0;
    public static boolean foreground = false;
    public static boolean loggedIn = true;
    public static Context currentActivity;
    public static String userSettingsJson;
    public static String userProfileJson;

    // Public instance objects
    public FirebaseTracker dataManager;
    public Analytics repository;
    public PermissionsHelper permissions;
    public LoadingDialog session;
    public boolean hasSavedState = false;
    protected boolean permissionGranted = false;
    // Private boolean flags
    private boolean resumed = false;
    private boolean clientUpdateShown = false;

    /**
     * Returns true for the login and register activities, matched by title strings. It also
     * returns true when a token is stored and either a session is active or both JSON caches are
     * set. Otherwise it starts the login check or match select and returns false.
     */
    public static boolean ensureLoggedIn(FragmentActivity activity) {
        boolean loggedIn = true;
        int[] exceptionList = new int[] {R.string.title_activity_srlogin,
                R.string.title_activity_srregister_wizard,
                R.string.title_activity_srregister_fb_wizard};

        // If this is one of the exception activities
        if (GlobalFunctions.isActivityInList(activity, exceptionList)) {
            return true;
        }

        if (LoginSession.hasStoredToken(activity)) {
            if (!LoginSession.sessionActive && (!GlobalFunctions.isNotEmptyString(userSettingsJson) ||
                    !GlobalFunctions.isNotEmptyString(userProfileJson))) {
                LoginSession.checkLoginState(activity, 0);
                loggedIn = false;
            }
        } else {
            LoginSession.startMatchSelect(activity);
            loggedIn = false;
        }

        return loggedIn;
    }

    /**
     * The network came back: a session that could not be checked without it is checked now.
     */
    public static void onNetworkRestored(FragmentActivity activity) {
        if (!LoginSession.sessionActive) {
            LoginSession.checkLoginState(activity, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default android stuff
        super.onCreate(savedInstanceState);

        // Lets subclasses tell a recreation from a fresh start.
        hasSavedState = (savedInstanceState != null);

        // Initialize the permissions object
        permissions = new PermissionsHelper(this);

        // Initialize the session dialog
        session = new LoadingDialog(this);

        dataManager = new FirebaseTracker(this);

        repository = new Analytics();

        // Report this activity is alive
        aliveCount++;
        alive = true;

        getSupportFragmentManager();

        // Restores the caches from the JSON saved in onSaveInstanceState. This must come before
        // ensureLoggedIn, which checks these same strings. A parse failure is only reported.
        if (savedInstanceState != null) {
            // Restore the user settings and profile
            userSettingsJson = savedInstanceState.getString("UserSettings");
            userProfileJson = savedInstanceState.getString("UserProfile");
            try {
                if (GlobalFunctions.isNotEmptyString(userSettingsJson)) {
                    ServerApi.cacheUserSettings(this, new JSONObject(userSettingsJson));
                }

                if (GlobalFunctions.isNotEmptyString(userProfileJson)) {
                    UserProfileLoader.setUser(new UserDetails(new JSONObject(userProfileJson), this));
                }
            } catch (Exception e) {
                GlobalFunctions.reportException(e);
            }
        }

        // Determine if the user is logged in
        loggedIn = ensureLoggedIn(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (GlobalFunctions.isRestrictedVersion()) {
            // Inflate the menu items for the ActionBar overflow button
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.base_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Tracks this instance only, unlike the shared static foreground flag.
     */
    public final boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The activity is resumed
        resumed = true;

        // The activity is in foreground
        foreground = true;

        getSupportFragmentManager();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The activity is not resumed anymore
        resumed = false;

        // The activity is not in foreground anymore
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        // The activity is not alive anymore
        aliveCount--;
        alive = aliveCount > 0;
        if (currentActivity == this) {
            currentActivity = null;
        }

        // Let the super class finish destroying the activity
        super.onDestroy();
    }

    /**
     * Saves the JSON so onCreate can rebuild the caches. Null is saved if they were never set.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Default android stuff
        super.onSaveInstanceState(outState);

        // Save UserSettings
        outState.putString("UserSettings", userSettingsJson);

        // Save UserProfile
        outState.putString("UserProfile", userProfileJson);
    }

    /**
     * Only codes -1000, 8, 9 and 12 are handled; any other code is ignored.
     */
    @Override
    public final void onResult(AbstractCodedException exception) {
        switch (exception.getCode()) {
            case -1000:
                GlobalFunctions.showToast(this, exception.getMessage(), Toast.LENGTH_SHORT);

                // Close the login activity if the user is logged in
                if (getClass().getSimpleName().equals(getString(R.string.title_activity_srlogin)) &&
                        LoginSession.isLoggedIn()) {

                    finish();
                }
                break;
            case 8:
            case 9:
                GlobalFunctions.showToast(this, exception.getMessage(), Toast.LENGTH_SHORT);
                break;
            case 12: // The version of this client is too old
                // Stops repeated update errors from stacking dialogs on this instance. The
                // dialog's OK button, handled in onOkClicked, opens the store and finishes.
                if (!clientUpdateShown) {
                    DialogUtils.showDialogOnUiThread(this,
                            getString(R.string.exception_client_update_required_title),
                            exception.getMessage(), "ClientUpdateRequired");
                    clientUpdateShown = true;
                }
                break;
        }
    }

    @Override
    public void onNextPressed() {
        loggedIn = true;
    }

    @Override
    public void onBackPressed2() {
        loggedIn = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissionNames, @NonNull int[] permissionResults) {
        // Proceed with whatever if the user granted the permission in the activity
        if ((permissionResults.length > 0) && (permissionResults[0] == PackageManager.PERMISSION_GRANTED)) {
            onPermissionGranted(PermissionsHelper.toPermissionType(requestCode));
        } else {
            PermissionsHelper.toPermissionType(requestCode);
            permissionGranted = false;
        }
    }

    /**
     * A yes/no dialog's positive button goes to onDialogConfirmed and onDialogAction.
     */
    @Override
    public void onPositiveButtonSelected(DialogFragment dialog) {
        onDialogConfirmed(dialog);
        onDialogAction(dialog);
    }

    /**
     * Hook for subclasses. type comes from PermissionsHelper.toPermissionType(requestCode).
     */
    protected void onPermissionGranted(int type) {
    }

    /**
     * A yes/no dialog's negative button goes to onDialogCancelled and onDialogAlternateAction.
     */
    @Override
    public void onNegativeButtonSelected(DialogFragment dialog) {
        onDialogCancelled(dialog);
        onDialogAlternateAction(dialog);
    }

    /**
     * Hooks for subclasses, by dialog tag: positive button of a yes/no dialog.
     */
    public void onDialogConfirmed(DialogFragment dialog) {
    }

    /**
     * Positive button of a yes/no dialog, or OK of a message dialog.
     */
    public void onDialogAction(DialogFragment dialog) {
    }

    /**
     * Negative button of a yes/no dialog.
     */
    public void onDialogCancelled(DialogFragment dialog) {
    }

    /**
     * Negative button of a yes/no dialog.
     */
    public void onDialogAlternateAction(DialogFragment dialog) {
    }

    /**
     * OK of a message dialog.
     */
    public void onDialogDismissed(DialogFragment dialog) {
    }

    /**
     * Nothing is written to the parcel, so there are no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void onOkClicked(DialogFragment dialog) {
        // "ClientUpdateRequired" opens the store and finishes. For any other tag the first
        // character is dropped, so a permission dialog's tag is one character followed by
        // PERMISSION_TAG. The full tag is then passed on.
        if (dialog != null) {
            String msgCode = dialog.getTag();

            if (GlobalFunctions.isNotEmptyString(msgCode)) {
                // If the client must be updated, open the store and close the client
                if (msgCode.equals("ClientUpdateRequired")) {
                    GlobalFunctions.openPlayStore();

                    // Force the client to close
                    finish();
                } else {
                    // Check if this is a permissions request
                    msgCode = msgCode.substring(1);
                    if (msgCode.equals("PERMISSION_TAG")) {
                        permissions.requestPermissionFromCode(dialog.getTag());
                    }
                }
            }
        }
        onDialogDismissed(dialog);
        onDialogAction(dialog);
    }

    // Getters and setters
    public final FirebaseTracker getDataManager() {
        return dataManager;
    }

    public final Analytics getRepository() {
        return repository;
    }
}
