package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes that a user who is not logged in is trying to execute an action that requires being logged in.
 */
public final class NotLoggedInException extends AbstractCodedException {

    /**
     * Message is the class name and the code is 1.
     */
    public NotLoggedInException() {
        super("NotLoggedInException", 1);
    }
}
