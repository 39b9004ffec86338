/*
 * Shows a list of designs, each with a favourite heart backed by a Room table, and opens a detail
 * screen when a row is tapped, sometimes after an interstitial ad. Each bind loads the image
 * through GlideUtils, sets the heart from a database lookup and wires two click handlers. A tap
 * goes to checkAds, which reads and updates the ad state held in Constents. It then calls goToNext
 * right away or from an ad callback. goToNext copies the whole list into Constents.allDesignList,
 * so the detail screen can page through it by the passed index.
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
import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.activities.DesignDetailActivity;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.GlideUtils;
import com.fenvavan.designs.ceilingdesignsideas.room.AppDatabase;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.List;

public class DesignListAdapter extends RecyclerView.Adapter<DesignListAdapter.viewHolder> {

    Context context;
    List<DesignModelClass> designList;

    /**
     * Assigned in each view holder's constructor, so it is non-null before any bind runs. Every
     * holder opens the same database name, and the holder built last sets the value kept here.
     */
    RoomDao roomDao;

    public DesignListAdapter(Context context, List<DesignModelClass> designList) {
        this.context = context;
        this.designList = designList;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageDesign, btnFavourite;
        ProgressBar progressBar;
        TextView btnView;

        public viewHolder(View itemView) {
            super(itemView);

            imageDesign= itemView.findViewById(R.id.img_design_rcy);
            btnFavourite=itemView.findViewById(R.id.favourite_design_rcy);
            progressBar=itemView.findViewById(R.id.progressbar_design_rcy);
            btnView=itemView.findViewById(R.id.btn_view_design_rcy);

            // allowMainThreadQueries lets the favourite lookups and writes in the bind and click
            // code run synchronously on the UI thread; without it Room throws on those calls.
            AppDatabase appDatabase= Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db_design_app").
                    allowMainThreadQueries().build();
            roomDao=appDatabase.roomDao();

        }
    }

    @NonNull
    @Override
    public DesignListAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_design, parent, false);
        return new DesignListAdapter.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DesignListAdapter.viewHolder holder, final int position) {

        GlideUtils.loadImageWithProgress(context,holder.imageDesign,designList.get(position).getDesignImage(),holder.progressBar);

        // Runs on every bind because a recycled holder still shows the heart of the row it held
        // before.
        checkFavourite(position,holder.btnFavourite);

        // The lambda captures this bind's position; it stays valid because this adapter never
        // changes designList.
        holder.itemView.setOnClickListener(view -> {
            checkAds(position);
        });


        holder.btnFavourite.setOnClickListener(view -> {


            String designId=designList.get(position).getDesignId();
            String designCategory=designList.get(position).getDesignCategory();
            String designImage=designList.get(position).getDesignImage();

            // Toggles the favourite: an existing id is deleted, otherwise a new FavouriteDesign is
            // saved with 0 as its first argument. Only this holder's icon is updated here; other
            // rows with the same id refresh on their next bind.
            if (roomDao.is_design_exist(designId)){
                roomDao.deleteDesign(designId);
                holder.btnFavourite.setImageResource(R.drawable.ic_unfavorite);
            }else {
                roomDao.saveDesign(new FavouriteDesign(0,designId,designCategory,designImage));
                holder.btnFavourite.setImageResource(R.drawable.ic_favorite);

            }


        });

    }


    private void checkFavourite(int position, ImageView btnFavourite) {


        String designId=designList.get(position).getDesignId();
        if (roomDao.is_design_exist(designId)){
            btnFavourite.setImageResource(R.drawable.ic_favorite);
        }else {
            btnFavourite.setImageResource(R.drawable.ic_unfavorite);
        }



    }

    /**
     * Decides whether a tap shows the interstitial first. With an ad loaded, an adsCount of 0
     * shows it, a count at or above adsClick resets to 0, and any other count is incremented;
     * those last two cases, and having no ad, navigate at once. Example: if adsClick were 2, taps
     * go ad (dismissal sets 1), 1→2, 2→0, then ad again, so one ad every three taps.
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

                // The ad shows 2000 ms later behind the non-cancellable dialog. The cast needs
                // context to be an Activity.
                new Handler().postDelayed(() -> Constents.orignalInterstitialAd.show((Activity) context), 2000);



                // Attached right after the post, so the callback is in place when show runs two
                // seconds later.
                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Moving adsCount off 0 sends the next taps through the counting branches.
                        // Clearing the ad makes later taps go straight to goToNext until a new ad
                        // is stored in Constents.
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
                        // Cleared as soon as the ad appears, so a tap in the meantime takes the
                        // no-ad path. The dialog closes because the ad now covers the screen.
                        Constents.orignalInterstitialAd = null;
                        progressAd.cancel();

                    }
                });
            } else if (Constents.adsCount >= Constents.adsClick) {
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

        // The shared list is filled in place rather than reassigned, so any code holding that list
        // object sees the new contents. The index sent as "design" refers into this copy.
        Constents.allDesignList.clear();
        Constents.allDesignList.addAll(designList);

        context.startActivity(new Intent(context, DesignDetailActivity.class).putExtra("design",position));
    }

    @Override
    public int getItemCount() {
        return designList.size();
    }

}
