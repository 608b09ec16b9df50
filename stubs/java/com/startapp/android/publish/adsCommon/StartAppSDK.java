// Stand-in for the StartApp SDK (not served): no ad network is reached; see StandInAd.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here, unlike StartApp, which initializes with the app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
