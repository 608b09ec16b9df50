/*
 * Adapts the Facebook Audience Network SDK to AdProvider, creating banners at the height-50 size
 * and keeping one interstitial at a time. Interstitial events from the SDK listener, display
 * included, are forwarded to the inherited listener with the placement captured at load time.
 */
package com.cynedex.doo.papa.d;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cynedex.doo.papa.b.Placement;

public class FacebookProvider extends AdProvider {

    private InterstitialAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        final AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        // Only banner errors reach the listener; load, click and impression events are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Placement placement) {
        // Replaces any earlier interstitial; showInterstitial acts on this latest one.
        interstitial = new InterstitialAd(activity, placement.getPlacementId());
        // Attached before loadAd below, so load results are delivered to this listener.
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                listener.onShown(placement);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onClosed(placement);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                listener.onFailed(placement);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onLoaded(placement);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onClicked(placement);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(Placement placement) {
        // Successful display is reported later through onInterstitialDisplayed; a null or unloaded
        // ad is reported right away as onNotReady.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        } else {
            listener.onNotReady(placement);
        }
    }
}
