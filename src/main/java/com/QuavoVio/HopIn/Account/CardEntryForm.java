/*
 * Checks the card fields locally and turns a valid card into a Stripe token, which is then linked
 * as the user's Stripe payment account. Clicks on the month and year texts open picker dialogs
 * tagged "card_month" and "card_year", and the chosen values come back through onDatePicked. A
 * click on anything else is taken as the save button and calls submit. submit checks the number,
 * then the expiry, then the CVC, and only the first failure is shown. On success it requests a
 * token asynchronously, and the callback either reports a decline or starts AddPaymentAccountTask.
 */
package com.QuavoVio.HopIn.Account;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.QuavoVio.HopIn.Dialogs.MonthPickerDialog;
import com.QuavoVio.HopIn.Dialogs.YearPickerDialog;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;

/**
 * The card form inside the payment screen's card layout: number, expiry month and year (picked
 * with the month and year dialogs) and CVC. A valid card is turned into a token by Stripe's card
 * service, and the token is linked as the user's Stripe account.
 */
public final class CardEntryForm implements View.OnClickListener {

    private final SRPayment payment;
    private final EditText numberInput;
    private final TextView monthText;
    private final TextView yearText;
    private final EditText cvcInput;
    /**
     * -1 means nothing picked yet; isValidExpiry rejects it because it is outside 1 to 12 and
     * below 0.
     */
    private int expMonth = -1;
    private int expYear = -1;

    public CardEntryForm(SRPayment payment) {
        this.payment = payment;
        View layout = payment.getStripeLayout();
        numberInput = (EditText) layout.findViewById(R.id.card_number);
        monthText = (TextView) layout.findViewById(R.id.card_exp_month);
        yearText = (TextView) layout.findViewById(R.id.card_exp_year);
        cvcInput = (EditText) layout.findViewById(R.id.card_cvc);
        FloatingActionButton saveButton = (FloatingActionButton) layout.findViewById(R.id.card_save_button);

        monthText.setOnClickListener(this);
        yearText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == monthText) {
            MonthPickerDialog.newInstance().show(payment.getSupportFragmentManager(), "card_month");
        } else if (view == yearText) {
            YearPickerDialog.newInstance().show(payment.getSupportFragmentManager(), "card_year");
        } else {
            GlobalFunctions.hideKeyboardForView(view);
            submit();
        }
    }

    /**
     * A value picked in the month or year dialog, told apart by the dialog's tag.
     */
    public final void onDatePicked(int value, DialogFragment dialog) {
        // A dialog with a tag other than the two card tags is ignored and leaves both values
        // unchanged.
        if (dialog == null) {
            return;
        }
        if ("card_month".equals(dialog.getTag())) {
            expMonth = value;
            // Pads to two digits, so a picked 3 shows as "03" while expMonth keeps 3.
            monthText.setText(String.format("%02d", value));
        } else if ("card_year".equals(dialog.getTag())) {
            expYear = value;
            yearText.setText(Integer.toString(value));
        }
    }

    private void submit() {
        // Spaces and hyphens are stripped, so "4000 0000-0000 0002" is checked as 16 digits.
        String number = numberInput.getText().toString().replaceAll("[ -]", "");
        String cvc = GlobalFunctions.getTrimmedText(cvcInput);
        int error = 0;

        if (!isValidNumber(number)) {
            error = R.string.card_number_invalid;
        } else if (!isValidExpiry(expMonth, expYear, Calendar.getInstance())) {
            error = R.string.card_expiry_invalid;
        } else if (!cvc.matches("[0-9]{3,4}")) {
            error = R.string.card_cvc_invalid;
        }
        // error stays 0 only when all three checks pass, because 0 is never a string resource id.
        if (error != 0) {
            Toast.makeText(payment, error, Toast.LENGTH_SHORT).show();
            return;
        }

        new Stripe(payment).createToken(new Card(number, expMonth, expYear, cvc), new TokenCallback() {
            @Override
            public void onError(Exception e) {
                // Any failure from Stripe, network errors included, is shown as a declined card.
                Toast.makeText(payment, R.string.card_declined, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Token token) {
                // The card itself is not kept on the device.
                numberInput.setText("");
                cvcInput.setText("");
                new AddPaymentAccountTask(payment, PaymentType.Stripe, token.getId()).execute();
            }
        });
    }

    /**
     * 13 to 19 digits that pass the Luhn check.
     */
    static boolean isValidNumber(String number) {
        if (!number.matches("[0-9]{13,19}")) {
            return false;
        }
        int sum = 0;
        // Walks from the rightmost digit, and every second one (i odd) is doubled. A doubled 8
        // gives 16, and 16 - 9 = 7, which equals the sum of its digits.
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A card is valid through the last day of its expiry month.
     */
    static boolean isValidExpiry(int month, int year, Calendar now) {
        // Rejects unpicked (-1) and out-of-range values before any comparison with the calendar.
        if (month < 1 || month > 12 || year < 0) {
            return false;
        }
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added. If now is month 3 of year Y, then 3/Y and
        // 1/(Y+1) pass and 2/Y fails. The year is compared as a full calendar year.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }
}
