/*
 * Handles the save button of the bank-account payout form. It hides the keyboard, then checks the
 * fields in a fixed order and shows a toast for the first rule that fails. Only when every check
 * passes does it build a PayoutBankDetails from the trimmed values and start a
 * PayoutBankAccountTask with the payment screen.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;

/**
 * Validates the bank account form and saves the payout bank details
 */
final class PayoutBankSaveClickListener implements View.OnClickListener {
    private PayoutBankView form;
    PayoutBankSaveClickListener(PayoutBankView form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        GlobalFunctions.hideKeyboardForView(v);
        boolean valid = true;

        // Flag to track that fields are empty
        boolean fieldsMissing = GlobalFunctions.isTextEmpty(form.firstName) ||
                GlobalFunctions.isTextEmpty(form.lastName) ||
                GlobalFunctions.isTextEmpty(form.bankName) ||
                GlobalFunctions.isTextEmpty(form.ibanLetters) ||
                GlobalFunctions.isTextEmpty(form.ibanNumber);

        if (fieldsMissing) {
            Toast.makeText(form.payment, R.string.common_fields_missing, Toast.LENGTH_SHORT).show();
            valid = false;

        // The IBAN must start with two letters
        } else if (GlobalFunctions.getTrimmedText(form.ibanLetters).length() != 2) {
            Toast.makeText(form.payment, R.string.payout_iban_letters_invalid, Toast.LENGTH_SHORT).show();
            valid = false;

        // Make sure the IBAN number has 25 characters
        } else if (GlobalFunctions.getTrimmedText(form.ibanNumber).length() != 25) {
            Toast.makeText(form.payment, R.string.payout_iban_number_invalid, Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (valid) {
            // The country is fixed to Greece and the IBAN is stored as letters followed by number,
            // e.g. two letters plus 25 characters give 27; PayoutBankView.fillForm splits it back
            // at index 2.
            PayoutBankDetails paymentDetails = new PayoutBankDetails("Greece",
                    GlobalFunctions.getTrimmedText(form.firstName),
                    GlobalFunctions.getTrimmedText(form.lastName),
                    GlobalFunctions.getTrimmedText(form.bankName),
                    GlobalFunctions.getTrimmedText(form.ibanLetters) +
                            GlobalFunctions.getTrimmedText(form.ibanNumber));

            // Send the bank account details
            PayoutBankAccountTask sustainerBankAccount = new PayoutBankAccountTask(form.payment, paymentDetails);
            sustainerBankAccount.execute();
        }
    }
}
