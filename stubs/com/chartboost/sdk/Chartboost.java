// Stand-in for the Chartboost SDK (ad SDK, not served here), with no network: once started,
// caching a location succeeds, before it fails; showing a cached location displays it.
// Dismissing it is the user's act: a test calls the delegate's didDismissInterstitial(), as the SDK would.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static String appId_ = null;
    private static ChartboostDelegate delegate_ = null;
    private static Set<String> cached_ = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        appId_ = appId;
        cached_.clear();
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        delegate_ = delegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    /**
     * Calls the delegate at once, whereas the Chartboost SDK caches asynchronously over the
     * network.
     */
    public static void cacheInterstitial(String location) {
        if (appId_ == null) {
            delegate_.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            return;
        }
        cached_.add(location);
        delegate_.didCacheInterstitial(location);
    }

    public static void showInterstitial(String location) {
        if (cached_.remove(location)) {
            delegate_.didDisplayInterstitial(location);
        }
    }
}
