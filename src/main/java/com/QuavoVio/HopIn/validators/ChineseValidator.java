/*
 * Checks each character's Unicode block and refuses a value as soon as one falls in the CJK
 * unified ideographs, their extension A, or the CJK compatibility ideographs. Null is refused too.
 */
package com.QuavoVio.HopIn.validators;

import android.content.Context;

import com.QuavoVio.HopIn.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Valid when the value holds no Chinese (CJK) characters.
 */
public final class ChineseValidator extends AbstractValidator {

    public ChineseValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(value.charAt(i));
            // Only these three blocks count, so a character from another CJK block, such as later
            // extensions or kana, passes.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return false;
            }
        }
        // An empty string has no characters to refuse, so it is valid.
        return true;
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.chinese_text_invalid);
    }
}
