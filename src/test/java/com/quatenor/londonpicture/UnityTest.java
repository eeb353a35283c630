/*
 * Walks Unity Ads through AdHelper: malformed ids first, then an automatic show that is tapped,
 * then a manual load that is shown and dismissed without a tap.
 */
package com.quatenor.londonpicture;

import static com.quatenor.londonpicture.Example.shownAd;
import static com.quatenor.londonpicture.Example.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Unity Ads through AdHelper, in a process of its own, since a Unity game is initialized once. */
@RunWith(RobolectricTestRunner.class)
public class UnityTest {

    @Test
    public void showsWhenThePlacementIsReadyAndCountsCompletedOnly() {
        Example.writeSettings(RuntimeEnvironment.getApplication());
        Example.Host host = Robolectric.buildActivity(Example.Host.class).setup().get();
        AdHelper.init(host);
        AdHelper.setAdType("Unity");

        // An id without '#' gets the "udyan" toast. An empty part before '#' gets the SDK's
        // initialize error as the toast. Neither shows a dialog.
        AdHelper.loadInterstitial("no-separator", host, 0L, "u");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        AdHelper.loadInterstitial("#video", host, 0L, "u");
        assertEquals("Unity Ads: no game id to initialize", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With no delay, the placement after '#' shows at once; a tap finishes it as COMPLETED,
        // which counts as a click under "u" and under "allAds".
        AdHelper.loadInterstitial("game#video", host, 0L, "u");
        assertEquals("video", shownAd());
        tap(ShadowDialog.getLatestDialog());
        assertEquals(1, AdHelper.getDailyClicks(host, "u"));
        assertEquals(1, AdHelper.getDailyClicks(host, "allAds"));

        AdHelper.loadAdOnly("game#rewarded", host, "m");
        assertTrue(AdHelper.isAdReady(host));
        AdHelper.showAd(host, 0, "m");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("rewarded", shownAd());
        // Closed without a tap, the ad finishes as SKIPPED: a show counts for "m" but no click, so
        // "u" still has 1.
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isShowing());
        assertEquals(1, AdHelper.getDailyShows(host, "m"));
        assertEquals(1, AdHelper.getDailyClicks(host, "u"));
    }
}
