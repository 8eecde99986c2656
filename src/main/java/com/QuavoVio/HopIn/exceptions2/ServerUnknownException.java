/*
 * Coded exception for an unknown server error, built either from its class name with code -1 or
 * from a server response and an id.
 */
package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * This exception describes an unknown server exception.
 */
public final class ServerUnknownException extends AbstractCodedException {

    public ServerUnknownException() {
        super("ServerUnknownException", -1);
    }

    public ServerUnknownException(int participationId, String jsonResponse) {
        // The response text and the id go to the superclass in the same text-then-number order the
        // other constructor uses for its name and code.
        super(jsonResponse, participationId);
    }
}
