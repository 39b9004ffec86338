/*
 * Robolectric tests of the home screen. Each card opens its screen, except the designs card when
 * offline, which shows an internet popup instead. Back asks in a dialog before exiting the
 * process. The banner area shows when online and stays hidden offline.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppStart.freshProcess();
    }

    /**
     * Returns the name of the activity the click started after the main looper ran, or null if
     * none opened.
     */
    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppStart.idle();
        return AppStart.opened(activity);
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity home = AppStart.home();

        assertEquals(DesignListActivity.class.getName(), tap(home, R.id.btn_designs_main));
        assertEquals(DownloadsActivity.class.getName(), tap(home, R.id.btn_download_main));
        assertEquals(FavouriteActivity.class.getName(), tap(home, R.id.btn_favourite_main));
    }

    @Test
    public void designsCardOfflineShowsTheInternetPopup() {
        AppStart.goOffline();
        MainActivity home = AppStart.home();

        // Offline, the designs card must open nothing, and only the popup's OK button closes the
        // popup.
        assertNull(tap(home, R.id.btn_designs_main));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_ok_internet_popup).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        MainActivity home = AppStart.home();

        home.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Declining the exit dialog closes it and keeps home running.
        popup.findViewById(R.id.btn_no_exit_app).performClick();
        assertFalse(popup.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        popup = ShadowDialog.getLatestDialog();
        // Answering yes is expected to call System.exit(0). This manager turns that call into a
        // SecurityException so the test JVM survives. Its empty checkPermission lets every other
        // check through, including restoring the previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            popup.findViewById(R.id.btn_yes_exit_app).performClick();
            // Reached only if the click returned without trying to exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even on failure, so later tests can exit the JVM
            // normally.
            System.setSecurityManager(previous);
        }
        // Finishing is already true when the exit throws, so finish runs before the exit call.
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerShowsOnceLoadedWhenOnline() {
        MainActivity home = AppStart.home();
        // The banner stub reports onAdLoaded at once, so the loading text is gone and the banner
        // is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_banner_ads).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_loading_banner_ad).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_ad).getVisibility());

        DesignListActivity list = AppStart.fromHome(R.id.btn_designs_main, DesignListActivity.class).get();
        // The stub posts onAdLoaded to the main looper, so the list's banner changes only after
        // idling.
        AppStart.idle();
        assertEquals(View.GONE, list.findViewById(R.id.tv_loading_banner_ad).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.banner_ad).getVisibility());
    }

    @Test
    public void bannerStaysHiddenOffline() {
        AppStart.goOffline();
        MainActivity home = AppStart.home();

        // Offline, the whole banner layout is hidden, not only the ad.
        assertEquals(View.GONE, home.findViewById(R.id.layout_banner_ads).getVisibility());
    }
}
