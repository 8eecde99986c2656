package com.QuavoVio.HopIn.Login;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;

/**
 * Registration wizard made of the personal info, login info and mobile number pages.
 */
public final class RegisterWizardPages extends com.tech.freak.wizardpager.model.AbstractWizardModel
{
    @Override
    protected final com.tech.freak.wizardpager.model.PageList onNewRootPageList()
    {
        // Pages are passed in this order. Titles are read from SRApplication.appContext, so it must
        // already be set.
        return new com.tech.freak.wizardpager.model.PageList(new PersonalInfoPage(this,
                SRApplication.appContext.getString(R.string.register_name_title)).setRequired(true),
                new LoginInfoPage(this,
                        SRApplication.appContext.getString(R.string.register_email_title)).setRequired(true),
                new MobileNumberPage(this,
                        SRApplication.appContext.getString(R.string.register_phone_title)).setRequired(true));
    }
}
