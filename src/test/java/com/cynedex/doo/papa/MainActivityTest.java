/*
 * Drives MainActivity under Robolectric, checking the sound board, the instrumental player, bottom
 * navigation, the rate dialog, banner fallback and interstitial loading. Every test builds its
 * activity through start, which saves a JSON config and then idles the main looper so posted ad
 * loads finish before anything is checked. A create listener collects every ShadowMediaPlayer into
 * players, so tests inspect the newest one. A blank placement id is what makes a load fail, since
 * StandInAd.load posts the failure callback for a null or empty id.
 */
package com.cynedex.doo.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynedex.doo.papa.b.Placement;
import com.cynedex.doo.papa.b.PlacementState;
import com.cynedex.doo.papa.util.Sounds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Relaxed JSON with unquoted keys and single quotes. The order [[1],[2,3]] puts ADMOB id 1
     * alone in the first group and FACEBOOK id 2 and APPNEXT id 3 in the second; the interstitial
     * test below expects only the second group to be loaded by MainActivity.
     */
    private static final String CONFIG = "{firstBannerNetwork:'ADMOB',firstBannerPlacementId:'ca-banner',"
            + "secondBannerNetwork:'FACEBOOK',secondBannerPlacementId:'fb-banner',developerNameMoreApps:'Cynedex',"
            + "interstitials:[{id:1,placementId:'ca',networkType:'ADMOB'},{id:2,placementId:'fb',networkType:'FACEBOOK'},"
            + "{id:3,placementId:'an',networkType:'APPNEXT'}],interstitialOrder:[[1],[2,3]]}";

    /**
     * Players in creation order; JUnit makes a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer needs media info for each source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records every MediaPlayer the app creates, so lastPlayer is the most recent one. The
        // provider above gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    // Starts MainActivity after the config is saved as SplashScreen saves it
    private static MainActivity start(String config) {
        Sounds.savePreference(RuntimeEnvironment.getApplication(), "app_preferences", config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private ShadowMediaPlayer lastPlayer() {
        // Throws IndexOutOfBoundsException if the app has created no player yet.
        return players.get(players.size() - 1);
    }

    @Test
    public void soundBoardPlaysTheTappedSoundStoppingThePlayingOne() {
        MainActivity main = start(CONFIG);
        GridView grid = (GridView) main.findViewById(R.id.listViewSounds);
        String[] names = main.getResources().getStringArray(R.array.array_sounds);
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            TextView row = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textViewNameSound);
            assertEquals(names[i], row.getText().toString());
        }

        // Taps position 0, then position 2; the view argument may be null because only position
        // and id are checked here.
        grid.performItemClick(null, 0, 0);
        ShadowMediaPlayer first = lastPlayer();
        grid.performItemClick(null, 2, 2);

        // The earlier player is stopped, not released, when another sound is tapped.
        assertEquals(ShadowMediaPlayer.State.STOPPED, first.getState());
        // Sounds.getIds is indexed like array_sounds, so position 2 plays the third id.
        assertEquals(Sounds.getIds()[2], lastPlayer().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
    }

    @Test
    public void instrumentalPlaysWithItsGifsAndStopsOnSecondTap() {
        MainActivity main = start(CONFIG);
        View instrumental = main.findViewById(R.id.instrumental);

        instrumental.performClick();
        ShadowMediaPlayer player = lastPlayer();
        assertEquals(R.raw.instrumental, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gifImageView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gifImageView2).getVisibility());

        instrumental.performClick();
        // END means the second tap released the player, unlike the grid's STOPPED, and hid both
        // GIF views again.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gifImageView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gifImageView2).getVisibility());
    }

    @Test
    public void navigationSwitchesBetweenSoundsAndMoreApps() {
        MainActivity main = start(CONFIG);
        // Starts the instrumental so the check after switching tabs can see it released.
        main.findViewById(R.id.instrumental).performClick();
        BottomNavigationView navigation = (BottomNavigationView) main.findViewById(R.id.navigation);
        WebView webView = (WebView) main.findViewById(R.id.webview);

        // performIdentifierAction runs the navigation listener as if the More tab were selected.
        navigation.getMenu().performIdentifierAction(R.id.navigation_more, 0);
        assertEquals(View.GONE, main.findViewById(R.id.listViewSounds).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.instrumental).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The developer page URL is built from developerNameMoreApps in CONFIG.
        assertEquals("https://play.google.com/store/apps/developer?id=Cynedex", shadowOf(webView).getLastLoadedUrl());
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());

        navigation.getMenu().performIdentifierAction(R.id.navigation_sounds, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.listViewSounds).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.instrumental).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    private static void rate(MainActivity main, float stars) {
        // The rate dialog is found by the tag plain-dialog. The first child of its custom panel is
        // the RatingBar that the RateMeDialog stub passes to setView.
        DialogFragment fragment = (DialogFragment) main.getFragmentManager().findFragmentByTag("plain-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((RatingBar) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setRating(stars);
        // The positive button runs the stub's rate, which treats 4 or more stars as high.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogIsShownUntilAHighRatingWentToTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

        // Two stars take the feedback path, so show_rate stays at its default of true.
        rate(start(CONFIG), 2);
        assertTrue(preferences.getBoolean("show_rate", true));

        // Five stars go to the store and set show_rate false, so the third start shows no rate
        // dialog.
        rate(start(CONFIG), 5);
        assertFalse(preferences.getBoolean("show_rate", true));
        assertNull(start(CONFIG).getFragmentManager().findFragmentByTag("plain-dialog"));
    }

    @Test
    public void firstBannerFillsTheAdAreaAndTheSecondReplacesAFailedOne() {
        // The first banner, ADMOB with id ca-banner, loads and is the only child of the ad area.
        RelativeLayout ad = (RelativeLayout) start(CONFIG).findViewById(R.id.ad);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // Blanking ca-banner makes the AdMob load fail. The Facebook banner is then added as a
        // second child, and the failed one stays at index 0.
        ad = (RelativeLayout) start(CONFIG.replace("ca-banner", "")).findViewById(R.id.ad);
        assertEquals(2, ad.getChildCount());
        assertTrue(ad.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void secondOrderInterstitialsAreLoadedAndLoadedAgainAfterClosing() {
        MainActivity main = start(CONFIG);
        List<Placement> placements = main.adConfig.getInterstitials();
        // Index 0 is id 1, the only member of the first group, and is left INIT; ids 2 and 3 were
        // loaded.
        assertEquals(PlacementState.INIT, placements.get(0).getState());
        assertEquals(PlacementState.LOADED, placements.get(1).getState());
        assertEquals(PlacementState.LOADED, placements.get(2).getState());

        main.appnextInterstitial.showInterstitial(placements.get(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlacementState.LOADED, placements.get(2).getState());
        // Loaded at start, again once shown, and again once closed
        int loads = 0;
        // Only messages starting "Loading APPNEXT" are counted, so loads of other networks under
        // the same tag are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LOADING INTERSTITIAL")) {
            loads += item.msg.startsWith("Loading APPNEXT") ? 1 : 0;
        }
        assertEquals(3, loads);
    }

    @Test
    public void backReleasesTheInstrumentalAndFinishes() {
        MainActivity main = start(CONFIG);
        main.findViewById(R.id.instrumental).performClick();

        main.onBackPressed();

        // Back released the instrumental, which is END, not just STOPPED.
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
        assertTrue(main.isFinishing());
    }

    @Test
    public void orderFallsBackToTheFirstUnknownNetworksAreSkippedAndTheBannerFallsBackOnce() {
        // Both banner ids are empty, so both banners fail. Interstitial id 2 has an unknown
        // network and id 3 has none, all in a single group.
        MainActivity main = start("{firstBannerNetwork:'ADMOB',firstBannerPlacementId:'',secondBannerNetwork:'APPNEXT',"
                + "secondBannerPlacementId:'',interstitials:[{id:1,placementId:'ca',networkType:'ADMOB'},"
                + "{id:2,placementId:'x',networkType:'UNKNOWN'},{id:3,placementId:'x'}],interstitialOrder:[[1,2,3]]}");
        // With a single group, that first group is the one loaded. Id 1 loads, and the unknown
        // network stays INIT rather than FAILED.
        assertEquals(PlacementState.LOADED, main.adConfig.getInterstitials().get(0).getState());
        assertEquals(PlacementState.INIT, main.adConfig.getInterstitials().get(1).getState());
        // Both banners failed: the second was shown once, and nothing after it
        assertEquals(2, ((RelativeLayout) main.findViewById(R.id.ad)).getChildCount());

        // An unknown first banner network adds no view at all, and no second network is
        // configured.
        RelativeLayout ad = (RelativeLayout) start("{firstBannerNetwork:'UNKNOWN',firstBannerPlacementId:'b'}").findViewById(R.id.ad);
        assertEquals(0, ad.getChildCount());
        // A failed first banner with no second network leaves the ad area as it is
        ad = (RelativeLayout) start("{firstBannerNetwork:'ADMOB',firstBannerPlacementId:''}").findViewById(R.id.ad);
        // The ADMOB view stays in the ad area even though its load failed.
        assertEquals(1, ad.getChildCount());
    }
}
