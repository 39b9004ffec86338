/*
 * Robolectric tests for the design pager: each starts the app at its launcher against a local
 * design server serving the bundled pictures, taps the second grid cell and checks the heart,
 * download and share buttons. The package-level static helpers play the parts of Android outside
 * the app: the permission answer through Dexter's screen, DownloadManager's single request and its
 * completion broadcast, and the end of the thread that polls the download.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.karumi.dexter.DexterActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DesignDetailActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the shared Constents statics and the storage root before each test, so each run
        // starts like a fresh launch.
        AppStart.freshProcess();
        // Binds the port that RetrofitClient.BASE_URL names; tearDown stops it so the next test
        // can bind the same port.
        server = AppStart.designServer(AppStart.DESIGN_PICTURES.toFile());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The pager, opened by a tap on the second design of the grid. */
    private static DesignDetailActivity pager() {
        DesignListActivity list = AppStart.designList();
        RecyclerView grid = list.findViewById(R.id.rcy_design);
        // The bundled folder yields three cells, design_1 to design_3; child 1 is design_2, so the
        // pager is expected to open at index 1.
        AppStart.waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        // Idling lets the pending start of the pager happen, so next() finds its intent.
        AppStart.idle();
        return AppStart.next(list, DesignDetailActivity.class);
    }

    private static int heartColour(Activity pager) {
        ImageView heart = pager.findViewById(R.id.favourite_design_detail);
        // The heart colour is read from its PorterDuff colour filter; the cast throws if the
        // screen tints the heart any other way.
        return ((PorterDuffColorFilter) heart.getColorFilter()).getColor();
    }

    private static int colour(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** Taps a button that asks for the picture permission; Dexter asks Android only when it is not granted. */
    static void tapWithPermission(Activity pager, int button, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }
        pager.findViewById(button).performClick();
        AppStart.idle();
        // On a denial Dexter starts its own DexterActivity to ask; the test plays Android's answer
        // by passing PERMISSION_DENIED back with the request code and permissions Dexter used.
        if (!granted) {
            DexterActivity dexter = AppStart.next(pager, DexterActivity.class);
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        // The second idle lets the app react to the permission answer, for example with its toast.
        AppStart.idle();
    }

    static File downloaded(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + fileName);
    }

    /** The app's one request to Android's DownloadManager. */
    static DownloadManager.Request onlyRequest() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must exist; the loop then tries ids from 0 upward and returns the
        // first hit, which ends because the count is 1.
        assertEquals(1, downloads.getRequestCount());
        for (long id = 0; ; id++) {
            if (downloads.getRequest(id) != null) {
                return downloads.getRequest(id);
            }
        }
    }

    /** Android's DownloadManager finishing {@code request}: the server's picture at its destination, then the broadcast. */
    static void complete(DownloadManager.Request request) throws IOException {
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File file = new File(shadowOf(request).getDestination().getPath());
        // mkdirs returns false when the folder already exists, so isDirectory covers a second
        // download into the same folder.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        // Copies the server's picture named by the URI's last segment: a request ending in
        // /design_2.png copies stubs/server/designs/design_2.png to the destination.
        Files.copy(AppStart.DESIGN_PICTURES.resolve(shadowOf(request).getUri().getLastPathSegment()), file.toPath());
        // The app learns of the finished download only through this broadcast, matched by the
        // request's id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        AppStart.idle();
    }

    /** The share chooser that {@code screen} opened last hands on {@code file}, readable by the chosen app. */
    static void assertSharesFile(Activity screen, File file) throws IOException {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Masks out the other flags so only the read grant is checked.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must resolve through the content resolver to a row whose name and size
        // equal the downloaded file's, which shows the chooser hands on that very file.
        try (Cursor shared = screen.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(file.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Once {@code end} has happened to the download, the thread with which {@code screen} polls it stops without a crash. */
    static void assertPollingStopsAfter(Class<? extends Activity> screen, Runnable end) throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        // The poller is found by its stack: the first thread running code of any inner or
        // anonymous class of the screen, whose class name starts with the screen's name plus "$".
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    Thread poller = thread.getKey();
                    // The handler is set before end runs, so an exception thrown as the thread
                    // reacts lands in crashes instead of being lost.
                    poller.setUncaughtExceptionHandler((dead, crash) -> crashes.add(crash));
                    end.run();
                    // Waits up to 5 s for the thread to stop; it must then be dead and must not
                    // have crashed.
                    poller.join(5000);
                    assertFalse(poller.isAlive());
                    assertEquals(List.of(), crashes);
                    return;
                }
            }
        }
        // Reached when no thread runs the screen's code, for example when polling had already
        // ended before this call.
        throw new AssertionError("no thread polls the download");
    }

    @Test
    public void pagerStartsAtTheTappedDesignAndTheHeartFollowsThePage() {
        DesignDetailActivity pager = pager();
        ViewPager viewPager = pager.findViewById(R.id.viewpager_design);
        RoomDao roomDao = AppStart.roomDao();

        // Opens at the tapped cell; design_2 is not yet a favourite, so the heart is white.
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(colour(R.color.white), heartColour(pager));

        pager.findViewById(R.id.btn_favourite_design).performClick();
        // One tap saves the visible design, keyed by its id, and turns the heart red at once.
        assertTrue(roomDao.is_design_exist("design_2"));
        assertEquals(colour(R.color.red), heartColour(pager));

        // Changing the page recolours the heart from the database for the new page's design,
        // design_3 here.
        viewPager.setCurrentItem(2);
        assertEquals(colour(R.color.white), heartColour(pager));
        pager.findViewById(R.id.btn_favourite_design).performClick();
        assertTrue(roomDao.is_design_exist("design_3"));

        viewPager.setCurrentItem(1);
        assertEquals(colour(R.color.red), heartColour(pager));
        // A tap on a saved design removes it, so the heart toggles the favourite.
        pager.findViewById(R.id.btn_favourite_design).performClick();
        assertFalse(roomDao.is_design_exist("design_2"));
        assertEquals(colour(R.color.white), heartColour(pager));
    }

    @Test
    public void downloadSavesTheVisibleDesignIntoTheAppsFolder() throws Exception {
        DesignDetailActivity pager = pager();

        tapWithPermission(pager, R.id.btn_download_design, true);
        DownloadManager.Request request = onlyRequest();
        // The request goes to the local server's port for the visible design's file and targets
        // Downloads/<app_name>/design_2.png, the folder DownloadsActivity lists.
        assertEquals(server.getAddress().getPort(), shadowOf(request).getUri().getPort());
        assertTrue(shadowOf(request).getUri().getPath().endsWith("/design_2.png"));
        assertEquals(downloaded("design_2.png").getPath(), shadowOf(request).getDestination().getPath());
        complete(request);
        assertEquals("Download Success!", ShadowToast.getTextOfLatestToast());

        // The second tap finds the file on disk and makes no new request.
        tapWithPermission(pager, R.id.btn_download_design, true);
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        // With the permission denied the tap fails even though the file exists, so the permission
        // is checked before the file.
        tapWithPermission(pager, R.id.btn_download_design, false);
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        // Across all three taps only the first one reached DownloadManager.
        assertEquals(1, shadowOf((DownloadManager) pager.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void aFailedDownloadEndsItsProgress() throws Exception {
        DesignDetailActivity pager = pager();
        tapWithPermission(pager, R.id.btn_download_design, true);
        // Marking the request failed must make the app's polling thread exit without throwing.
        assertPollingStopsAfter(DesignDetailActivity.class, () -> shadowOf(onlyRequest()).setStatus(DownloadManager.STATUS_FAILED));
    }

    @Test
    public void shareSendsTheDownloadedFile() throws IOException {
        DesignDetailActivity pager = pager();

        // Sharing first downloads the picture; nothing is started until the download completes.
        tapWithPermission(pager, R.id.btn_share_design, true);
        assertNull(shadowOf(pager).getNextStartedActivity());
        complete(onlyRequest());
        // The completion broadcast both ends the download and opens the share chooser for the new
        // file.
        assertSharesFile(pager, downloaded("design_2.png"));

        // Sharing again uses the file on disk: the chooser opens at once and there is still a
        // single request.
        tapWithPermission(pager, R.id.btn_share_design, true);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
        onlyRequest();
    }
}
