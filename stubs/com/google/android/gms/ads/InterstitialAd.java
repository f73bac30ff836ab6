/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain interstitial that
 * loads nothing over the network and so never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is ignored, so onAdClosed never fires, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
