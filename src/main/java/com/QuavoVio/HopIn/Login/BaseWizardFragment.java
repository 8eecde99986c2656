/*
 * Base for wizard step fragments: a step counts as complete only when its validator form has been
 * built and passes.
 */
package com.QuavoVio.HopIn.Login;

import android.support.v4.app.Fragment;

import com.throrinstudio.android.common.libs.validator.Form;

public abstract class BaseWizardFragment extends Fragment {
    protected Form validator;

    protected boolean isComplete () {
        return this.validator != null && this.validator.validate();
    }
}
