/*
 * Returns the tapped trusted network to the activity that started SRTrustedNetworkPicker. Its id
 * and description go back as "TrustedId" and "TrustedDescription" extras with RESULT_OK, and the
 * picker closes.
 */
package com.QuavoVio.HopIn.Profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TrustedNetworkClickListener
  implements AdapterView.OnItemClickListener
{
  private SRTrustedNetworkPicker picker;

  TrustedNetworkClickListener(SRTrustedNetworkPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent resultIntent = new Intent();
    // position must index picker.trustedNetworks in the order the list shows, or get throws.
    resultIntent.putExtra("TrustedId", this.picker.trustedNetworks.get(position).getId());
    resultIntent.putExtra("TrustedDescription", this.picker.trustedNetworks.get(position).getDescription());
    this.picker.setResult(Activity.RESULT_OK, resultIntent);
    this.picker.finish();
  }
}
