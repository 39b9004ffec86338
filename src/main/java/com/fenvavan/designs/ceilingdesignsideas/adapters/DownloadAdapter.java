/*
 * Lists image files as thumbnails and opens a single-photo screen on tap, showing an interstitial
 * ad on some taps. An empty list still reports one row, and the bind hides that row. A tap runs
 * checkAds, which reads and updates the shared ad state in Constents and then calls goToNext,
 * either at once or from an ad callback. goToNext hands the chosen File to MyPhotoActivity through
 * Constents.downloadedFile rather than through the intent.
 */
package com.fenvavan.designs.ceilingdesignsideas.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.activities.MyPhotoActivity;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private Context context;
    ArrayList<File> imageArrayList;

    public DownloadAdapter(Context context, ArrayList<File> imageArrayList) {
        this.context = context;
        this.imageArrayList = imageArrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_download_rcy);

        }
    }

    @NonNull
    @Override
    public DownloadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_downloads, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (imageArrayList.size()!=0){
            // Decodes a small thumbnail from the file path on each bind, on the UI thread.
            Bitmap bitmap = ThumbnailUtils.createImageThumbnail(imageArrayList.get(position).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            holder.imageView.setImageBitmap(bitmap);
        }else {
            // Empty list: hide the single placeholder row
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));

        }

        // The lambda captures the bound position; it stays valid because this adapter never
        // changes imageArrayList.
        holder.itemView.setOnClickListener(view -> {
            checkAds(position);
        });

    }

    /**
     * Same gating as the other lists. With an ad loaded, a count of 0 shows it, a count at or
     * above adsClick resets to 0, and a lower count is incremented. Example: if adsClick were 3,
     * taps go ad (then 1), 1→2, 2→3, 3→0, then ad, so one ad every four taps. With no ad, the
     * count is left alone.
     */
    private void checkAds(int position) {
        if (Constents.orignalInterstitialAd != null) {
            if (Constents.adsCount==0) {
                final Dialog progressAd=new Dialog(context, R.style.CustomDialog);
                progressAd.setContentView(R.layout.custom_progress);
                TextView progressText=progressAd.findViewById(R.id.tv_progress_text);
                progressText.setText("Ad Loading..");
                progressAd.setCancelable(false);
                progressAd.show();

                // Runs after the dialog has been up for 2000 ms. The cast needs context to be an
                // Activity, and the callback below is attached before this runs.
                new Handler().postDelayed(() -> Constents.orignalInterstitialAd.show((Activity) context), 2000);

                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Dismissal navigates after a shown ad, and it moves adsCount off 0.
                        Constents.adsCount++;
                        Constents.orignalInterstitialAd = null;
                        Constents.adsRequestPermission = true;
                        goToNext(position);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad was not shown: the loading dialog closes, the ad is dropped so that a
                        // fresh one can load, and the tapped screen opens without it.
                        Constents.orignalInterstitialAd = null;
                        Constents.adsRequestPermission = true;
                        progressAd.cancel();
                        goToNext(position);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared once the ad is on screen, so a further tap takes the no-ad path.
                        // The dialog is closed because the ad covers it.
                        Constents.orignalInterstitialAd = null;
                        progressAd.cancel();

                    }
                });
            } else if (Constents.adsCount >= Constents.adsClick) {
                // Reset to 0 so the next tap with a loaded ad takes the show branch.
                Constents.adsCount = 0;
                goToNext(position);
            } else {
                Constents.adsCount++;
                goToNext(position);
            }
        } else {

            goToNext(position);
        }
    }

    private void goToNext(int position){
        // The file travels through static state, so MyPhotoActivity must read
        // Constents.downloadedFile; the intent carries no extra.
        Constents.downloadedFile = imageArrayList.get(position);
        context.startActivity(new Intent(context, MyPhotoActivity.class));
    }



    @Override
    public int getItemCount() {

        // Returning 1 when empty makes onBindViewHolder run once for a placeholder, which the bind
        // then hides.
        if (imageArrayList.size()>0) {
            return imageArrayList.size();
        }else {
            return 1;
        }
    }

}
