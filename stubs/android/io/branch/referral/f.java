/* Stand-in for Branch's Branch (io.branch.referral.Branch, shrunk to f; not served by any registry here): plain, logs its start. */
package io.branch.referral;

import android.content.Context;
import android.util.Log;

/** The Branch session. Links are built on the device (see BranchUniversalObject). */
public final class f {
    private f() {
    }

    /** Starts the session for the app (getAutoInstance). */
    public static void a(Context context) {
        Log.d("Branch", "links are built on the device for " + context.getPackageName());
    }
}
