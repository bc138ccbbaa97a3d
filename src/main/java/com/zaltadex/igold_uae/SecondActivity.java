/*
 * Loads a full-screen interstitial ad with the unit id from string resources as soon as the screen
 * is created, and tries to show it from the ad listener's a() callback.
 */
package com.zaltadex.igold_uae;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SecondActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    private String tag = SecondActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        AdRequest adRequest = new AdRequest.Builder()
                .b(AdRequest.a_4)
                .a();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called, and its a() override is the only path
        // to showAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showAd();
            }
        });
    }
    /**
     * Shows the ad only when interstitialAd.a() returns true; otherwise the call does nothing and
     * the ad is not shown again later.
     */
    private void showAd() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }



}
