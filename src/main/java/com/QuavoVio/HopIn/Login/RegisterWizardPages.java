package com.QuavoVio.HopIn.Login;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;

/**
 * Registration wizard made of the personal info, login info and mobile number pages.
 */
public final class RegisterWizardPages extends com.tech.freak.wizardpager.a.a_2
{
    @Override
    protected final com.tech.freak.wizardpager.a.d_2 a()
    {
        // Pages are passed in this order. Titles are read from SRApplication.context, so it must
        // already be set.
        return new com.tech.freak.wizardpager.a.d_2(new PersonalInfoPage(this,
                SRApplication.context.getString(R.string.register_name_title)).h(),
                new LoginInfoPage(this,
                        SRApplication.context.getString(R.string.register_email_title)).h(),
                new MobileNumberPage(this,
                        SRApplication.context.getString(R.string.register_phone_title)).h());
    }
}
