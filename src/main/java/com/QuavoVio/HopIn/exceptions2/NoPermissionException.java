package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes the current user does not have permission for the requested action.
 */
public final class NoPermissionException extends AbstractCodedException {

    /**
     * Message is the class name and the code is 2.
     */
    public NoPermissionException() {
        super("NoPermissionException", 2);
    }
}
