/*
 * Stand-in for the Stripe Android SDK's client (a billing service, not served here): it answers
 * unpaid, declining every card, unless a test's own call sets testPaid.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Turns a card into a one-use token for the app's server.
 */
public class Stripe {
    /** Only a test sets this: cards are then tokenised as the card service would. */
    public static boolean testPaid;

    public Stripe(Context context) {
    }

    /** Tells the callback, later on the main thread, the card's token or that the card was declined. */
    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testPaid) {
                    callback.onSuccess(new Token("tok_" + card.getBrand() + "_" + card.getLast4()));
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }
}
