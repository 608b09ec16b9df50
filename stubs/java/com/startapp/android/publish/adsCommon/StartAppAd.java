// Stand-in for the StartApp SDK (not served): no ad network is reached; see StandInAd.
// StartApp ads go by the app's id, not a placement: every load succeeds here.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import adstandin.StandInAd;

public class StartAppAd extends Ad {

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Activity activity) {
    }

    public void loadAd(final AdEventListener listener) {
        StandInAd.load("StartApp", () -> {
            ready = true;
            listener.onReceiveAd(this);
        }, () -> listener.onFailedToReceiveAd(this));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(final AdDisplayListener listener) {
        ready = false;
        StandInAd.show(context, "StartApp", "interstitial", () -> listener.adClicked(this),
                () -> listener.adHidden(this));
        listener.adDisplayed(this);
    }
}
