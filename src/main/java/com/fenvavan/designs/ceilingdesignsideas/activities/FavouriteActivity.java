/*
 * Shows the favourites stored in Room as a three-column grid of FavouriteAdapter cells, or an
 * empty-state text when there are none. onCreate opens the DAO and binds the views once; onResume
 * queries the database and builds a fresh adapter each time.
 */
package com.fenvavan.designs.ceilingdesignsideas.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.adapters.FavouriteAdapter;
import com.fenvavan.designs.ceilingdesignsideas.room.AppDatabase;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;
import com.fenvavan.designs.ceilingdesignsideas.room.RoomDao;

import java.util.List;

/**
 * The saved favourites, newest first, in a three-column grid. The list is read again each time the
 * screen comes back, so a favourite removed in the pager is gone.
 */
public class FavouriteActivity extends AppCompatActivity {

    ImageView btnBackPress;
    RecyclerView rcyFavourite;
    TextView tvEmpty;
    RoomDao roomDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Opens the database named "db_design_app", the same name AppStart.roomDao() opens in the
        // tests, so both see the same rows; allowMainThreadQueries is needed because Room
        // otherwise rejects the synchronous query made in onResume on the UI thread.
        roomDao = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "db_design_app")
                .allowMainThreadQueries()
                .build()
                .roomDao();

        btnBackPress = findViewById(R.id.img_back_press);
        rcyFavourite = findViewById(R.id.rcy_favourite_design);
        tvEmpty = findViewById(R.id.tv_empty_design);

        btnBackPress.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Synchronous query; its order comes from the DAO, and the adapter is replaced rather than
        // updated in place.
        List<FavouriteDesign> list = roomDao.getFavouriteDesign();
        rcyFavourite.setLayoutManager(new GridLayoutManager(this, 3));
        rcyFavourite.setAdapter(new FavouriteAdapter(this, list));
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
