/*
 * Loads and shows full-screen interstitial ads from the Google Mobile Ads, Facebook Audience
 * Network or Unity Ads SDK, picking the SDK by comparing adType with provider names that init
 * reads from the SharedPreferences file "themselves". One path, loadInterstitial, fills the auto
 * slots and shows the ad as soon as it loads. The other path, loadAdOnly, fills the manual slots,
 * which are shown later through isAdReady and showAd. Both show paths raise per-day show counters
 * and then either call showNow directly or start nose for a result, and handleResult calls showNow
 * on RESULT_OK. Click callbacks raise per-day click counters that getDailyClicks reads, and init
 * and setAdType must run before any load.
 */
package com.quatenor.londonpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Every member is static, so each process has one set of ad slots, tags and counters. Callbacks
 * read whichever activity, tag and prefs instance was stored last, not the values current when the
 * load started.
 */
public class AdHelper {
    /**
     * Manual Google slot, filled by loadAdOnly, polled by isAdReady and shown by showNow when
     * autoShow is false.
     */
    static public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    static private AdRequest adRequest;
    /**
     * Tag set by loadInterstitial. Auto-slot click callbacks build their key from its value at
     * click time, so a later loadInterstitial call moves clicks on an earlier ad to the new tag.
     */
    static public String eventTag;
    /**
     * Auto Google slot, filled by loadInterstitial and shown from its own onAdLoaded through
     * showAfterLoad.
     */
    static private com.google.android.gms.ads.InterstitialAd admobInterstitialAuto;
    /**
     * Tag used by the click callbacks of the manual slots, read at click time like eventTag.
     */
    public static String eventLabel;
    /**
     * Written by both loaders and not read anywhere in this class.
     */
    public static String lastEventTag;
    /**
     * Set by showAd and showAfterLoad to the tag whose show counter they just raised.
     */
    public static String eventKey;
    /**
     * Manual Facebook slot. showNow shows it when autoShow is false.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Auto Facebook slot. It is shown from its own onAdLoaded, or by showNow when autoShow is
     * true.
     */
    private static InterstitialAd fbInterstitialShown;
    /**
     * Lower-cased by setAdType and compared case-sensitively with the three provider names. It
     * stays null until setAdType runs, and the loaders then fail inside their catch blocks.
     */
    private static String adType;
    /**
     * Reassigned by almost every method to the "themselves" prefs of the activity passed in.
     * showNow and the SDK callbacks use whatever instance was assigned last.
     */
    private static SharedPreferences prefs;
    /**
     * The three provider names are read once in init and matched against adType in every
     * dispatching method. A stored name with upper-case letters can never match, because adType is
     * lower-cased.
     */
    private static String unityType;
    private static String adMobType;
    private static String facebookType;
    /**
     * Parsed in init, passed to startActivityForResult and matched again in handleResult, so both
     * sides always agree.
     */
    private static int requestCode;
    /**
     * Selects the auto slots (true, set by showAfterLoad) or the manual slots (false, set by
     * showAd) when showNow runs.
     */
    private static boolean autoShow;
    private static Context appContext;
    /**
     * Activity of the most recent load, used for toasts from callbacks and as the Intent context
     * in showAfterLoad.
     */
    private static Context toastContext;
    /**
     * Activity of the most recent load. isAdReady and showAd compare its class name with the
     * caller's, and Unity shows are launched on it.
     */
    private static Activity currentActivity;
    private static Activity hostActivity;
    /**
     * Counts load calls of both kinds, and isAdReady reports false while it is zero. Only the
     * first run of init resets it.
     */
    private static int loadCount;
    /**
     * Game id and placement of the auto Unity path, written by loadInterstitial and cleared by
     * isAdReady.
     */
    public static String unityGameId = "";
    /**
     * Game id and placement of the manual Unity path, written by loadAdOnly and shown by showNow
     * when autoShow is false.
     */
    public static String unityGameIdTwo = "";
    public static String unityPlacement = "";
    public static String unityPlacementTwo = "";
    /**
     * Set only inside init, so every method that builds a date key needs init to have run, or
     * replace receives a null dash.
     */
    private static String empty;
    private static String errorSuffix;
    private static String counterDefault;
    private static String dash;


    /**
     * Throws NullPointerException for a null key.
     */
    public static void setAdType(String adKey) {
        adType = adKey.toLowerCase();
    }

