/*
 * Static helpers shared across screens, keeping no state of their own besides a fixed id list.
 * Several read or clear static fields held elsewhere: the cached profile in UserProfileLoader, the
 * flags and JSON caches on SRBaseActivity and SRLogin, and the application context in
 * SRApplication. One rule runs through the checks: -1 (and NaN for doubles) marks an unset number,
 * and a null, empty or literal "null" string counts as empty. parseIntOrMinusOne and getTextAsInt
 * return -1 on failure, so isSetInt can test their results. Failures go to reportException, which
 * writes a log line only in debuggable builds.
 */
package com.QuavoVio.HopIn.Globals;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public final class GlobalFunctions {

  /**
   * User ids that make isRestrictedVersion true. Of these, only 115 changes the result, because
   * the others are below 100 and already pass the first check.
   */
  private static int[] validCodes = new int[]{10, 11, 2, 20, 30, 31, 115};

  /**
   * Prefixes a fixed salt, hashes the UTF-8 bytes with SHA-256 and returns 64 lowercase hex
   * characters, or null after reporting the error if hashing fails.
   */
  public static String sha256Hex(String input) {
    String hashStr = null;
    String salt = "YOUR_HASH_SALT" + input;
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-256");
      // getBytes with a charset name can throw UnsupportedEncodingException, a subclass of
      // IOException, which is why IOException is caught below.
      digest.update(salt.getBytes("UTF-8"));
      byte[] hash = digest.digest();
      StringBuffer buffer = new StringBuffer();
      for (int j = 0; j < hash.length; j++) {
        // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair: byte 0x0a
        // gives "10a" then "0a", and byte -1 becomes 255, giving "1ff" then "ff".
        buffer.append(Integer.toString((hash[j] & 0xff) + 0x100, 16).substring(1));
      }
      hashStr = buffer.toString();
    } catch (NoSuchAlgorithmException e) {
      reportException(e);
    } catch (IOException e) {
      reportException(e);
    }
    return hashStr;
  }

  /*
   * Clears the cached user profile
   */
  public static void clearCachedProfile() {
    UserProfileLoader.setUser((UserDetails) null);
  }

  /*
   * Forgets the signed-in user's cached profile, settings and badge counts
   */
  public static void resetGlobals() {
    clearCachedProfile();
    SRBaseActivity.userSettingsJson = null;
    SRBaseActivity.userProfileJson = null;
    BadgeCounts.reset();
  }

  /**
   * Check if the current activity's class name matches one of the given
   * string resources
   */
  public static boolean isActivityInList(Activity activity, int[] activityList) {
    boolean isInList = false;
    for (int i = 0; i < activityList.length; i++) {
     // Compares the bare simple class name, so each string resource must hold the class name
     // without its package.
     if (activity.getClass().getSimpleName().equals(activity.getString(activityList[i]))) {
       isInList = true;
       break;
     }
    }
    return isInList;
  }

  /**
   * Open the Play Store page of this app
   */
  public static void openPlayStore() {
    try {
      // If no installed app handles the market scheme, ActivityNotFoundException switches to the
      // web page. NEW_TASK is required because the activity is started from the application
      // context, not an activity.
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SRApplication.packageName));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SRApplication.appContext.startActivity(intent);
    } catch (android.content.ActivityNotFoundException anfe) {
      final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SRApplication.packageName));
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SRApplication.appContext.startActivity(i);
    }
  }

  public static boolean isBaseActivityFlag() {
    return SRBaseActivity.loggedIn;
  }

  public static boolean isBaseActivityAltFlag() {
    return SRBaseActivity.alive;
  }

  public static boolean isLoggedOut() {
    return SRLogin.loginActive;
  }

  /**
   * Depth-first walk that empties every EditText at any depth. A null container does nothing.
   */
  public static void clearEditTexts(ViewGroup container) {
    if (container != null) {
      int nViews = container.getChildCount();
      for (int i = 0; i < nViews; i++) {
        View view = container.getChildAt(i);
        if (view instanceof EditText) {
          EditText child = (EditText) view;
          child.setText("");
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
          clearEditTexts((ViewGroup) view);
        }
      }
    }
  }

  /**
   * Unlike clearEditTexts, viewTree must not be null. Each nested group is enabled or disabled
   * along with all of its children.
   */
  public static void setEnabledRecursive(ViewGroup viewTree, boolean state) {
    viewTree.setEnabled(state);
    for (int i = 0; i < viewTree.getChildCount(); i++) {
      View view = viewTree.getChildAt(i);
      if (view instanceof ViewGroup) {
        setEnabledRecursive((ViewGroup)view, state);
      }
      else {
        view.setEnabled(state);
      }
    }
  }

  /**
   * Does nothing when receiver is null.
   */
  public static void registerReceiverForAction(FragmentActivity activity, BroadcastReceiver receiver, String action) {
    if (receiver != null) {
      activity.registerReceiver(receiver, new IntentFilter(action));
    }
  }

  public static void registerReceiverForActions(FragmentActivity activity, BroadcastReceiver receiver, String[] actions) {
    if (receiver != null) {
      IntentFilter intentFilter = new IntentFilter();
      for (int i = 0; i < actions.length; i++) {
        intentFilter.addAction(actions[i]);
      }
      activity.registerReceiver(receiver, intentFilter);
    }
  }

  public static void unregisterReceiverSafely(FragmentActivity activity, BroadcastReceiver receiver) {
    // Ignores receivers that were never registered
    if (receiver != null) {
      try {
        activity.unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        // Receiver was not registered
      }
    }
  }

  /**
   * Wraps the message in a new Exception so the report carries the stack trace of this call.
   */
  public static void logAndReport(String TAG, String msg) {
    reportException(new Exception(TAG + ": " + msg));
    logDebug(TAG, msg);
  }

  public static void reportException(Exception e) {
    com.a.a.a_2.a(e);
    logDebug("SRGlobalFunctions", Log.getStackTraceString(e));
  }

  /**
   * -1 is the unset marker, so a genuine value of -1 also reads as unset.
   */
  public static boolean isSetInt(int num) {
    return num != -1;
  }

  /**
   * Only NaN and exactly -1.0 are rejected: -1.5 is valid.
   */
  public static boolean isValidDouble(double num) {
    return !Double.isNaN(num) && num != -1.0;
  }

  /**
   * Only the first element is checked, so {12.0, NaN} counts as valid.
   */
  public static boolean isValidCoordinateArray(double[] num) {
    return (num == null || num.length <= 0 || Double.isNaN(num[0]) || num[0] == -1.0) ?
      false : true;
  }

  /**
   * A coordinate of exactly -1.0 on either axis counts as invalid, the same as null.
   */
  public static boolean isValidLatLng(LatLng indLocation) {
    if (indLocation == null || !GlobalFunctions.isValidDouble(indLocation.latitude) ||
        !GlobalFunctions.isValidDouble(indLocation.longitude)) {
      return false;
    }
    return true;
  }

  public static boolean isNotEmptyArray(String[] array) {
    return array != null && array.length > 0;
  }

  public static boolean isNotEmptyString(String str) {
    // The literal "null" in any case, such as "NULL", counts as empty. Whitespace such as " "
    // counts as not empty.
    return (str != null &&
            !str.isEmpty() &&
            !str.equalsIgnoreCase("null"));
  }

  public static boolean hasValidFirstString(String[] strings) {
    return (strings != null && strings.length > 0 && GlobalFunctions.isNotEmptyString(strings[0])); 
  }

  /**
   * False when no profile is cached. Otherwise true for ids below 100 or listed in validCodes: 50
   * gives true, 115 gives true, 150 gives false.
   */
  public static boolean isRestrictedVersion() {
    boolean forcingRestricted = false;
    if (UserProfileLoader.hasUser()) {
      int userId = UserProfileLoader.getUser().getUserId();
      if (userId < 100) {
        forcingRestricted = true;
      }
      else {
        // Check if the current userId is in the valid codes list

        for (int index : validCodes) {
          if (index == userId) {
            forcingRestricted = true;
            break;
          }
        }
      }
    }
    return forcingRestricted;
  }

  public static void setAdjustResizeInput(FragmentActivity activity) {
    // Keeps the soft keyboard hidden when this activity's window gains focus.
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);    
  }  

  public static void hideKeyboard(FragmentActivity activity) {
    InputMethodManager imm = (InputMethodManager)activity.getSystemService(
      Context.INPUT_METHOD_SERVICE);
    View currentFocus = activity.getCurrentFocus();
    // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
    imm.hideSoftInputFromWindow(currentFocus == null ? null : currentFocus.getWindowToken(), 
                                                       InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public static void hideKeyboardForView(View view) {
    // Uses the application context, so it works for a view in any window. view must not be null.
    InputMethodManager imm = (InputMethodManager)SRApplication.appContext.getSystemService(
      Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 
                                                       InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public static String boolToFlag(boolean value) {
    return (value ? "1" : "0");
  }

  private static void logDebug(String tag, String msg) {
    // Logs only in debuggable builds, and only when both tag and message are non-empty.
    if (SRApplication.isDebuggable && isNotEmptyString(tag) && isNotEmptyString(msg)) {
      Log.d(tag, msg);
    }
  }

  public static void showToastFromResource(FragmentActivity activity, int stringCode, int length) {
    showToast(activity, activity.getString(stringCode), length);
  }

  public static void showToast(FragmentActivity activity, String text, int length) {
    // Posted through runOnUiThread, so it may be called from background threads.
    activity.runOnUiThread(new ToastRunnable(activity, text, length));
  }

  public static boolean validateInput(String value) {
    boolean valid = true;
    com.throrinstudio.android.common.libs.validator.validator.EmailValidator validator = new com.throrinstudio.android.common.libs.validator.validator.EmailValidator(SRApplication.appContext);
    // An empty value and a malformed address both show the validator's message and return false.
    if (!isNotEmptyString(value) || !validator.isValid(value)) {
        Toast.makeText(SRApplication.appContext, validator.getMessage(), Toast.LENGTH_LONG).show();
        valid = false;
    }
    return valid;
  }

  public static String normalizeString(String value) {
    // Returns null for empty or "null" input. Otherwise the value is lowercased and trimmed: " Ab
    // " gives "ab".
    return !GlobalFunctions.isNotEmptyString(value) ? null : value.toLowerCase().trim();
  }

  public static void openMapsNavigation(FragmentActivity activity, LatLng destinationCoord) {
    if (isValidLatLng(destinationCoord)) {
      // For example, 12.5 and -3.25 give ...maps?daddr=12.5,-3.25. An invalid coordinate does
      // nothing at all.
      String url = "https://maps.google.com/maps?daddr=" + 
        destinationCoord.latitude +
        "," + 
        destinationCoord.longitude;
      Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // No app can handle the maps link
        Toast.makeText(activity,
                       activity.getString(R.string.google_nav_no_maps), 
                       Toast.LENGTH_LONG).show();
      }
    }
  }

  public static void sortUsersByName(ArrayList<UserBasicDetails> userList) {
    UserNameComparator comp = new UserNameComparator();
    // Sorts the list in place by display name, ignoring case.
    Collections.sort(userList, comp);    
  }

  public static boolean containsDigit(String value) {
    return GlobalFunctions.isNotEmptyString(value) && value.matches(".*\\d.*");
  }

  public static int parseIntOrMinusOne(String number) {
    int result = -1;
    try {
      // number must not be null, because only NumberFormatException is caught. " 42 " gives 42,
      // while "4a" and "" give -1.
      result = Integer.parseInt(number.trim());
    } catch (NumberFormatException e) {
      // Expected error
    }
    return result;
  }

  public static String getTrimmedText(TextView textField) {
    // A null field gives "", never null, so callers can trim or parse the result directly.
    return textField == null ? "" : textField.getText().toString().trim();
  }

  public static boolean isTextEmpty(TextView textField) {
    // Text made only of whitespace counts as empty.
    return textField == null ? true : getTrimmedText(textField).isEmpty();
  }

  public static int getTextAsInt(TextView textField) {
    // Empty or non-numeric text gives -1. getTrimmedText never returns null, so
    // parseIntOrMinusOne's non-null precondition holds.
    return parseIntOrMinusOne(getTrimmedText(textField));
  }

  public static void clearText(TextView textField) {
    if (textField != null) {
      textField.setText("");
    }
  }
}
