/*
 * Tests the interstitial gate on the home screen's downloads button, with the ad stub. In that
 * stub an ad loads at once through a post to the main looper, and each ad shows only once.
 * Constents.orignalInterstitialAd holds the loaded ad and is cleared once used. Constents.adsCount
 * counts taps and is reset to 0 on the tap after it reaches Constents.adsClick.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialGateTest {

    @Before
    public void setUp() {
        AppStart.freshProcess();
    }

    private static String tapDownloads(Activity home) {
        home.findViewById(R.id.btn_download_main).performClick();
        // Gives the activity the tap started, or null when nothing has opened yet.
        return AppStart.opened(home);
    }

    @Test
    public void adShowsBeforeTheScreenThenEveryFewTaps() {
        Activity splash = AppStart.launcher();
        AppStart.idle();
        ActivityController<MainActivity> home = AppStart.nextController(splash, MainActivity.class);
        assertNotNull(Constents.orignalInterstitialAd);

        // With an ad loaded, the tap opens nothing at once and shows a loading dialog instead.
        assertNull(tapDownloads(home.get()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Ad Loading..", ((TextView) loading.findViewById(R.id.tv_progress_text)).getText().toString());
        assertTrue(loading.isShowing());
        // After one second nothing has opened, and after two the dialog is gone and the downloads
        // screen started, so the delay lies between one and two seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(AppStart.opened(home.get()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals(DownloadsActivity.class.getName(), AppStart.opened(home.get()));
        assertEquals(1, Constents.adsCount);
        assertNull(Constents.orignalInterstitialAd);

        // No ad loaded: the screen opens at once and the count stays.
        assertEquals(DownloadsActivity.class.getName(), tapDownloads(home.get()));
        assertEquals(1, Constents.adsCount);

        // Coming back to home loads a fresh ad, which the later taps find ready.
        home.pause().resume();
        AppStart.idle();
        assertNotNull(Constents.orignalInterstitialAd);
        // While the count is below adsClick, each tap opens the screen at once and only raises the
        // count, even with an ad loaded.
        for (int count = 2; count <= Constents.adsClick; count++) {
            assertEquals(DownloadsActivity.class.getName(), tapDownloads(home.get()));
            assertEquals(count, Constents.adsCount);
        }
        // The tap past adsClick resets the count to 0 and still skips the ad.
        assertEquals(DownloadsActivity.class.getName(), tapDownloads(home.get()));
        assertEquals(0, Constents.adsCount);

        // The next tap shows the ad again, so the screen opens only after the looper runs, and the
        // count restarts at 1.
        assertNull(tapDownloads(home.get()));
        AppStart.idle();
        assertEquals(DownloadsActivity.class.getName(), AppStart.opened(home.get()));
        assertEquals(1, Constents.adsCount);

        AppStart.tapWithUsedAd(home.get(), home.get().findViewById(R.id.btn_download_main), DownloadsActivity.class);
    }
}
