package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes a user that was not found.
 */
public final class UserNotFoundException extends AbstractCodedException {

    /**
     * Message is the class name and the code is 7.
     */
    public UserNotFoundException() {
        super("UserNotFoundException", 7);
    }
}
