package com.QuavoVio.HopIn.exceptions2;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes a resource that was not found.
 */
public final class ResourceNotFoundException extends AbstractCodedException {

    /**
     * Message is the class name and the code is 6.
     */
    public ResourceNotFoundException() {
        super("ResourceNotFoundException", 6);
    }
}
