/*
 * Radio group listener that records the chosen gender in the personal info page data. It stores
 * two values: the text from UserDetails.formatGender under "gender", which the review list shows,
 * and the enum ordinal under "enum_gender". It then notifies the page.
 */
package com.QuavoVio.HopIn.Login;

import android.widget.RadioGroup;

import com.QuavoVio.HopIn.Profile.Gender;
import com.QuavoVio.HopIn.Profile.UserDetails;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    private PersonalInfoFragment fragment;

    GenderCheckedListener (PersonalInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged (RadioGroup group, int checkedId)
    {
        // The checkedId argument is not used. The branch is chosen from the two buttons' checked
        // states instead, so a cleared group, or one where neither button is checked, records
        // Gender.unknown.
        if (this.fragment.maleButton.isChecked())
        {
            this.fragment.page.getData().putString("gender",
                    UserDetails.formatGender(Gender.male));
            this.fragment.page.getData().putInt("enum_gender",
                    Gender.male.ordinal());
        }
        else if (this.fragment.femaleButton.isChecked())
        {
            this.fragment.page.getData().putString("gender",
                    UserDetails.formatGender(Gender.female));
            this.fragment.page.getData().putInt("enum_gender",
                    Gender.female.ordinal());
        }
        else
        {
            this.fragment.page.getData().putString("gender",
                    UserDetails.formatGender(Gender.unknown));
            this.fragment.page.getData().putInt("enum_gender",
                    Gender.unknown.ordinal());
        }

        // The notification runs once, after whichever branch wrote both keys.
        this.fragment.page.notifyDataChanged();
    }
}
