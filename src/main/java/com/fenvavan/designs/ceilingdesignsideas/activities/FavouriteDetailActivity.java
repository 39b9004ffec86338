/*
 * Shows the favourite designs from Constents.favouriteDesignList in a swipeable pager, with curl
 * transitions. For the design on screen, it can remove the design from the Room table, download
 * its image into Downloads/<app_name>, or share that image. view() must run before
 * getDesignList(), because it binds the pager and reads the start index from the intent. Share and
 * download both go through a storage-permission request chosen by SDK level. The shareFile flag
 * records which button was tapped, so the permission callback and the download-complete receiver
 * know whether to share once the file exists. currentItem, kept up to date by the pager listener,
 * picks the design that every action works on.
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
import com.fenvavan.designs.ceilingdesignsideas.adapters.FavouriteDetailAdapter;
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

public class FavouriteDetailActivity extends AppCompatActivity {

    LinearLayout btnFavourite,btnShare,btnDownload;
    ViewPager viewPager;
    /**
     * A separate list filled from the static favourites; the adapter is given this same list
     * instance.
     */
    List<FavouriteDesign> designList=new ArrayList<>();
    FavouriteDetailAdapter adapter;
    ImageView btnBackPress,btnStatus;
    /**
     * position is the start page from the "position" extra, 0 when absent; currentItem starts
     * equal to it and then follows each page selection.
     */
    int currentItem,position;
    /**
     * One non-cancelable progress dialog, built in view() and reused by every download.
     */
    Dialog progress;
    RoomDao roomDao;
    /**
     * Set by the share or download button before the permission check, and read later from
     * asynchronous callbacks, including after a download finishes.
     */
    boolean shareFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_detail);
        view();
        getDesignList();

        btnBackPress.setOnClickListener(view -> onBackPressed());

        btnShare.setOnClickListener(view -> {
            shareFile=true;
            // S_V2 is API 32, so API 32 and below request the legacy read/write storage
            // permissions, while 33 and above request READ_MEDIA_IMAGES.
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.S_V2)
            {
                forAndroidSDK32();
            }
            else
            {
                forAndroidSDK33();
            }
        });

        btnDownload.setOnClickListener(view -> {
            shareFile=false;
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.S_V2)
            {
                forAndroidSDK32();
            }
            else
            {
                forAndroidSDK33();
            }
        });



        btnFavourite.setOnClickListener(view -> {
            // Acts only when the shown design is stored; otherwise the tap does nothing.
            String designId=designList.get(currentItem).getDesignId();
            if(roomDao.is_design_exist(designId))
            {
                roomDao.deleteDesign(designId);
                // Closes the screen after the delete, so the pager, whose list was copied at
                // start, no longer shows the removed design.
                super.onBackPressed();
            }
        });
    }

    /**
     * Requests both legacy storage permissions, then shares, reports or downloads the current
     * design's image depending on whether the file is already on disk and on shareFile.
     */
    private void forAndroidSDK32() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Proceeds only if every requested permission is granted; any denial shows
                        // "Failed!" and nothing else happens.
                        if(multiplePermissionsReport.areAllPermissionsGranted())
                        {

                            // currentItem is read when the callback runs, so it picks whatever
                            // page is selected at that moment.
                            String designImage=designList.get(currentItem).getDesignImage();
                            String fileName = URLUtil.guessFileName(designImage, null, null);
                            // The check uses the same Downloads/<app_name> folder and
                            // guessed name that downloadMedia writes to. All three path builders
                            // must stay in step.
                            if(isFileExist(fileName))
                            {
                                // With the file present, share opens the chooser straight away and
                                // download only reports it. A missing file is downloaded in both
                                // cases, and sharing then waits for the completion receiver.
                                if (shareFile){
                                    Share(designImage);
                                }
                                else
                                {
                                    Toast.makeText(FavouriteDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                downloadMedia(designImage);
                            }

                        }
                        else
                        {
                            Toast.makeText(FavouriteDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues to the system prompt without showing any rationale screen
                        // first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same flow as forAndroidSDK32, but it asks only for READ_MEDIA_IMAGES.
     */
    private void forAndroidSDK33() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_MEDIA_IMAGES
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if(multiplePermissionsReport.areAllPermissionsGranted())
                        {

                            String designImage=designList.get(currentItem).getDesignImage();
                            String fileName = URLUtil.guessFileName(designImage, null, null);
                            if(isFileExist(fileName))
                            {
                                if (shareFile){
                                    Share(designImage);
                                }
                                else
                                {
                                    Toast.makeText(FavouriteDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                downloadMedia(designImage);
                            }

                        }
                        else
                        {
                            Toast.makeText(FavouriteDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Expects the file to exist already. It rebuilds the same Downloads/<app_name>/<guessed name>
     * path as isFileExist and downloadMedia.
     */
    private void Share(String mediaUri)
    {
        String fileName = URLUtil.guessFileName(mediaUri, null, null);
        // For example, a URL ending in /ceiling1.jpg gives the name ceiling1.jpg, so the path
        // becomes <Downloads>/<app_name>/ceiling1.jpg.
        String folderLocation=  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+getResources().getString(R.string.app_name)+"/"+fileName;
        File imageFile = new File(folderLocation);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A content URI from the app's FileProvider, with a read grant, so the chosen app can open it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    /**
     * Copies the static favourites into designList, attaches the adapter and transformer, and
     * jumps to the start page.
     */
    private void getDesignList() {
        designList.clear();
        designList.addAll(Constents.favouriteDesignList);
        adapter=new FavouriteDetailAdapter(FavouriteDetailActivity.this ,designList);
        viewPager.setAdapter(adapter);
        CurlPageTransformer transformer = new CurlPageTransformer();
        // The first argument asks ViewPager to draw pages in reverse order while the transformer
        // is applied.
        viewPager.setPageTransformer(true,transformer);
        // Relies on position having already been set by view().
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem as the index into designList used by the favourite, share and
                // download handlers.
                currentItem=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Styles the window, opens the database, binds the views, reads the start position and builds
     * the progress dialog.
     */
    private void view() {
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().hide();
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.app_color));
        // allowMainThreadQueries is needed because is_design_exist and deleteDesign are called
        // directly from a click listener on the UI thread.
        AppDatabase database = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "db_design_app").allowMainThreadQueries().build();
        roomDao = database.roomDao();

        btnFavourite=findViewById(R.id.btn_favourite_design);
        btnShare=findViewById(R.id.btn_share_design);
        btnDownload=findViewById(R.id.btn_download_design);
        viewPager=findViewById(R.id.viewpager_design);
        btnStatus=findViewById(R.id.favourite_design_detail);
        btnBackPress=findViewById(R.id.img_back_press);
        position=getIntent().getIntExtra("position",0);
        currentItem=position;

        progress=new Dialog(this,R.style.CustomDialog);
        progress.setContentView(R.layout.custom_progress);
        progress.setCancelable(false);
    }

    /**
     * Checks the same Downloads/<app_name>/<fileName> path that downloadMedia writes to.
     */
    public boolean isFileExist(String fileName)
    {
        String folderLocation=  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+getResources().getString(R.string.app_name)+"/"+fileName;
        File file = new File(folderLocation);
        return file.exists();
    }

    /**
     * Enqueues the image with DownloadManager, registers a one-shot completion receiver, and
     * starts a background thread that polls progress into the dialog.
     */
    private void downloadMedia(String mediaUri) {
        progress.show();
        TextView progressText =progress.findViewById(R.id.tv_progress_text);
        progressText.setText("Download: 0%");
        String fileName = URLUtil.guessFileName(mediaUri, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mediaUri));
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        // The destination must match the path built by isFileExist and Share, or a completed
        // download would not be found.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name)+"/" +fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id ties together the receiver match and the polling query.
        long downloadId = downloadManager.enqueue(request);


        // Listens for every ACTION_DOWNLOAD_COMPLETE broadcast. It acts and unregisters itself
        // only when the completed id matches downloadId.
        BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId) {
                    context.unregisterReceiver(this);
                    progress.cancel();

                    // shareFile is read at completion time, so sharing follows only when the
                    // download was started from the share button.
                    if (shareFile){
                        Share(mediaUri);
                    }
                }

            }
        };
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        progress.show();


        // Poll the download's progress and show it in the dialog until it finishes
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls in a loop until the download succeeds or fails, or its row disappears.
                boolean downloading = true;

                while (downloading) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    Cursor cursor = downloadManager.query(query);
                    // A download removed, e.g. cancelled from its notification, has no row left.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    // Percent done is bytes so far × 100 / total, widened to long before dividing.
                    // For example, 512000 of 2048000 bytes gives 25. It stays 0 while the total is
                    // unknown (-1) or 0.
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int progress = total > 0 ? (int) ((cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L) / total) : 0;

                    // TextView changes must run on the main thread, so each percentage is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("Download: "+progress+"%");
                        }
                    });

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Pending, running and paused states keep the loop polling.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    cursor.close();
                }

            }
        }).start();

    }
}
