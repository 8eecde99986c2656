/*
 * Checks that the maps-legal item in the ride-in-progress screen's menu starts GoogleMapsLegal,
 * and that the started screen shows the open source licence text that Play Services reports.
 * SRMatchInProgress needs a signed-in account and a match state, so the test builds that state on
 * a FragmentActivity that is never shown.
 */
package com.QuavoVio.HopIn.Globals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.MatchState.RealTimeMatchState;
import com.QuavoVio.HopIn.Matching.SRMatchInProgress;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ride-in-progress menu opens Google Maps' legal notices.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapsLegalTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void rideMenuOpensLegalNotices() throws Exception {
        Jobs.signIn("Tess");
        // Opened with the live route's match state, as the matching screen opens it.
        RealTimeMatchState state = new RealTimeMatchState(Robolectric.buildActivity(FragmentActivity.class).get());
        // Jobs.running records the controller so that endProcess stops the screen; otherwise its
        // match updates could keep running into the next test.
        SRMatchInProgress ride = Jobs.running(Robolectric.buildActivity(SRMatchInProgress.class,
                new Intent().putExtra("MatchStateParcel", state)).setup());

        shadowOf(ride).clickMenuItem(R.id.menu_maps_legal);

        // getNextStartedActivity takes the intent off the shadow's queue, so this is the one the
        // menu click started.
        Intent next = shadowOf(ride).getNextStartedActivity();
        assertEquals(GoogleMapsLegal.class.getName(), next.getComponent().getClassName());
        GoogleMapsLegal legal = Robolectric.buildActivity(GoogleMapsLegal.class, next).setup().get();
        // The expected text comes from GooglePlayServicesUtil, with the legal screen as context,
        // so the check follows whatever licence info the library returns rather than a fixed
        // string.
        assertEquals(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(legal),
                ((TextView) legal.findViewById(R.id.legal)).getText().toString());
    }
}
