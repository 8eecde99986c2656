package com.QuavoVio.HopIn.helpers;

import android.content.Context;

import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.Calendar;

/**
 * Rule for a birthday picked with Dialogs/DatePickerFragment: the text must be a date in the
 * display format, no later than 18 years ago (the latest date the picker offers).
 */
public final class DatePickerHelper extends AbstractValidator {

    public DatePickerHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        String isoDate = DateUtils.toIsoDate(value);
        if (!GlobalFunctions.isNotEmptyString(isoDate)) {
            return false;
        }
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        return isoDate.compareTo(DateUtils.toIsoDate(DateUtils.formatCalendarDate(latest))) <= 0;
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.birthday_invalid);
    }
}
