package com.QuavoVio.HopIn.Account;

/**
 * Card brands the payment screen names; any other brand is None. name() is both shown and parsed.
 */
public enum CardType {
    Visa,
    MasterCard,
    None
}
