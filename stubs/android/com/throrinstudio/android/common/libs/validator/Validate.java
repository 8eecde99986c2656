/* Stand-in for Android-Validator's Validate (not served by any registry here): runs rules on one field and sets its error. */
package com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rules of one field; the first broken rule's message becomes the field's error. */
public class Validate extends AbstractValidate {
    private final TextView source;
    private final List<AbstractValidator> validators = new ArrayList<>();

    public Validate(TextView source) {
        this.source = source;
    }

    public void addValidator(AbstractValidator validator) {
        validators.add(validator);
    }

    @Override
    public boolean isValid() {
        String value = source.getText().toString();
        for (AbstractValidator validator : validators) {
            if (!validator.isValid(value)) {
                source.setError(validator.getMessage());
                return false;
            }
        }
        source.setError(null);
        return true;
    }
}
