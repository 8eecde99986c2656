/*
 * Robolectric tests that drive the account tab (tab 2) of the profile editor against the server
 * reached through Jobs. They cover verifying a trusted-network email, verifying and changing the
 * own email, and changing the password. Each test signs a user in, then opens the editor and finds
 * the tab through the helpers imported from SREditProfileTest. It types into fields, clicks
 * buttons and waits for a toast. Mailed links are followed through Mailbox to complete a
 * verification, and me() reads the stored user back to check the result.
 */
package com.QuavoVio.HopIn.Profile;

import static com.QuavoVio.HopIn.Profile.SREditProfileTest.me;
import static com.QuavoVio.HopIn.Profile.SREditProfileTest.open;
import static com.QuavoVio.HopIn.Profile.SREditProfileTest.page;
import static com.QuavoVio.HopIn.Profile.SREditProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account tab of the profile editor (trusted network, email, password).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
        // The flag is static, so it outlives each test's activity within the same JVM; it is
        // cleared here so one test's state cannot reach the next.
        AccountSettingsFragment.refreshPending = false;
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    /**
     * The comparison starts from the expected text, so while no toast has been shown (null) the
     * call returns false and polling continues.
     */
    private static void waitForToast(String text) throws Exception {
        Jobs.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicking trust with no network chosen only yields the select-network hint. After a network
     * is picked in the picker activity, a second click succeeds, and following the mailed link
     * stores that network on the user.
     */
    @Test
    public void trustedNetworkEmailIsVerified() throws Exception {
        Jobs.signIn("Tina");
        SREditProfile editor = open(2);
        View page = page(editor, 2).getView();
        type(page, R.id.trust_email, "tina@uoa.gr");
        page.findViewById(R.id.trust_button).performClick();
        // The first toast is read directly rather than polled, so pending background work is run
        // to completion first.
        Jobs.finishBackgroundWork();
        assertEquals(editor.getString(R.string.trusted_network_select_description), ShadowToast.getTextOfLatestToast());

        ((View) page.findViewById(R.id.imageView_trust_domain).getParent()).performClick();
        // The editor started the picker for a result; the same intent builds the picker and routes
        // its result back below.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SRTrustedNetworkPicker picker = Robolectric.buildActivity(SRTrustedNetworkPicker.class, pick).setup().get();
        ListView networks = picker.findViewById(R.id.trusted_networks_list);
        // The list fills asynchronously, so the click waits until there is at least one row to
        // pick.
        Jobs.waitFor(() -> networks.getAdapter() != null && networks.getAdapter().getCount() > 0);
        networks.performItemClick(null, 0, 0);
        // The picker's result code and intent are handed to the editor by hand, which is what
        // makes the domain image appear.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageView_trust_domain).getVisibility());

        page.findViewById(R.id.trust_button).performClick();
        waitForToast(editor.getString(R.string.verify_trusted_success));
        assertEquals(200, Mailbox.followLastLink("tina@uoa.gr"));
        assertEquals("University of Athens", me().getJSONArray("trusted_network").getJSONObject(0).getString("name"));
    }

    /**
     * The user already holds a verified email for network 3. That network refuses an address of
     * another domain and a second address of its own. A fresh address for network 1 is accepted,
     * but clicking again right after its mail went out is refused with the validation error.
     */
    @Test
    public void trustedEmailOfAnotherDomainVerifiedAlreadyOrMailedAMomentAgoIsRefused() throws Exception {
        String token = Jobs.signIn("Theo");
        Jobs.post("trust", "trustEmail", new JSONObject().put("ID", "3").put("email", "theo@ote.gr"), token);
        Mailbox.followLastLink("theo@ote.gr");
        SREditProfile editor = open(2);
        AccountSettingsFragment page = (AccountSettingsFragment) page(editor, 2);
        // Sets the chosen network directly on the fragment instead of going through the picker.
        page.showTrustDomain(3, "https://rideshare.example/logos/3.png");

        type(page.getView(), R.id.trust_email, "theo@uoa.gr");
        page.getView().findViewById(R.id.trust_button).performClick();
        waitForToast(editor.getString(R.string.exception_email_not_trusted_domain));
        type(page.getView(), R.id.trust_email, "theo@cosmote.gr");
        page.getView().findViewById(R.id.trust_button).performClick();
        waitForToast(editor.getString(R.string.exception_email_already_verified));
        page.showTrustDomain(1, "https://rideshare.example/logos/1.png");
        type(page.getView(), R.id.trust_email, "theo@uoa.gr");
        page.getView().findViewById(R.id.trust_button).performClick();
        waitForToast(editor.getString(R.string.verify_trusted_success));
        page.getView().findViewById(R.id.trust_button).performClick();
        waitForToast(editor.getString(R.string.exception_email_validation));
    }

    /**
     * While the email is unverified, only the disabled-looking button is shown. Clicking it mails
     * a link, and after the link is followed, a newly opened editor shows the verify button.
     */
    @Test
    public void ownEmailIsVerifiedByTheMailedLink() throws Exception {
        Jobs.signIn("Ivo");
        SREditProfile editor = open(2);
        View page = page(editor, 2).getView();
        assertEquals(View.GONE, page.findViewById(R.id.verify_email_button).getVisibility());

        page.findViewById(R.id.verify_email_button_disabled).performClick();
        waitForToast(editor.getString(R.string.verify_email_success));
        assertEquals(200, Mailbox.followLastLink(me().getString("email")));

        // A second editor is opened because the first one loaded the user before the link was
        // followed.
        SREditProfile again = open(2);
        Jobs.waitFor(() -> page(again, 2).getView().findViewById(R.id.verify_email_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emailIsChangedAndTheNewOneMailed() throws Exception {
        Jobs.signIn("Ute");
        SREditProfile editor = open(2);
        View page = page(editor, 2).getView();
        // nanoTime gives each run its own address, so the single-mail count below cannot include
        // mail from earlier runs.
        String email = "ute." + System.nanoTime() + "@hopin.test";

        type(page, R.id.change_email, email);
        page.findViewById(R.id.change_email_button).performClick();

        // The change and the verification mail report together, so the expected toast is both
        // messages joined.
        waitForToast(editor.getString(R.string.change_email_success) + editor.getString(R.string.verify_email_success));
        // Waits until the loader holds a user again before the stored record is read.
        Jobs.waitFor(UserProfileLoader::hasUser);
        assertEquals(email, me().getString("email"));
        assertEquals(0, me().getInt("isEmailVerified"));
        assertEquals(1, Mailbox.mails(email).length());
    }

    /**
     * A wrong old password is refused. The right one changes the password, shown by a login with
     * the SHA-256 hex of the new password returning the same user.
     */
    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
        Jobs.signIn("Pia");
        SREditProfile editor = open(2);
        View page = page(editor, 2).getView();

        type(page, R.id.old_password, "wrong99");
        type(page, R.id.new_password, "newpass1");
        type(page, R.id.confirm_pwd, "newpass1");
        page.findViewById(R.id.change_pwd_button).performClick();
        waitForToast(editor.getString(R.string.exception_wrong_old_pwd));

        // Only the old password is retyped; the new and confirm fields still hold newpass1 from
        // the first attempt.
        type(page, R.id.old_password, "secret1");
        page.findViewById(R.id.change_pwd_button).performClick();
        waitForToast(editor.getString(R.string.change_pwd_process_success));
        JSONObject login = Jobs.post("user", "login", new JSONObject().put("email", me().getString("email"))
                .put("password", GlobalFunctions.sha256Hex("newpass1")), null);
        assertEquals("Pia", login.getJSONObject("data").getString("displayName"));
    }
}
