// Stand-in for Google Mobile Ads' InterstitialAd (ad SDK, not served here), with no network:
// a load succeeds when an ad unit id was set and fails when none was; show() opens the ad.
// Closing it is the user's act: a test calls the listener's onAdClosed(), as the SDK would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId_ = null;
    private AdListener listener_ = null;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        adUnitId_ = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        listener_ = listener;
    }

    /**
     * Answers at once, whereas the real SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId_ != null) {
            listener_.onAdLoaded();
        } else {
            listener_.onAdFailedToLoad(0);
        }
    }

    public void show() {
        listener_.onAdOpened();
    }
}
