/* Stand-in for Android-Validator's NotEmptyValidator (not served by any registry here): rejects blank values. */
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/** Valid when the value holds something other than spaces. */
public class NotEmptyValidator extends AbstractValidator {
    public NotEmptyValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    @Override
    public String getMessage() {
        return "This field is required";
    }
}
