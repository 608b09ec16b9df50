// Stand-in for the Facebook Audience Network SDK (not served): no ad network is reached; see StandInAd.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import adstandin.StandInAd;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        StandInAd.loadBanner(this, "Facebook", placementId, () -> adListener.onAdLoaded(this),
                () -> adListener.onError(this, new AdError()));
    }
}
