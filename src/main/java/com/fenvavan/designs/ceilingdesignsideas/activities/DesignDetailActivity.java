/*
 * Shows a swipeable pager of design images that starts at the index passed in the "design" intent
 * extra, and lets the user favourite, download or share the image on the current page. The list is
 * copied from Constents.allDesignList, and currentPosition, kept in step by the page listener,
 * picks the item every button acts on. Favourites are read and written through a Room DAO on the
 * main thread, and the heart icon is tinted red when saved and white when not. Download and share
 * both ask for storage or media permission, then either reuse an image already under
 * Downloads/<app name>/ or fetch it with DownloadManager. The shareFile flag, set by the button
 * pressed, decides whether a finished or existing file is shared or only reported.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.adapters.DesignDetailAdapter;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.CurlPageTransformer;
import com.fenvavan.designs.ceilingdesignsideas.room.AppDatabase;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DesignDetailActivity extends AppCompatActivity {

    ImageView btnBackPress;
    ViewPager viewPager;
    Dialog progress;
    LinearLayout btnDownload, btnShare;
    LinearLayout btnFavourite;
    /**
     * Built in view() on a database that allows main-thread queries, so every favourite lookup
     * here runs synchronously on the UI thread.
     */
    RoomDao roomDao;
    ImageView favImage;
    List<DesignModelClass> designList = new ArrayList<>();
    /**
     * Index into designList of the page on screen. It is set from the intent in view() before the
     * pager is built, then updated in onPageSelected.
     */
    int currentPosition = 0;
    /**
     * Set by the share or download button before the permission request, and read later in the
     * permission callback and in the download-complete receiver. The last button pressed therefore
     * decides whether the file is shared or only reported.
     */
    boolean shareFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_detail);

        // view() must run first: it finds the views, builds roomDao and reads currentPosition, and
        // getDesignList and the click listeners all use these.
        view();

        btnBackPress.setOnClickListener(v -> onBackPressed());

        getDesignList();

        // Toggles the current design in favourites. An id already stored is deleted and the icon
        // turned white; otherwise a new row is saved and the icon turned red.
        btnFavourite.setOnClickListener(v -> {
            String designId = designList.get(currentPosition).getDesignId();
            String designCategory = designList.get(currentPosition).getDesignCategory();
            String designImage = designList.get(currentPosition).getDesignImage();

            if (roomDao.is_design_exist(designId)) {

                roomDao.deleteDesign(designId);
                favImage.setColorFilter(getResources().getColor(R.color.white));

            } else {

                FavouriteDesign favouriteDesign = new FavouriteDesign(0, designId, designCategory, designImage);
                roomDao.saveDesign(favouriteDesign);
                favImage.setColorFilter(getResources().getColor(R.color.red));

            }

        });

        btnShare.setOnClickListener(v -> {
            shareFile = true;

            // Android 12L (API 32) and below use the legacy read and write storage permissions,
            // while API 33 and above ask for READ_MEDIA_IMAGES. Both paths end in the same
            // download-or-share logic.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();
            } else {
                forAndroidSDK33();
            }

        });

        btnDownload.setOnClickListener(v -> {
            shareFile = false;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();
            } else {
                forAndroidSDK33();
            }

        });

    }



    // For Android SDK 32 and below
    private void forAndroidSDK32() {

        // Both permissions must be granted; if either is refused the user only sees "Failed!".
        Dexter.withActivity(DesignDetailActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        if (multiplePermissionsReport.areAllPermissionsGranted()) {

                            String imageUrl = designList.get(currentPosition).getDesignImage();
                            String fileName = URLUtil.guessFileName(imageUrl, null, null);
                            // The file name is guessed from the URL, so a URL ending in "/a1.jpg"
                            // is looked for as Downloads/<app name>/a1.jpg. An existing file is
                            // shared at once, or for a download only reported, and is not fetched
                            // again.
                            if (isFileExist(fileName)) {

                                if (shareFile) {
                                    Share(imageUrl);
                                } else {
                                    Toast.makeText(DesignDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                downloadMedia(imageUrl);
                            }

                        } else {

                            Toast.makeText(DesignDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();
    }

    // For Android SDK 33 and above
    private void forAndroidSDK33() {

        // Same flow as forAndroidSDK32, gated on the single media-images permission.
        Dexter.withActivity(DesignDetailActivity.this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        if (multiplePermissionsReport.areAllPermissionsGranted()) {

                            String imageUrl = designList.get(currentPosition).getDesignImage();
                            String fileName = URLUtil.guessFileName(imageUrl, null, null);
                            if (isFileExist(fileName)) {

                                if (shareFile) {
                                    Share(imageUrl);
                                } else {
                                    Toast.makeText(DesignDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                downloadMedia(imageUrl);
                            }

                        } else {

                            Toast.makeText(DesignDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();

    }

    private void Share(String mediaUri) {

        String fileName = URLUtil.guessFileName(mediaUri, null, null);
        String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        File imageFile = new File(fullPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A content URI from the app's FileProvider, with a read grant, so the chosen app can open it.
        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, path);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));

    }

    /**
     * Checks only for a file of that name in the app's Downloads folder and compares neither size
     * nor content, so any file with the same name counts as downloaded.
     */
    public boolean isFileExist(String fileName) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Queues the image with DownloadManager into Downloads/<app name>/ and shows the progress
     * dialog. It registers a receiver that closes the dialog and then shares or toasts once this
     * download completes, and it starts a thread that polls the download's progress into the
     * dialog text.
     */
    private void downloadMedia(String mediaUri) {

        progress.show();
        TextView progressText = progress.findViewById(R.id.tv_progress_text);
        progressText.setText("Download: 0%");

        String fileName = URLUtil.guessFileName(mediaUri, null, null);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mediaUri));
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name) + "/" + fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The id returned here ties the completion receiver and the polling query together, since
        // both filter on it.
        long downloadId = downloadManager.enqueue(request);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The receiver hears every completed download, so it acts and unregisters itself
                // only when the id matches its own.
                if (id == downloadId) {
                    context.unregisterReceiver(this);
                    progress.cancel();

                    if (shareFile) {
                        Share(mediaUri);
                    } else {
                        Toast.makeText(context, "Download Success!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };

        registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        progress.show();
        // Polls the download manager and updates the progress text until the download ends
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // Runs off the UI thread because each pass queries DownloadManager.
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // A download removed, e.g. cancelled from its notification, has no row left.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    // Percent of bytes received. 100L makes the product a long, so 30,000,000 of
                    // 60,000,000 bytes gives 50 without int overflow. It stays 0 while the total
                    // is unknown (-1) or 0.
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    final int progress = total > 0 ? (int) (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / total) : 0;

                    // progressText is a view, so its text is changed on the UI thread. The
                    // progress used here is the local percentage, which shadows the dialog field.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("Download: " + progress + "%");
                        }
                    });

                    // The loop ends when the status reads STATUS_SUCCESSFUL or STATUS_FAILED. Each
                    // pass opens and closes a fresh cursor.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    cursor.close();

                }

            }
        }).start();
    }

    /**
     * Hides the action bar, colours the status bar with app_color, builds the DAO and the reusable
     * progress dialog, and binds the views.
     */
    private void view() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));

        roomDao = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "db_design_app")
                .allowMainThreadQueries()
                .build()
                .roomDao();

        btnBackPress = findViewById(R.id.img_back_press);
        viewPager = findViewById(R.id.viewpager_design);
        favImage = findViewById(R.id.favourite_design_detail);
        btnFavourite = findViewById(R.id.btn_favourite_design);
        btnDownload = findViewById(R.id.btn_download_design);
        btnShare = findViewById(R.id.btn_share_design);

        // Defaults to 0 when the extra is absent.
        currentPosition = getIntent().getIntExtra("design", 0);


        progress = new Dialog(DesignDetailActivity.this, R.style.CustomDialog);
        progress.setContentView(R.layout.custom_progress);
        // Because the dialog is not cancelable, it stays up until the download receiver cancels
        // it.
        progress.setCancelable(false);
    }

    /**
     * Fills designList from the shared Constents.allDesignList, clearing it first so repeated
     * calls do not duplicate items. It then hands the list to the pager adapter and jumps to
     * currentPosition.
     */
    private void getDesignList() {

        designList.clear();
        designList.addAll(Constents.allDesignList);

        DesignDetailAdapter detailAdapter = new DesignDetailAdapter(this, designList);
        viewPager.setAdapter(detailAdapter);
        CurlPageTransformer pageTransformer = new CurlPageTransformer();
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.setCurrentItem(currentPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every swipe moves currentPosition, so the favourite, download and share buttons
                // act on the page now shown, and the heart is re-tinted from the database.
                currentPosition = position;
                String designId = designList.get(currentPosition).getDesignId();

                if (roomDao.is_design_exist(designId)) {

                    favImage.setColorFilter(getResources().getColor(R.color.red));

                } else {

                    favImage.setColorFilter(getResources().getColor(R.color.white));

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is attached after setCurrentItem, so the starting page's heart is tinted
        // here. The size check avoids calling get() on an empty list.
        if (designList.size() > 0) {
            String designId = designList.get(currentPosition).getDesignId();
            if (roomDao.is_design_exist(designId)) {
                favImage.setColorFilter(getResources().getColor(R.color.red));
            } else {
                favImage.setColorFilter(getResources().getColor(R.color.white));
            }
        }


    }
}
