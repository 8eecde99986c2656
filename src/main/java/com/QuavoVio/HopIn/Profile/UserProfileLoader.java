/*
 * Holds the signed-in user in one static field shared across the app, and starts a background load
 * of that user whenever an instance is created. create passes the activity and a mode to the
 * private constructor, which requires the activity to implement ProfileLoadListener and then
 * starts UserDetailsLoadTask at once. setUser also passes the user's id and display name to
 * ExceptionLogger. logout clears the user, starts a fresh load and flags the profile screen to
 * reload.
 */
package com.QuavoVio.HopIn.Profile;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.crashreport.logging.ExceptionLogger;

public final class UserProfileLoader
{
    /**
     * Static, so every screen sees the same user; null means none is loaded.
     */
    private static UserDetails currentUser=null;
    FragmentActivity activity;
    LoadingDialog userHelper;
    int mode;
    ProfileLoadListener listener;

    private UserProfileLoader(FragmentActivity activity, int mode)
    {
        this.activity = activity;
        this.mode = mode;
        userHelper = new LoadingDialog(this.activity);
        try
        {
            listener = ((ProfileLoadListener)activity);
        }
        catch (final ClassCastException e)
        {
          // Rethrown with a message naming the activity, so a host without the listener interface
          // fails when the loader is created.
          throw new ClassCastException(activity.toString() + " must implement OnUserProfileRetrievedListener");
        }
        new UserDetailsLoadTask(this).execute((Void)null);
    }

    public static UserProfileLoader create(FragmentActivity calledActivity, int modeCreation)
    {
        return new UserProfileLoader(calledActivity, modeCreation);
    }
    //**static methods.
    public static boolean hasUser() { return (currentUser != null); }
    public static UserDetails getUser() { return currentUser; }
    public static void setUser(UserDetails user)
    {
        currentUser = user;
        // Clearing the user leaves the crash logger's identifiers as they were; only a non-null
        // user updates them.
        if (currentUser != null)
        {
            ExceptionLogger.setUserIdentifier(Integer.toString(currentUser.getUserId()));
            ExceptionLogger.setUserName(currentUser.getDisplayName());
        }
    }
    /**
     * The user is cleared before the new load starts, so hasUser reads false from this point.
     */
    public static void logout(FragmentActivity activity) {
        // **Clear the current user.
        setUser(null);
        // **Load the profile again.
        UserProfileLoader.create(activity, 0);
        // **Make the profile screen reload.
        SRUserProfile.reloadOnResume = true;
    }
    //** Whether a user is loaded that has a Facebook id and shows it.
    public static boolean hasFullAccess()
    {
        boolean result = false;
        if (UserProfileLoader.hasUser())
        {
            UserDetails user = UserProfileLoader.getUser();
            // Both flags must be set; a loaded user with a Facebook id that is not shown still
            // gets false.
            result = (user.hasFacebookId() && user.isFacebookShow());
        }
        return result;
    }
}
