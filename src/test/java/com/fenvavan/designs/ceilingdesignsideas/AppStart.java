package com.fenvavan.designs.ceilingdesignsideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.fenvavan.designs.ceilingdesignsideas.Server.RetrofitClient;
import com.fenvavan.designs.ceilingdesignsideas.activities.DesignListActivity;
import com.fenvavan.designs.ceilingdesignsideas.activities.MainActivity;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.InterstitialAdLoader;
import com.fenvavan.designs.ceilingdesignsideas.room.AppDatabase;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.sun.net.httpserver.HttpServer;

import designserver.DesignServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, at the manifest's launcher, and follows the screens it opens.
 */
public final class AppStart {

    /** The pictures that the design server stand-in ships. */
    public static final Path DESIGN_PICTURES = Paths.get("stubs/server/designs");

    /** The port of the design server that RetrofitClient asks. */
    public static final int SERVER_PORT = URI.create(RetrofitClient.BASE_URL).getPort();

    private AppStart() {
    }

    /** The design server stand-in, serving the pictures of {@code folder} where the app looks for it. */
    public static HttpServer designServer(File folder) throws IOException {
        return DesignServer.start(folder, SERVER_PORT);
    }

    /** Puts the process-wide state back to a fresh start. */
    public static void freshProcess() {
        Constents.allDesignList.clear();
        Constents.favouriteDesignList.clear();
        Constents.internetAvailable = false;
        Constents.orignalInterstitialAd = null;
        Constents.downloadedFile = null;
        Constents.adsRequestPermission = true;
        Constents.adsCount = 0;
        // On Android the public Downloads folder lies in the shared storage root; Robolectric
        // keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /** Android reporting no active network, as the launcher reads it. */
    public static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static Activity launcher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(activityClass(launch), launch).setup().get();
    }

    /** The launcher, then the home screen that it opens. */
    public static MainActivity home() {
        Activity splash = launcher();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash, MainActivity.class);
    }

    /** Starts, as Android would, the screen that {@code from} asked for last, which must be {@code type}. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** As {@link #next}, keeping the controller that moves the screen through its lifecycle. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The class name of the screen that {@code from} asked for last, or null. */
    public static String opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lets posted work run, the interstitial gate's two seconds included. */
    public static void idle() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * Taps {@code item} of {@code screen} when the loaded interstitial was shown once already, so
     * that showing it fails: the loading dialog closes and {@code type} opens all the same.
     */
    public static void tapWithUsedAd(Activity screen, View item, Class<? extends Activity> type) {
        Constents.adsRequestPermission = true;
        InterstitialAdLoader.loadAd(screen);
        idle();
        Constents.orignalInterstitialAd.show(screen);
        Constents.adsCount = 0;
        item.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();
        assertFalse(loading.isShowing());
        assertEquals(type.getName(), opened(screen));
    }

    /** A fresh start, then the screen that the home screen's {@code card} opens. */
    public static <T extends Activity> ActivityController<T> fromHome(int card, Class<T> type) {
        MainActivity home = home();
        home.findViewById(card).performClick();
        idle();
        return nextController(home, type);
    }

    /** The design list as the home screen opens it, once the design server has answered. */
    public static DesignListActivity designList() {
        DesignListActivity list = fromHome(R.id.btn_designs_main, DesignListActivity.class).get();
        RecyclerView grid = list.findViewById(R.id.rcy_design);
        waitFor(() -> grid.getAdapter() != null);
        return list;
    }

    /** The favourites as Room keeps them for the app. */
    public static RoomDao roomDao() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "db_design_app")
                .allowMainThreadQueries().build().roomDao();
    }

    /** Runs the main looper until {@code done} holds, as background work (the network, Glide) answers. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
