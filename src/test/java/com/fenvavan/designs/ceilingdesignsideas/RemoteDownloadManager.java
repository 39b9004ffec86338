package com.fenvavan.designs.ceilingdesignsideas;

import android.app.DownloadManager;
import android.database.Cursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Android's DownloadManager answers a query from another process, which takes a few milliseconds.
 * Robolectric's answers at once, so the screens' polling threads would post progress to the main
 * looper faster than a test can idle it.
 */
@Implements(DownloadManager.class)
public class RemoteDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return super.query(query);
    }
}
