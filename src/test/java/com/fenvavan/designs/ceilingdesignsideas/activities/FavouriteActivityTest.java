/*
 * Robolectric tests of the favourites grid and the pager it opens. They are fed by a design server
 * that setUp starts over AppStart.DESIGN_PICTURES and tearDown stops. Designs are saved by tapping
 * hearts in the design grid. Saves are checked through the order of Constents.favouriteDesignList
 * and through RoomDao.is_design_exist. The pager tests reuse DesignDetailActivityTest's helpers to
 * grant permission, complete or cancel the only download request, and check sharing.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// The downloads grid makes its thumbnails with Android's image decoder, which needs native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private HttpServer server;
    private RoomDao roomDao;

    @Before
    public void setUp() throws Exception {
        AppStart.freshProcess();
        server = AppStart.designServer(AppStart.DESIGN_PICTURES.toFile());
        roomDao = AppStart.roomDao();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges, so the next
        // test can start its own.
        server.stop(0);
    }

    /** Saves the first and then the third design with the hearts of the design grid. */
    private static void saveFirstAndThirdDesign() {
        RecyclerView grid = AppStart.designList().findViewById(R.id.rcy_design);
        // Rows 0 and 2 must be laid out before their hearts can be tapped, so this waits for three
        // children.
        AppStart.waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.favourite_design_rcy).performClick();
        // The third design is saved last, which the tests expect to appear first in the
        // favourites, ahead of the first design.
        grid.getChildAt(2).findViewById(R.id.favourite_design_rcy).performClick();
    }

    private static ActivityController<FavouriteActivity> favourites() {
        return AppStart.fromHome(R.id.btn_favourite_main, FavouriteActivity.class);
    }

    /** The favourites' pager, opened by a tap on favourite {@code index} of {@code screen}. */
    private static FavouriteDetailActivity pager(FavouriteActivity screen, int index) {
        RecyclerView grid = screen.findViewById(R.id.rcy_favourite_design);
        // Two children are the two favourites saved by saveFirstAndThirdDesign, so index is 0 or
        // 1.
        AppStart.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(index).performClick();
        AppStart.idle();
        return AppStart.next(screen, FavouriteDetailActivity.class);
    }

    @Test
    public void listsTheFavouritesNewestFirstAndTheHeartRemovesOne() {
        FavouriteActivity none = favourites().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty_design).getVisibility());

        saveFirstAndThirdDesign();
        // A new FavouriteActivity is opened after saving, so its list is read with both favourites
        // present.
        FavouriteActivity screen = favourites().get();
        RecyclerView grid = screen.findViewById(R.id.rcy_favourite_design);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty_design).getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        AppStart.waitFor(() -> grid.getChildCount() == 2);
        AppStart.tapWithUsedAd(screen, grid.getChildAt(1), FavouriteDetailActivity.class);

        grid.getChildAt(0).performClick();
        AppStart.idle();
        FavouriteDetailActivity pager = AppStart.next(screen, FavouriteDetailActivity.class);
        // The list is newest first: row 0 is design_3 and opens the pager at item 0, and design_1
        // follows.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.viewpager_design)).getCurrentItem());
        assertEquals("design_3", Constents.favouriteDesignList.get(0).getDesignId());
        assertEquals("design_1", Constents.favouriteDesignList.get(1).getDesignId());

        // The heart in row 0 removes design_3 from Room and from the adapter, leaving design_1 as
        // the only item.
        grid.getChildAt(0).findViewById(R.id.favourite_design_rcy).performClick();
        assertFalse(roomDao.is_design_exist("design_3"));
        assertTrue(roomDao.is_design_exist("design_1"));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void favouritePagerDownloadsWhereTheDownloadsScreenLooksAndUnfavouriteCloses() throws Exception {
        saveFirstAndThirdDesign();
        ActivityController<FavouriteActivity> screen = favourites();
        RecyclerView grid = screen.get().findViewById(R.id.rcy_favourite_design);
        // Row 1 is design_1 under the newest-first order, which is why the download below is named
        // design_1.png.
        FavouriteDetailActivity pager = pager(screen.get(), 1);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager_design)).getCurrentItem());

        DesignDetailActivityTest.tapWithPermission(pager, R.id.btn_download_design, true);
        // Completing the only queued request must leave a file at the very path the downloads
        // screen lists, as its count of 1 confirms.
        DesignDetailActivityTest.complete(DesignDetailActivityTest.onlyRequest());
        assertTrue(DesignDetailActivityTest.downloaded("design_1.png").isFile());
        DesignDetailActivityTest.tapWithPermission(pager, R.id.btn_share_design, true);
        DesignDetailActivityTest.assertSharesFile(pager, DesignDetailActivityTest.downloaded("design_1.png"));
        RecyclerView downloads = AppStart.fromHome(R.id.btn_download_main, DownloadsActivity.class).get()
                .findViewById(R.id.rcy_downloads);
        assertEquals(1, downloads.getAdapter().getItemCount());

        // The favourites screen is paused before the unfavourite, so that the resume below
        // triggers its reload and the grid drops to one item.
        screen.pause();
        pager.findViewById(R.id.btn_favourite_design).performClick();
        assertFalse(roomDao.is_design_exist("design_1"));
        // Unfavouriting the design shown in the pager must remove it from Room and finish the
        // pager.
        assertTrue(pager.isFinishing());
        screen.resume();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void aDownloadCancelledFromItsNotificationEndsItsProgress() throws Exception {
        saveFirstAndThirdDesign();
        FavouriteDetailActivity pager = pager(favourites().get(), 0);
        DesignDetailActivityTest.tapWithPermission(pager, R.id.btn_download_design, true);
        DownloadManager downloads = (DownloadManager) pager.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the request by its id stands for a cancel from the notification, and the
        // pager's progress polling must then stop.
        DesignDetailActivityTest.assertPollingStopsAfter(FavouriteDetailActivity.class,
                () -> downloads.remove(shadowOf(DesignDetailActivityTest.onlyRequest()).getId()));
    }
}
