/*
 * Holds app-wide mutable state as public static fields that any class reads and writes directly:
 * the loaded design list, the favourites list, a connectivity flag, a cached interstitial ad, a
 * downloaded file and ad counters.
 */
package com.fenvavan.designs.ceilingdesignsideas.others;

import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constents {
    public static List<DesignModelClass> allDesignList = new ArrayList<>();
    public static List<FavouriteDesign> favouriteDesignList = new ArrayList<>();
    public static boolean internetAvailable;
    /**
     * Starts null, so callers must check it before use.
     */
    public static InterstitialAd orignalInterstitialAd = null;
    public static File downloadedFile;
    public static boolean adsRequestPermission = true;

    /**
     * Starts at zero for each process, so the count is not kept across app restarts.
     */
    public static int adsCount = 0;
    public static int adsClick = 4;
}
