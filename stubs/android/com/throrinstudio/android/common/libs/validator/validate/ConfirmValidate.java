/* Stand-in for Android-Validator's ConfirmValidate (not served by any registry here): checks that two fields hold the same text. */
package com.throrinstudio.android.common.libs.validator.validate;

import android.widget.TextView;

import com.throrinstudio.android.common.libs.validator.AbstractValidate;

/** Valid when the confirmation field repeats the first field; otherwise the confirmation field gets an error. */
public class ConfirmValidate extends AbstractValidate {
    private final TextView first;
    private final TextView confirmation;

    public ConfirmValidate(TextView first, TextView confirmation) {
        this.first = first;
        this.confirmation = confirmation;
    }

    @Override
    public boolean isValid() {
        boolean same = first.getText().toString().equals(confirmation.getText().toString());
        confirmation.setError(same ? null : "The two values do not match");
        return same;
    }
}
