/*
 * Holds the widgets of the bank-account payout form inside the payment screen's expandable layout;
 * the click listeners read its package-private fields directly. The constructor looks up each
 * view, prefills the IBAN letters with the SIM country code and attaches the bank-name, save and
 * cancel listeners. setBankName copies the bank chosen from the list into the form, and fillForm
 * loads saved details or resets the fields.
 */
package com.QuavoVio.HopIn.Account;

import android.support.design.widget.FloatingActionButton;
import android.widget.EditText;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

/**
 * Payout using bank account view fields helper
 */
public final class PayoutBankView {

    SRPayment payment;

    EditText firstName;
    EditText lastName;
    TextView bankName;

    EditText ibanLetters;
    EditText ibanNumber;

    private FloatingActionButton saveButton;
    private FloatingActionButton cancelButton;

    private ExpandableRelativeLayout expandableLayout;

    /**
     * Requires payment.getPayoutLayout() to already contain the form views, since every field is
     * looked up in that layout and used straight away.
     */
    public PayoutBankView(SRPayment payment) {

        this.payment = payment;

        // Store the expandable layout
        expandableLayout = payment.getPayoutLayout();

        // Store references to each field
        firstName = (EditText) expandableLayout.findViewById(R.id.first_name);
        lastName = (EditText) expandableLayout.findViewById(R.id.last_name);
        bankName = (TextView) expandableLayout.findViewById(R.id.bank_name);

        // IBAN fields
        ibanLetters = (EditText) expandableLayout.findViewById(R.id.iban_letters);
        ibanLetters.setText(UserSettings.simCountryCode);
        ibanNumber = (EditText) expandableLayout.findViewById(R.id.iban_num);

        // Buttons
        saveButton = (FloatingActionButton) expandableLayout.findViewById(R.id.save_button);
        cancelButton = (FloatingActionButton) expandableLayout.findViewById(R.id.cancel_button);

        // Set the click listeners
        bankName.setOnClickListener(new BankNameClickListener(this));
        saveButton.setOnClickListener(new PayoutBankSaveClickListener(this));
        // The cancel button is wired to RemoveClickListener, which asks to remove the registered
        // account instead of clearing the form.
        cancelButton.setOnClickListener(new RemoveClickListener(this));
    }

    /**
     * index is a position in banks_greece_name, the same array that BankNameClickListener shows in
     * its list dialog, so it must fall within that array's bounds.
     */
    public final void setBankName(int index) {
        bankName.setText(payment.getResources().getStringArray(
                R.array.banks_greece_name)[index]);
    }

    public final void fillForm(PayoutBankDetails paymentDetails) {
        // Without details the fields are cleared
        if (paymentDetails == null) {
            GlobalFunctions.clearText(firstName);
            GlobalFunctions.clearText(lastName);
            GlobalFunctions.clearText(bankName);
        } else {
            firstName.setText(paymentDetails.getFirstName());
            lastName.setText(paymentDetails.getLastName());
            bankName.setText(paymentDetails.getBankName());

            // The stored IBAN is split at index 2, mirroring how the save listener joins letters
            // and number, so it needs at least two characters; the return skips the reset below.
            if (GlobalFunctions.isNotEmptyString(paymentDetails.getIban())) {
                ibanLetters.setText(paymentDetails.getIban().substring(0, 2));
                ibanNumber.setText(paymentDetails.getIban().substring(2));
                return;
            }
        }

        // Reached when the details are null or carry no IBAN: the letters return to the SIM
        // country code, as in the constructor, and the number is cleared.
        ibanLetters.setText(UserSettings.simCountryCode);
        GlobalFunctions.clearText(ibanNumber);
    }
}
