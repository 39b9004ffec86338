/*
 * Declares the favourites queries: insert one row, list all rows with the newest id first, delete
 * by design id, and test whether a design id is present.
 */
package com.fenvavan.designs.ceilingdesignsideas.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RoomDao {
    /**
     * designId has no unique constraint, so ABORT only fires when a non-zero dId is repeated. A
     * duplicate designId is not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void saveDesign(FavouriteDesign design);

    @Query("SELECT * FROM FavouriteDesign ORDER BY dId DESC")
    List<FavouriteDesign> getFavouriteDesign();

    @Query("DELETE FROM FavouriteDesign WHERE designId= :id")
    void deleteDesign(String id);

    @Query("SELECT EXISTS(SELECT * FROM FavouriteDesign WHERE designId= :id)")
    Boolean is_design_exist(String id);

}
