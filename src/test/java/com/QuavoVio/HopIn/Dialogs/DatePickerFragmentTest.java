/*
 * Checks that the date picker dialog opens on today's date moved back 18 years and uses that same
 * day as its maximum date. The host activity only has to implement OnDateSetListener, as the
 * fragment expects of its host.
 */
package com.QuavoVio.HopIn.Dialogs;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The birthday picker opens on the date 18 years ago and allows no later date.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    /** A host as the profile screen is: it receives the picked date. */
    public static class Host extends FragmentActivity implements DatePickerDialog.OnDateSetListener {
        /**
         * Left empty because the test reads the picker directly and never confirms a date.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        }
    }

    @Test
    public void birthdayPickerStopsEighteenYearsAgo() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DatePickerFragment fragment = new DatePickerFragment();
        // The tag is arbitrary; the fragment is read back through the reference rather than by
        // tag.
        fragment.show(host.getSupportFragmentManager(), "birthday");
        // Showing a DialogFragment is a fragment transaction, so the looper must run before
        // getDialog returns the dialog.
        ShadowLooper.idleMainLooper();

        DatePicker picker = ((DatePickerDialog) fragment.getDialog()).getDatePicker();
        Calendar limit = Calendar.getInstance();
        // For example, a run in year Y expects year Y-18 with the same month and day; Calendar
        // months are 0-based, as DatePicker's are.
        limit.add(Calendar.YEAR, -18);
        assertEquals(limit.get(Calendar.YEAR), picker.getYear());
        assertEquals(limit.get(Calendar.MONTH), picker.getMonth());
        assertEquals(limit.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getMaxDate());
        // Only the year and the day of the year are compared, because the maximum date is in
        // milliseconds and its time of day may differ from now.
        assertEquals(limit.get(Calendar.YEAR), max.get(Calendar.YEAR));
        assertEquals(limit.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
    }
}
