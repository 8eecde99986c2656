/*
 * Caches the label of a pending-requests section header so recycled headers reuse it.
 */
package com.QuavoVio.HopIn.Friends;

import android.widget.TextView;

final class PendingSectionHolder {

	TextView label;

}
