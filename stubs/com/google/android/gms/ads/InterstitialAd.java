package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.AdDialog;

/**
 * Stand-in for the AdMob SDK's interstitial: a load answers at once, failing for an empty ad unit
 * id, and show() shows the loaded ad once as a plain Dialog on the ad's activity.
 */
public class InterstitialAd {
    private static final int ERROR_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and answers at once, whereas AdMob loads asynchronously over the
     * network.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        AdDialog.show((Activity) context, adUnitId, tapped -> {
            if (tapped) {
                listener.onAdLeftApplication();
            }
            listener.onAdClosed();
        });
    }
}
