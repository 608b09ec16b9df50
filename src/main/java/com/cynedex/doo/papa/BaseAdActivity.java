/*
 * Reads the saved ad configuration and runs interstitial and banner ads for the activities that
 * extend it. initActivity parses the JSON stored under "app_preferences" into adConfig, builds the
 * ordered interstitials list from one of the configured orders, and starts loading each placement
 * in it. Provider objects report back through the AdProviderListener callbacks, which record the
 * placement's new state and, after a showing, start loading that placement again. Subclasses call
 * initActivity in place of onCreate and must assign bannerContainer before calling showBanner; a
 * failed first banner falls back once to the second configured network.
 */
package com.cynedex.doo.papa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.cynedex.doo.papa.d.AdNetwork;
import com.cynedex.doo.papa.d.AdProvider;
import com.cynedex.doo.papa.d.AdProviderListener;
import com.cynedex.doo.papa.d.AdmobProvider;
import com.cynedex.doo.papa.d.AppnextProvider;
import com.cynedex.doo.papa.d.FacebookProvider;
import com.cynedex.doo.papa.d.StartAppProvider;
import com.cynedex.doo.papa.b.AdConfig;
import com.cynedex.doo.papa.b.Placement;
import com.cynedex.doo.papa.b.PlacementState;
import com.cynedex.doo.papa.util.Sounds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdActivity extends AppCompatActivity implements AdProviderListener {

    /**
     * Filled in initActivity from stored preferences; if parsing throws it becomes a default
     * AdConfig so later setup still has an object to read.
     */
    protected AdConfig adConfig;
    /**
     * Placements in the order chosen by loadInterstitialOrder; callbacks find entries here by
     * equals, so the same Placement objects must be passed back.
     */
    private List<Placement> interstitials;
    /**
     * Lookup from placement id to placement, used while turning an order of ids into the
     * interstitials list.
     */
    private Map<Integer, Placement> interstitialsById;

    /**
     * One provider per network; each loadInterstitial for a network replaces the instance, so only
     * the latest one per network is kept.
     */
    protected AdProvider admobInterstitial;
    protected AdProvider facebookInterstitial;
    protected AdProvider startAppInterstitial;
    protected AdProvider appnextInterstitial;

    protected AdProvider admobBanner;
    protected AdProvider facebookBanner;
    protected AdProvider startAppBanner;
    protected AdProvider appnextBanner;

    /**
     * Parent for banner views; showBanner adds to it, so a subclass must assign it first.
     */
    protected RelativeLayout bannerContainer;

    /**
     * Limits the banner fallback in onBannerFailed to one switch.
     */
    private boolean firstLoad = true;
    public AdProviderListener listener = null;

    protected String rateKey = "show_rate";
    protected String tutorialKey = "show_tutorial";

    /**
     * Used in place of onCreate: it calls super.onCreate itself, sets the layout, loads the
     * config, and starts interstitial loads for the given order index.
     */
    protected void initActivity(Bundle savedInstanceState, int layout, int order) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        listener = this;
        Type type = new com.google.gson.reflect.TypeToken<AdConfig>(){}.getType();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Any parse failure falls through to a default AdConfig instead of stopping setup.
        try {
            adConfig = gson.fromJson(Sounds.loadPreference(this, "app_preferences"), type);
        } catch (Exception e) {
            adConfig = new AdConfig();
        }

        // Builds the list before the loop; if building stops early, the loop runs over whatever
        // was added.
        loadInterstitialOrder(order);
        // Every placement in the order starts loading at once; results arrive later through the
        // callbacks.
        for(Placement placement : interstitials) {
            loadInterstitial(placement);
        }
    }

    @Override
    public void onShown(Placement placement) {
        // Each callback sets a state and writes the placement back through updateInterstitial;
        // only SHOWED also triggers a new load.
        placement.setState(PlacementState.SHOWED);
        updateInterstitial(placement);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onLoaded(Placement placement) {
        placement.setState(PlacementState.LOADED);
        updateInterstitial(placement);

        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onFailed(Placement placement) {
        placement.setState(PlacementState.FAILED);
        updateInterstitial(placement);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onClosed(Placement placement) {
        placement.setState(PlacementState.CLOSED);
        updateInterstitial(placement);

        Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onNotReady(Placement placement) {
        // A placement not ready in time goes back to INIT rather than FAILED.
        placement.setState(PlacementState.INIT);
        updateInterstitial(placement);
        Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onClicked(Placement placement) {
        placement.setState(PlacementState.OPENED);
        updateInterstitial(placement);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    /**
     * Writes the placement back at the index found by indexOf and, when it has just been shown,
     * loads it again so it can be shown next time.
     */
    private void updateInterstitial(Placement placement){
        int pos = interstitials.indexOf(placement);
        interstitials.set(pos, placement);

        if (placement.getState().equals(PlacementState.SHOWED)) {
            loadInterstitial(placement);
        }
    }

    /**
     * Turns the network name into an AdNetwork; an unknown or null name becomes DUMMY, which has
     * no case below, so nothing is loaded for it.
     */
    protected void loadInterstitial(Placement placement) {
        AdNetwork type;
        try {
            type = AdNetwork.valueOf(placement.getNetworkType());
        } catch(IllegalArgumentException | NullPointerException e) {
            type = AdNetwork.DUMMY;
        }

        Log.d("LOADING INTERSTITIAL", "Loading " + placement.getNetworkType() + " - " + placement.getState().getValue());
        switch (type) {
            case ADMOB:
                admobInterstitial = new AdmobProvider();
                admobInterstitial.listener = this;
                admobInterstitial.loadInterstitial(this, placement);
                break;
            case STARTAPP:
                startAppInterstitial = new StartAppProvider();
                startAppInterstitial.listener = this;
                startAppInterstitial.loadInterstitial(this, placement);
                break;
            case FACEBOOK:
                facebookInterstitial = new FacebookProvider();
                facebookInterstitial.listener = this;
                facebookInterstitial.loadInterstitial(this, placement);
                break;
            case APPNEXT:
                appnextInterstitial = new AppnextProvider();
                appnextInterstitial.listener = this;
                appnextInterstitial.loadInterstitial(this, placement);
                break;
        }
    }

    @Override
    public void onBannerFailed() {
        if (firstLoad) {
            showBanner(adConfig.getSecondBannerNetwork(), adConfig.getSecondBannerPlacementId());
            firstLoad = false;
        }
    }

    /**
     * Uses the same name-to-enum mapping as loadInterstitial, creates the banner view for that
     * network and adds it to bannerContainer; DUMMY adds nothing.
     */
    protected void showBanner(String networkName, String placementId) {
        AdNetwork type;
        try {
            type = AdNetwork.valueOf(networkName);
        } catch(IllegalArgumentException | NullPointerException e) {
            type = AdNetwork.DUMMY;
        }

        switch (type) {
            case ADMOB:
                admobBanner = new AdmobProvider();
                admobBanner.listener = this;
                // Only this network's view is loaded here, with a request built in this method;
                // the other networks' views are added as createBannerView returns them.
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) admobBanner.createBannerView(this, placementId);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adRequest);
                bannerContainer.addView(adView);
                break;
            case STARTAPP:
                startAppBanner = new StartAppProvider();
                startAppBanner.listener = this;
                bannerContainer.addView(startAppBanner.createBannerView(this, placementId));
                break;
            case FACEBOOK:
                facebookBanner = new FacebookProvider();
                facebookBanner.listener = this;
                bannerContainer.addView(facebookBanner.createBannerView(this, placementId));
                break;
            case APPNEXT:
                appnextBanner = new AppnextProvider();
                appnextBanner.listener = this;
                bannerContainer.addView(appnextBanner.createBannerView(this, placementId));
                break;
        }
    }

    /**
     * Indexes every configured placement by id, then maps the chosen order of ids to placements.
     * Example: with two orders and order 3, the index falls back to 0; if order 0 is {2, 1}, the
     * list becomes [placement 2, placement 1].
     */
    private void loadInterstitialOrder(int order){
        interstitialsById = new HashMap<>();
        interstitials = new ArrayList<>();
        try {

            for(Placement placement : adConfig.getInterstitials()) {
                interstitialsById.put(placement.getId(), placement);
            }

            // Order index falls back to the first order
            // if passed value is greater than the array length
            if (order >= adConfig.getInterstitialOrder().length) {
                order = 0;
            }

            int[] interstitialOrder = adConfig.getInterstitialOrder()[order];
            for (Integer index : interstitialOrder) {
                // An id with no matching placement adds null to the list.
                interstitials.add(interstitialsById.get(index));
            }
        } catch (IndexOutOfBoundsException e) {
            // No interstitial order configured
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e) {
            // Other failures, such as missing lists in the config, keep whatever was added before
            // the failure.
            e.printStackTrace();
        }
    }
}
