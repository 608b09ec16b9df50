/*
 * Adapts the StartApp SDK to AdProvider. Each banner or interstitial request first initialises the
 * SDK with the given id and disables its splash ad, then builds the ad. Load results go to the
 * listener passed in loadInterstitial, while display, click and close events come from a listener
 * attached only when showInterstitial runs.
 */
package com.cynedex.doo.papa.d;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.cynedex.doo.papa.b.Placement;

public class StartAppProvider extends AdProvider {

    /**
     * Latest StartAppAd from loadInterstitial; each load replaces it.
     */
    private StartAppAd interstitial;

    @Override
    public View createBannerView(final Activity activity, String placementId) {
        // The placement id is passed as the SDK init id, and init repeats on every banner call.
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();

        Banner banner = new Banner(activity);
        // Only a failure to receive a banner is forwarded; received and click events are ignored.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {

            }

        });

        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final Placement placement) {
        // Init here passes false as the third argument, unlike the true used on the banner path.
        StartAppSDK.init(activity, placement.getPlacementId(), false);
        StartAppAd.disableSplash();

        interstitial = new StartAppAd(activity);
        // Only load success or failure is reported here; display events are wired in
        // showInterstitial.
        interstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onLoaded(placement);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onFailed(placement);
            }
        });

    }

    @Override
    public void showInterstitial(final Placement placement) {
        // A null or not-ready ad yields onNotReady, and no display listener is attached.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onClosed(placement);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    listener.onShown(placement);
                }

                @Override
                public void adClicked(Ad ad) {
                    listener.onClicked(placement);
                }

                // A ready ad that still fails to display is reported as onFailed, the same as a
                // load failure.
                @Override
                public void adNotDisplayed(Ad ad) {
                    listener.onFailed(placement);
                }
            });
        } else {
            listener.onNotReady(placement);
        }
    }

}
