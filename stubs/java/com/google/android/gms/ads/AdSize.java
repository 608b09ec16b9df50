// Stand-in for the AdMob SDK (not served): no ad network is reached; see StandInAd.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
