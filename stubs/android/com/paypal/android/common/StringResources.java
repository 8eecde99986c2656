/* Stand-in for PayPal MPL's StringResources (not served by any registry here): the texts of the PayPal views by key. */
package com.paypal.android.common;

import java.util.HashMap;
import java.util.Map;

/**
 * PayPal view texts (English only).
 */
public final class StringResources {
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("ANDROID_send_to", "Send to");
    }

    private StringResources() {
    }

    /** The text for the key, or the key itself when unknown. */
    public static String getString(String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }
}
