/*
 * Displays the picture file held in the process-wide Constents.downloadedFile and lets the user
 * delete it after confirming. The screen only reads that field, so whoever opens it must set it
 * first; deleting removes the file and finishes, returning to the previous screen.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;

/**
 * Shows Constents.downloadedFile; delete asks first, then removes the file and closes.
 */
public class MyPhotoActivity extends AppCompatActivity {

    ImageView btnBackPress, imageResult;
    LinearLayout btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        btnBackPress = findViewById(R.id.img_back_press);
        imageResult = findViewById(R.id.image_Result);
        btnDelete = findViewById(R.id.btn_delete_design);

        // Glide reads the file off the main thread and binds it to the view when decoded.
        Glide.with(this).load(Constents.downloadedFile).into(imageResult);

        btnBackPress.setOnClickListener(v -> onBackPressed());
        btnDelete.setOnClickListener(v -> popupDelete());
    }

    private void popupDelete() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_delete);
        // Full width and content height; the transparent window background lets the popup layout's
        // own background set the visible shape.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView btnNo = dialog.findViewById(R.id.tv_no_delete_popup);
        TextView btnYes = dialog.findViewById(R.id.tv_yes_delete_popup);

        btnNo.setOnClickListener(v -> dialog.cancel());
        btnYes.setOnClickListener(v -> {
            // The dialog is closed before finish() so its window is not left on a finishing
            // activity.
            dialog.cancel();
            // The screen closes whether or not the delete succeeds; DownloadsActivity lists the
            // folder again on resume, so its grid drops the picture only if the file is really
            // gone.
            Constents.downloadedFile.delete();
            finish();
        });
    }
}
