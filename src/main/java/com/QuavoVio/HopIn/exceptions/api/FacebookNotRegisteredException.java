/*
 * Checked CodedException with code 1010 and a fixed message equal to its class name; it takes no
 * arguments.
 */
package com.QuavoVio.HopIn.exceptions.api;

import com.QuavoVio.HopIn.exceptions.CodedException;

public final class FacebookNotRegisteredException extends CodedException {

    public FacebookNotRegisteredException() {
        super("FacebookNotRegisteredException", 1010);
    }
}
