/*
 * Wizard page model for the login step. It creates the LoginInfoFragment for its key, offers a
 * review item for the email and not the password, and counts as complete once both email and
 * password are non-empty.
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

public final class LoginInfoPage extends Page {

    public LoginInfoPage (ModelCallbacks callbacks, String title) { super(callbacks, title); }

    @Override
    public final Fragment createFragment () { return LoginInfoFragment.newInstance(getKey()); }

    @Override
    public final void getReviewItems (ArrayList<ReviewItem> dest) {
        // The label comes through the application instance, so this works without a fragment or
        // activity.
        dest.add(new ReviewItem(SRApplication.instance.getString(R.string.prompt_email),
                mData.getString("email"), getKey()));
    }

    @Override
    public final boolean isCompleted () {
        // This check only requires non-empty text. Format and length rules live in the fragment's
        // validator form.
        return GlobalFunctions.isNotEmptyString(mData.getString("email")) &&
                GlobalFunctions.isNotEmptyString(mData.getString("pwd"));
    }

}
