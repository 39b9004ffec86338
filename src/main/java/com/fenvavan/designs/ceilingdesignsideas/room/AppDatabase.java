/*
 * Declares the Room database holding only the FavouriteDesign table, at schema version 1.
 */
package com.fenvavan.designs.ceilingdesignsideas.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {FavouriteDesign.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract RoomDao roomDao();
}
