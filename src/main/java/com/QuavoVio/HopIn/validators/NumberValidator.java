/*
 * Trims the value, then requires one or more ASCII digits with no sign, separator or decimal
 * point.
 */
package com.QuavoVio.HopIn.validators;

import android.content.Context;

import com.QuavoVio.HopIn.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Valid when the value is made of digits only.
 */
public final class NumberValidator extends AbstractValidator {

    public NumberValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        // For example, " 042 " passes, but "" and "4.2" fail.
        return value != null && value.trim().matches("[0-9]+");
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.number_invalid);
    }
}
