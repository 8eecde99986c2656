package com.QuavoVio.HopIn.MapRouting;

/**
 * How a passenger pays a ride: cash to the driver, or electronically (by card). A route is
 * parcelled as its method minus 1, the method's index in values().
 */
public final class PaymentMethod {
    public static final int CASH = 1;
    public static final int ELECTRONIC = 2;
    public static final int CARD = ELECTRONIC;
    public static final int DEFAULT = CASH;

    private PaymentMethod() {
    }

    /**
     * Every method, indexed by its value minus 1.
     */
    public static int[] values() {
        return new int[] {CASH, ELECTRONIC};
    }
}
