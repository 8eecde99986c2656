/*
 * Lists recent destinations in a table; choosing a row hands that address back to the caller. On a
 * fresh start it runs LoadDestinationsTask, which fills addresses and then calls populateTable.
 * After recreation it restores the list from the saved Bundle under "List" and populates at once,
 * with no network call.
 */
package com.QuavoVio.HopIn;

import android.os.Bundle;

import com.QuavoVio.HopIn.net.ServerApi;

import java.util.ArrayList;

import org.json.JSONArray;

public class SRLastDestinations extends UITableActivity {
    ArrayList<AddressDetails> addresses;
    JSONArray destinationsJson;

    ServerApi addressStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DestinationSelectListener listener = new DestinationSelectListener(this);
        this.getTableView().a(listener);

        this.addressStore = new ServerApi(this);
        // Must exist before the task runs, because the background load appends to it.
        this.addresses = new ArrayList<AddressDetails>();

        if(savedInstanceState == null) {
            new LoadDestinationsTask(this).execute();
        } else {
            // Replaces the empty list; this is null if nothing was saved under the key, and
            // populateTable then adds no rows.
            this.addresses = savedInstanceState.getParcelableArrayList("List");
            this.populateTable();
        }
    }

    @Override
    protected final void populateTable() {
        if(this.addresses != null) {
            for (int i = 0; i < this.addresses.size(); i++) {
                this.getTableView().a(this.addresses.get(i).getAddress(),
                        this.addresses.get(i).formatCoordinates());
            }
            this.getTableView().a();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        // Saves the loaded list so a recreated screen can skip the reload; the key must match the
        // one read in onCreate.
        outBundle.putParcelableArrayList("List", this.addresses);
        super.onSaveInstanceState(outBundle);
    }
}
