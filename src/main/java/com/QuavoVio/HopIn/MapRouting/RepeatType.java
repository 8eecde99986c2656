package com.QuavoVio.HopIn.MapRouting;

/**
 * The repeatType could be:
 * CommuteGoing: A commute route on the way out
 * CommuteReturning: A commute route on the way back
 * Normal: A regular repeated route
 */
public enum RepeatType {
    Normal,
    CommuteGoing,
    CommuteReturning
}
