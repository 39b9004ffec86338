package com.fenvavan.designs.ceilingdesignsideas.others;

import android.content.Context;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the interstitial that checkAds shows. A request is made only while
 * Constents.adsRequestPermission is set, which each dismissed or failed ad sets again.
 */
public class InterstitialAdLoader {

    public static void loadAd(Context context) {
        if (!Constents.adsRequestPermission) {
            return;
        }
        Constents.adsRequestPermission = false;
        InterstitialAd.load(context, context.getString(R.string.interstitial_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Constents.orignalInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Constents.adsRequestPermission = true;
            }
        });
    }
}
