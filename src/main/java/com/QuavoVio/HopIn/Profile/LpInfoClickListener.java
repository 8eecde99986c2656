/*
 * Shows the lp_info title and message strings in a dialog through DialogUtils when the plate info
 * button is tapped, using the fragment's host activity.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.R;

final class LpInfoClickListener implements View.OnClickListener
{
    private EditVehicleFragment fragment;

    LpInfoClickListener(EditVehicleFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(final View view) { DialogUtils.showMessageDialog(fragment.profileActivity, R.string.lp_info_dlg_title, R.string.lp_info_dlg_msg, true, ""); }
}
