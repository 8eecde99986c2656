/* Stand-in for Android-Validator's Form (not served by any registry here): checks all its fields at once. */
package com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/** A set of field checks; validate() runs every one so each bad field shows its error. */
public class Form {
    private final List<AbstractValidate> validates = new ArrayList<>();

    public void addValidates(AbstractValidate validate) {
        validates.add(validate);
    }

    public boolean validate() {
        boolean valid = true;
        for (AbstractValidate validate : validates) {
            valid &= validate.isValid();
        }
        return valid;
    }
}
