/*
 * Main screen: a grid of sound clips that play on tap, an instrumental track toggled by tapping
 * its area, a banner, and bottom navigation that swaps the sounds for a web view of more apps.
 * onCreate runs the shared ad setup from BaseAdActivity with order index 1, initialises the
 * StartApp SDK, wires the views, shows the rating dialog, then requests the first configured
 * banner. Sound names come from a string array and resource ids from Sounds.getIds(), paired by
 * index. The instrumental MediaPlayer is shared by the click toggle, the navigation listener and
 * onBackPressed, each of which may release it. Closing an interstitial loads the same placement
 * again.
 */
package com.cynedex.doo.papa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.cynedex.doo.papa.a.SoundAdapter;
import com.cynedex.doo.papa.b.Placement;
import com.cynedex.doo.papa.c.SoundItem;
import com.cynedex.doo.papa.util.Sounds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BaseAdActivity {

    /**
     * Index into the configured interstitial orders; loadInterstitialOrder uses 0 if it is out of
     * range.
     */
    private static final Integer initialOrder = 1;

    private GridView soundsGrid;
    private List<SoundItem> sounds;
    private MediaPlayer soundPlayer;
    private WebView webView;



    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity calls super.onCreate on this activity's behalf, which is why the
        // missing-super-call lint check is suppressed.
        super.initActivity(savedInstanceState, R.layout.activity_main, initialOrder);
        setContentView(R.layout.activity_main);
        StartAppSDK.init(this, getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        BottomNavigationView navigation =  (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navListener);
        instrumentalLayout = (RelativeLayout) findViewById(R.id.instrumental);
        instrumentalGifOne = (GifImageView) findViewById(R.id.gifImageView);
        instrumentalGifTwo = (GifImageView) findViewById(R.id.gifImageView2);
        // Starting creates a new MediaPlayer and shows both GIFs; stopping hides them and releases
        // the player, so the next start builds a fresh one.
        instrumentalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!instrumentalPlaying){
                    instrumentalPlayer = MediaPlayer.create(MainActivity.this, R.raw.instrumental);
                    instrumentalPlayer.start();
                    instrumentalPlaying = true;
                    instrumentalGifOne.setVisibility(View.VISIBLE);
                    instrumentalGifTwo.setVisibility(View.VISIBLE);
                }else{
                    instrumentalPlaying = false;
                    instrumentalGifOne.setVisibility(View.INVISIBLE);
                    instrumentalGifTwo.setVisibility(View.INVISIBLE);
                    instrumentalPlayer.release();
                }
            }
        });
        showRateDialog();
        // Fills sounds, which the adapter on the next lines needs.
        loadSounds();
        soundsGrid = (GridView) findViewById(R.id.listViewSounds);
        soundsGrid.setAdapter(new SoundAdapter(this, R.layout.row_sound, sounds));
        soundsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // Stops a clip still playing; if its completion listener already released it,
                // isPlaying throws IllegalStateException, which is caught and logged.
                try {
                    if (soundPlayer != null && soundPlayer.isPlaying()) {
                        soundPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.d("MAIN_ACTIVITY", "The sound has been released");
                }

                // Each tap creates a new player for the tapped item, and the player releases
                // itself when the clip ends.
                soundPlayer = MediaPlayer.create(MainActivity.this, sounds.get(position).getResourceId());
                soundPlayer.start();

                soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
        });

        // Assigned before showBanner so the banner view has a parent; if the layout has no such
        // view, no banner is requested.
        bannerContainer = (RelativeLayout) findViewById(R.id.ad);
        if( bannerContainer != null ){
            try{
                showBanner(adConfig.getFirstBannerNetwork(), adConfig.getFirstBannerPlacementId());
            }catch(Exception e){
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + e.getMessage());
                e.printStackTrace();
            }
        }

        try{
            webView = (WebView) findViewById(R.id.webview);
            // Loads the Play Store developer page for the configured developer name; failures here
            // are only printed.
            webView.loadUrl("https://play.google.com/store/apps/developer?id=" + adConfig.getDeveloperNameMoreApps());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pairs the i-th name with the i-th resource id; the loop is bounded by the id count, so the
     * names array must be at least that long.
     */
    private void loadSounds(){
        String[] namesSounds = getResources().getStringArray(R.array.array_sounds);
        sounds = new ArrayList<>();
        SoundItem soundItem;
        for(int i=0; i< Sounds.getIds().length; i++){
            soundItem = new SoundItem();
            soundItem.setName(namesSounds[i]);
            soundItem.setResourceId(Sounds.getIds()[i]);
            sounds.add(soundItem);
        }
    }

    /**
     * Instrumental state shared by the tap toggle, the navigation listener and onBackPressed.
     */
    private RelativeLayout instrumentalLayout;
    private MediaPlayer instrumentalPlayer;
    private boolean instrumentalPlaying = false;
    private GifImageView instrumentalGifOne;
    private GifImageView instrumentalGifTwo;

    /**
     * The sounds tab shows the grid and instrumental and hides the web view; the more tab does the
     * reverse and releases the instrumental player. Other items return false, so they are not
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener(){


        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {

                case R.id.navigation_sounds:
                    soundsGrid.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    instrumentalLayout.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_more:
                    soundsGrid.setVisibility(View.GONE);
                    instrumentalLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (instrumentalPlayer != null) {
                        instrumentalPlayer.release();
                    }
                    return true;
            }
            return false;
        };

    };

    /**
     * Shows the rating dialog on each start until the user gives a high rating and goes to the
     * store; only that outcome stores false under rateKey in the preferences named after the app.
     */
    protected void showRateDialog() {
        final SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        Boolean showRate = preferences.getBoolean(rateKey, true);
        if (showRate) {
            try {
                new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                        .enableFeedbackByEmail(getString(R.string.email_contact))
                        .setHeaderBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setBodyBackgroundColor(getResources().getColor(R.color.colorWhite))
                        .setBodyTextColor(getResources().getColor(R.color.black))
                        .setRateButtonBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.colorPrimary))
                        .setShowShareButton(true)
                        .showAppIcon(R.drawable.ic_launcher)
                        .setOnRatingListener(new OnRatingListener() {
                            @Override
                            public void onRating(OnRatingListener.RatingAction ratingType, float rating) {
                                if (ratingType.equals(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                                    editor.putBoolean(rateKey, false);
                                    editor.apply();
                                }
                            }

                            // OnRatingListener is Parcelable, so these members must exist; nothing
                            // is written to the parcel.
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {

                            }
                        }).build()
                        .show(getFragmentManager(), "plain-dialog");
            } catch (Exception e) {
                Log.e("BASE_ACTIVITY", e.getMessage());
            }
        }
    }

    /**
     * After the base class records CLOSED, the same placement is loaded again so it can be shown
     * later.
     */
    @Override
    public void onClosed(Placement placement) {
        super.onClosed(placement);
        loadInterstitial(placement);
    }

    /**
     * Hands the back press to StartAppAd first, then releases the instrumental player before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        if (instrumentalPlayer != null) {
            instrumentalPlayer.release();
        }
        super.onBackPressed();

    }
}
