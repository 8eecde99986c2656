/* Stand-in for Android-Validator's EmailValidator (not served by any registry here): accepts well-formed email addresses. */
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.util.Patterns;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/** Valid when the value is an email address. */
public class EmailValidator extends AbstractValidator {
    public EmailValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }

    @Override
    public String getMessage() {
        return "Invalid email address";
    }
}
