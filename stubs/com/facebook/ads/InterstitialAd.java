package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.AdDialog;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial: a load answers at once, failing
 * for an empty placement id, and show() shows the loaded ad once as a plain Dialog on the ad's
 * activity.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once without a network, whereas the SDK loads asynchronously and calls back
     * later.
     */
    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError("No placement id to load an ad for"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdDialog.show((Activity) context, placementId, tapped -> {
            if (tapped) {
                listener.onAdClicked(this);
            }
            listener.onInterstitialDismissed(this);
        });
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
