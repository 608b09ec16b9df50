// Stand-in for the AdMob SDK (not served): no ad network is reached; see StandInAd.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.StandInAd;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and reports every failure as no fill, unlike AdMob, whose codes vary by
     * cause.
     */
    public void loadAd(AdRequest request) {
        StandInAd.load(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        StandInAd.show(context, "AdMob", adUnitId, () -> adListener.onAdClicked(), () -> adListener.onAdClosed());
    }
}
