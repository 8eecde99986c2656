package com.QuavoVio.HopIn.Login;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;

/**
 * Same shape as RegisterWizardPages, with only the mobile number page.
 */
public final class PhoneWizardPages extends com.tech.freak.wizardpager.a.a_2
{
    @Override
    protected final com.tech.freak.wizardpager.a.d_2 a()
    {
        return new com.tech.freak.wizardpager.a.d_2(new MobileNumberPage(this,
                SRApplication.context.getString(R.string.register_phone_title)).h());
    }
}
