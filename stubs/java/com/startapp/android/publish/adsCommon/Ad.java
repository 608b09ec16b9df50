// Stand-in for the StartApp SDK (not served): no ad network is reached; see StandInAd.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
