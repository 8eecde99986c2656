/* Stand-in for Android-Validator's AbstractValidator (not served by any registry here): one rule checked against a text value. */
package com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/** A rule on a text value, with the message shown when the value breaks it. */
public abstract class AbstractValidator {
    protected final Context mContext;

    public AbstractValidator(Context context) {
        mContext = context;
    }

    public abstract boolean isValid(String value);

    public abstract String getMessage();
}
