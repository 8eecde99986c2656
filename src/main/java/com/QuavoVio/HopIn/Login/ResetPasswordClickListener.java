/*
 * Opens a cancelable EditTextDialog when the view is clicked. The dialog gets the reset-password
 * title and the tag reset_pwd, and is shown on SRLogin's support fragment manager.
 */
package com.QuavoVio.HopIn.Login;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.Dialogs.EditTextDialog;
import com.QuavoVio.HopIn.R;

final class ResetPasswordClickListener implements View.OnClickListener
{
    private SRLogin login;

    ResetPasswordClickListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onClick(final View v)
    {
        FragmentActivity activity = login;
        String title = login.getString(R.string.reset_pwd_dlg_title);

        // DialogFragment.show commits a transaction, which throws IllegalStateException once the
        // activity's state has been saved; the catch drops the dialog instead of crashing.
        try
        {
            DialogFragment fragment = EditTextDialog.newInstance(title);
            fragment.setCancelable(true);
            fragment.show(activity.getSupportFragmentManager(), "reset_pwd");
        }
        catch (final IllegalStateException e)
        {
            // The dialog is simply not shown
        }
    }
}
