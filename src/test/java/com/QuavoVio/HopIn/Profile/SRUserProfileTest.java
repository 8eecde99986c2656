/*
 * Robolectric tests of SRUserProfile for five cases: the own profile, a stranger's, a friend's, a
 * non-friend seen by a Facebook user, and the Facebook visibility toggle. Users, cars, friendships
 * and verifications are set up directly through Jobs.post before the activity opens. The activity
 * opens with the MyProfile extra, 0 for the own profile and otherwise a user ID, and open waits
 * for the name and the comment count. Assertions read view visibility, text and the next activity
 * a click starts. Tests that change process-wide state restore it in finally blocks: system
 * properties, the current Facebook access token and the default time zone.
 */
package com.QuavoVio.HopIn.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.QuavoVio.HopIn.Facebook.SRMutualFbFriendsList;
import com.QuavoVio.HopIn.Friends.SRFriends;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Messages.SRMessagesChat;
import com.QuavoVio.HopIn.Photos.UserPhotos;
import com.QuavoVio.HopIn.R;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * The own profile, another user's profile and the Facebook visibility, loaded from and
 * saved on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SRUserProfileTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    private static String text(SRUserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Opens the profile of user (0 = own) and waits until it shows the user's name and the comments
     * (whose load also reloads the signed-in user).
     */
    private static SRUserProfile open(int user, String name) throws Exception {
        SRUserProfile profile = Robolectric.buildActivity(SRUserProfile.class,
                new Intent().putExtra("MyProfile", user)).setup().get();
        Jobs.waitFor(() -> profile.findViewById(R.id.toolbar_title) != null && name.equals(text(profile, R.id.toolbar_title))
                && text(profile, R.id.comments_label_textView).contains("("));
        return profile;
    }

    @Test
    public void ownProfileShowsCarOccupationAndNetwork() throws Exception {
        // Car, occupation and a verified trusted network are all stored before opening, so the
        // profile shows them only from its own load.
        String token = Jobs.signIn("Petra");
        Jobs.post("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda")
                .put("color", "red").put("lp", "ABC1234"), token);
        Jobs.post("user", "update", new JSONObject().put("occupation", "Nurse"), token);
        Jobs.post("trust", "trustEmail", new JSONObject().put("ID", "1").put("email", "petra@uoa.gr"), token);
        assertEquals(200, Mailbox.followLastLink("petra@uoa.gr"));

        SRUserProfile profile = open(0, "Petra");

        // The overlay joins make and model with a space.
        assertEquals("Fiat Panda", text(profile, R.id.vehicle_details_overlay_textview));
        assertEquals("Nurse", text(profile, R.id.TextView_occupation));
        assertEquals("University of Athens", text(profile, R.id.trusted_description_short));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.find_friends_button).getVisibility());
    }

    /** A user of another device: their id and token. */
    private static JSONObject otherUser(String name) throws Exception {
        // register returns the new user's email, which the login then uses with the hashed
        // password.
        String email = Jobs.register(name, "secret1");
        // The login reply carries data with the ID and a token; id() and the friend test read
        // these.
        return Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null);
    }

    private static int id(JSONObject login) throws Exception {
        return login.getJSONObject("data").getInt("ID");
    }

    /**
     * For a stranger, the friend request button shows, the own-messages layout is hidden and the
     * comment count is (0). Send and see-all start the chat and the photos of that user.
     */
    @Test
    public void otherUsersProfileOpensChatAndPhotos() throws Exception {
        int otto = id(otherUser("Otto"));
        Jobs.signIn("Vera");

        SRUserProfile profile = open(otto, "Otto");

        assertEquals(View.VISIBLE, profile.findViewById(R.id.friendRequestButton).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.my_messages_layout).getVisibility());
        assertTrue(text(profile, R.id.comments_label_textView).endsWith("(0)"));
        profile.findViewById(R.id.send_msg_button).performClick();
        assertEquals(SRMessagesChat.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.see_all_user_photos_button).performClick();
        Intent photos = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserPhotos.class.getName(), photos.getComponent().getClassName());
        // The viewed user's ID travels in PhotosofUser; 0 is only the default when the extra is
        // missing.
        assertEquals(otto, photos.getIntExtra("PhotosofUser", 0));
    }

    @Test
    public void friendsProfileShowsTheirFriendsAndOffersUnfriend() throws Exception {
        JSONObject otis = otherUser("Otis");
        String token = Jobs.signIn("Wanda");
        // signIn returns just the token, so the user's own ID is fetched from the server.
        int wanda = Jobs.post("user", "getFull", null, token).getJSONObject("data").getInt("ID");
        // Neither has a profile photo: each is the other's first friend all the same
        Jobs.post("friend", "addFriend", new JSONObject().put("user_id", id(otis)), token);
        // The friendship is made from both sides, each with that user's token.
        Jobs.post("friend", "addFriend", new JSONObject().put("user_id", wanda), otis.getString("token"));

        SRUserProfile profile = open(id(otis), "Otis");

        assertEquals(View.GONE, profile.findViewById(R.id.friendRequestButton).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.friendsTableLayout).getVisibility());
        assertTrue(((Toolbar) profile.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_unfriend).isVisible());
        profile.findViewById(R.id.friendsTableLayout).performClick();
        Intent friends = shadowOf(profile).getNextStartedActivity();
        assertEquals(SRFriends.class.getName(), friends.getComponent().getClassName());
        assertEquals(id(otis), friends.getIntExtra("FriendsofUser", 0));
        // The own profile also shows the friends table now that the signed-in user has a friend.
        assertEquals(View.VISIBLE, open(0, "Wanda").findViewById(R.id.friendsTableLayout).getVisibility());
    }

    @Test
    public void facebookUserSeesMutualFacebookFriendsOfANonFriend() throws Exception {
        // Odin is linked to a Facebook id by registering again under the same email with
        // facebook_id and facebook_token.
        JSONObject odin = otherUser("Odin");
        Jobs.post("user", "register", new JSONObject().put("email", odin.getJSONObject("data").getString("email"))
                .put("firstName", "Odin").put("lastName", "Test").put("displayName", "Odin")
                .put("facebook_id", "200000000000002").put("facebook_token", "t"), null);
        // The signed-in Facebook id can be overridden by a system property; the default is used
        // otherwise.
        String me = System.getProperty("facebook.user.id", "100000000000001");
        // Both the signed-in id and Odin's id are listed with the same third id, which the title
        // below expects as one mutual friend.
        System.setProperty("facebook.friends", me + "-300000000000003,200000000000002-300000000000003");
        Jobs.signIn("Una");
        // A stored login type of 2 and a current token with friends permission are set before the
        // profile opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit()
                .putInt("LoginType", 2).commit();
        AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("public_profile", "user_friends")));
        try {
            SRUserProfile profile = open(id(odin), "Odin");

            Jobs.waitFor(() -> profile.getString(R.string.fb_common_friends_title, 1).equals(text(profile, R.id.friends_list_label)));
            profile.findViewById(R.id.friendsTableLayout).performClick();
            assertEquals(SRMutualFbFriendsList.class.getName(),
                    shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("facebook.friends");
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /** Signs in a user whose account is linked to a Facebook account, as a Facebook registration links it. */
    private static void signInWithFacebook(String name) throws Exception {
        Jobs.signIn(name);
        // Reads the email that signIn left in the login preferences, so the Facebook registration
        // lands on the same account.
        String email = RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE)
                .getString("email", "");
        Jobs.post("user", "register", new JSONObject().put("email", email).put("firstName", name).put("lastName", "Test")
                .put("displayName", name).put("facebook_id", "1000" + System.nanoTime()).put("facebook_token", "t"), null);
    }

    private static void answerDialog(int button) {
        // Idles the main looper first so the dialog the click requested is showing.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Outside UTC, the refusal names the local time a day after the change. */
    @Test
    public void facebookProfileIsShownThenNotHiddenWithinADay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kathmandu's offset of UTC+5:45 differs from UTC in the minutes, so an HH:mm in the
        // refusal only matches when it is shown in local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        try {
            signInWithFacebook("Fay");
            SRUserProfile profile = open(0, "Fay");
            ImageButton fbButton = profile.findViewById(R.id.fb_profile_button);
            // The disabled drawable means the Facebook profile is hidden at the start.
            assertEquals(R.drawable.fb_profile_btn_disabled, shadowOf(fbButton.getDrawable()).getCreatedFromResId());

            // Times are taken before and after the change because the minute can roll over during
            // the request; the refusal must end with one of them.
            String before = new SimpleDateFormat("HH:mm").format(new Date());
            fbButton.performClick();
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            Jobs.waitFor(() -> profile.getString(R.string.fb_profile_show_success).equals(ShadowToast.getTextOfLatestToast()));
            String after = new SimpleDateFormat("HH:mm").format(new Date());
            assertEquals(R.drawable.fb_profile_btn, shadowOf(fbButton.getDrawable()).getCreatedFromResId());
            assertEquals(1, Jobs.post("user", "getFull", null, LoginSession.token)
                    .getJSONObject("data").getInt("facebook_show"));

            // A second click within the day is refused at once with a toast instead of a dialog.
            fbButton.performClick();
            String refusal = ShadowToast.getTextOfLatestToast();
            assertTrue(refusal.startsWith(profile.getString(R.string.fb_link_hide_time_error)));
            assertTrue(refusal, refusal.endsWith(before) || refusal.endsWith(after));
        } finally {
            // Restores the zone saved before the test so later tests run in the usual default.
            TimeZone.setDefault(zone);
        }
    }
}
