/*
 * Shows completed rides in two tabs, driver and passenger, inside a ViewPager with a tab
 * indicator. It owns the ride lists, their adapters and the chosen page, which the tab fragments,
 * the page listener and LoadCompletedRidesTask read or change. onCreate restores the page and
 * lists from saved state and shows them at once, then starts the task, which refills the lists
 * from the server and picks the tab through selectInitialTab. onSaveInstanceState parcels both
 * lists and the page index for the next recreation.
 */
package com.QuavoVio.HopIn.History;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.ViewPager.CompletedRidesPagerAdapter;
import com.QuavoVio.HopIn.net.ServerApi;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.github.jrejaud.viewpagerindicator2.PageIndicator;
import com.github.jrejaud.viewpagerindicator2.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;

public class SRCompletedRides extends UpBaseActivity {

    /**
     * Created lazily by the tab fragments and kept here so they outlive a fragment's view.
     */
    protected CompletedRidesAdapter passengerAdapter;
    protected CompletedRidesAdapter driverAdapter;

    ServerApi ridesRepository;
    /**
     * Set by the task's background step and read in its onPostExecute.
     */
    JSONArray ridesJson;
    protected ArrayList<CompletedRidesDetails> driverRides;
    protected ArrayList<CompletedRidesDetails> passengerRides;

    private ViewPager pager;
    private CompletedRidesPagerAdapter pagerAdapter;
    private PageIndicator tabIndicator;

    protected static void resetState() {
    }

    /**
     * Changed by setViewPagerIndex and by page selection, and applied when initViews builds the
     * indicator.
     */
    int viewPagerIndex = 0;

    @Override
    protected final void readIntentExtras() {
    }

    @Override
    protected final void initViews() {
        pagerAdapter = new CompletedRidesPagerAdapter(getSupportFragmentManager(), this);

        pager = (ViewPager) findViewById(R.id.completed_routes_pager);

        pager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.completed_routes_indicator);
        tabIndicator.setViewPager(pager);

        tabIndicator.setOnPageChangeListener(new RidesPageChangeListener(this));
        tabIndicator.setCurrentItem(viewPagerIndex);
    }

    @Override
    protected final void initListeners() {
    }

    /**
     * Sets the layout, then picks the tab. A recreated screen keeps the tab its user had chosen.
     * Otherwise tab 1 is chosen only when there are passenger rides and either there are no driver
     * rides or standard mode is off. For example, 3 driver and 2 passenger rides in standard mode
     * open tab 0.
     */
    final void selectInitialTab() {
        loadLayout(R.layout.activity_srcompleted_rides);

        if (hasSavedState) {
            setViewPagerIndex(viewPagerIndex);
        } else if (driverRides.isEmpty() && passengerRides.isEmpty()) {
            setViewPagerIndex(0);
        } else if (driverRides.isEmpty() == false && passengerRides.isEmpty()) {
            setViewPagerIndex(0);
        } else if (driverRides.isEmpty() == false && UserSettings.isStandardMode()) {
            setViewPagerIndex(0);
        } else {
            setViewPagerIndex(1);
        }
    }

    public final void setViewPagerIndex(int index) {
        viewPagerIndex = index;
        // Before the indicator exists only the index is stored; initViews applies it when it
        // builds the indicator.
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(viewPagerIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ridesRepository = new ServerApi(this);
        driverRides = new ArrayList<CompletedRidesDetails>();
        passengerRides = new ArrayList<CompletedRidesDetails>();
        if (savedInstanceState != null) {
            // getInt gives 0 when the key is absent, which selects the first page.
            viewPagerIndex = savedInstanceState.getInt("ViewPagerIndex");
            driverRides = savedInstanceState.getParcelableArrayList("CompletedListDriver");
            passengerRides = savedInstanceState.getParcelableArrayList("CompletedListPassenger");
            selectInitialTab();
        }

        // Runs even after a restore, so the restored lists are replaced by fresh server data.
        new LoadCompletedRidesTask(this).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("ViewPagerIndex", viewPagerIndex);
        outState.putParcelableArrayList("CompletedListDriver", driverRides);
        outState.putParcelableArrayList("CompletedListPassenger", passengerRides);
    }
}
