package com.QuavoVio.HopIn.Account;

import android.os.AsyncTask;

/**
 * A payment call made in the background while SRPayment shows its loading dialog, which goes once
 * the call ends or is cancelled.
 */
abstract class PaymentTask<Result> extends AsyncTask<Void, Void, Result> {
    protected final SRPayment payment;

    PaymentTask(SRPayment payment) {
        this.payment = payment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        payment.session.show();
    }

    @Override
    protected final void onPostExecute(Result result) {
        payment.session.dismiss();
        onDone(result);
    }

    /** The call's answer (null or empty when it failed), on the main thread. */
    protected abstract void onDone(Result result);

    @Override
    protected final void onCancelled() {
        payment.session.dismiss();
    }
}
