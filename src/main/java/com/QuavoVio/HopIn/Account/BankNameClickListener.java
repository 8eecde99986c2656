package com.QuavoVio.HopIn.Account;

import android.view.View;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Dialogs.ListDialog;

/**
 * When the bank name is clicked, show a list dialog with the bank names
 */
final class BankNameClickListener implements View.OnClickListener {
    private PayoutBankView form;

    BankNameClickListener(PayoutBankView form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        // Lists the same array that setBankName indexes, so a position picked in this dialog maps
        // back to a bank name. The "bank_name" tag identifies the dialog.
        ListDialog dialog = (ListDialog) ListDialog.newInstance(R.string.payout_bank_acc_greece_list_title,
                form.payment.getResources().getStringArray(R.array.banks_greece_name));
        dialog.show(form.payment.getSupportFragmentManager(), "bank_name");
    }
}
