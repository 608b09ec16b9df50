/*
 * Base for network adapters that build banners and load and show interstitials.
 */
package com.cynedex.doo.papa.d;

import android.app.Activity;
import android.view.View;

import com.cynedex.doo.papa.b.Placement;

public abstract class AdProvider {

    /**
     * Null until assigned; subclasses call it without a null check, so assign it before any load
     * or banner creation.
     */
    public AdProviderListener listener = null;

    public abstract View createBannerView(Activity activity, String placementId);

    public abstract void loadInterstitial(Activity activity, Placement placement);

    public abstract void showInterstitial(Placement placement);
}
