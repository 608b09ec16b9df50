package com.cynedex.doo.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynedex.doo.papa.b.Placement;
import com.cynedex.doo.papa.b.PlacementState;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * A JSON fragment, not a whole object, spliced into configs. Ids 1 to 4 match list positions 0
     * to 3, with one placement per network.
     */
    private static final String FOUR_NETWORKS = "interstitials:[{id:1,placementId:'ca',networkType:'ADMOB'},"
            + "{id:2,placementId:'fb',networkType:'FACEBOOK'},{id:3,placementId:'sa',networkType:'STARTAPP'},"
            + "{id:4,placementId:'an',networkType:'APPNEXT'}]";

    private final String serverUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url);
    private HttpServer server;

    @Before
    public void setUp() {
        // Static state survives between tests in the same JVM; without this, a test could read the
        // config parsed by the previous one.
        SplashScreen.config = null;
    }

    @After
    public void tearDown() {
        // Null for the test that starts no server.
        if (server != null) {
            server.stop(0);
        }
    }

    private SplashScreen startWithPage(String page) throws Exception {
        // Each call replaces server; every test calls this at most once, so tearDown stops the
        // only server started.
        server = ConfigServer.start(Uri.parse(serverUrl).getPort(), page,
                Files.readAllBytes(Paths.get("src/main/res/drawable/bg_cross.png")));
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    // Runs the main looper, with the clock going on as on a phone, until the condition holds or ten seconds pass
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls of 20 ms. On timeout it returns without failing, so the caller's
        // following assertion is what reports it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    static String awaitStartedActivity(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue; if await timed out it is null and
        // this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void closeAd(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle runs what the close posted, such as starting MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutConfigServerOpensMainActivityWithItsSounds() throws Exception {
        // No server is started here, yet MainActivity is still expected to open.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Builds MainActivity from the intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.listViewSounds);
        String[] names = main.getResources().getStringArray(R.array.array_sounds);
        assertEquals(names.length, grid.getAdapter().getCount());
        TextView row = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textViewNameSound);
        assertEquals(names[1], row.getText().toString());
    }

    @Test
    public void pageWithoutMarkerOpensMainActivity() throws Exception {
        // The page has no #JSON# marker.
        SplashScreen splash = startWithPage("<html><body>{crossPromotionPackage:''}</body></html>");

        assertEquals(MainActivity.class.getName(), awaitStartedActivity(splash));
    }

    @Test
    public void configIsSavedAndMainActivityReadsItBack() throws Exception {
        SplashScreen splash = startWithPage("<html><body>#JSON#{firstBannerNetwork:'FACEBOOK',firstBannerPlacementId:'b',"
                + "developerNameMoreApps:'Cynedex',crossPromotionPackage:''," + FOUR_NETWORKS + "}</body></html>");

        // No interstitialOrder: MainActivity opens at once
        assertEquals(MainActivity.class.getName(), awaitStartedActivity(splash));
        // No interstitialOrder, so no dialog, and thus no interstitial, was shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Built without an intent; it reads the config that SplashScreen saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/developer?id=Cynedex",
                shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        // The FACEBOOK banner with id b loads and is the first child of the ad area.
        assertTrue(((RelativeLayout) main.findViewById(R.id.ad)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void crossPromotionShowsItsImageOpensTheStoreAndClosesToMainActivity() throws Exception {
        // The page has no HTML wrapper. The image URL is server_url with .png appended, on the
        // same local server. interstitialOrder is given, yet no interstitial is loaded, as the
        // last assertion checks.
        SplashScreen splash = startWithPage("#JSON#{crossPromotionPackage:'com.example.game',crossPromotionImage:'"
                + serverUrl + ".png'," + FOUR_NETWORKS + ",interstitialOrder:[[1,2]]}");
        ImageView image = (ImageView) splash.findViewById(R.id.imageCross);

        // The image arrives asynchronously, so the test waits for its drawable.
        await(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() != null);
        assertEquals(View.GONE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameClose).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());

        splash.findViewById(R.id.buttonCross).performClick();
        // The first tap asks for the market URI.
        assertEquals("market://details?id=com.example.game", shadowOf(splash).getNextStartedActivity().getDataString());
        // Without a market app, the store's web page opens
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
        // checkActivities(true) makes startActivity throw for intents no activity resolves. The
        // market intent fails, and the web intent registered here is the one that goes through.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("Store", "store"));
        shadowOf(splash.getApplication()).checkActivities(true);
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(web.getDataString(), shadowOf(splash).getNextStartedActivity().getDataString());

        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.frameClose).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
        // Closing the cross promotion shows the loading view and starts MainActivity at once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No interstitial was loaded
        assertTrue(ShadowLog.getLogsForTag("SPLASH_ACTIVITY").isEmpty());
    }

    @Test
    public void waterfallShowsFirstLoadedPlacementPassingOverFailedAndUnknownOnes() throws Exception {
        // Id 1 has an empty id and fails, and id 2 has an unknown network. Id 3, FACEBOOK, is the
        // first loaded, so it is shown, while id 4, APPNEXT, loads but is not shown.
        SplashScreen splash = startWithPage("#JSON#{crossPromotionPackage:'',interstitials:["
                + "{id:1,placementId:'',networkType:'ADMOB'},{id:2,placementId:'x',networkType:'UNKNOWN'},"
                + "{id:3,placementId:'fb',networkType:'FACEBOOK'},{id:4,placementId:'an',networkType:'APPNEXT'}],"
                + "interstitialOrder:[[1,2,3,4]]}");

        await(() -> ShadowDialog.getLatestDialog() != null);
        List<Placement> placements = SplashScreen.config.getInterstitials();
        assertEquals(PlacementState.FAILED, placements.get(0).getState());
        // Here the unknown network counts as FAILED, unlike MainActivity, which leaves it INIT.
        assertEquals(PlacementState.FAILED, placements.get(1).getState());
        assertEquals(PlacementState.SHOWED, placements.get(2).getState());
        assertEquals(PlacementState.LOADED, placements.get(3).getState());

        closeAd((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitStartedActivity(splash));
    }

    @Test
    public void mainActivityOpensWhenNoPlacementLoads() throws Exception {
        // Id 1 has an empty id, id 2 an unknown network and id 3 no network, so nothing loads.
        SplashScreen splash = startWithPage("#JSON#{crossPromotionPackage:'',interstitials:[{id:1,placementId:'',"
                + "networkType:'ADMOB'},{id:2,placementId:'x',networkType:'UNKNOWN'},{id:3,placementId:'x'}],"
                + "interstitialOrder:[[1,2,3]]}");

        assertEquals(MainActivity.class.getName(), awaitStartedActivity(splash));
        // No dialog was ever shown; MainActivity opened directly.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void eachProviderReportsLoadShowClickAndClose() throws Exception {
        SplashScreen splash = startWithPage("#JSON#{crossPromotionPackage:''," + FOUR_NETWORKS
                + ",interstitialOrder:[[1,2,3,4]]}");

        await(() -> ShadowDialog.getLatestDialog() != null);
        // Placements in list order, ids 1 to 4. The waterfall shows the first one itself. Each
        // later one is shown by calling showFirstInterstitial again, the earlier ones being CLOSED
        // by then.
        for (Placement placement : SplashScreen.config.getInterstitials()) {
            if (placement.getId() > 1) {
                splash.showFirstInterstitial();
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The network type is the message, naming which provider failed.
            assertEquals(placement.getNetworkType(), PlacementState.SHOWED, placement.getState());
            ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0).performClick();
            assertEquals(placement.getNetworkType(), PlacementState.OPENED, placement.getState());
            closeAd(dialog);
            assertEquals(placement.getNetworkType(), PlacementState.CLOSED, placement.getState());
            // Every close starts MainActivity again; the started intent was taken off the queue,
            // so each pass waits for a fresh one.
            assertEquals(MainActivity.class.getName(), awaitStartedActivity(splash));
        }
    }
}
