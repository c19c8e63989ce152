// Stand-in for Google Mobile Ads' InterstitialAd (not served here): no ad is fetched, so none is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the real one after an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
