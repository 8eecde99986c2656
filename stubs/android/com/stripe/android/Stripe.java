/*
 * Stand-in for the Stripe Android SDK's client (a billing service, not served here): it answers
 * unpaid, declining every card, unless a test's own call sets testPaid.
 */
package com.stripe.android;

import android.content.Context;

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

    /** The card's token, or null when the card is declined. */
    public Token createTokenSynchronous(Card card) {
        return testPaid ? new Token("tok_" + card.getBrand() + "_" + card.getLast4()) : null;
    }
}
