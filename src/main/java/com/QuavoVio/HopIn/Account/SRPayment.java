/*
 * Runs the screen where the user links or removes PayPal, PayPal Adaptive and Stripe methods and
 * enters a payout bank. onCreate either restores PaymentDetails from saved state or starts
 * LoadPaymentInfoTask, and refreshUi redraws buttons, balance and payout form from that single
 * paymentDetails field. Clicks open dialogs whose tags come back to onDialogConfirmed, which
 * starts the matching add or remove task. PayPal screens return through onActivityResult to
 * submitPaypalAuth. Package-private fields let the listener classes in this package read the
 * layouts, buttons and details directly.
 */
package com.QuavoVio.HopIn.Account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Dialogs.DialogResultListener;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.EditTextDialog;
import com.QuavoVio.HopIn.Dialogs.ListItemSelectedListener;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Globals.PeriodicTimer;
import com.QuavoVio.HopIn.Globals.PermissionType;
import com.QuavoVio.HopIn.Globals.TimerListener;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.paypal.android.sdk.payments.PayPalAuthorization;

import static com.QuavoVio.HopIn.Globals.GlobalFunctions.getTrimmedText;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.isNotEmptyString;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.logAndReport;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.validateInput;

/**
 * Screen for adding and removing PayPal, Stripe and payout bank account methods.
 */

