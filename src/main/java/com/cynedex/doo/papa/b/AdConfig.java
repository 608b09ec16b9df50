/*
 * Holds ad settings for two banner slots, cross promotion, a more-apps developer name, and
 * interstitial placements with an order table. Values are read only through getters, since the
 * class has no setters or constructor.
 */
package com.cynedex.doo.papa.b;

import java.util.List;

public class AdConfig {

    private String firstBannerNetwork;
    private String firstBannerPlacementId;
    private String secondBannerNetwork;
    private String secondBannerPlacementId;
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String developerNameMoreApps;
    /**
     * The getter returns this list object itself, so callers share it and any change they make is
     * seen here.
     */
    private List<Placement> interstitials;
    private int[][] interstitialOrder;

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public String getDeveloperNameMoreApps() {
        return developerNameMoreApps;
    }

    public List<Placement> getInterstitials() {
        return interstitials;
    }

    /**
     * The outer array is returned as is, so its rows are shared with the caller.
     */
    public int[][] getInterstitialOrder() {
        return interstitialOrder;
    }
}
