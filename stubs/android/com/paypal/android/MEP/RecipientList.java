/* Stand-in for PayPal MPL's RecipientList (not served by any registry here): the recipients of the current payment, the first being the primary one. */
package com.paypal.android.MEP;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment's recipients (email addresses).
 */
public final class RecipientList {
    private static final List<String> RECIPIENTS = new ArrayList<String>();

    private RecipientList() {
    }

    /** The live list of recipients. */
    public static List<String> getRecipients() {
        return RECIPIENTS;
    }

    /** The first recipient, or null if there is none. */
    public static String getPrimaryRecipient() {
        return RECIPIENTS.isEmpty() ? null : RECIPIENTS.get(0);
    }
}
