/*
 * Launches through the splash screen and checks that Constents.internetAvailable matches the
 * device's connectivity, and that home is reached with its three cards.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        AppStart.freshProcess();
    }

    @Test
    public void launcherFindsTheDeviceOnlineAndOpensHome() {
        MainActivity home = AppStart.home();

        assertTrue(Constents.internetAvailable);
        assertNotNull(home.findViewById(R.id.btn_designs_main));
        assertNotNull(home.findViewById(R.id.btn_download_main));
        assertNotNull(home.findViewById(R.id.btn_favourite_main));
    }

    @Test
    public void launcherFindsTheDeviceOffline() {
        AppStart.goOffline();
        // The flag is set true first, so the false read afterwards can only come from the launch
        // finding the device offline.
        Constents.internetAvailable = true;

        AppStart.home();

        assertFalse(Constents.internetAvailable);
    }
}
