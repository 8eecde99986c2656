/*
 * Wizard page model for the mobile number step. It creates MobileNumberFragment, shows the stored
 * mobile number in the review, and counts as complete only when the entered 4-character code
 * equals the static verification code.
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

public final class MobileNumberPage extends Page {
    /**
     * Shared by every instance through a static field. It is set from preferences in
     * MobileNumberFragment.onCreate and from the server reply in SendVerificationCodeTask.
     */
    protected static int verificationCode;

    public MobileNumberPage (ModelCallbacks callbacks, String title) { super(callbacks, title); }

    @Override
    public final Fragment createFragment () { return MobileNumberFragment.newInstance(getKey()); }

    @Override
    public final void getReviewItems (ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(SRApplication.instance.getString(R.string.tel_number),
                mData.getString("mobile_number"), getKey()));
    }

    @Override
    public final boolean isCompleted () {
        // Example: with code 4821, the entry "4821" passes all three checks, "482" fails the
        // length check, and "4822" fails the equality check.
        final String verificationCodeStr = mData.getString("verification_code");
        return GlobalFunctions.isNotEmptyString(verificationCodeStr) &&
                verificationCodeStr.length() == 4 &&
                Integer.toString(MobileNumberPage.verificationCode).equals(verificationCodeStr);
    }

}
