/*
 * Checked CodedException with code 4009 and the fixed message "DuplicateRequest"; it takes no
 * arguments.
 */
package com.QuavoVio.HopIn.exceptions.api;

import com.QuavoVio.HopIn.exceptions.CodedException;

public final class DuplicateRequestException extends CodedException {

    public DuplicateRequestException() {
        super("DuplicateRequest", 4009);
    }
}
