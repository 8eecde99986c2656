/*
 * Suggestion frequencies {1, 2, 3} with a default of 2; callers index the copy from getValues by
 * 0-based position, so index i yields i + 1.
 */
package com.QuavoVio.HopIn.Settings;

/**
 * Possible plan suggestion frequencies.
 */
public final class PlanSuggestFrequency
{
    public final static int DEFAULT_FREQUENCY = 2;
    private static final int[] FREQUENCY_VALUES = new int[] { 1, 2, 3 };

    public static int[] getValues()
    {
        return FREQUENCY_VALUES.clone();
    }
	
	protected PlanSuggestFrequency() { }
}
