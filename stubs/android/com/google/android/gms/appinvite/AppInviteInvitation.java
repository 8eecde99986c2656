/* Stand-in for Google Play services' AppInviteInvitation (not served by any registry here): reads the ids of sent invitations. */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

/** Results of the invitation screen. */
public final class AppInviteInvitation {
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /** The ids of the invitations sent, or none when the screen did not finish with RESULT_OK. */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = null;
        if (resultCode == Activity.RESULT_OK && result != null) {
            ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        }
        return ids != null ? ids : new String[0];
    }
}
