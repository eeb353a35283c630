/*
 * Loads a Unity ad by hand as the first Unity load in the process, shows it at once and taps it,
 * expecting the click to count under the load's own label "m".
 */
package com.quatenor.londonpicture;

import static com.quatenor.londonpicture.Example.tap;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Unity Ads in a process of its own whose first Unity load is a manual one (loadAdOnly). */
@RunWith(RobolectricTestRunner.class)
public class UnityManualTest {

    @Test
    public void aManualAdCountsItsClickUnderItsOwnLabel() {
        Example.writeSettings(RuntimeEnvironment.getApplication());
        Example.Host host = Robolectric.buildActivity(Example.Host.class).setup().get();
        AdHelper.init(host);
        AdHelper.setAdType("unity");
        // The id splits at '#' into the game id "game" and the placement "rewarded".
        AdHelper.loadAdOnly("game#rewarded", host, "m");
        AdHelper.showAd(host, 0, "m");
        tap(ShadowDialog.getLatestDialog());
        assertEquals(1, AdHelper.getDailyClicks(host, "m"));
    }
}
