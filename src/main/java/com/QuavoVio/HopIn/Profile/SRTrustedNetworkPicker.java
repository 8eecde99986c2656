package com.QuavoVio.HopIn.Profile;

import android.os.Bundle;
import android.widget.ListView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.TrustedNetworkAdapter;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists the trusted networks the server knows. A tap returns RESULT_OK with the network's id
 * ("TrustedId") and logo URL ("TrustedDescription").
 */
public class SRTrustedNetworkPicker extends UpBaseActivity {
    ArrayList<TrustedNetwork> trustedNetworks = new ArrayList<>();
    ServerApi serverApi;
    JSONArray trustedResponse;
    private ListView networksList;

    @Override
    protected final void initViews() {
        networksList = (ListView) findViewById(R.id.trusted_networks_list);
    }

    @Override
    protected final void initListeners() {
        networksList.setOnItemClickListener(new TrustedNetworkClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverApi = new ServerApi(this);
        loadLayout(R.layout.activity_srtrusted_network_picker);
        new TrustedNetworksLoadTask(this).execute();
    }

    /**
     * Replaces the list with the networks of the last response; null entries are skipped.
     */
    final void parseTrustedNetworks() throws JSONException {
        trustedNetworks.clear();
        for (int i = 0; i < trustedResponse.length(); i++) {
            if (!trustedResponse.isNull(i)) {
                trustedNetworks.add(new TrustedNetwork(trustedResponse.getJSONObject(i)));
            }
        }
    }

    final void showTrustedNetworks() {
        networksList.setAdapter(new TrustedNetworkAdapter(this, trustedNetworks));
    }
}
