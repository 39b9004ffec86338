/*
 * Robolectric tests of the downloads screen and the photo screen it opens. A picture counts as
 * downloaded once it is copied from AppStart.DESIGN_PICTURES to the path
 * DesignDetailActivityTest.downloaded gives for its name. With no files, the screen shows its
 * not-found view. Files added while the screen is open appear only after a pause and resume. From
 * a thumbnail, MyPhotoActivity shows the file, and its delete button asks in a popup before
 * removing the file and finishing.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavan.designs.ceilingdesignsideas.AppStart;
import com.fenvavan.designs.ceilingdesignsideas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

// The downloads grid makes its thumbnails with Android's image decoder, which needs native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

    @Before
    public void setUp() {
        AppStart.freshProcess();
    }

    /**
     * Returns the copied file so a test can later check whether the photo screen removed it.
     */
    private static File download(String name) throws Exception {
        File file = DesignDetailActivityTest.downloaded(name);
        // mkdirs returns false when the folder already exists, so isDirectory covers a second
        // download into the same folder. The assertion fails only when the folder could not be
        // made.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        // Files.copy without REPLACE_EXISTING throws if the target exists, so each name can be
        // downloaded only once per test.
        Files.copy(AppStart.DESIGN_PICTURES.resolve(name), file.toPath());
        return file;
    }

    private static ActivityController<DownloadsActivity> downloads() {
        return AppStart.fromHome(R.id.btn_download_main, DownloadsActivity.class);
    }

    @Test
    public void listsTheDownloadedPicturesEachTimeTheScreenComesBack() throws Exception {
        ActivityController<DownloadsActivity> screen = downloads();
        View notFound = screen.get().findViewById(R.id.tv_not_found);
        assertEquals(View.VISIBLE, notFound.getVisibility());

        download("design_1.png");
        download("design_2.png");
        // Both files were written after the screen was created, so two items and a hidden
        // not-found view prove the list is rebuilt when the screen comes back.
        screen.pause().resume();
        RecyclerView grid = screen.get().findViewById(R.id.rcy_downloads);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, notFound.getVisibility());
    }

    @Test
    public void photoScreenShowsTheFileAndDeletesItOnlyWhenAsked() throws Exception {
        File file = download("design_1.png");
        DownloadsActivity screen = downloads().get();
        RecyclerView grid = screen.findViewById(R.id.rcy_downloads);
        // The tap below needs a laid-out row, so this waits until the grid has one child.
        AppStart.waitFor(() -> grid.getChildCount() == 1);
        AppStart.tapWithUsedAd(screen, grid.getChildAt(0), MyPhotoActivity.class);
        grid.getChildAt(0).performClick();
        AppStart.idle();
        MyPhotoActivity photo = AppStart.next(screen, MyPhotoActivity.class);
        ImageView image = photo.findViewById(R.id.image_Result);
        AppStart.waitFor(() -> image.getDrawable() != null);

        photo.findViewById(R.id.btn_delete_design).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Answering no must close the popup, keep the file and leave the photo screen open.
        popup.findViewById(R.id.tv_no_delete_popup).performClick();
        assertFalse(popup.isShowing());
        assertTrue(file.exists());
        assertFalse(photo.isFinishing());

        photo.findViewById(R.id.btn_delete_design).performClick();
        popup = ShadowDialog.getLatestDialog();
        // Answering yes must delete the file and finish the screen, with no further confirmation.
        popup.findViewById(R.id.tv_yes_delete_popup).performClick();
        assertFalse(file.exists());
        assertTrue(photo.isFinishing());
    }
}
