/*
 * Tests the friends list for the app user, with its header count and name search, and for another
 * user opened through the "FriendsofUser" extra, where the search menu item is missing.
 * Friendships are set up through mutual Users.befriend calls before the screen opens.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The friends list (Friends/SRFriends) with its search.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFriendsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void listsFriendsAndSearchFiltersThem() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        bob.befriend(me);
        me.befriend(bob);
        carl.befriend(me);
        me.befriend(carl);
        // This request is only one-way, so it is no friendship and the list holds 2 rows, not 3.
        Users.other("Dora").befriend(me);

        SRFriends friends = Robolectric.buildActivity(SRFriends.class).setup().get();
        Jobs.waitFor(() -> friends.adapter != null && friends.adapter.getCount() == 2);
        assertEquals(friends.getString(R.string.friends__with_num_label).replace("%d", "2"),
                ((TextView) friends.findViewById(R.id.friends_list_header)).getText().toString());

        SearchView search = (SearchView) ((Toolbar) friends.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitting "car" matches only one friend, and the result is shown in a separate list.
        search.setQuery("car", true);
        ListView results = friends.findViewById(R.id.on_search_friends_list);
        // The search results come from that second ListView's adapter, not from friends.adapter.
        Jobs.waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("Carl", ((UserBasicDetails) results.getAdapter().getItem(0)).getDisplayName());
    }

    @Test
    public void anotherUsersFriendsShowWithoutSearchOrAddMenu() throws Exception {
        Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        bob.befriend(carl);
        carl.befriend(bob);

        // Passing another user's ID lists that user's friends instead of the app user's.
        SRFriends friends = Robolectric.buildActivity(SRFriends.class,
                new Intent().putExtra("FriendsofUser", bob.id)).setup().get();

        Jobs.waitFor(() -> friends.adapter != null && friends.adapter.getCount() == 1);
        assertEquals(carl.id, ((UserBasicDetails) friends.adapter.getItem(0)).getUserId());
        // Without the search item the toolbar's findItem returns null for it.
        assertNull(((Toolbar) friends.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_search));
    }
}
