/*
 * Launcher screen: stores a one-off online flag in Constents.internetAvailable, asks
 * InterstitialAdLoader to start a request, then after 2000 ms opens MainActivity and finishes
 * itself so back does not return to it.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.InterstitialAdLoader;

/**
 * Launcher. Records whether the device is online, starts loading an interstitial and opens the
 * home screen after a short wait.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the flag is set here only.
        Constents.internetAvailable = networkInfo != null && networkInfo.isConnected();

        InterstitialAdLoader.loadAd(this);

        // Posted to the main looper, so it runs only once the looper reaches the two-second mark,
        // which the tests do with idleMainLooper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 2000);
    }
}
