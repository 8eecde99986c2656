/*
 * Checked CodedException with code 4006 and a fixed message equal to its class name; it takes no
 * arguments.
 */
package com.QuavoVio.HopIn.exceptions.api;

import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchAlreadyBoardedException extends CodedException {

    public MatchAlreadyBoardedException() {
        super("MatchAlreadyBoardedException", 4006);
    }
}
