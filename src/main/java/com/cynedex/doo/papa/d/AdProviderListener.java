/*
 * Callbacks an adapter raises for each placement's interstitial lifecycle, plus one banner-failure
 * signal.
 */
package com.cynedex.doo.papa.d;

import com.cynedex.doo.papa.b.Placement;

public interface AdProviderListener {
    void onLoaded(Placement placement);
    void onFailed(Placement placement);
    void onShown(Placement placement);
    void onClicked(Placement placement);
    void onClosed(Placement placement);
    void onBannerFailed();
    void onNotReady(Placement placement);
}
