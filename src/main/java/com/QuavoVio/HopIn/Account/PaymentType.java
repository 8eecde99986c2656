package com.QuavoVio.HopIn.Account;

/**
 * The kinds of payment account a user can link: PayPal (future payments), a card through
 * Stripe, and PayPal adaptive (preapproval).
 */
public enum PaymentType {
    Paypal,
    Stripe,
    payPalAdaptive
}
