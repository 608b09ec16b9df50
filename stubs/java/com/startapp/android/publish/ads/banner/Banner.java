// Stand-in for the StartApp SDK (not served): no ad network is reached; see StandInAd.
// StartApp ads go by the app's id, not a placement: every load succeeds here.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

import adstandin.StandInAd;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        StandInAd.loadBanner(this, "StartApp", "banner", () -> bannerListener.onReceiveAd(this),
                () -> bannerListener.onFailedToReceiveAd(this));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
