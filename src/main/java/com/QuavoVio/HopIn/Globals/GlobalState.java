package com.QuavoVio.HopIn.Globals;

/**
 * Process-wide state of the planned matching screens.
 */
public final class GlobalState {
    /** Date of the weekly-route occurrence a planned screen was opened for. */
    private static String recurDate;

    private GlobalState() {}

    public static void setRecurDate(String date) {
        recurDate = date;
    }
}
