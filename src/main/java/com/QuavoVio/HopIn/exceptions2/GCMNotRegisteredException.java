package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes that the GCM service is not registered.
 */
public final class GCMNotRegisteredException extends AbstractCodedException {

    /**
     * Message is the class name and the code is 11.
     */
    public GCMNotRegisteredException() {
        super("GCMNotRegisteredException", 11);
    }
}
