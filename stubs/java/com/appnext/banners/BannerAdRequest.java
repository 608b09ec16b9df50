// Stand-in for the Appnext SDK (not served): no ad network is reached; see StandInAd.
package com.appnext.banners;

public class BannerAdRequest {
}
