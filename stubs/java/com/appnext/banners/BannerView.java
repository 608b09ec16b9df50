// Stand-in for the Appnext SDK (not served): no ad network is reached; see StandInAd.
package com.appnext.banners;

import android.content.Context;
import android.widget.TextView;

import com.appnext.core.AppnextError;

import adstandin.StandInAd;

public class BannerView extends TextView {

    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Empty in this stub, so the size is ignored, unlike Appnext, which applies it to the banner.
     */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        StandInAd.loadBanner(this, "Appnext", placementId, () -> bannerListener.onAdLoaded(placementId),
                () -> bannerListener.onError(new AppnextError()));
    }
}
