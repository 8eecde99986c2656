/*
 * Text watcher on the verification code field. It stores each edit under "verification_code" in
 * the mobile page data, then shows one success or error toast each time the field reaches 4
 * characters.
 */
package com.QuavoVio.HopIn.Login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class VerificationCodeWatcher implements TextWatcher
{
    private MobileNumberFragment fragment;

    VerificationCodeWatcher (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged (Editable s)
    {
        // Every edit is saved before the check, so MobileNumberPage.isCompleted sees the latest
        // text.
        final String verificationCodeText = s.toString();
        fragment.page.getData().putString("verification_code", verificationCodeText);
        fragment.page.notifyDataChanged();

        // The result toast is shown only once per complete 4-digit entry
        if (!GlobalFunctions.isNotEmptyString(verificationCodeText) ||
            verificationCodeText.length() != 4)
            fragment.codeCheckPending = true;
        else if (fragment.codeCheckPending)
        {
            // Example: with code 4821, typing 4, 8, 2, 1 gives one success toast at "4821". Typing
            // a fifth digit resets the flag, and deleting back to "4821" toasts again.
            if (Integer.toString(MobileNumberPage.verificationCode).equals(verificationCodeText))
            {
                Toast.makeText(SRApplication.instance, SRApplication.instance.getString(R.string.verification_code_success),
                        Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                Toast.makeText(SRApplication.instance, SRApplication.instance.getString(R.string.verification_code_error),
                        Toast.LENGTH_LONG)
                        .show();
            }

            // Clearing the flag stops repeat toasts until the length leaves 4 again.
            fragment.codeCheckPending = false;
        }
    }
}