    /**
     * facebookType is never null after the first run, because getString falls back to a non-null
     * default. Later calls therefore leave all state untouched, loadCount included.
     */
    public static void init(Activity activity) {
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("arul", empty);
            counterDefault = prefs.getString("essay", empty);
            facebookType = prefs.getString("stamped", empty);
            adMobType = prefs.getString("cuts", empty);
            unityType = prefs.getString("slovenia", empty);
            // Uses the value stored under "ekanjeet", or else the value under "essay".
            // Integer.parseInt throws NumberFormatException, which is not caught here, when
            // neither holds an integer.
            requestCode = Integer.parseInt(prefs.getString("ekanjeet", counterDefault));
            dash = "-";
        }
    }


    /**
     * java.sql.Date.toString gives yyyy-mm-dd in the default time zone, and stripping the dashes
     * gives yyyymmdd. A key "menu" therefore reads "remainder" + yyyymmdd + "menu", and a new day
     * starts at 0 because the new key is absent. showAd and showAfterLoad write these counters.
     */
    public static long getDailyShows(Activity activity, String key) {
        String curDate = new java.sql.Date(System.currentTimeMillis()).toString();
        String dailyKey = "remainder" + curDate.replace(dash, empty) + key;
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        return prefs.getLong(dailyKey, 0);
    }

    /**
     * Builds the same kind of day key with prefix "around". The click callbacks in both loaders
     * write it.
     */
    public static long getDailyClicks(Activity activity, String key) {
        String curDate = new java.sql.Date(System.currentTimeMillis()).toString();
        String clickKey = "around" + curDate.replace(dash, empty) + key;
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        return prefs.getLong(clickKey, 0);
    }


    /**
     * Raises the persistent "master"+key call counter on every call, including calls that return
     * false. It returns true on call startCount+1 and then on every interval-th call after that,
     * while the value under "zone"+key, which this method never writes, stays below maxCount. For
     * example, startCount 2 and interval 3 give false, false, true, false, false, true, and so on.
     * An interval of zero throws ArithmeticException from the modulo, and a null argument throws
     * on unboxing.
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long startCount, Long interval, Long maxCount) {
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String masterKey = "master" + key;
        Long newMaster = prefs.getLong(masterKey, 0) + 1;
        editor.putLong(masterKey, newMaster);
        editor.apply();

        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        Long zoneValue = prefs.getLong("zone" + key, 0);

        // Zero-based count of calls past startCount. For example, call 3 with startCount 2 gives
        // 0, and 0 % interval is 0.
        Long masterNum = newMaster - startCount - 1;

        if (newMaster > startCount && (masterNum % interval == 0) && zoneValue < maxCount) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Fills the auto slots and shows the ad as soon as the SDK reports it loaded. For Google that
     * happens through showAfterLoad, the only provider that uses showTime. For Facebook, show is
     * called directly, so no show counter is raised and no delay applies. For Unity, the ad shows
     * on the ready callback for the matching placement. Any exception is printed, and a toast
     * appears when "leroy" is true.
     */
    public static void loadInterstitial(String placement, final Activity activity,
                                        final Long showTime, final String eventTagName) {

        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        try {
            // These statics must be set before the request starts, because every callback reads
            // them later instead of the arguments.
            currentActivity = activity;
            toastContext = activity;
            eventTag = eventTagName;
            lastEventTag = eventTagName;
            loadCount++;
            // A null adType throws here, and the catch block at the end handles it.
            if (adType.equals(adMobType)) {
                admobInterstitialAuto = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAuto.setAdUnitId(placement);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAuto.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroyAds may set the slot to null before the callback fires, and then
                        // nothing is shown.
                        if (admobInterstitialAuto != null) {
                            // Passes currentActivity as it stands at callback time, so a load
                            // started from another activity in the meantime redirects the show
                            // there.
                            showAfterLoad(currentActivity, showTime, eventTagName);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Toasts in this class appear only when the boolean pref "leroy" is true,
                        // and it defaults to false.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickKey = "around" + date.replace(dash, empty) + eventTag;
                        Long newClick = prefs.getLong(clickKey, 0) + 1;
                        editor.putLong(clickKey, newClick);

                        String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                        Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                        editor.putLong(clickKeyPending, newClickPending);

                        editor.apply();
                        // Points prefs back at the loading activity's file for later callbacks.
                        prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                admobInterstitialAuto.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                fbInterstitialShown = new InterstitialAd(activity, placement);
                fbInterstitialShown.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows the ad directly from the callback. autoShow and the show counters
                        // are left as they were.
                        if (fbInterstitialShown != null) {
                            // Show the ad
                            fbInterstitialShown.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickKey = "around" + date.replace(dash, empty) + eventTag;
                        Long newClick = prefs.getLong(clickKey, 0) + 1;
                        editor.putLong(clickKey, newClick);

                        String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                        Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                        editor.putLong(clickKeyPending, newClickPending);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                fbInterstitialShown.loadAd();
            } else if (adType.equals(unityType)) {
                // placement holds "gameId#placementId"
                String[] placementParts = placement.split("#");
                // Cleared first so that a malformed placement does not leave the previous pair in
                // place for showNow.
                unityGameId = "";
                unityPlacement = "";
                if (placementParts.length == 2) {
                    unityGameId = placementParts[0];
                    unityPlacement = placementParts[1];

                    // When the placement is already ready, nothing is initialized and nothing is
                    // shown by this call, because showing happens only from onUnityAdsReady.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Compares the ready placement with the static unityPlacement at
                                // callback time, which a later load or isAdReady may have changed.
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the two click counters, and
                                // SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickKey = "around" + date.replace(dash, empty) + eventTag;
                                    Long newClick = prefs.getLong(clickKey, 0) + 1;
                                    editor.putLong(clickKey, newClick);

                                    String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                                    Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                                    editor.putLong(clickKeyPending, newClickPending);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickKey = "around" + date.replace(dash, empty) + eventTag;
                                    Long newClick = prefs.getLong(clickKey, 0) + 1;
                                    editor.putLong(clickKey, newClick);

                                    String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                                    Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                                    editor.putLong(clickKeyPending, newClickPending);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("leroy", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("leroy", false));
                    }

                } else {
                    //Unity Ads
                    if (prefs.getBoolean("leroy", false)) {
                        Toast.makeText(toastContext, prefs.getString("udyan", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures such as a null adType and a null or malformed placement, after
            // loadCount and the tags have already been updated.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads into the manual slots without showing. The ad is shown later through isAdReady and
     * showAd. Clicks are counted under eventLabel, which only this method sets.
     */
    public static void loadAdOnly(String placement, final Activity activity, final String eventTagName) {
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = currentActivity;
            // Only eventLabel is updated here, so the auto slots keep counting clicks under
            // eventTag.
            eventLabel = eventTagName;
            lastEventTag = eventTagName;
            loadCount++;
            if (adType.equals(adMobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(placement);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    // Left empty, so a loaded ad waits in admobInterstitial until isAdReady sees
                    // it and showAd shows it.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("reaction", errorCode + errorSuffix);
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        // Keys the click on eventLabel instead of eventTag. The second key still
                        // uses pref "write".
                        String clickKey = "around" + date.replace(dash, empty) + eventLabel;
                        Long newClick = prefs.getLong(clickKey, 0) + 1;
                        editor.putLong(clickKey, newClick);

                        String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                        Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                        editor.putLong(clickKeyPending, newClickPending);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                fbInterstitial = new InterstitialAd(activity, placement);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("reaction", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing is shown on load, and fbInterstitial.isAdLoaded is what isAdReady
                    // later polls.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickKey = "around" + date.replace(dash, empty) + eventLabel;
                        Long newClick = prefs.getLong(clickKey, 0) + 1;
                        editor.putLong(clickKey, newClick);

                        String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                        Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                        editor.putLong(clickKeyPending, newClickPending);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                fbInterstitial.loadAd();
            } else if (adType.equals(unityType)) {
                // placement holds "gameId#placementId"
                String[] placementParts = placement.split("#");
                unityGameIdTwo = "";
                unityPlacementTwo = "";
                if (placementParts.length == 2) {
                    unityGameIdTwo = placementParts[0];
                    unityPlacementTwo = placementParts[1];
                    // As in loadInterstitial, an already-ready placement skips initialization.
                    // showNow later shows unityPlacementTwo.
                    if (!UnityAds.isReady(unityPlacementTwo)) {
                        UnityAds.initialize(currentActivity, unityGameIdTwo, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the click counters under
                                // eventLabel, and SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickKey = "around" + date.replace(dash, empty) + eventLabel;
                                    Long newClick = prefs.getLong(clickKey, 0) + 1;
                                    editor.putLong(clickKey, newClick);

                                    String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                                    Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                                    editor.putLong(clickKeyPending, newClickPending);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickKey = "around" + date.replace(dash, empty) + eventLabel;
                                    Long newClick = prefs.getLong(clickKey, 0) + 1;
                                    editor.putLong(clickKey, newClick);

                                    String clickKeyPending = "around" + date.replace(dash, empty) + prefs.getString("write", empty);
                                    Long newClickPending = prefs.getLong(clickKeyPending, 0) + 1;
                                    editor.putLong(clickKeyPending, newClickPending);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("leroy", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("leroy", false));
                    }
                }
            } else {
                if (prefs.getBoolean("leroy", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("themselves", Context.MODE_PRIVATE).getString("udyan", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("reaction", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns false before any load, for a null activity, or when the caller's class differs from
     * the class of the activity that loaded. Two instances of the same class pass, because only
     * getLocalClassName is compared. Otherwise it reports the manual slot of the current provider,
     * and any exception also gives false.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        appContext = activity.getApplicationContext();

        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        } else {
            try {
                // loadCount also counts loadInterstitial calls, so an auto load alone lets the
                // check go on to the manual slots, which may still be null.
                if (loadCount == 0) {
                    return false;
                } else {
                    if (adType.equals(adMobType)) {
                        if (admobInterstitial == null) {
                            return false;
                        } else {
                            return admobInterstitial.isLoaded();
                        }
                    } else if (adType.equals(facebookType)) {

                        if (fbInterstitial == null) {
                            return false;
                        } else {
                            return fbInterstitial.isAdLoaded();
                        }
                    } else if (adType.equals(unityType)) {
                        // As a side effect, the auto Unity pair set by loadInterstitial is
                        // cleared, and readiness is judged only by the manual placement.
                        unityGameId = "";
                        unityPlacement = "";
                        return UnityAds.isReady(unityPlacementTwo);
                    } else {
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(appContext, prefs.getString("udyan", empty), Toast.LENGTH_LONG).show();
                        }

                        return false;
                    }
                }
            } catch (Exception e) {
                Log.e("reaction", e.getMessage() + errorSuffix);
                if (prefs.getBoolean("leroy", false)) {
                    Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
    }


    /**
     * Shows the manual slot. autoShow is cleared before the try block, so showNow picks the manual
     * slots even when an exception follows. A class mismatch with the loading activity only shows
     * the "inter" toast. Otherwise both show counters are raised before anything is displayed,
     * even if no ad is loaded, and a currentActivity still null makes the comparison throw into
     * the catch block.
     */
    public static void showAd(Activity activity, long showTime, final String eventTagName) {
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        autoShow = false;

        try {
            hostActivity = activity;
            appContext = activity.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if (prefs.getBoolean("leroy", false)) {
                    Toast.makeText(appContext, prefs.getString("inter", empty), Toast.LENGTH_LONG).show();
                }
            } else {
                eventKey = eventTagName;

                SharedPreferences.Editor editor = prefs.edit();
                String date = new java.sql.Date(System.currentTimeMillis()).toString();
                // The same yyyymmdd key that getDailyShows reads. For the tag "menu" it is
                // "remainder" + yyyymmdd + "menu".
                String showKey = "remainder" + date.replace(dash, empty) + eventTagName;
                Long newShow = prefs.getLong(showKey, 0) + 1;
                editor.putLong(showKey, newShow);

                String showKeyPending = "remainder" + date.replace(dash, empty) + prefs.getString("write", empty);
                Long newShowPending = prefs.getLong(showKeyPending, 0) + 1;
                editor.putLong(showKeyPending, newShowPending);

                editor.apply();
                prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);

                // A nonzero showTime delays the show until nose returns. showNow runs only if that
                // result reaches handleResult with this requestCode and RESULT_OK. Zero shows at
                // once.
                if (showTime != 0) {
                    // The extras carry showTime and the stored "orthopedic" string.
                    Intent localIntent = new Intent(appContext, nose.class);
                    localIntent.putExtra("erotic", showTime);
                    localIntent.putExtra("orthopedic", prefs.getString("orthopedic", empty));
                    hostActivity.startActivityForResult(localIntent, requestCode);
                } else {
                    showNow();
                }
            }
        } catch (Exception e) {
            Log.e("reaction", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Called from the Google auto listener with currentActivity. It sets autoShow, so showNow
     * picks the auto slots, and it raises both show counters without checking which activity is in
     * front.
     */
    public static void showAfterLoad(Activity activity, long showTime, final String eventTagName) {
        prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
        autoShow = true;
        try {
            eventKey = eventTagName;

            SharedPreferences.Editor editor = prefs.edit();
            String date = new java.sql.Date(System.currentTimeMillis()).toString();
            String showKey = "remainder" + date.replace(dash, empty) + eventTagName;
            Long newShow = prefs.getLong(showKey, 0) + 1;
            editor.putLong(showKey, newShow);

            String showKeyPending = "remainder" + date.replace(dash, empty) + prefs.getString("write", empty);
            Long newShowPending = prefs.getLong(showKeyPending, 0) + 1;
            editor.putLong(showKeyPending, newShowPending);

            editor.apply();
            prefs = activity.getSharedPreferences("themselves", Context.MODE_PRIVATE);
            if (showTime != 0) {
                // Copies pref "jovi" into "lighthouse" before nose starts. showNow overwrites it
                // with the "troll" value when it finally shows.
                prefs.edit().putString("lighthouse", prefs.getString("jovi", empty)).apply();
                Intent localIntent = new Intent(toastContext, nose.class);
                localIntent.putExtra("erotic", showTime);
                localIntent.putExtra("orthopedic", prefs.getString("orthopedic", empty));
                // Started from currentActivity, not the activity argument, so the result returns
                // to whichever activity loaded last.
                currentActivity.startActivityForResult(localIntent, requestCode);
            } else {
                showNow();
            }
        } catch (Exception e1) {
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(toastContext, e1.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts only on the provider named by the current adType. Google slots are set to null without
     * any SDK call, while Facebook slots are destroyed but their references are kept. Unity needs
     * nothing, and an unknown type gives the "udyan" toast. A null adType makes this a no-op.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (adType != null) {
                if (adType.equals(adMobType)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                    if (admobInterstitialAuto != null) {
                        admobInterstitialAuto = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbInterstitialShown != null) {
                        fbInterstitialShown.destroy();
                    }
                } else {
                    if (!adType.equals(unityType)) {
                        if (prefs.getBoolean("leroy", false)) {
                            Toast.makeText(activity, prefs.getString("udyan", empty), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e1) {
            Log.e("reaction", e1.getMessage());
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(activity, e1.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only a result with the requestCode parsed in init and RESULT_OK leads to a show, so any
     * other result or code drops the pending ad. The slot is picked by autoShow as the last showAd
     * or showAfterLoad left it.
     */
    static void handleResult(int requestCodeLocal, int resultCode, Intent data) {
        if (requestCodeLocal == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showNow();
            }
        }
    }


    /**
     * Shows the slot chosen by adType and autoShow, writing the "troll" pref value into
     * "lighthouse" just before each show. A null Google or Facebook slot is skipped with no
     * message. Unity shows on currentActivity, using the auto placement or the manual one. This
     * method relies on prefs already having been assigned by an earlier call.
     */
    static void showNow() {
        try {
            String nameCurrentEvent = prefs.getString("troll", empty);
            if (adType.equals(adMobType)) {
                if (autoShow) {
                    if (admobInterstitialAuto != null) {
                        prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                        admobInterstitialAuto.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (autoShow) {
                    if (fbInterstitialShown != null) {
                        prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                        fbInterstitialShown.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                if (autoShow) {
                    prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                    // Uses the auto placement as it stands now, which isAdReady may have cleared
                    // since the load.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("lighthouse", nameCurrentEvent).apply();
                    UnityAds.show(currentActivity, unityPlacementTwo);
                }
            } else {
                // Reached for an unknown adType, which gets the same "udyan" toast as the other
                // methods.
                if (prefs.getBoolean("leroy", false)) {
                    Toast.makeText(appContext, prefs.getString("udyan", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e1) {
            Log.e("reaction", e1.getMessage());
            if (prefs.getBoolean("leroy", false)) {
                Toast.makeText(appContext, e1.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


}
