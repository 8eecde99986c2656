/*
 * Keeps the login session in static state shared across screens. The token lives in a static field
 * and is filled on demand from the private "userlogininfo" preferences when memory holds none.
 * checkLoginState starts a LoginTask only when the network check passes and a token was found.
 * startMatchSelect drops the token and sends the user back to SRPlannedRoutes in not-logged-in
 * mode. The other two methods start a profile request and a settings reload.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.net.NetworkCheck;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

public final class LoginSession
{
	public static String token;

	public static boolean sessionActive = false;

	static LoginFragmentListener pendingLogin;

	/**
	 * Returns true at once if a token is already in memory; only otherwise, and only with a
	 * non-null context, does it read the stored "token" (default "") and check again.
	 */
	public static boolean hasStoredToken(Context ctx)
	{
		boolean result = isLoggedIn();

		if (!result && ctx != null)
		{
			token = ctx.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).getString("token", "");

			result = isLoggedIn();
		}

		return result;
	}

	public static boolean isLoggedIn()
	{
		return GlobalFunctions.isNotEmptyString(token);
	}

	public static void startMatchSelect(FragmentActivity ctx)
	{
		// The getNotLoggedIn guard makes repeated calls do nothing until the flag is set back to
		// false, as SRLogin does in openPlannedRoutes and onDestroy.
		if (ctx != null && !SRPlannedRoutes.getNotLoggedIn())
		{
			// Emptying the token makes isLoggedIn return false from here on.
			token = "";

			SRPlannedRoutes.setNotLoggedIn(true);
			SRPlannedRoutes.setShowNotLoggedInToast(true);

			Intent i = new Intent(ctx, SRPlannedRoutes.class);
			// Clear the activities above the home screen, which goes on to the login screen
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ctx.startActivity(i);

			//Finish the calling activity to clear it from stack
			ctx.finish();
		}
	}

	public static void checkLoginState(FragmentActivity ctx, int taskOID)
	{
		if(NetworkCheck.updateNetworkState(ctx))
		{
			if (LoginSession.hasStoredToken(ctx))
			{
				//Token is stored and was read correctly. Attempt login
				new LoginTask(ctx, taskOID).execute();
			}
		}
	}

	public static JSONObject fetchProfile(FragmentActivity ctx)
	{
		return (new ServerApi(ctx)).getFullUser(0);
	}

	public static void refreshSession(FragmentActivity ctx)
	{
		LoadSettingsTask loadSettings = new LoadSettingsTask(ctx);
		loadSettings.execute();
	}
}
