/*
 * Tests the comments list in another user's profile against the server: two users rate the same
 * driver after finished rides, and the comments tab must list the ratings newest first, with name,
 * text and stars, a count in the label, and a click that opens the author's profile. The rate
 * helper runs a finished ride and then posts a comment tied to that ride's match ID.
 */
package com.QuavoVio.HopIn.Comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Friends.Users;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comments about a user, in the comments tab of his profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCommentsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /**
     * Finishes a ride with the driver first, because each comment carries the match_id of a ride
     * between the two users. All values go to the server as strings.
     */
    private static void rate(Users from, Users driver, double stars, String text) throws Exception {
        int ride = driver.drive(from, "finish");
        from.call("comment", "create", new JSONObject().put("user_id", String.valueOf(driver.id))
                .put("rating", String.valueOf(stars)).put("comment", text).put("match_id", String.valueOf(ride)));
    }

    @Test
    public void profileListsCommentsNewestFirstAndOpensTheirAuthors() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        // The author who rates second is listed first, so the two ratings are made in a known
        // order.
        rate(carl, bob, 5, "great driver");
        rate(me, bob, 3, "a bit late");

        // The "MyProfile" extra carries the ID of the user whose profile is shown.
        SRUserProfile profile = Robolectric.buildActivity(SRUserProfile.class,
                new Intent().putExtra("MyProfile", bob.id)).setup().get();
        // Both the comments fragment and its adapter load after the screen starts, so the
        // condition checks that both exist.
        Jobs.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("commentsTag") != null
                && ((ListFragment) profile.getSupportFragmentManager().findFragmentByTag("commentsTag")).getListAdapter() != null);
        ListFragment comments = (ListFragment) profile.getSupportFragmentManager().findFragmentByTag("commentsTag");
        ListAdapter adapter = comments.getListAdapter();

        assertEquals(2, adapter.getCount());
        // Position 0 must be the later comment, which confirms newest-first order.
        View newest = adapter.getView(0, null, comments.getListView());
        assertEquals("Anna", ((TextView) newest.findViewById(R.id.comment_user_username)).getText().toString());
        assertEquals("a bit late", ((TextView) newest.findViewById(R.id.comment_start_text)).getText().toString());
        assertEquals(3f, ((RatingBar) newest.findViewById(R.id.comment_user_rating)).getRating(), 0.01);
        // The label adds the number of comments in parentheses after the resource text, here "
        // (2)".
        assertEquals(profile.getString(R.string.comments_label) + " (2)",
                ((TextView) profile.findViewById(R.id.comments_label_textView)).getText().toString());

        // Clicking position 1, the older comment, must start a profile with its author's ID in
        // "MyProfile".
        comments.getListView().performItemClick(adapter.getView(1, null, comments.getListView()), 1, 1);
        Intent author = shadowOf(profile).getNextStartedActivity();
        assertEquals(carl.id, author.getIntExtra("MyProfile", -1));
    }
}
