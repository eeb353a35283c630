/*
 * Drives AdHelper's static API through a Robolectric Example.Host and checks what a user would
 * see: the ad dialog's text (via shownAd), toasts, the delay screen nose, and the counters and
 * state strings kept in the "themselves" preferences. Every test starts from setUp, which writes
 * the settings, builds the host and only then calls AdHelper.init, so init finds the settings in
 * place. A show with a delay starts nose for a result. The ad appears only after runDelayScreen
 * hands nose's OK result back to the host, which forwards it to AdHelper.handleResult.
 */
package com.quatenor.londonpicture;

import static com.quatenor.londonpicture.Example.runDelayScreen;
import static com.quatenor.londonpicture.Example.shownAd;
import static com.quatenor.londonpicture.Example.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The jobs of AdHelper and nose for AdMob and Facebook, through a host activity as an app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /** An activity of another class than the host. */
    public static class Other extends Activity {
    }

    private Example.Host host;
    /**
     * The same preferences that writeSettings fills; the tests read AdHelper's counters and the
     * "lighthouse" state from them and write overrides into them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Example.writeSettings(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("themselves", Context.MODE_PRIVATE);
        host = Robolectric.buildActivity(Example.Host.class).setup().get();
        AdHelper.init(host);
    }

    @Test
    public void configurePicksTheNetworkWhateverTheCase() {
        // Network names match whatever their case: "FaceBook" picks Facebook and "ADMOB" picks
        // AdMob, as the unit id that shows confirms each time.
        AdHelper.setAdType("FaceBook");
        AdHelper.loadAdOnly("fb-unit", host, "t");
        AdHelper.showAd(host, 0, "t");
        assertEquals("fb-unit", shownAd());

        AdHelper.setAdType("ADMOB");
        AdHelper.loadAdOnly("admob-unit", host, "t");
        AdHelper.showAd(host, 0, "t");
        assertEquals("admob-unit", shownAd());
    }

    @Test
    public void scheduleFollowsTheMasterCounterUpToTheZoneCap() {
        List<Integer> due = new ArrayList<>();
        for (int call = 1; call <= 9; call++) {
            // With these arguments the test expects a due answer on calls 3, 6 and 9 of nine.
            // Every call, due or not, raises the master counter stored under "master" plus the
            // zone, which ends at 9.
            if (AdHelper.shouldShowAd(host, "menu", 2L, 3L, 1L)) {
                due.add(call);
            }
        }
        assertEquals(List.of(3, 6, 9), due);
        assertEquals(9, prefs.getLong("mastermenu", 0));

        // Writing 1 to the zone counter reaches the cap for these arguments, so call 12, though
        // due, is expected to be refused; call 11 is made only to move the master counter on.
        prefs.edit().putLong("zonemenu", 1).commit();
        assertFalse(AdHelper.shouldShowAd(host, "menu", 2L, 3L, 1L)); // call 10 is off the schedule
        AdHelper.shouldShowAd(host, "menu", 2L, 3L, 1L);
        assertFalse(AdHelper.shouldShowAd(host, "menu", 2L, 3L, 1L)); // call 12 is due, but capped
    }

    @Test
    public void autoShowShowsAdMobAtOnceOrAfterTheDelayScreen() {
        AdHelper.setAdType("admob");
        AdHelper.loadInterstitial("now-unit", host, 0L, "auto");
        assertEquals("now-unit", shownAd());
        // With no delay the ad shows at once and "lighthouse" holds the "troll" setting's value;
        // with a delay it holds the "jovi" value until the delay screen returns.
        assertEquals("showing", prefs.getString("lighthouse", null));

        // Clears the recorded dialogs so that shownAd, which reads the latest dialog, gives null
        // until the second ad shows instead of finding the first one.
        ShadowDialog.reset();
        AdHelper.loadInterstitial("later-unit", host, 1500L, "auto");
        assertNull(shownAd());
        assertEquals("waiting", prefs.getString("lighthouse", null));
        runDelayScreen(host);
        assertEquals("later-unit", shownAd());
        // Both automatic shows count under the "auto" tag: 1 from the direct show plus 1 after the
        // delay screen gives 2.
        assertEquals(2, AdHelper.getDailyShows(host, "auto"));
    }

    @Test
    public void autoShowShowsFacebookWhenLoaded() {
        AdHelper.setAdType("facebook");
        AdHelper.loadInterstitial("fb-auto", host, 0L, "auto");
        assertEquals("fb-auto", shownAd());
    }

    @Test
    public void manualShowOnlyForTheActivityClassThatLoaded() {
        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("manual-unit", host, "manual");
        Other other = Robolectric.buildActivity(Other.class).setup().get();
        // The ad counts as ready only for the activity class that loaded it. An activity of class
        // Other sees none, gets the "inter" toast on show, and no show is counted.
        assertFalse(AdHelper.isAdReady(other));
        AdHelper.showAd(other, 0, "manual");
        assertNull(shownAd());
        assertEquals("The ad was loaded by another screen", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getDailyShows(host, "manual"));

        // The host's class loaded the ad, so it is ready; one show uses it up and isAdReady turns
        // false.
        assertTrue(AdHelper.isAdReady(host));
        AdHelper.showAd(host, 0, "manual");
        assertEquals("manual-unit", shownAd());
        assertFalse(AdHelper.isAdReady(host));
    }

    @Test
    public void delayScreenShowsTheTextThenClosesWithTheResultKey() {
        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("delayed-unit", host, "delayed");
        AdHelper.showAd(host, 1000, "delayed");
        // A positive delay starts nose for a result with the request code from the "ekanjeet"
        // setting, 4242; the screen is built here by hand from that intent.
        ShadowActivity.IntentForResult delay = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(4242, delay.requestCode);
        nose screen = Robolectric.buildActivity(nose.class, delay.intent).setup().get();

        ViewGroup content = screen.findViewById(android.R.id.content);
        // The screen's root is a RelativeLayout whose first child is the TextView with the
        // "orthopedic" text, centred in its parent.
        TextView text = (TextView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0);
        assertEquals("An ad follows", text.getText().toString());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // With a 1000 ms delay the screen is still open after 900 ms, and at 1000 ms it finishes
        // with RESULT_OK and an extra named by the "pantyhose" setting.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("adDelayDone"));
        // The result is never handed to the host here, so no ad shows; runDelayScreen is what
        // passes it on.
        assertNull(shownAd());
    }

    @Test
    public void delayScreenWithoutExtrasStaysOpen() {
        // Without the extras that showAd puts in, the screen is expected never to close, even
        // after 60 s.
        nose screen = Robolectric.buildActivity(nose.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void handleResultShowsOnlyForItsRequestCodeAndOk() {
        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("result-unit", host, "result");
        AdHelper.showAd(host, 500, "result");
        // Neither a foreign request code (4243) nor the right code with RESULT_CANCELED shows the
        // ad. The pending ad survives both, since the real OK result still shows it.
        AdHelper.handleResult(4243, Activity.RESULT_OK, new Intent());
        AdHelper.handleResult(4242, Activity.RESULT_CANCELED, null);
        assertNull(shownAd());
        runDelayScreen(host);
        assertEquals("result-unit", shownAd());
    }

    @Test
    public void showsAndClicksCountForTheTagAndTheWriteValue() {
        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("count-unit", host, "count");
        AdHelper.showAd(host, 0, "count");
        assertEquals("showing", prefs.getString("lighthouse", null));
        // An AdMob ad that is tapped counts one show and one click.
        tap(ShadowDialog.getLatestDialog());

        AdHelper.setAdType("facebook");
        AdHelper.loadAdOnly("count-fb", host, "count");
        AdHelper.showAd(host, 0, "count");
        // A tapped Facebook ad adds a second show and a second click.
        tap(ShadowDialog.getLatestDialog());
        AdHelper.loadAdOnly("count-fb", host, "count");
        AdHelper.showAd(host, 0, "count");
        // Dismissed without a tap, this ad adds a third show but no click. Idling lets the dismiss
        // listener, which the dialog reaches through the main looper, run before the counts are
        // read.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // Every show and click counts both under its tag and under the "write" setting's value,
        // "allAds", so both give 3 shows and 2 clicks.
        assertEquals(3, AdHelper.getDailyShows(host, "count"));
        assertEquals(3, AdHelper.getDailyShows(host, "allAds"));
        assertEquals(2, AdHelper.getDailyClicks(host, "count"));
        assertEquals(2, AdHelper.getDailyClicks(host, "allAds"));
    }

    @Test
    public void failedLoadsToastOnlyWithLeroy() {
        AdHelper.setAdType("admob");
        AdHelper.loadInterstitial("", host, 0L, "fail");
        // The AdMob load fails with error code 1 for an empty unit id, and the toast is that code
        // followed by the "arul" text.
        assertEquals("1 (no ad)", ShadowToast.getTextOfLatestToast());

        AdHelper.setAdType("facebook");
        prefs.edit().putBoolean("leroy", false).commit();
        AdHelper.loadAdOnly("", host, "fail");
        // With "leroy" false the Facebook failure shows no toast, so the count stays at the one
        // AdMob toast from above; with "leroy" true the toast is the SDK's error message.
        assertEquals(1, ShadowToast.shownToastCount());
        prefs.edit().putBoolean("leroy", true).commit();
        AdHelper.loadAdOnly("", host, "fail");
        assertEquals("No placement id to load an ad for", ShadowToast.getTextOfLatestToast());

        AdHelper.setAdType("nowhere");
        AdHelper.loadAdOnly("unit", host, "fail");
        // An ad type that matches no network name gives the "udyan" text.
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyAdsDropsAndDestroysTheAds() {
        AdHelper.setAdType("admob");
        AdHelper.loadAdOnly("gone-unit", host, "gone");
        // After destroyAds neither network has a ready ad, and a later showAd shows nothing.
        AdHelper.destroyAds(host);
        assertFalse(AdHelper.isAdReady(host));

        AdHelper.setAdType("facebook");
        AdHelper.loadAdOnly("gone-fb", host, "gone");
        AdHelper.destroyAds(host);
        assertFalse(AdHelper.isAdReady(host));
        AdHelper.showAd(host, 0, "gone");
        assertNull(shownAd());
    }
}
