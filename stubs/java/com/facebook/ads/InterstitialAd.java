// Stand-in for the Facebook Audience Network SDK (not served): no ad network is reached; see StandInAd.
package com.facebook.ads;

import android.content.Context;

import adstandin.StandInAd;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike Audience Network, where a listener is optional, this stub throws when loading ends
     * with none set.
     */
    public void loadAd() {
        StandInAd.load(placementId, () -> {
            loaded = true;
            adListener.onAdLoaded(this);
        }, () -> adListener.onError(this, new AdError()));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        StandInAd.show(context, "Facebook", placementId, () -> adListener.onAdClicked(this),
                () -> adListener.onInterstitialDismissed(this));
        adListener.onInterstitialDisplayed(this);
    }
}
