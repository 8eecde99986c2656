package com.QuavoVio.HopIn.Account;

import android.content.Context;
import android.content.SharedPreferences;

import com.QuavoVio.HopIn.Base.SRApplication;

import java.util.UUID;

/**
 * Payment account details of this device.
 */
public final class AccountServiceHelper {
    private AccountServiceHelper() {}

    /**
     * The PayPal client-metadata id of this installation, sent with match requests and accepts
     * (paypal_metadata_id). Made once and kept with the PayPal settings.
     */
    public static String getUserAgent() {
        SharedPreferences prefs = SRApplication.appContext.getSharedPreferences("paypal_info", Context.MODE_PRIVATE);
        String id = prefs.getString("metadata_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("metadata_id", id).apply();
        }
        return id;
    }
}
