/*
 * Fetches the ad configuration from a server at startup, stores it for later screens, then either
 * shows a cross-promotion panel or tries to show one interstitial before opening MainActivity.
 * ConfigTask downloads the page in the background, extracts the JSON, and on the UI thread saves
 * it under "app_preferences", where BaseAdActivity reads it. onComplete builds the queue from the
 * first order and starts loading each placement; the first success schedules showFirstInterstitial
 * after a delay, and if no placement is left in INIT before any success it is called at once.
 * showFirstInterstitial shows the first LOADED placement in queue order, or opens MainActivity if
 * none is loaded; closing the shown ad opens MainActivity when no cross-promotion package is set.
 */
package com.cynedex.doo.papa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.cynedex.doo.papa.d.AdNetwork;
import com.cynedex.doo.papa.d.AdProvider;
import com.cynedex.doo.papa.d.AdProviderListener;
import com.cynedex.doo.papa.d.AdmobProvider;
import com.cynedex.doo.papa.d.AppnextProvider;
import com.cynedex.doo.papa.d.FacebookProvider;
import com.cynedex.doo.papa.d.StartAppProvider;
import com.cynedex.doo.papa.b.AdConfig;
import com.cynedex.doo.papa.b.Listener;
import com.cynedex.doo.papa.b.Placement;
import com.cynedex.doo.papa.b.PlacementState;
import com.cynedex.doo.papa.util.Sounds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class SplashScreen extends Activity implements Listener, AdProviderListener {

    /**
     * The splash always builds its queue from order 0.
     */
    private static final Integer firstOrderIndex = 0;
    /**
     * Delay between the first successful load and showing, so a placement earlier in the queue
     * that loads during the wait is shown in its place.
     */
    private static final Integer interstitialDelayMs = 2000;

    /**
     * Makes sure showFirstInterstitial is scheduled only once, either by the first load or by the
     * point where nothing is left loading.
     */
    private boolean firstLoad = true;
    private List<Placement> interstitialQueue;
    private Map<Integer, Placement> interstitialsById;
    /**
     * Static and written by ConfigTask only on a successful fetch; read by loadInterstitialOrder
     * and onClosed.
     */
    static AdConfig config;

    private RelativeLayout loadingLayout;

    public Listener adListener = null;
    public AdProviderListener interstitialListener = null;

    private AdProvider admobInterstitial;
    private AdProvider facebookInterstitial;
    private AdProvider startAppInterstitial;
    private AdProvider appnextInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        interstitialListener = this;
        adListener = this;

        loadingLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLoading);

        // If starting the task throws, the splash is skipped and MainActivity opens directly.
        try {
            ConfigTask configTask = new ConfigTask();
            configTask.adListener = this;
            configTask.execute(getString(R.string.server_url));
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(getApplicationContext(),
                    MainActivity.class));
            finish();
        }
    }

    @Override
    public void onComplete() {
        loadInterstitialOrder(firstOrderIndex);
        for(Placement placement : interstitialQueue) {
            loadInterstitial(placement);
        }
    }

    /**
     * Same construction as in BaseAdActivity, but a missing order or a null config opens
     * MainActivity directly. Example: when the fetch failed and config is still null,
     * getInterstitials throws NullPointerException and the app moves on.
     */
    private void loadInterstitialOrder(int order){
        interstitialsById = new HashMap<>();
        interstitialQueue = new ArrayList<>();
        try {
            for (Placement placement : config.getInterstitials()) {
                interstitialsById.put(placement.getId(), placement);
            }

            // Order index falls back to the first order
            // if passed value is greater than the array length
            if (order >= config.getInterstitialOrder().length) {
                order = 0;
            }

            int[] interstitialOrder = config.getInterstitialOrder()[order];
            for (Integer index : interstitialOrder) {
                // An id with no matching placement adds null to the queue.
                interstitialQueue.add(interstitialsById.get(index));
            }
        } catch (IndexOutOfBoundsException e) {
            // No interstitial order configured
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
            openMainActivity();
        } catch (NullPointerException e) {
            openMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike BaseAdActivity, a DUMMY network counts as an immediate failure, so unknown networks
     * take part in the all-failed check in onFailed.
     */
    protected void loadInterstitial(Placement placement) {
        AdNetwork type;
        try {
            type = AdNetwork.valueOf(placement.getNetworkType());
        } catch(IllegalArgumentException | NullPointerException e) {
            type = AdNetwork.DUMMY;
        }

        Log.d("SPLASH_ACTIVITY", "Loading " + placement.getNetworkType() + " - " + placement.getState().getValue());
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
            case DUMMY:
                onFailed(placement);
                break;
        }
    }

    /**
     * Walks the queue in order and shows only the first LOADED placement, through the provider
     * field for its network, which holds the provider from the latest load for that network.
     */
    protected void showFirstInterstitial() {
        Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");

        for(Placement placement : interstitialQueue) {
            if (!placement.getState().equals(PlacementState.LOADED)) {
                continue;
            }

            switch(AdNetwork.valueOf(placement.getNetworkType())) {
                case ADMOB:
                    admobInterstitial.showInterstitial(placement);
                    break;
                case STARTAPP:
                    startAppInterstitial.showInterstitial(placement);
                    break;
                case FACEBOOK:
                    facebookInterstitial.showInterstitial(placement);
                    break;
                case APPNEXT:
                    appnextInterstitial.showInterstitial(placement);
                    break;
            }

            return;
        }

        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        openMainActivity();
    }

    @Override
    public void onShown(Placement placement) {
        placement.setState(PlacementState.SHOWED);
        updateInterstitial(placement);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onLoaded(Placement placement) {
        placement.setState(PlacementState.LOADED);
        updateInterstitial(placement);

        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED "+placement.getNetworkType()+" - "+placement.getState().getValue());

        // The first success schedules the delayed show; later successes only record state.
        if (firstLoad) {
            firstLoad = false;
            new DelayedShowTask().execute(interstitialDelayMs);
        }
    }

    @Override
    public void onFailed(Placement placement) {
        placement.setState(PlacementState.FAILED);
        updateInterstitial(placement);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED "+placement.getNetworkType()+" - "+placement.getState().getValue());

        // Once no placement is left loading and none has loaded, MainActivity opens
        boolean loading = false;
        // Example: with queue [A, B], A fails while B is INIT, so nothing happens; when B also
        // fails, no INIT is left, showFirstInterstitial finds nothing LOADED and opens
        // MainActivity.
        for(Placement queued : interstitialQueue) {
            loading = loading || queued.getState().equals(PlacementState.INIT);
        }
        if (firstLoad && !loading) {
            firstLoad = false;
            showFirstInterstitial();
        }
    }

    @Override
    public void onClosed(Placement placement) {
        placement.setState(PlacementState.CLOSED);
        updateInterstitial(placement);

        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED "+placement.getNetworkType()+" - "+placement.getState().getValue());

        // MainActivity opens after the ad closes only if no cross-promotion package is configured.
        if(config.getCrossPromotionPackage().length() == 0){
            openMainActivity();
        }
    }

    @Override
    public void onNotReady(Placement placement) {
        // Going back to INIT keeps this placement counted as still loading in onFailed.
        placement.setState(PlacementState.INIT);
        updateInterstitial(placement);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    @Override
    public void onClicked(Placement placement) {
        placement.setState(PlacementState.OPENED);
        updateInterstitial(placement);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED "+placement.getNetworkType()+" - "+placement.getState().getValue());
    }

    /**
     * Writes the placement back at the index found by indexOf; unlike BaseAdActivity, a shown
     * placement is not loaded again.
     */
    private void updateInterstitial(Placement placement){
        int pos = interstitialQueue.indexOf(placement);
        interstitialQueue.set(pos, placement);
    }

    /**
     * doInBackground starts a separate thread that sleeps for the delay and then runs
     * showFirstInterstitial on the UI thread; the task itself returns null right away.
     */
    class DelayedShowTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return waitThenShow(params);
        }

        protected String waitThenShow(final Integer... params) {
            final Integer delay = params[0];
            Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFirstInterstitial();
                        }
                    });
                }
            }).start();

            return null;
        }
    }

    class ConfigTask extends AsyncTask<String, Integer, Object> {

        /**
         * Set by onCreate to the activity; onConfigLoaded calls onComplete on it when no
         * cross-promotion is shown.
         */
        private Listener adListener;

        @Override
        protected Object doInBackground(String... params) {
            return fetchConfig(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Runs on the UI thread; a failed fetch arrives as null and goes down the
            // non-promotion path.
            onConfigLoaded((AdConfig) obj);
        }

        protected AdConfig fetchConfig(String... params) {
            AdConfig object = null;
            try {
                String server = params[0];
                // A GET with a 10-second timeout; ignoreContentType accepts non-HTML responses,
                // and text() returns the page's text without markup.
                String response = Jsoup.connect(server)
                        .data("query", "JavaScript")
                        .userAgent("Chrome")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text();
                // The config JSON follows the #JSON# marker in the response
                String jsonStr = response.split("#JSON#")[1];
                Type type = new com.google.gson.reflect.TypeToken<AdConfig>() {
                }.getType();
                SplashScreen.config = new com.google.gson.Gson().fromJson(jsonStr, type);
                object = SplashScreen.config;

            } catch (Exception e) {
                Log.e("Configuration", e.getMessage());
            }
            return object;
        }

        /**
         * Saves the config for later screens, then decides between the cross-promotion panel and
         * the interstitial path.
         */
        protected void onConfigLoaded(final AdConfig adConfig) {
            super.onPostExecute(adConfig);
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Sounds.savePreference(SplashScreen.this, "app_preferences",
                        gson.toJson(adConfig));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shows the loading layout, which is hidden again below if a promotion is shown.
            loadingLayout.setVisibility(View.VISIBLE);

            // A non-empty promotion package shows the panel instead of loading interstitials.
            if (adConfig != null && adConfig.getCrossPromotionPackage().length() > 0) {
                loadingLayout.setVisibility(View.GONE);
                final LinearLayout frameClose = (LinearLayout) findViewById(R.id.frameClose);
                final RelativeLayout frameCrossPromotion = (RelativeLayout) findViewById(R.id.frameCrossPromotion);
                ImageView closeCrossPromotion = (ImageView) findViewById(R.id.closeCrossPromotion);
                Button buttonCross = (Button) findViewById(R.id.buttonCross);
                final ImageView imageCross = (ImageView) findViewById(R.id.imageCross);
                Picasso.with(getApplicationContext())
                        .load(adConfig.getCrossPromotionImage())
                        .into(imageCross);

                buttonCross.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tries the store app link first; if no activity can open it,
                        // startActivity throws and the web page is opened instead.
                        try {
                            Uri uri = Uri.parse("market://details?id="
                                    + adConfig.getCrossPromotionPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                    uri);
                            startActivity(goToMarket);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                                    + adConfig.getCrossPromotionPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                    uri);
                            startActivity(goToMarket);
                        }
                    }
                });

                // Closing hides the panel, swaps the image for a local drawable, and opens
                // MainActivity; no interstitial is loaded on this path.
                closeCrossPromotion.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        frameClose.setVisibility(View.GONE);
                        frameCrossPromotion.setVisibility(View.GONE);

                        Picasso.with(getApplicationContext())
                                .load(R.drawable.bg_cross)
                                .into(imageCross);
                        loadingLayout.setVisibility(View.VISIBLE);
                        openMainActivity();
                    }
                });
                frameClose.setVisibility(View.VISIBLE);
                frameCrossPromotion.setVisibility(View.VISIBLE);
            } else {
                // No config or no promotion: build the queue and start loading interstitials.
                adListener.onComplete();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * finish removes the splash so back from MainActivity does not return to it.
     */
    private void openMainActivity(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * The splash shows no banner, so banner failures need no handling.
     */
    @Override
    public void onBannerFailed() {

    }
}
