/*
 * Robolectric tests for the design grid, against a design server serving a temporary folder so
 * each test can add or delete pictures between refreshes. Setup starts the folder with design_1
 * and design_2; the screen is reached through the launcher and home screen as AppStart does, and
 * the tests cover listing, refresh, empty and error answers, leaving before the answer, and the
 * heart toggle.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DesignListActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The server reads this folder on each request, so files added or deleted here show after the
     * next refresh.
     */
    private File designs;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppStart.freshProcess();
        designs = temp.newFolder("designs");
        addDesign("design_1.png");
        addDesign("design_2.png");
        server = AppStart.designServer(designs);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void addDesign(String name) throws Exception {
        Files.copy(AppStart.DESIGN_PICTURES.resolve(name), designs.toPath().resolve(name));
    }

    /** In place of the design server, one that answers each request with an error once {@code answer} opens (at most 5 s). */
    private void failingServer(CountDownLatch answer) throws Exception {
        // The old server goes first so the new one can bind the same port that the app asks.
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", AppStart.SERVER_PORT), 0);
        server.createContext("/", exchange -> {
            try {
                // Holding the answer until the latch opens lets a test act while the request is in
                // flight; a latch of 0 answers at once, and the 5 s bound keeps a forgotten latch
                // from blocking for good.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Status 500 with a length of -1 sends the error with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    private static void pullToRefresh(DesignListActivity list) throws Exception {
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_design);
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
        // called directly in place of a swipe gesture; this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void listsTheServersDesignsAndFollowsItsFolder() throws Exception {
        DesignListActivity list = AppStart.designList();
        RecyclerView grid = list.findViewById(R.id.rcy_design);
        View empty = list.findViewById(R.id.tv_empty_design);

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, empty.getVisibility());
        // Both progress bars gone means Glide has finished both pictures, so the tapped cell is
        // fully bound.
        AppStart.waitFor(() -> grid.getChildCount() == 2
                && grid.getChildAt(0).findViewById(R.id.progressbar_design_rcy).getVisibility() == View.GONE
                && grid.getChildAt(1).findViewById(R.id.progressbar_design_rcy).getVisibility() == View.GONE);
        AppStart.tapWithUsedAd(list, grid.getChildAt(1), DesignDetailActivity.class);

        addDesign("design_3.png");
        // A refresh must fetch again: with design_3 added the count goes from 2 to 3.
        pullToRefresh(list);
        AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 3);

        for (File file : designs.listFiles()) {
            assertTrue(file.delete());
        }
        // With the folder empty the server answers an empty list, so the grid hides and the empty
        // text shows.
        pullToRefresh(list);
        AppStart.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        // A latch of 0 makes the new server answer each request with 500 at once; even with
        // design_1 back in the folder the screen shows the empty state, not the grid.
        failingServer(new CountDownLatch(0));
        addDesign("design_1.png");
        pullToRefresh(list);
        AppStart.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        // With no server at all the call cannot connect, and the screen reports it with the toast
        // awaited below.
        server.stop(0);
        server = null;
        pullToRefresh(list);
        AppStart.waitFor(() -> "Communication server error".equals(ShadowToast.getTextOfLatestToast()));

        list.findViewById(R.id.img_back_press).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void leavingBeforeTheServerAnswersDropsTheRequest() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // The closed latch keeps the answer pending, so the loading dialog is still up when the
        // screen is left.
        failingServer(left);
        ActivityController<DesignListActivity> screen = AppStart.fromHome(R.id.btn_designs_main, DesignListActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Destroying the screen must close the loading dialog; only then does the latch let the
        // server send its error.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        left.countDown();
        // The sleep gives the error time to reach the client before idling delivers any callback;
        // the destroyed screen must then show neither the empty state nor a toast.
        Thread.sleep(1000);
        AppStart.idle();
        assertEquals(View.GONE, screen.get().findViewById(R.id.tv_empty_design).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartSavesAndRemovesTheDesign() {
        DesignListActivity list = AppStart.designList();
        RecyclerView grid = list.findViewById(R.id.rcy_design);
        AppStart.waitFor(() -> grid.getChildCount() == 2);
        RoomDao roomDao = AppStart.roomDao();
        ImageView heart = grid.getChildAt(0).findViewById(R.id.favourite_design_rcy);
        // Cell 0 is design_1, which starts out not saved.
        assertEquals(R.drawable.ic_unfavorite, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertTrue(roomDao.is_design_exist("design_1"));
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Only the tapped design is saved.
        assertFalse(roomDao.is_design_exist("design_2"));

        // Rebinding the cells reads the favourite state back from the database, so the heart stays
        // filled.
        grid.getAdapter().notifyDataSetChanged();
        AppStart.idle();
        ImageView rebound = grid.getChildAt(0).findViewById(R.id.favourite_design_rcy);
        assertEquals(R.drawable.ic_favorite, shadowOf(rebound.getDrawable()).getCreatedFromResId());

        // Tapping the rebound heart removes the saved design and empties the heart again.
        rebound.performClick();
        assertFalse(roomDao.is_design_exist("design_1"));
        assertEquals(R.drawable.ic_unfavorite, shadowOf(rebound.getDrawable()).getCreatedFromResId());
    }
}
