/* Stand-in for Android-Validator's AbstractValidate (not served by any registry here): a check of one or more fields. */
package com.throrinstudio.android.common.libs.validator;

/** A field check that a Form runs; it shows its own error on the field. */
public abstract class AbstractValidate {
    public abstract boolean isValid();
}
