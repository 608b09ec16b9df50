/*
 * Adapts the Appnext SDK to AdProvider, building fixed-size banners and keeping one interstitial
 * that showInterstitial later reads. SDK callbacks are forwarded to the inherited listener with
 * the placement captured at load time.
 */
package com.cynedex.doo.papa.d;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.cynedex.doo.papa.b.Placement;

public class AppnextProvider extends AdProvider {

    /**
     * Holds only the latest load; showInterstitial acts on this object whatever placement it is
     * given.
     */
    private Interstitial interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        final BannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(placementId);
        bannerView.setBannerSize(BannerSize.BANNER);

        BannerAdRequest bannerAdRequest = new BannerAdRequest();
        bannerView.loadAd(bannerAdRequest);

        // Only banner errors reach the listener; load, impression and click events just call the
        // base methods.
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(String s) {
                super.onAdLoaded(s);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });

        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Placement placement) {
        // Each call builds a fresh Interstitial for the placement's id and drops any earlier one.
        interstitial = new Interstitial(activity, placement.getPlacementId());
        interstitial.loadAd();
        // These callbacks close over this call's placement, so events name the placement that was
        // loaded, not the one later passed to showInterstitial.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onFailed(placement);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onClosed(placement);
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onClicked(placement);
            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                listener.onLoaded(placement);
            }
        });

    }

    @Override
    public void showInterstitial(Placement placement) {
        // Shows only when an ad exists and reports it is loaded; a call before loading or mid-load
        // yields onNotReady.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
            // onShown fires right after showAd is called, not from an SDK display callback.
            listener.onShown(placement);
        } else {
            listener.onNotReady(placement);
        }
    }
}
