/*
 * Drives the payment screen in Robolectric against a server reached through Jobs. Each test signs
 * in a fresh user and sometimes seeds payment data with Jobs.post. It then opens SRPayment,
 * presses its buttons and dialogs, and checks both the screen text and the server's payment info.
 * The helpers share the token field, which the sign-in sets, and find dialogs by their fragment
 * tags. Static switches on Stripe and PayPalActivity decide whether the tests expect card and
 * PayPal payments to go through, so setup resets them before each test.
 */
package com.QuavoVio.HopIn.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.R;
import com.paypal.android.MEP.PayPalActivity;
import com.stripe.android.Stripe;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
 * SRPayment's own views against the replacement server: balance and methods, PayPal,
 * card, payout bank account, and the unverified email leading to the account tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SRPaymentTest {
    /**
     * Test IBAN. The screen shows it split into its first two letters and the remaining 25
     * characters, so the tests compare the number field with IBAN.substring(2).
     */
    private static final String IBAN = "GR1601101250000000012300695";
    /**
     * Session token of the signed-in user. Each test's sign-in sets it, and every server call the
     * helpers make uses it.
     */
    private String token;

    @Before
    public void newProcess() {
        Jobs.newProcess();
        // These statics outlive a single test. A card test that sets testPaid, or a PayPal
        // approval that sets testPayKey, would otherwise let later tests succeed with payments
        // they expect to fail.
        Stripe.testPaid = false;
        PayPalActivity.testPayKey = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted by default. The PayPal permission test denies it again to exercise the request
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** Signs in a new user whose email is verified through the mailed link. */
    private void signInVerified(String name) throws Exception {
        token = Jobs.signIn(name);
        // Reads the account's email from the server, asks for verification, then fetches the mails
        // sent to that address.
        String email = Jobs.post("user", "getFull", null, token).getJSONObject("data").getString("email");
        Jobs.post("user", "verifyEmail", new JSONObject().put("email", email), token);
        JSONArray mails = Jobs.post("mail", "fetch", new JSONObject().put("to", email), null).getJSONArray("data");
        // Searches the last mail in the fetched list for an https link whose path contains
        // /confirm/.
        Matcher link = Pattern.compile("https://\\S+/confirm/\\S+").matcher(mails.getString(mails.length() - 1));
        assertTrue(link.find());
        HttpsURLConnection page = (HttpsURLConnection) new URL(link.group()).openConnection();
        // A 200 answer shows that the server accepted the confirmation link.
        assertEquals(200, page.getResponseCode());
    }

    private JSONObject serverPayment() throws Exception {
        // The server's side of the payment data, used to check that screen actions really changed
        // it and not only the views.
        return Jobs.post("payment", "info", null, token).getJSONObject("data");
    }

    /** The payment screen, once its details came from the server. */
    private static SRPayment open() throws Exception {
        // setup() runs create, start and resume. The details arrive afterwards, so a non-empty
        // balance text marks the screen as loaded.
        SRPayment payment = Robolectric.buildActivity(SRPayment.class).setup().get();
        TextView balance = payment.findViewById(R.id.balance_value);
        Jobs.waitFor(() -> balance.length() > 0);
        return payment;
    }

    private static String text(SRPayment payment, int id) {
        return ((TextView) payment.findViewById(id)).getText().toString();
    }

    private static void waitText(SRPayment payment, int id, String expected) throws Exception {
        Jobs.waitFor(() -> expected.equals(text(payment, id)));
    }

    private static void waitToast(String expected) throws Exception {
        Jobs.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog shown under this tag. */
    private static DialogFragment dialog(SRPayment payment, String tag) throws Exception {
        // Dialogs may appear only after a server answer, so the tag is polled before the fragment
        // is fetched.
        Jobs.waitFor(() -> payment.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) payment.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        // Runs the tasks the click posted on the main thread, such as the dismissal and the work
        // it starts.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(SRPayment payment, int viewId, String tag, int value) throws Exception {
        // Opens the field's picker dialog, sets its NumberPicker and confirms. For example, month
        // 7 then reads "07" in the field.
        payment.findViewById(viewId).performClick();
        DialogFragment picker = dialog(payment, tag);
        ((NumberPicker) picker.getDialog().findViewById(R.id.numberPicker)).setValue(value);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Enters the PayPal email in the open dialog; returns PayPal's answer to SRPayment, paid or not. */
    private static void approveWithPaypal(SRPayment payment, String email, boolean paid) throws Exception {
        DialogFragment ask = dialog(payment, "addPaypalAdaptive");
        ((EditText) ask.getDialog().findViewById(R.id.reset_email)).setText(email);
        press(ask, DialogInterface.BUTTON_POSITIVE);

        ShadowActivity shadow = shadowOf(payment);
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Jobs.waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        Intent intent = started[0].intent;
        // Only a paid approval copies the preapproval key SRPayment put in the intent into the
        // test switch. The tests expect an added method only in that case.
        if (paid) {
            PayPalActivity.testPayKey = intent.getStringExtra("com.paypal.android.PREAPPROVAL_KEY");
        }
        // PayPalActivity is created by hand from the started intent, and its result code and data
        // are handed back to SRPayment as if it had finished.
        PayPalActivity paypal = Robolectric.buildActivity(PayPalActivity.class, intent).create().get();
        ShadowActivity paypalShadow = shadowOf(paypal);
        shadow.receiveResult(intent, paypalShadow.getResultCode(), paypalShadow.getResultIntent());
    }

    @Test
    public void balanceAndMethodsComeFromServer() throws Exception {
        signInVerified("Alma");
        // Seeds a card and a payout account before the screen opens, so every value checked below
        // has to come from the server load.
        Jobs.post("payment", "addAccount", new JSONObject().put("type", "stripe")
                .put("authorization_code", "tok_visa_0042"), token);
        Jobs.post("payment", "addPayoutBankAccount", new JSONObject().put("first_name", "Alma")
                .put("last_name", "Test").put("country", "Greece").put("bank_name", "Eurobank")
                .put("iban", IBAN), token);

        SRPayment payment = open();

        // A new account has a zero balance, formatted through the same CurrencyUtils call.
        assertEquals(CurrencyUtils.formatCurrency(0), text(payment, R.id.balance_value));
        assertEquals("Visa  XXXX-0042", text(payment, R.id.add_stripe_acc_btn));
        assertEquals(payment.getString(R.string.paypal_add_account), text(payment, R.id.add_paypal_acc_btn));
        assertEquals(payment.getString(R.string.payout_update_bank_account), text(payment, R.id.payout_add_remove_bank_btn));
        assertEquals("Eurobank", text(payment, R.id.bank_name));
        // The IBAN arrives split: the two letters in one field and the rest in another.
        assertEquals("GR", text(payment, R.id.iban_letters));
        assertEquals(IBAN.substring(2), text(payment, R.id.iban_num));
    }

    @Test
    public void paypalApprovedIsAddedThenRemoved() throws Exception {
        signInVerified("Boris");
        SRPayment payment = open();

        payment.findViewById(R.id.add_paypal_acc_btn).performClick();
        approveWithPaypal(payment, "boris@paypal.test", true);

        waitText(payment, R.id.add_paypal_acc_btn, "boris@paypal.test");
        // The server must list the approved PayPal account as its first method, not only show it
        // on the button.
        assertEquals("payPalAdaptive", serverPayment().getJSONArray("methods").getJSONObject(0).getString("type"));

        payment.findViewById(R.id.add_remove_paypal_button).performClick();
        // Removal goes through a confirmation dialog, and afterwards the server has no methods
        // left.
        press(dialog(payment, "removePaypalAdaptive"), DialogInterface.BUTTON_POSITIVE);
        waitText(payment, R.id.add_paypal_acc_btn, payment.getString(R.string.paypal_add_account));
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }

    @Test
    public void paypalAskedOnceAfterPermissionAndUnpaidAddsNothing() throws Exception {
        signInVerified("Chloe");
        Application app = RuntimeEnvironment.getApplication();
        // Denied at the start, so the PayPal click must first ask for this permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SRPayment> controller = Robolectric.buildActivity(SRPayment.class).setup();
        SRPayment payment = controller.get();
        Jobs.waitFor(() -> text(payment, R.id.balance_value).length() > 0);

        payment.findViewById(R.id.add_remove_paypal_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(payment).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Takes out any activity started so far, so approveWithPaypal cannot mistake it for the
        // PayPal one.
        shadowOf(payment).getNextStartedActivityForResult();
        // The answer is delivered while the screen is paused and then resumed. The single fragment
        // afterwards shows the PayPal dialog was opened once, not once per step.
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        payment.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, payment.getSupportFragmentManager().getFragments().size());

        // Unpaid approval: no pay key is set, so neither the button nor the server may show a
        // method.
        approveWithPaypal(payment, "chloe@paypal.test", false);
        ShadowLooper.idleMainLooper();

        assertEquals(payment.getString(R.string.paypal_add_account), text(payment, R.id.add_paypal_acc_btn));
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }

    @Test
    public void cardIsAddedThenRemoved() throws Exception {
        signInVerified("Dora");
        // Lets the card service accept the card. cardFormRefusesBadCardsAndUnpaidService leaves it
        // false to get a decline.
        Stripe.testPaid = true;
        SRPayment payment = open();
        // Next year keeps the expiry in the future whatever today's date is.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        payment.findViewById(R.id.add_stripe_acc_btn).performClick();
        assertTrue(payment.getStripeLayout().c());
        ((EditText) payment.findViewById(R.id.card_number)).setText("4242 4242 4242 4242");
        pick(payment, R.id.card_exp_month, "card_month", 7);
        pick(payment, R.id.card_exp_year, "card_year", nextYear);
        assertEquals("07", text(payment, R.id.card_exp_month));
        ((EditText) payment.findViewById(R.id.card_cvc)).setText("123");
        payment.findViewById(R.id.card_save_button).performClick();

        // The saved card shows its brand and last four digits, taken from the number entered
        // above.
        waitText(payment, R.id.add_stripe_acc_btn, "Visa  XXXX-4242");
        assertFalse(payment.getStripeLayout().c());

        payment.findViewById(R.id.add_remove_stripe_button).performClick();
        // Card removal also asks for confirmation before the server drops the method.
        press(dialog(payment, "removeStripe"), DialogInterface.BUTTON_POSITIVE);
        waitText(payment, R.id.add_stripe_acc_btn, payment.getString(R.string.stripe_add_account));
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }

    @Test
    public void cardFormRefusesBadCardsAndUnpaidService() throws Exception {
        token = Jobs.signIn("Emil");
        SRPayment payment = open();
        payment.findViewById(R.id.add_stripe_acc_btn).performClick();
        EditText number = payment.findViewById(R.id.card_number);

        // Same digits as a valid number except the last, and the number check refuses it.
        number.setText("4242 4242 4242 4241");
        payment.findViewById(R.id.card_save_button).performClick();
        assertEquals(payment.getString(R.string.card_number_invalid), ShadowToast.getTextOfLatestToast());

        // The valid digits without spaces pass the number check and stop at the missing expiry.
        number.setText("4242424242424242");
        payment.findViewById(R.id.card_save_button).performClick();
        assertEquals(payment.getString(R.string.card_expiry_invalid), ShadowToast.getTextOfLatestToast());
        // The current month of the current year counts as a valid expiry. Calendar.MONTH counts
        // from 0, hence the +1: March is 2 and is picked as 3.
        pick(payment, R.id.card_exp_year, "card_year", Calendar.getInstance().get(Calendar.YEAR));
        pick(payment, R.id.card_exp_month, "card_month", 1 + Calendar.getInstance().get(Calendar.MONTH));
        payment.findViewById(R.id.card_save_button).performClick();
        assertEquals(payment.getString(R.string.card_cvc_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.card_cvc)).setText("123");
        // With every field valid, the save reaches the card service, which declines because
        // testPaid is false. The server stays without methods.
        payment.findViewById(R.id.card_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(payment.getString(R.string.card_declined), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }

    @Test
    public void addingPaypalOverCardRemovesCardFirst() throws Exception {
        signInVerified("Fotis");
        // Seeds a card so that adding PayPal meets an existing method.
        Jobs.post("payment", "addAccount", new JSONObject().put("type", "stripe")
                .put("authorization_code", "tok_mastercard_4444"), token);
        SRPayment payment = open();

        payment.findViewById(R.id.add_paypal_acc_btn).performClick();
        // Adding PayPal over a card first asks to remove the card. After confirming, the PayPal
        // dialog still opens, and the card is gone from both the screen and the server.
        press(dialog(payment, "remove_current_stripe"), DialogInterface.BUTTON_POSITIVE);

        dialog(payment, "addPaypalAdaptive");
        waitText(payment, R.id.add_stripe_acc_btn, payment.getString(R.string.stripe_add_account));
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }

    @Test
    public void payoutBankIsAddedUpdatedAndRemoved() throws Exception {
        token = Jobs.signIn("Gina");
        SRPayment payment = open();

        payment.findViewById(R.id.payout_add_remove_bank_btn).performClick();
        assertTrue(payment.getPayoutLayout().c());
        ((EditText) payment.findViewById(R.id.first_name)).setText("Gina");
        ((EditText) payment.findViewById(R.id.last_name)).setText("Test");
        // Picks row 1 of the bank table.
        pickBank(payment, 1);
        ((EditText) payment.findViewById(R.id.iban_letters)).setText("GR");
        ((EditText) payment.findViewById(R.id.iban_num)).setText(IBAN.substring(2));
        payment.findViewById(R.id.save_button).performClick();

        // After a save, the button switches to the update label, and the server holds the full
        // IBAN joined from both fields.
        waitText(payment, R.id.payout_add_remove_bank_btn, payment.getString(R.string.payout_update_bank_account));
        assertFalse(payment.getPayoutLayout().c());
        assertEquals(IBAN, serverPayment().getJSONObject("payOutBankAccount").getString("iban"));

        // The small button reopens the form for an update. Choosing row 0 and saving changes the
        // server's bank name to that first entry.
        payment.findViewById(R.id.payout_add_remove_bank_btn_small).performClick();
        pickBank(payment, 0);
        payment.findViewById(R.id.save_button).performClick();
        Jobs.waitFor(() -> "Alpha Bank".equals(serverPayment().getJSONObject("payOutBankAccount").getString("bank_name")));

        payment.findViewById(R.id.cancel_button).performClick();
        // Removal is confirmed in a dialog. It empties the bank name on screen and leaves the
        // server's payout account null.
        press(dialog(payment, "remove_bank_acc"), DialogInterface.BUTTON_POSITIVE);
        waitText(payment, R.id.payout_add_remove_bank_btn, payment.getString(R.string.payout_add_bank_account));
        assertEquals("", text(payment, R.id.bank_name));
        assertTrue(serverPayment().isNull("payOutBankAccount"));
    }

    private static void pickBank(SRPayment payment, int row) throws Exception {
        payment.findViewById(R.id.bank_name).performClick();
        DialogFragment banks = dialog(payment, "bank_name");
        android.view.ViewGroup table = banks.getDialog().findViewById(R.id.tableView);
        // Table rows sit at even child positions, so row n is child 2n: row 2 is child 4.
        table.getChildAt(row * 2).performClick();
    }

    @Test
    public void payoutFormRulesAndRefusals() throws Exception {
        token = Jobs.signIn("Hara");
        SRPayment payment = open();
        payment.findViewById(R.id.payout_add_remove_bank_btn).performClick();

        // Cancelling with no saved account only shows a toast.
        payment.findViewById(R.id.cancel_button).performClick();
        assertEquals(payment.getString(R.string.payout_no_bank_acc_registered), ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.first_name)).setText("Hara");
        ((EditText) payment.findViewById(R.id.last_name)).setText("Test");
        // The names alone leave the bank and IBAN missing.
        payment.findViewById(R.id.save_button).performClick();
        assertEquals(payment.getString(R.string.common_fields_missing), ShadowToast.getTextOfLatestToast());

        pickBank(payment, 2);
        ((EditText) payment.findViewById(R.id.iban_letters)).setText("G");
        ((EditText) payment.findViewById(R.id.iban_num)).setText(IBAN.substring(2));
        // A single letter is refused by the letters check.
        payment.findViewById(R.id.save_button).performClick();
        assertEquals(payment.getString(R.string.payout_iban_letters_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.iban_letters)).setText("GR");
        ((EditText) payment.findViewById(R.id.iban_num)).setText(IBAN.substring(3));
        // IBAN.substring(3) drops one digit, leaving 24 characters instead of 25, and the number
        // check refuses it.
        payment.findViewById(R.id.save_button).performClick();
        assertEquals(payment.getString(R.string.payout_iban_number_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.iban_num)).setText(IBAN.substring(2, 26) + "4");
        // IBAN.substring(2, 26) + "4" keeps the 25-character length and only turns the last digit
        // 5 into 4. The form's checks pass, so the refusal comes from the server, which stores no
        // account.
        payment.findViewById(R.id.save_button).performClick();
        waitToast(payment.getString(R.string.payout_save_error));
        assertTrue(serverPayment().isNull("payOutBankAccount"));
    }

    @Test
    public void unverifiedEmailLeadsToAccountTab() throws Exception {
        // Signed in without verifying the email, so saving a valid card stops at the
        // emailNotVerified dialog.
        token = Jobs.signIn("Ilias");
        Stripe.testPaid = true;
        SRPayment payment = open();
        payment.findViewById(R.id.add_stripe_acc_btn).performClick();
        ((EditText) payment.findViewById(R.id.card_number)).setText("4111111111111111");
        pick(payment, R.id.card_exp_month, "card_month", 12);
        pick(payment, R.id.card_exp_year, "card_year", Calendar.getInstance().get(Calendar.YEAR) + 2);
        ((EditText) payment.findViewById(R.id.card_cvc)).setText("321");
        payment.findViewById(R.id.card_save_button).performClick();

        press(dialog(payment, "emailNotVerified"), DialogInterface.BUTTON_POSITIVE);

        // Confirming that dialog starts SREditProfile, which must open on pager page 2. The card
        // is never added on the server.
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(SREditProfile.class.getName(), next.getComponent().getClassName());
        ActivityController<SREditProfile> editor = Robolectric.buildActivity(SREditProfile.class, next).setup();
        assertEquals(2, ((ViewPager) editor.get().findViewById(R.id.edit_profile_pager)).getCurrentItem());
        assertEquals(0, serverPayment().getJSONArray("methods").length());
    }
}
