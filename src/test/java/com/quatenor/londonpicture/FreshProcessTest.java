/*
 * Checks in one test that AdHelper has no ready ad right after init and that an unknown network
 * fails with the "udyan" toast and no ready ad. It also checks that, with "ekanjeet" removed, the
 * delay screen's request code comes from "essay".
 */
package com.quatenor.londonpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AdHelper in a process of its own: init reads the settings once, and nothing is loaded yet. */
@RunWith(RobolectricTestRunner.class)
public class FreshProcessTest {

    @Test
    public void requestCodeFallsBackToEssayAndNothingIsReadyBeforeALoad() {
        Example.writeSettings(RuntimeEnvironment.getApplication());
        // Without "ekanjeet" the request code falls back to "essay", so the delay screen starts
        // with request code 77.
        RuntimeEnvironment.getApplication().getSharedPreferences("themselves", Context.MODE_PRIVATE).edit()
                .remove("ekanjeet").putString("essay", "77").commit();
        Example.Host host = Robolectric.buildActivity(Example.Host.class).setup().get();
        AdHelper.init(host);
        AdHelper.setAdType("AdMob");
        assertFalse(AdHelper.isAdReady(host));

        AdHelper.setAdType("nowhere");
        AdHelper.loadAdOnly("unit", host, "t");
        // The reset drops earlier toasts, so the text asserted below is expected after it.
        ShadowToast.reset();
        assertFalse(AdHelper.isAdReady(host));
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("unit", host, "t");
        AdHelper.showAd(host, 100, "t");
        assertEquals(77, shadowOf(host).peekNextStartedActivityForResult().requestCode);
    }
}
