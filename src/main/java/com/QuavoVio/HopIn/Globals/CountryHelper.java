package com.QuavoVio.HopIn.Globals;

import android.accounts.AccountManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.QuavoVio.HopIn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for country dial code data standing on top of the static
 * resources
 *
 */
public final class CountryHelper {
  private FragmentActivity activity;

  public CountryHelper(FragmentActivity activity) {
    super();
    this.activity = activity;
    AccountManager.get(this.activity).getAccountsByType("com.google");
    activity.getContentResolver();
  }

  /**
   * Returns the upper-case iso code of the current country from the Sim card
   */
  public final String getSimCountryCode() {
    final TelephonyManager tMgr =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    // getSimCountryIso can return an empty string when there is no SIM, giving "" here.
    final String countryCode = tMgr.getSimCountryIso().toUpperCase();
    return countryCode;
  }

  /**
   * Returns the resource entry for the current country with commas replaced
   * by spaces, or an empty string if it is not in the resources
   */
  public final String getSimCountryDialEntry() {
    String simCountryDialCode = "";
    final TelephonyManager tMgr =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    final String simCountryCode = tMgr.getSimCountryIso().toUpperCase();
    final String[] codes = activity.getResources().getStringArray(R.array.CountryCodes);
    for (int i = 0; i < codes.length; i++) {
      // Each entry must contain ",(" followed by the ISO code and ")", e.g. "+44,(GB)". An entry
      // without ",(" throws ArrayIndexOutOfBoundsException.
      if (codes[i].split(",\\(")[1].trim().equals(simCountryCode + ")")) {
        // "+44,(GB)" becomes "+44 (GB)", which is the form extractDialCode splits on the space.
        simCountryDialCode = codes[i].replace(',', ' ');
        break;
      }
    }
    return simCountryDialCode;
  }

  /**
   * Return alphabetically sorted list of countrycodes present in the resources
   */
  public final String[] getSortedCountryCodes() {
    final String[] countries = activity.getResources().getStringArray(R.array.CountryCodes);
    final CountryComparator comp = new CountryComparator();
    new ArrayList<String>();
    final List<String> countriesValues = Arrays.asList(countries);
    // Arrays.asList writes through, so this sorts the countries array in place. The order is by
    // ISO code, not by dial code.
    Collections.sort(countriesValues, comp);
    final String[] retValues = countriesValues.toArray(new String[countriesValues.size()]);
    return retValues;
  }

  /**
   * Extract the plus + dial code from the full entry in resources
   */
  public static String extractDialCode(String fullEntry) {
    // A null, empty or "null" entry yields a bare "+".
    if (!GlobalFunctions.isNotEmptyString(fullEntry)) {
      return "+";
    }
    return fullEntry.split(" ")[0].trim();
  }
}
