/* Stand-in for the Stripe Android SDK's Token (a billing service, not served here): a card's one-use token. */
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
