/*
 * Lists the files in the app's Downloads subfolder as a three-column grid of DownloadAdapter
 * cells, with a not-found text when there are none. onCreate only binds the views and the back
 * arrow; onResume lists the folder and builds a new adapter, so each return to the screen shows
 * what is on disk at that moment.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.adapters.DownloadAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures in Downloads/<app_name>/, the folder that the pagers download to. The folder is
 * read again each time the screen comes back, so a deleted picture is gone.
 */
public class DownloadsActivity extends AppCompatActivity {

    ImageView btnBackPress;
    RecyclerView rcyDownloads;
    TextView tvNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        btnBackPress = findViewById(R.id.img_back_press);
        rcyDownloads = findViewById(R.id.rcy_downloads);
        tvNotFound = findViewById(R.id.tv_not_found);

        btnBackPress.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
        ArrayList<File> imageList = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet or cannot be read, for example
        // before anything was downloaded; the null check then leaves the list empty and the
        // not-found text shows.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files become cells; subfolders are skipped.
                if (file.isFile()) {
                    imageList.add(file);
                }
            }
        }
        rcyDownloads.setLayoutManager(new GridLayoutManager(this, 3));
        rcyDownloads.setAdapter(new DownloadAdapter(this, imageList));
        tvNotFound.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
