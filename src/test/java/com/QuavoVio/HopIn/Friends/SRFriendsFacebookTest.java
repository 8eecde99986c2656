package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F5: the Facebook friends who use the app (Friends/SRFriendsFacebook), through the Facebook
 * stand-in's sign-in and friend graph.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFriendsFacebookTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
        AccessToken.setCurrentAccessToken(null);
        System.setProperty("facebook.user.id", "100000000000001");
    }

    @After
    public void forgetFacebookAccount() {
        System.clearProperty("facebook.friends");
        System.clearProperty("facebook.user.id");
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void listsFacebookFriendsWhoUseTheApp() throws Exception {
        Users.app("Anna");
        long stamp = System.nanoTime() % 1000000;
        Users bob = Users.withFacebook("Bob", "200" + stamp);
        Users.withFacebook("Carl", "300" + stamp);
        // The signed-in stand-in account is Bob's and Dora's friend.
        System.setProperty("facebook.friends", "100000000000001-200" + stamp + ",100000000000001-400" + stamp);

        SRFriendsFacebook facebook = Robolectric.buildActivity(SRFriendsFacebook.class).setup().get();

        Jobs.waitFor(() -> facebook.adapter != null);
        assertEquals(1, facebook.adapter.getCount());
        assertEquals(bob.id, ((UserBasicDetails) facebook.adapter.getItem(0)).getUserId());
    }

    @Test
    public void noFacebookFriendsInTheAppShowsTheEmptyText() throws Exception {
        Users.app("Anna");

        SRFriendsFacebook facebook = Robolectric.buildActivity(SRFriendsFacebook.class).setup().get();

        Jobs.waitFor(() -> facebook.findViewById(R.id.fb_hopin_empty) != null
                && ((TextView) facebook.findViewById(R.id.fb_hopin_empty)).getVisibility() == View.VISIBLE);
        assertEquals(facebook.getString(R.string.fb_hopin_friends_empty),
                ((TextView) facebook.findViewById(R.id.fb_hopin_empty)).getText().toString());
    }
}
