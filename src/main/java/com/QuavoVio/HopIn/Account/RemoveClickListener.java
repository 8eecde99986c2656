/*
 * Handles the bank form's cancel button. With no registered payout bank it only shows a toast;
 * otherwise it opens a yes/no confirmation dialog.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;

/**
 * Asks to confirm the removal of the registered bank account
 */
final class RemoveClickListener implements View.OnClickListener {
    private PayoutBankView form;
    RemoveClickListener(PayoutBankView form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        if (!form.payment.getPaymentDetails().hasPayoutBank()) {
            Toast.makeText(form.payment, R.string.payout_no_bank_acc_registered, Toast.LENGTH_SHORT).show();
        } else {
            // SRBaseActivity routes this dialog's buttons to hooks that receive the dialog tagged
            // remove_bank_acc; nothing is removed in this class.
            DialogUtils.showYesNoDialog(form.payment, R.string.payout_remove_bank_acc_dlg_title,
                    R.string.common_are_you_sure, R.string.common_remove, R.string.common_cancel,
                    true, "remove_bank_acc");
        }
    }
}
