/* Stand-in for the Stripe Android SDK's TokenCallback (a billing service, not served here). */
package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * What Stripe.createToken tells when the card has been tokenised or declined.
 */
public abstract class TokenCallback {
    public abstract void onError(Exception error);

    public abstract void onSuccess(Token token);
}
