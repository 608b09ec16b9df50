// Stand-in for the AdMob SDK (not served): no ad network is reached; see StandInAd.
package com.google.android.gms.ads;

public class AdSize {

    // The standard banner size, under the name the app calls it
    public static final AdSize g = new AdSize();
}
