/*
 * Connects Google Mobile Ads to the provider methods: it builds banner views and loads and shows
 * one interstitial at a time, forwarding ad events to the inherited listener. loadInterstitial
 * must run before showInterstitial. Each load replaces the stored interstitial, so only the latest
 * placement can be shown, and a show before loading finishes reports not ready instead.
 */
package com.cynedex.doo.papa.d;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cynedex.doo.papa.b.Placement;

public class AdmobProvider extends AdProvider {

    private InterstitialAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        AdView adView = new AdView(activity);
        // Uses the standard fixed banner size, and the unit id comes straight from the caller's
        // placement id.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);
        // Only load failure is reported for banners, and no ad request is made here, so loading is
        // left to the caller.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Placement placement) {
        // A new InterstitialAd on each call drops any earlier one together with its listener.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(placement.getPlacementId());

        AdRequest request = new AdRequest.Builder().build();

        interstitial.loadAd(request);
        // Each callback passes the placement captured at load time, so the listener can tell which
        // slot changed.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onFailed(placement);
            }

            @Override
            public void onAdClosed() {
                listener.onClosed(placement);
            }

            @Override
            public void onAdClicked() {
                listener.onClicked(placement);
            }

            @Override
            public void onAdLoaded() {
                listener.onLoaded(placement);
            }
        });

    }

    @Override
    public void showInterstitial(Placement placement) {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // onShown fires right after show() is called, not from an ad callback.
            listener.onShown(placement);
        } else {
            // Covers both an interstitial that was never loaded and one that is still loading.
            listener.onNotReady(placement);
        }
    }

}
