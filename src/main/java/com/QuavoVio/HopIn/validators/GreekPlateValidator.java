package com.QuavoVio.HopIn.validators;

import android.content.Context;

import com.QuavoVio.HopIn.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A Greek licence plate: three letters that exist in both the Greek and the Latin alphabet
 * (written in either), then four digits, with an optional dash or space between, e.g. "ΙΚΑ-1234".
 */
public final class GreekPlateValidator extends AbstractValidator {
    private static final Pattern PLATE =
            Pattern.compile("[ABEZHIKMNOPTYXΑΒΕΖΗΙΚΜΝΟΡΤΥΧ]{3}[- ]?[0-9]{4}");

    public GreekPlateValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        return value != null
                && PLATE.matcher(value.trim().toUpperCase(new Locale("el"))).matches();
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.greek_plate_invalid);
    }
}
