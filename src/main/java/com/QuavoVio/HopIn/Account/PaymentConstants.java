/*
 * Declares a final class with no members; SRPayment's constructor creates an instance.
 */
package com.QuavoVio.HopIn.Account;

public final class PaymentConstants {
}
