/*
 * Checked CodedException with code 4008 and a fixed message equal to its class name; it takes no
 * arguments.
 */
package com.QuavoVio.HopIn.exceptions.api;

import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchBoardNotPassengerException extends CodedException {

    public MatchBoardNotPassengerException() {
        super("MatchBoardNotPassengerException", 4008);
    }
}
