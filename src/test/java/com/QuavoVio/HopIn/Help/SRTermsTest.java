/*
 * Opens the login screen and clicks the second link span in its terms text. It then checks that
 * the started intent resolves to SRTerms, and that SRTerms loads the privacy-policy anchor of the
 * terms page in its WebView.
 */
package com.QuavoVio.HopIn.Help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy link under the login form opens the terms page at its privacy section.
 */
@RunWith(RobolectricTestRunner.class)
public class SRTermsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void privacyLinkOpensTermsAtPrivacySection() throws Exception {
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        TextView terms = login.findViewById(R.id.textView_terms_view);
        // Index 1 assumes the privacy link is the second URLSpan that getSpans returns, so adding
        // or reordering links in that text changes which link is clicked.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        links[1].onClick(terms);

        Intent link = shadowOf(login).getNextStartedActivity();
        // URLSpan starts a view intent for a URI, not one naming a component, so the package
        // manager resolves it to find the activity that would handle it.
        assertEquals(SRTerms.class.getName(),
                login.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SRTerms page = Robolectric.buildActivity(SRTerms.class, link).setup().get();
        WebView web = page.findViewById(R.id.webViewHelp);
        assertEquals("http://www.carpool.example/terms-of-service#privacy-policy", shadowOf(web).getLastLoadedUrl());
    }
}
