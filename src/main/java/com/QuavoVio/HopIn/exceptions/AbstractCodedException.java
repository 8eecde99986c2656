/*
 * Abstract CodedException that adds nothing and passes its message and numeric code straight up.
 */
package com.QuavoVio.HopIn.exceptions;

public abstract class AbstractCodedException extends CodedException {

    public AbstractCodedException(String detailMessage, int code) {
        super(detailMessage, code);
    }
}
