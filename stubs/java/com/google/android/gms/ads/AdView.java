// Stand-in for the AdMob SDK (not served): no ad network is reached; see StandInAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import adstandin.StandInAd;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Empty in this stub, so the size is ignored, unlike AdMob, where it sets the banner's
     * dimensions.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAd.loadBanner(this, "AdMob", adUnitId, () -> adListener.onAdLoaded(),
                () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }
}
