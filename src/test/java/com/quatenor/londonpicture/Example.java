/*
 * Runs the whole path an app takes with AdHelper and holds the helpers the other tests share. Host
 * forwards every activity result to AdHelper.handleResult, and writeSettings fills the
 * "themselves" preferences. run calls init, setAdType, loadAdOnly, shouldShowAd and isAdReady
 * before a delayed showAd. runDelayScreen then plays out the delay screen that showAd started and
 * passes its result back, after which shownAd reads the ad dialog's text and tap clicks it.
 */
package com.quatenor.londonpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part, as an activity of the app does it, with Robolectric as Android: writes the
 * settings, loads an AdMob ad, shows it after the delay screen and taps it.
 * Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** An activity of the app. It forwards its results to AdHelper, so that the delayed ad shows. */
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forwarding, the delay screen's OK result never reaches AdHelper, and an
            // ad shown with a delay never appears.
            AdHelper.handleResult(requestCode, resultCode, data);
        }
    }

    /** The settings that AdHelper and nose read; the app writes them before AdHelper.init. */
    static void writeSettings(Context context) {
        // commit writes synchronously, so the values are stored before init runs. "ekanjeet" gives
        // the delay screen's request code and "leroy" turns on the failure toasts, as AdHelperTest
        // checks.
        context.getSharedPreferences("themselves", Context.MODE_PRIVATE).edit()
                .putString("cuts", "admob")
                .putString("stamped", "facebook")
                .putString("slovenia", "unity")
                .putString("ekanjeet", "4242")
                .putString("arul", " (no ad)")
                .putString("orthopedic", "An ad follows")
                .putString("pantyhose", "adDelayDone")
                .putString("udyan", "Unknown ad network")
                .putString("inter", "The ad was loaded by another screen")
                .putString("write", "allAds")
                .putString("troll", "showing")
                .putString("jovi", "waiting")
                .putBoolean("leroy", true)
                .commit();
    }

    @Test
    public void run() {
        writeSettings(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        AdHelper.init(host);
        AdHelper.setAdType("AdMob");
        AdHelper.loadAdOnly("example-admob-unit", host, "level_end");
        boolean due = AdHelper.shouldShowAd(host, "level_end", 0L, 1L, 3L);
        boolean ready = AdHelper.isAdReady(host);
        System.out.println("shouldShowAd: " + due + ", isAdReady: " + ready);
        if (due && ready) {
            AdHelper.showAd(host, 2000, "level_end");
        }

        System.out.println("nose starts with request code "
                + shadowOf(host).peekNextStartedActivityForResult().requestCode);
        nose screen = runDelayScreen(host);
        System.out.println("nose finished: " + screen.isFinishing());

        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("ad showing: " + shownAd());
        tap(ad);
        System.out.println("ad showing after the tap: " + ad.isShowing());
        System.out.println("today's shows for level_end: " + AdHelper.getDailyShows(host, "level_end")
                + ", clicks: " + AdHelper.getDailyClicks(host, "level_end"));
    }

    /** Lets the delay screen that the host started run out, and hands its result to the host. */
    static nose runDelayScreen(Activity host) {
        // getNext consumes the pending start-for-result, so each call plays out one delay screen
        // and a second call sees the next one.
        ShadowActivity.IntentForResult delay = shadowOf(host).getNextStartedActivityForResult();
        nose screen = Robolectric.buildActivity(nose.class, delay.intent).setup().get();
        // Idles the main looper for the delay carried in the intent's "erotic" extra (0 if
        // absent), long enough for nose to finish.
        ShadowLooper.idleMainLooper(delay.intent.getLongExtra("erotic", 0), TimeUnit.MILLISECONDS);
        // receiveResult matches the intent to the host's start-for-result and calls
        // onActivityResult with that request code, which Host forwards to AdHelper.
        shadowOf(host).receiveResult(delay.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return screen;
    }

    /** The text of the stand-in ad that is showing, or null where none is. */
    static String shownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad == null || !ad.isShowing()) {
            return null;
        }
        // The ad dialog's content view has one child, a TextView holding the ad unit or placement
        // id.
        return ((TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** Taps the stand-in ad's one view, which clicks and closes it. */
    static void tap(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The dialog reaches its dismiss listener through the main looper, so idling makes the
        // click and close counts land before the caller reads them.
        ShadowLooper.idleMainLooper();
    }
}
