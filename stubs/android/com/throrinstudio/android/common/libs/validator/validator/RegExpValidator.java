/* Stand-in for Android-Validator's RegExpValidator (not served by any registry here): accepts values matching a pattern. */
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.regex.Pattern;

/** Valid when the whole value matches the pattern set with setPattern. */
public class RegExpValidator extends AbstractValidator {
    private Pattern pattern;

    public RegExpValidator(Context context) {
        super(context);
    }

    public void setPattern(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(String value) {
        return pattern == null || (value != null && pattern.matcher(value).matches());
    }

    @Override
    public String getMessage() {
        return "Invalid value";
    }
}
