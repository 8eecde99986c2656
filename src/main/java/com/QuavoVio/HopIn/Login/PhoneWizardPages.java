/*
 * Defines a one-page wizard model holding only the required mobile number page; its title is read
 * from SRApplication.appContext, which must already be set.
 */
package com.QuavoVio.HopIn.Login;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;

public final class PhoneWizardPages extends com.tech.freak.wizardpager.model.AbstractWizardModel
{
    @Override
    protected final com.tech.freak.wizardpager.model.PageList onNewRootPageList()
    {
        return new com.tech.freak.wizardpager.model.PageList(new MobileNumberPage(this,
                SRApplication.appContext.getString(R.string.register_phone_title)).setRequired(true));
    }
}
