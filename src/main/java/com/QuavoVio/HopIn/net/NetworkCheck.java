/*
 * Caches whether the device has a usable network in one static flag. updateNetworkState queries
 * ConnectivityManager, stores the answer and shows a toast when offline and an activity is given.
 * checkAndRefresh wraps it to detect an offline-to-online change. isNetworkConnected only reads
 * the flag, so it reflects the last check.
 */
package com.QuavoVio.HopIn.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

/**
 * Tracks whether a network connection is available.
 */
public final class NetworkCheck
{
    /**
     * Starts true, so the first check after launch never counts as a restore.
     */
    private static boolean networkAvailable = true;

    private static NetworkInfo getActiveNetworkInfo2(Context context)
    {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which updateNetworkState treats as offline.
        return connectivityMgr.getActiveNetworkInfo();
    }

    public static boolean updateNetworkState(FragmentActivity activity)
    {
        boolean ok = true;
        final NetworkInfo networkInfo = getActiveNetworkInfo2(
                activity == null ? SRApplication.instance : activity);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            networkAvailable = true;
        }
        else
        {
            networkAvailable = false;
            if (activity != null)
            {
                GlobalFunctions.showToastFromResource(activity, R.string.no_network_dialog_message, 0);
            }
            ok = false;
        }
        return ok;
    }

    public static boolean checkAndRefresh(FragmentActivity activity)
    {
        final boolean prevState = networkAvailable;

        // updateNetworkState runs first, so the flag is refreshed on every call even when no
        // callback follows.
        if (updateNetworkState(activity) && !prevState && activity != null)
        {
            // If we had no connection and now we do, let the activity base react.
            SRBaseActivity.onNetworkRestored(activity);
        }

        return networkAvailable;
    }

    public static boolean isNetworkConnected()
    {
        return networkAvailable;
    }

}
