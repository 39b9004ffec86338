/*
 * Shows saved favourite designs, each with a filled heart, and opens a favourite detail screen on
 * tap, sometimes after an interstitial ad. Pressing the heart removes the row from the in-memory
 * list, deletes its Room record if one exists and rebinds every row. A tap runs checkAds, which
 * updates the shared counters in Constents. goToNext then copies the current list, including any
 * earlier removals, into Constents.favouriteDesignList, and the detail screen indexes into it by
 * the passed position.
 */
package com.fenvavan.designs.ceilingdesignsideas.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.activities.FavouriteDetailActivity;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.GlideUtils;
import com.fenvavan.designs.ceilingdesignsideas.room.AppDatabase;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.viewHolder> {

    Context context;
    List<FavouriteDesign> designList;

    RoomDao roomDao;

    public FavouriteAdapter(Context context, List<FavouriteDesign> designList) {
        this.context = context;
        this.designList = designList;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,btnFavourite;
        ProgressBar progressBar;
        TextView btnView;

        public viewHolder(View itemView) {
            super(itemView);

            imageView= itemView.findViewById(R.id.img_design_rcy);
            progressBar=itemView.findViewById(R.id.progressbar_design_rcy);
            btnFavourite=itemView.findViewById(R.id.favourite_design_rcy);
            btnView=itemView.findViewById(R.id.btn_view_design_rcy);

            // Set once per holder because every row here is a favourite; binds never change the
            // icon.
            btnFavourite.setImageResource(R.drawable.ic_favorite);

            // Main-thread queries let the existence check and delete in the heart handler run
            // synchronously on the UI thread; without them Room throws on those calls.
            AppDatabase appDatabase= Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db_design_app").
                    allowMainThreadQueries().build();
            roomDao=appDatabase.roomDao();



        }
    }

    @NonNull
    @Override
    public FavouriteAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_design, parent, false);
        return new FavouriteAdapter.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FavouriteAdapter.viewHolder holder, final int position) {

        GlideUtils.loadImageWithProgress(context,holder.imageView,designList.get(position).getDesignImage(),holder.progressBar);



        // The captured position stays valid after removals because each removal calls
        // notifyDataSetChanged, which rebinds visible rows with fresh positions.
        holder.itemView.setOnClickListener(view -> {
            checkAds(position);
        });

        holder.btnFavourite.setOnClickListener(view -> {

            String designId=designList.get(position).getDesignId();

            // Either way the row leaves the list. When no record matches the id, only the
            // in-memory entry is removed and the database is not touched.
            if (roomDao.is_design_exist(designId)){
                roomDao.deleteDesign(designId);
                designList.remove(position);
                // A full refresh rebuilds every click lambda with its shifted position. For
                // example, removing index 1 of 4 moves the old index 2 to 1, and its handlers must
                // now use 1.
                notifyDataSetChanged();
            }else {
                designList.remove(position);
                notifyDataSetChanged();
            }
        });

    }


    /**
     * Shows an interstitial on some taps. With an ad loaded, a count of 0 shows it, a count at or
     * above adsClick resets to 0, and any other count is incremented. Example: if adsClick were 1,
     * taps go ad (then 1), 1→0, then ad, so one ad every two taps. Without an ad, the screen opens
     * and the count is unchanged.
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

                // Fires 2000 ms after the loading dialog appears. The cast needs context to be an
                // Activity, and the callback is registered below before this delay ends.
                new Handler().postDelayed(() -> Constents.orignalInterstitialAd.show((Activity) context), 2000);



                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Incrementing after a shown ad moves the next tap into the counting
                        // branches instead of trying another ad.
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
                        // The ad is cleared as soon as it is visible, so another tap in the
                        // meantime navigates without it. The dialog closes because the ad now
                        // covers it.
                        Constents.orignalInterstitialAd = null;
                        progressAd.cancel();

                    }
                });
            } else if (Constents.adsCount >= Constents.adsClick) {
                // Back to 0, so the following tap shows an ad if one has loaded by then.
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

    private void goToNext(int position) {

        // Refilled in place from the live list, so an index taken before an earlier removal still
        // matches what the detail screen receives.
        Constents.favouriteDesignList.clear();
        Constents.favouriteDesignList.addAll(designList);

        context.startActivity(new Intent(context, FavouriteDetailActivity.class).putExtra("position",position));

    }


    /**
     * With no favourites this returns 0 and no rows appear; there is no placeholder row.
     */
    @Override
    public int getItemCount() {
        return designList.size();
    }

}
