/*
 * Tests the Facebook friends screen, opened from the requests screen's Facebook button. Before
 * each test the Facebook access token is cleared and the system property facebook.user.id is set,
 * and the test may also set facebook.friends as pairs of IDs; after each test all of these are
 * cleared again. The list must show only Facebook friends who have app accounts, or an empty-state
 * text when there are none.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The Facebook friends who use the app (Friends/SRFriendsFacebook), through the Facebook
 * stand-in's sign-in and friend graph.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFriendsFacebookTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
        // Clearing the current token makes every test go through the Facebook login instead of
        // reusing one from an earlier test.
        AccessToken.setCurrentAccessToken(null);
        System.setProperty("facebook.user.id", "100000000000001");
    }

    @After
    public void forgetFacebookAccount() {
        Jobs.endProcess();
        // These properties are JVM-wide, so they are cleared to keep them from leaking into later
        // tests.
        System.clearProperty("facebook.friends");
        System.clearProperty("facebook.user.id");
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Opens the screen as the app does, from the requests screen's Facebook button once the
     * signed-in user is loaded (the Facebook login hands its token to the loaded user).
     */
    private static SRFriendsFacebook open() throws Exception {
        SRFriendsPending pending = Robolectric.buildActivity(SRFriendsPending.class).setup().get();
        // The button's click needs the loaded user, so both conditions are checked before
        // clicking.
        Jobs.waitFor(() -> UserProfileLoader.hasUser() && pending.findViewById(R.id.add_fb_btn) != null);
        pending.findViewById(R.id.add_fb_btn).performClick();
        // The activity is built from the intent the button started, so its extras are the ones the
        // app passes.
        Intent started = Shadows.shadowOf(pending).getNextStartedActivity();
        return Robolectric.buildActivity(SRFriendsFacebook.class, started).setup().get();
    }

    @Test
    public void listsFacebookFriendsWhoUseTheApp() throws Exception {
        Users.app("Anna");
        // The stamp keeps the Facebook IDs unique for each run, so earlier accounts on the server
        // do not match.
        long stamp = System.nanoTime() % 1000000;
        Users bob = Users.withFacebook("Bob", "200" + stamp);
        Users.withFacebook("Carl", "300" + stamp);
        // The signed-in stand-in account is Bob's and Dora's friend.
        System.setProperty("facebook.friends", "100000000000001-200" + stamp + ",100000000000001-400" + stamp);

        SRFriendsFacebook facebook = open();

        Jobs.waitFor(() -> facebook.adapter != null);
        // Of the two listed friend IDs only the first belongs to a created account; the other user
        // exists with no Facebook link, so exactly one row is shown.
        assertEquals(1, facebook.adapter.getCount());
        assertEquals(bob.id, ((UserBasicDetails) facebook.adapter.getItem(0)).getUserId());
    }

    @Test
    public void noFacebookFriendsInTheAppShowsTheEmptyText() throws Exception {
        Users.app("Anna");

        SRFriendsFacebook facebook = open();

        // The empty text view may appear after the screen starts, so the condition checks for the
        // view and for its visibility.
        Jobs.waitFor(() -> facebook.findViewById(R.id.fb_hopin_empty) != null
                && ((TextView) facebook.findViewById(R.id.fb_hopin_empty)).getVisibility() == View.VISIBLE);
        assertEquals(facebook.getString(R.string.fb_hopin_friends_empty),
                ((TextView) facebook.findViewById(R.id.fb_hopin_empty)).getText().toString());
    }
}
