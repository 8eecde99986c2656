/*
 * Opens the invite panel from the share button of the requests screen and presses its three
 * buttons in turn: the Facebook invite shows a success toast, the Facebook share adds no toast,
 * and the general share starts a chooser around an ACTION_SEND intent whose text carries the share
 * link.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting and sharing (Friends/InviteFragment, opened by the share button of the requests
 * screen) through the Facebook and Branch stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void facebookInviteFacebookShareAndShareLink() throws Exception {
        Users.app("Anna");
        SRFriendsPending pending = Robolectric.buildActivity(SRFriendsPending.class).setup().get();
        // The share button exists only after the screen has finished loading, so the test waits
        // for it before clicking.
        Jobs.waitFor(() -> pending.findViewById(R.id.share_general_btn) != null);
        pending.findViewById(R.id.share_general_btn).performClick();
        // Showing the panel goes through posted work, so the looper runs before its visibility is
        // read.
        ShadowLooper.idleMainLooper();
        View invite = pending.findViewById(R.id.share_general_fragment);
        assertEquals(View.VISIBLE, invite.getVisibility());

        invite.findViewById(R.id.facebook_invite_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pending.getString(R.string.invitation_sent_success), ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.facebook_share_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The count is still 1, the invite's toast, which means the share showed no toast of its
        // own.
        assertEquals(1, ShadowToast.shownToastCount());

        // This share_general_btn is the one inside the panel, found through invite rather than
        // through the activity.
        invite.findViewById(R.id.share_general_btn).performClick();
        Intent chooser = shadowOf(pending).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://hopin.app.link/?canonical_id=Android_share"));
    }
}
