// Stand-in for the Facebook Audience Network SDK (not served): no ad network is reached; see StandInAd.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
