/*
 * Wizard page model for the personal info step. It creates PersonalInfoFragment and offers three
 * review items: full name, display name and gender. It counts as complete when first name, last
 * name and display name are all non-empty.
 */
package com.QuavoVio.HopIn.Login;

import android.support.v4.app.Fragment;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public final class PersonalInfoPage extends Page {

    public PersonalInfoPage (ModelCallbacks callbacks, String title) { super(callbacks, title);}

    @Override
    public final Fragment createFragment () { return PersonalInfoFragment.newInstance(getKey()); }

    @Override
    public final void getReviewItems(ArrayList<ReviewItem> dest) {
        // The full name is built as first name, a space, then last name, for example "Ann" and
        // "Lee" give "Ann Lee".
        dest.add(new ReviewItem(SRApplication.instance.getString(R.string.full_name_label),
                mData.getString("first_name") + " " + mData.getString("last_name"), getKey()));
        dest.add(new ReviewItem(SRApplication.instance.getString(R.string.display_name),
                mData.getString("display_name"), getKey()));
        // This shows the formatted "gender" string, not the "enum_gender" ordinal that
        // GenderCheckedListener also stores.
        dest.add(new ReviewItem(SRApplication.instance.getString(R.string.gender_label),
                mData.getString("gender"), getKey()));
    }

    @Override
    public final boolean isCompleted () {
        // Gender is not required, so the step can be complete with no gender chosen.
        return GlobalFunctions.isNotEmptyString(mData.getString("first_name")) &&
                GlobalFunctions.isNotEmptyString(mData.getString("last_name")) &&
                GlobalFunctions.isNotEmptyString(mData.getString("display_name"));
    }

}