public class SRPayment extends UpBaseActivity implements
        ListItemSelectedListener,
        DialogResultListener,
        TimerListener {
    /**
     * Null until restored from saved state or loaded from the server; refreshUi and the click
     * handlers call methods on it, so they need it set.
     */
    PaymentDetails paymentDetails;

    private Button paypalAddButton;
    private Button stripeAddButton;
    private Button payoutBankButton;
    ImageButton payoutSmallButton;
    private ImageButton paypalAddRemoveButton;
    ImageButton stripeAddRemoveButton;
    ExpandableRelativeLayout stripeLayout;
    ExpandableRelativeLayout payoutLayout;

    private SharedPreferences prefs;
    private PeriodicTimer pendingTimer;
    private TextView balanceView;

    /**
     * Receives every onDialogResult call through onDatePicked.
     */
    private CardEntryForm dialogRouter;
    private PayoutBankView payoutBankView;
    ServerApi            dataStore;
    ScrollView           scrollView;

    /**
     * Set when the user agrees to remove one method to make room for the other;
     * cancelPendingRemoval clears it.
     */
    boolean pendingRemoval = false;

    public SRPayment() {
        new PaymentConstants();
    }

    /**
     * Forgets a removal that was to make room for the other payment method.
     */
    static void cancelPendingRemoval(SRPayment payment) {
        payment.pendingRemoval = false;
    }

    /**
     * Loads the payment details from the server again.
     */
    static void reloadPayment(SRPayment payment) {
        new LoadPaymentInfoTask(payment).execute();
    }

    /*
     * Handles a click on the PayPal add / remove controls: removes the linked PayPal account,
     * offers to replace a Stripe card, or asks for a PayPal Adaptive email.
     */
    final void onPaypalAddRemoveClicked() {
        // Checks run in a fixed order. A linked plain PayPal account asks to remove it, and an
        // Adaptive one asks the same. A Stripe card instead offers to remove that card, mirroring
        // StripeButtonListener, and its "remove_current_stripe" tag sets pendingRemoval. With no
        // method linked, the email dialog opens only once the permission check passes.
        if (paymentDetails.hasPaypal()) {
            DialogUtils.showYesNoDialog(this, R.string.paypal_remove_account,
                    R.string.common_are_you_sure, R.string.common_remove, R.string.common_cancel,
                    false, "removePaypal");
        } else if (paymentDetails.hasPayPalAdaptive()) {
            DialogUtils.showYesNoDialog(this, R.string.paypal_remove_account,
                    R.string.common_are_you_sure, R.string.common_remove, R.string.common_cancel,
                    false, "removePaypalAdaptive");
        } else if (paymentDetails.hasStripe()) {
            DialogUtils.showYesNoDialog(this, R.string.unique_payment_dlg_title,
                    R.string.unique_payment_paypal_dlg_msg, R.string.common_remove,
                    R.string.common_cancel, true, "remove_current_stripe");
        } else if (this.permissions.checkPermission(PermissionType.requestCode)) {
            showAddPaypalAdaptiveDialog();
        }
    }

    @Override
    protected final void readIntentExtras() {
    }

    @Override
    protected final void initViews() {
        this.scrollView = findViewById(R.id.srpayment_scrollview);
        this.paypalAddButton = findViewById(R.id.add_paypal_acc_btn);
        this.stripeAddButton = findViewById(R.id.add_stripe_acc_btn);
        this.paypalAddRemoveButton = findViewById(R.id.add_remove_paypal_button);
        this.stripeAddRemoveButton = findViewById(R.id.add_remove_stripe_button);
        this.stripeLayout = findViewById(R.id.stripeExpandableLayout);
        this.payoutLayout = findViewById(R.id.payoutExpandableLayout);
        // Both helpers are built with this activity and reached later: dialogRouter from
        // onDialogResult, payoutBankView from refreshUi and onItemSelected.
        this.dialogRouter = new CardEntryForm(this);
        this.payoutBankView = new PayoutBankView(this);

        this.payoutBankButton = findViewById(R.id.payout_add_remove_bank_btn);
        this.payoutSmallButton = findViewById(R.id.payout_add_remove_bank_btn_small);
        this.balanceView  = findViewById(R.id.balance_value);
     }

    @Override
    protected final void initListeners() {
        this.paypalAddButton.setOnClickListener(new PaypalAddButtonListener(this));
        this.paypalAddRemoveButton.setOnClickListener(new PaypalAddRemoveButtonListener(this));
        this.stripeAddButton.setOnClickListener(new StripeAddButtonListener(this));
        this.stripeAddRemoveButton.setOnClickListener(new StripeButtonListener(this));
        this.payoutBankButton.setOnClickListener(new PayoutBankButtonListener(this));
        this.payoutSmallButton.setOnClickListener(new PayoutSmallButtonListener(this));
        this.stripeLayout.a(new StripeExpandListener(this));
        this.payoutLayout.a(new PayoutExpandListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved-state branch below uses stripeLayout and payoutLayout, so those views must
        // already be bound when it runs.
        loadLayout(R.layout.activity_srpayment);

        // On recreation, the details and both layout flags come back under the keys written in
        // onSaveInstanceState, which skips the server load.
        if (savedInstanceState != null) {
            paymentDetails = savedInstanceState.getParcelable("PaymentDetails");
            stripeLayout.a(savedInstanceState.getBoolean("isExpStripe"));
            payoutLayout.a(savedInstanceState.getBoolean("isExpPayout"));
        }

        this.dataStore = new ServerApi(this);

        // isPaypalLinked tests this private preferences file for the "p_confirm" key.
        this.prefs = getSharedPreferences("paypal_info", MODE_PRIVATE);

        if (isPaypalLinked()) {
            String userName = this.prefs.getString("paypal_id", "");
            String userConfirm = this.prefs.getString("p_confirm", "");
            String completedConfirm = this.prefs.getString("p_confirm_get_payment", "");
        }

        PayPalServiceHelper.startPayPalService(this);

        // The "paypal_pending" timer starts only while PayPal is linked; the null check prevents a
        // second timer, and onDestroy stops it.
        if (isPaypalLinked()) {
            if (pendingTimer == null) {
                pendingTimer = new PeriodicTimer(SRPayment.this, "paypal_pending");
                pendingTimer.schedule(5000, true);
            }
        }

        // Restored details are drawn at once; otherwise the screen waits for LoadPaymentInfoTask.
        if (this.paymentDetails != null) {
            refreshUi();
        } else {
            (new LoadPaymentInfoTask(this)).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Handle a permission request that was left pending.
        if (this.permissionGranted) {
            // Clearing the flag before the call keeps a later resume from opening the dialog a
            // second time.
            this.permissionGranted = false;
            onPermissionGranted(PermissionType.requestCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back; each layout's c() result is later
        // passed to a(...).
        outState.putParcelable("PaymentDetails", paymentDetails);
        outState.putBoolean("isExpStripe", stripeLayout.c());
        outState.putBoolean("isExpPayout", payoutLayout.c());
    }

    @Override
    public void onDestroy() {
        // The PayPal service and the timer are stopped before super.onDestroy runs.
        PayPalServiceHelper.stopPayPalService(this);

        if (this.pendingTimer != null) {
            this.pendingTimer.stop();
            this.pendingTimer.pause();
        }

        super.onDestroy();
    }

    /**
     * Handler for PayPal activities response
     * @param requestCode 2 for a PayPal authorization, 3 for a PayPal Adaptive pre approval.
     * @param resultCode OK, or some error, if the operation was successful.
     * @param data the result returned. If OK, it holds either the authorization or the
     *             pre approval key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null authorization for request 2 is ignored, and for request 3 a null or empty key is
        // dropped by submitPaypalAuth's empty-string check. Result codes other than OK, cancelled
        // or 2 do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2: // PayPal authorization
                    PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");

                    if (auth != null) {
                        submitPaypalAuth(PaymentType.Paypal, auth.a());
                    }
                    break;
                case 3: // PayPal Adaptive pre approval
                    String sPreApprovalKey = data.getStringExtra("com.paypal.android.PAY_KEY");
                    submitPaypalAuth(PaymentType.payPalAdaptive, sPreApprovalKey);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Nothing to do when cancelled.
        } else if (resultCode == 2) {
            logAndReport("SRPayPal",
                         "An invalid Payment or PayPalConfiguration was submitted.");
        }
    }

    private boolean
    isPaypalLinked() {
        // PayPal counts as linked whenever the "p_confirm" key exists, whatever its value, even an
        // empty one.
        return this.prefs.contains("p_confirm");
    }

    /*
     * Update the UI (and supporting internal objects) from the payment details
     * returned by the server.
     */
    final void refreshUi() {
        // Stores the details on the shared user profile before drawing, so the profile holds the
        // same object this screen shows.
        UserProfileLoader.getUser().setPaymentDetails(paymentDetails);
        CreditDetails defaultAccount = paymentDetails.getCredit();
        balanceView.setText(CurrencyUtils.formatCurrency(defaultAccount.getBalance()));

        // Plain PayPal wins over Adaptive when both exist, because hasPaypal is tested first.
        if (paymentDetails.hasAnyPaypal()) {
            if (paymentDetails.hasPaypal())
                paypalAddButton.setText(paymentDetails.getPaypalAccount().getEmail());
            else if (paymentDetails.hasPayPalAdaptive())
                paypalAddButton.setText(paymentDetails.getPayPalAdaptiveAccount().getEmail());

            paypalAddRemoveButton.setImageResource(R.drawable.clear_destination);
        } else {
            // No PayPal account added.
            paypalAddButton.setText(R.string.paypal_add_account);
            paypalAddRemoveButton.setImageResource(R.drawable.add_btn_small);
        }

        if (paymentDetails.hasStripe()) {
            // %04d pads the last four digits with zeros, so a last4 of 42 shows as "XXXX-0042"
            // after the brand and two spaces.
            String cardDisplayString = paymentDetails.getStripeAccount().getCard().getBrand() +
                    "  XXXX-" + String.format("%04d", paymentDetails.getStripeAccount().getCard().getLast4());
            stripeAddButton.setText(cardDisplayString);
            stripeAddRemoveButton.setImageResource(R.drawable.clear_destination);

            if (stripeLayout.c())
                stripeLayout.b();
        } else {
            stripeAddButton.setText(R.string.stripe_add_account);

            // Without a card, the icon follows c(): the remove image when it is true and the add
            // image otherwise, the same choice StripeExpandListener makes.
            if (stripeLayout.c()) {
                stripeAddRemoveButton.setImageResource(R.drawable.ic_remove_black_24px);
            } else {
                stripeAddRemoveButton.setImageResource(R.drawable.add_btn_small);
            }
        }

        if (paymentDetails.hasPayoutBank())
            payoutBankButton.setText(R.string.payout_update_bank_account);
        else
            payoutBankButton.setText(R.string.payout_add_bank_account);

        // fillForm receives payoutBank as is, which is null when the response had no bank.
        payoutBankView.fillForm(paymentDetails.getPayoutBank());

        if (payoutLayout.c())
            payoutSmallButton.setImageResource(R.drawable.ic_remove_black_24px);
        else
            payoutSmallButton.setImageResource(R.drawable.add_btn_small);
    }

    /*
     * Create and show Dialog prompting the user for an email for adding PayPal Adaptive.
     */
    final void showAddPaypalAdaptiveDialog() {
        String headerText = getString(R.string.paypal_preapprove_payments_dlg_title);
        String hintTex = getString(R.string.paypal_account_email_hint);
        DialogFragment dialog;

        try {
            // The "addPaypalAdaptive" tag routes the confirmed email to PreapprovalTask in
            // onDialogConfirmed. An IllegalStateException from creating or showing the dialog is
            // caught, so the click then has no effect.
            dialog = EditTextDialog.newInstance(headerText, hintTex);
            dialog.setCancelable(true);
            dialog.show(getSupportFragmentManager(), "addPaypalAdaptive");
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Make the call to the server passing along the available authorization needed for the PayPal
     * future payments API.
     * @param paymentType identifier of either PayPal Future payments or PayPal Preapproval
     * @param authCode the value of PayPal's response for future payment ID or preapproval method,
     *                 referenced to as an authorization or preapprovel key
     */
    public final void submitPaypalAuth(final PaymentType paymentType,
                                       final String authCode) {
        // A null or empty code starts no task.
        if (isNotEmptyString(authCode)) {
            (new AddPaymentAccountTask(this, paymentType, authCode)).execute();
        }
    }

    /**
     * Creates and remove PayPal command in a new thread.
     */
    private void removePaypal() {
        (new RemoveAccountByTypeTask(this, PaymentType.Paypal)).execute();
    }

    private void removeStripe() {
        (new RemoveAccountByTypeTask(this, PaymentType.Stripe)).execute();
    }

    @Override
    public final void onDialogResult(int pickedDateId, DialogFragment pickedDialog) {
        // Every dialog result goes to the card entry form, whatever dialog produced it.
        this.dialogRouter.onDatePicked(pickedDateId, pickedDialog);
    }

    @Override
    public final void onDialogDismissed(DialogFragment pickedDialog) {
        if (pickedDialog != null) {
            // Dismissing the "emailNotVerified" dialog opens SREditProfile with the "TabSelected"
            // extra set to 2.
            if (pickedDialog.getTag().equals("emailNotVerified")) {
                Intent intent = new Intent(SRPayment.this, SREditProfile.class);
                intent.putExtra("TabSelected", 2);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onDialogConfirmed(DialogFragment pickedDialog) {
        super.onDialogConfirmed(pickedDialog);

        if (pickedDialog != null) {
            // Each tag matches one passed to showYesNoDialog or EditTextDialog in this package; a
            // tag with no branch does nothing.
            if (pickedDialog.getTag().equals("removePaypal")) {
                removePaypal();
            } else if (pickedDialog.getTag().equals("addPaypalAdaptive")) {
                EditText editText = ((EditTextDialog) pickedDialog).getEditText();
                String email = getTrimmedText(editText);

                // The trimmed email must pass validateInput before PreapprovalTask starts.
                if (validateInput(email)) {
                    (new PreapprovalTask(this, email)).execute();
                }
            } else if (pickedDialog.getTag().equals("removePaypalAdaptive")) {
                (new RemoveAccountByTypeTask(this, PaymentType.payPalAdaptive)).execute();
            } else if (pickedDialog.getTag().equals("removeStripe")) {
                removeStripe();
            } else if (pickedDialog.getTag().equals("remove_bank_acc")) {
                (new RemoveAccountTask(SRPayment.this)).execute();
            } else if (pickedDialog.getTag().equals("remove_current_paypal")) {
                // "remove_current_paypal" comes from StripeButtonListener and
                // "remove_current_stripe" from onPaypalAddRemoveClicked. Both record in
                // pendingRemoval that the removal clears the way for the other method.
                pendingRemoval = true;
                removePaypal();
            } else if (pickedDialog.getTag().equals("remove_current_stripe")) {
                pendingRemoval = true;
                removeStripe();
            }
        }
    }

    @Override
    public void onTick(PeriodicTimer timer) {

    }

    @Override
    protected final void onPermissionGranted(int requestCode) {
        // Only PermissionType.requestCode opens the Adaptive email dialog; any other request code
        // is ignored.
        if (requestCode == PermissionType.requestCode) {
            showAddPaypalAdaptiveDialog();
        }
    }

    @Override
    public final void onItemSelected(int id) {
        // The chosen list item id is passed as the bank choice to the payout form.
        payoutBankView.setBankName(id);
    }

    public final ExpandableRelativeLayout getStripeLayout() {
        return stripeLayout;
    }

    public final ExpandableRelativeLayout getPayoutLayout() {
        return payoutLayout;
    }

    /**
     * Returns null before the details are restored or loaded.
     */
    public final PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }
}
