package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.adapters.MapMatchesAdapter;
import com.QuavoVio.HopIn.adapters.MatchesAdapter;
import com.QuavoVio.HopIn.adapters.PlainMatchesAdapter;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;

/**
 * The suggested users of a matching screen as folding cards. A tap folds or unfolds a card and
 * selects its user on the screen. Drivers see the passengers' routes on small maps, passengers
 * the drivers' vehicles.
 */
public class MatchListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayList<UserBasicDetails> users;
    private SRMapMatchingRoute host;
    private ListView listView;
    private MatchesAdapter adapter;

    /**
     * A null list shows the screen's planned matches.
     */
    public static MatchListFragment newInstance(ArrayList<UserBasicDetails> users) {
        MatchListFragment fragment = new MatchListFragment();
        fragment.users = users;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (SRMapMatchingRoute) getActivity();
        // A recreated fragment gets back the list it was given, such as a weekday's matches
        if (users == null && savedInstanceState != null)
            users = savedInstanceState.getParcelableArrayList("users");
        if (users == null)
            users = host.matchState.getPlannedMatches();

        adapter = (host instanceof SRMapMatchingRouteDriver) ? new MapMatchesAdapter(host, users)
                : new PlainMatchesAdapter(host, users);
        listView = new ListView(host);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * Keeps a given list other than the screen's planned matches, which the screen holds itself.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (users != null && (host == null || users != host.matchState.getPlannedMatches()))
            outState.putParcelableArrayList("users", users);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleExpanded(position);
        ((FoldingCell) view).toggle(false);
        host.dataManager.track(new TrackRequest(adapter.isExpanded(position) ? AnalyticsEvent.sug_unfold : AnalyticsEvent.sug_fold));
        host.selectItem(position);
    }

    public final void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void scrollToPosition(int position) {
        if (listView != null)
            listView.setSelection(position);
    }

    /**
     * Folds every card, and tells whether this list holds an accepted match.
     */
    public final boolean collapseAllCells() {
        boolean accepted = false;
        for (int i = 0; users != null && i < users.size(); i++) {
            if (adapter != null && adapter.isExpanded(i))
                adapter.toggleExpanded(i);
            accepted |= users.get(i).isMatched();
        }
        for (int i = 0; listView != null && i < listView.getChildCount(); i++)
            if (listView.getChildAt(i) instanceof FoldingCell)
                ((FoldingCell) listView.getChildAt(i)).fold(true);
        return accepted;
    }
}
