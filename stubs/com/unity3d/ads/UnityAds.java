package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

import adstandin.AdDialog;

/**
 * Stand-in for the Unity Ads SDK: once a game is initialized, every placement that is not empty is
 * ready, and initialize tells its listener of each placement that was asked about. show() shows a
 * plain Dialog on the activity; a tap finishes it as COMPLETED, closing it otherwise as SKIPPED.
 */
public final class UnityAds {

    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return ready(placementId);
    }

    private static boolean ready(String placementId) {
        // Readiness here needs only initialization and a non-empty id, whereas the real SDK waits
        // for loaded content.
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        if (gameId == null || gameId.isEmpty()) {
            unityListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads: no game id to initialize");
            return;
        }
        initialized = true;
        listener = unityListener;
        for (String placementId : askedPlacements.toArray(new String[0])) {
            if (ready(placementId)) {
                listener.onUnityAdsReady(placementId);
            }
        }
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready(placementId)) {
            if (listener != null) {
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
            return;
        }
        listener.onUnityAdsStart(placementId);
        // A tap gives COMPLETED here, whereas the real SDK reports it when playback ends.
        AdDialog.show(activity, placementId, tapped ->
                listener.onUnityAdsFinish(placementId, tapped ? FinishState.COMPLETED : FinishState.SKIPPED));
    }
}
