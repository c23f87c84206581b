/*
 * Starts the mobile ads SDK and asks for a new interstitial ad each time display is called, then
 * shows the ad once it has loaded. A new InterstitialAd is built on every call and is held only by
 * its listener, so nothing carries over between calls.
 */
package com.mellalia.yalla.utility;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterestAds {

    public static void display(Context activity) {
        MobileAds.initialize(activity, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Loading is asynchronous, so right after loadAd this check usually finds no ad yet and
        // only logs; the listener set below does the showing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAGggggggg", "The interstitial wasn't loaded yet.");
        }


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Shows the ad as soon as it arrives; the other callbacks only write debug logs.
                mInterstitialAd.show();
                Log.d("TAGggggg", "The interstitial wasn't loaded yet1.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d("TAGggggg", "The interstitial wasn't loaded yet.22");
            }

            @Override
            public void onAdOpened() {

                Log.d("TAGggggg", "The interstitial wasn't loaded yet.3");
            }

            @Override
            public void onAdLeftApplication() {

                Log.d("TAGggggg", "The interstitial wasn't loaded yet.4");
            }

            @Override
            public void onAdClosed() {
                Log.d("TAGggggg", "The interstitial wasn't loaded yet.5");

            }
        });
    }
}
