/* Stand-in for the Stripe Android SDK's Card (a billing service, not served here): the card as entered. */
package com.stripe.android.model;

/**
 * A card number with its expiry and CVC.
 */
public class Card {
    private final String number;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
    }

    public String getLast4() {
        return number.substring(number.length() - 4);
    }

    /** visa, mastercard or unknown, by the number's first digit. */
    public String getBrand() {
        return number.startsWith("4") ? "visa" : number.startsWith("5") ? "mastercard" : "unknown";
    }
}
