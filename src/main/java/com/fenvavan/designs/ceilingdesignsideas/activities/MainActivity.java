/*
 * Home screen with three cards that open the design list, downloads and favourites, plus a banner
 * ad and an exit confirmation. Every card tap goes through checkAds. That method shows the shared
 * interstitial held in Constents.orignalInterstitialAd and uses Constents.adsCount against
 * Constents.adsClick to space ads out. It calls goToNext once the ad has been dismissed, has
 * failed or is skipped. Only the design card also requires Constents.internetAvailable. onResume
 * asks InterstitialAdLoader for a new ad after the previous one was cleared.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.fenvavan.designs.ceilingdesignsideas.others.InterstitialAdLoader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.card.MaterialCardView;

public class MainActivity extends AppCompatActivity {

    MaterialCardView btnDesign,btnDownloads,btnFavourite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        view();


        btnDesign.setOnClickListener(view -> {
            // Only the design list is gated on connectivity; downloads and favourites open
            // offline.
            if (Constents.internetAvailable){
                checkAds("design");
            }
            else
            {
                popupInternet();
            }
        });

        btnDownloads.setOnClickListener(view -> {
            checkAds("downloads");
        });

        btnFavourite.setOnClickListener(view -> {
            checkAds("favourite");
        });

        bannerAds();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissed or failed ad allows the next one to load once the home screen is back.
        InterstitialAdLoader.loadAd(this);
    }

    /**
     * Only with internet, it reveals the banner area, keeps the loading text visible until
     * onAdLoaded, and then swaps in the ad view.
     */
    private void bannerAds() {
        if (Constents.internetAvailable){
            RelativeLayout adLayout=findViewById(R.id.layout_banner_ads);
            adLayout.setVisibility(View.VISIBLE);

            TextView tvLoadingAd =findViewById(R.id.tv_loading_banner_ad);
            AdView mAdView = findViewById(R.id.banner_ad);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdLoaded() {
                    tvLoadingAd.setVisibility(View.GONE);
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }
            });
        }
    }

    /**
     * Example with adsClick = 2 and an ad loaded. Tap 1 sees count 0 and shows the ad, and
     * dismissing it sets count 1. Tap 2 raises count to 2 and navigates. Tap 3 sees 2 >= 2, resets
     * to 0 and navigates. Tap 4 shows an ad again. With no ad loaded, every tap navigates and the
     * count is left unchanged.
     */
    private void checkAds(String item) {
        if(Constents.orignalInterstitialAd!=null)
        {
            if(Constents.adsCount==0)
            {

                Dialog progressAd=new Dialog(MainActivity.this,R.style.CustomDialog);
                progressAd.setContentView(R.layout.custom_progress);
                TextView progressText =progressAd.findViewById(R.id.tv_progress_text);
                progressText.setText("Ad Loading..");
                progressAd.setCancelable(false);
                progressAd.show();




                // Shows the ad after 2000 ms while the loading dialog is up. The callback below is
                // attached before this delayed call runs.
                new Handler().postDelayed(() -> {
                    Constents.orignalInterstitialAd.show(MainActivity.this);
                },2000);

                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // A dismissed ad counts toward the spacing. The reference is cleared
                        // because an interstitial is shown only once, and navigation happens only
                        // now.
                        Constents.adsCount+=1;
                        Constents.orignalInterstitialAd=null;
                        Constents.adsRequestPermission=true;
                        goToNext(item);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad was not shown: the loading dialog closes, the ad is dropped so that a
                        // fresh one can load, and the tapped screen opens without it.
                        Constents.orignalInterstitialAd=null;
                        Constents.adsRequestPermission=true;
                        progressAd.cancel();
                        goToNext(item);

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Clears the reference as soon as the ad appears and closes the loading
                        // dialog; navigation waits for dismissal.
                        Constents.orignalInterstitialAd=null;
                        progressAd.cancel();

                    }
                });
            }
            else if(Constents.adsCount>=Constents.adsClick)
            {
                Constents.adsCount=0;
                goToNext(item);

            }
            else
            {
                Constents.adsCount+=1;
                goToNext(item);

            }
        }
        else
        {

            goToNext(item);
        }

    }


    /**
     * Maps the key passed by the card listener to its activity; any other key opens nothing.
     */
    private void goToNext(String item) {
        if(item.equals("design"))
        {
            startActivity(new Intent(MainActivity.this,DesignListActivity.class));
        }
        else if(item.equals("downloads"))
        {
            startActivity(new Intent(MainActivity.this,DownloadsActivity.class));
        }
        else if(item.equals("favourite"))
        {
            startActivity(new Intent(MainActivity.this,FavouriteActivity.class));
        }
    }

    private void popupInternet() {
        Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.popup_internet);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView btnOk=dialog.findViewById(R.id.tv_ok_internet_popup);
        btnOk.setOnClickListener(view -> dialog.cancel());
    }


    /**
     * Hides the action bar, colours the status bar and binds the three cards.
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


        btnFavourite=findViewById(R.id.btn_favourite_main);
        btnDesign=findViewById(R.id.btn_designs_main);
        btnDownloads=findViewById(R.id.btn_download_main);
    }



    @Override
    public void onBackPressed() {
        popupExitApp();
    }

    private void popupExitApp() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_exit_app);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView btnNo = dialog.findViewById(R.id.btn_no_exit_app);
        TextView btnYes = dialog.findViewById(R.id.btn_yes_exit_app);

        btnNo.setOnClickListener(view -> dialog.cancel());

        btnYes.setOnClickListener(view -> {
            dialog.cancel();
            // Finishes every activity in this task, then ends the process.
            finishAffinity();
            System.exit(0);
        });
    }
}
