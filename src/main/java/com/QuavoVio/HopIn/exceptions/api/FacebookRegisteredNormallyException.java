/*
 * Checked CodedException with code 1013 and a fixed message equal to its class name; it takes no
 * arguments.
 */
package com.QuavoVio.HopIn.exceptions.api;

import com.QuavoVio.HopIn.exceptions.CodedException;

public final class FacebookRegisteredNormallyException extends CodedException {

    public FacebookRegisteredNormallyException() {
        super("FacebookRegisteredNormallyException", 1013);
    }
}
