/*
 * Fetches the design list from the server through Retrofit and shows it in a three-column grid. An
 * empty-state text replaces the grid when the list is empty or the reply is not successful. A
 * banner ad is loaded only when Constents.internetAvailable is set. Pull-to-refresh repeats the
 * same request, with the progress dialog rather than the swipe spinner showing the wait, and the
 * stored call is cancelled when the screen is destroyed.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.Server.ResponseDesign;
import com.fenvavan.designs.ceilingdesignsideas.Server.RetrofitClient;
import com.fenvavan.designs.ceilingdesignsideas.adapters.DesignListAdapter;
import com.fenvavan.designs.ceilingdesignsideas.others.Constents;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignListActivity extends AppCompatActivity {

    TextView tvEmpty;
    RecyclerView rcyDesign;
    SwipeRefreshLayout refreshLayout;
    ImageView btnBackPress;
    Dialog progress;
    /**
     * Holds the latest design request. Each getDesignList call replaces it, and onDestroy cancels
     * whichever call is stored.
     */
    Call<ResponseDesign> callDesign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_list);

        // view() binds the views and builds the dialog that bannerAds and getDesignList use.
        view();

        bannerAds();

        btnBackPress.setOnClickListener(v -> onBackPressed());

        getDesignList();

        refreshLayout.setOnRefreshListener(() -> {
            getDesignList();
            // The swipe spinner is cleared at once, and the progress dialog shown by getDesignList
            // covers the wait instead.
            refreshLayout.setRefreshing(false);
        });
    }

    private void view() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));

        tvEmpty = findViewById(R.id.tv_empty_design);
        rcyDesign = findViewById(R.id.rcy_design);
        refreshLayout = findViewById(R.id.swipe_refresh_design);
        btnBackPress = findViewById(R.id.img_back_press);

        progress = new Dialog(DesignListActivity.this, R.style.CustomDialog);
        progress.setContentView(R.layout.custom_progress);
        progress.setCancelable(false);

    }

    private void bannerAds() {
        // Without internet no ad request is made, and the ad layout is left as the layout file
        // sets it.
        if (Constents.internetAvailable) {

            RelativeLayout adLayout = findViewById(R.id.layout_banner_ads);
            adLayout.setVisibility(View.VISIBLE);

            TextView tvLoadingAd = findViewById(R.id.tv_loading_banner_ad);
            AdView mAdView = findViewById(R.id.banner_ad);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Once an ad loads, the loading text is hidden and the ad shown. On failure nothing
            // changes, so the loading text stays.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    tvLoadingAd.setVisibility(View.GONE);
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdImpression() {

                }
            });

        }
    }

    private void getDesignList() {

        // Resets to the grid before each request, so an earlier empty state does not linger after
        // a refresh succeeds.
        tvEmpty.setVisibility(View.GONE);
        rcyDesign.setVisibility(View.VISIBLE);

        progress.show();

        callDesign = RetrofitClient.getInstance().getApi().getDesignList();

        callDesign.enqueue(new Callback<ResponseDesign>() {
            @Override
            public void onResponse(Call<ResponseDesign> call, Response<ResponseDesign> response) {

                if (response.isSuccessful()) {

                    List<DesignModelClass> list = response.body().getDesignList();

                    // GridLayoutManager is a LinearLayoutManager; here it has 3 columns and
                    // scrolls vertically.
                    LinearLayoutManager linearLayoutManager = new GridLayoutManager(DesignListActivity.this, 3);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rcyDesign.setLayoutManager(linearLayoutManager);
                    DesignListAdapter designListAdapter = new DesignListAdapter(DesignListActivity.this, list);
                    rcyDesign.setAdapter(designListAdapter);
                    progress.cancel();

                    // An empty list still gets an adapter, but the grid is swapped for the empty
                    // text.
                    if (list.size() <= 0) {
                        rcyDesign.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-2xx reply is treated like an empty list.
                    progress.cancel();
                    rcyDesign.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ResponseDesign> call, Throwable t) {

                // A request cancelled in onDestroy has no screen left to report to.
                if (call.isCanceled()) {
                    return;
                }
                // Other failures, such as no network, close the dialog and show a toast. The grid
                // stays visible and the empty text hidden, as reset at the start of the request.
                progress.cancel();
                Toast.makeText(DesignListActivity.this, "Communication server error", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A request still pending when the screen goes is cancelled, and its dialog closed.
        callDesign.cancel();
        progress.dismiss();
        super.onDestroy();
    }
}
