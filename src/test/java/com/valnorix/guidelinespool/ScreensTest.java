/*
 * Robolectric tests that, with the package check refusing, every screen finishes without an ad
 * request and LinesService stops itself, plus what the help and privacy-policy screens show.
 */
package com.valnorix.guidelinespool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void splashAdAlreadyShown() {
        AppOpenManager.splashAdShown = true;
    }

    @Test
    public void packageCheckClosesScreensWithoutAdsAndStopsTheLines() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // Idling first, so anything posted during setup has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        // The banner view is in adscontainer but was never given a request.
        assertNull(((AdView) ((ViewGroup) menu.findViewById(R.id.adscontainer)).getChildAt(0)).getAdRequest());
        assertNull(menu.interstitialAd);
        assertTrue(Robolectric.setupActivity(HelpActivity.class).isFinishing());
        assertTrue(Robolectric.setupActivity(SettingsActivity.class).isFinishing());

        // Built with no intent, unlike in LinesTest, and it still stops itself on create.
        ServiceController<LinesService> service = Robolectric.buildService(LinesService.class).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void helpShowsItsText() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        ViewGroup content = help.findViewById(android.R.id.content);
        // Relies on the layout's first child holding the text as its own first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
    }

    @Test
    public void privacyPolicyShowsThePageFromAssetsAndToastsErrors() throws Exception {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        // The asset is read separately because the shadow WebView records the URL but renders
        // nothing.
        assertEquals("file:///android_asset/pp.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = policy.getAssets().open("pp.html")) {
            assertTrue(new String(asset.readAllBytes()).contains("Privacy policy"));
        }

        // Calls the client's error callback directly; the toast shows the description exactly as
        // passed.
        shadowOf(page).getWebViewClient().onReceivedError(page, -1, "net::ERR_FAILED", "file:///android_asset/pp.html");
        assertEquals("net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
    }
}
