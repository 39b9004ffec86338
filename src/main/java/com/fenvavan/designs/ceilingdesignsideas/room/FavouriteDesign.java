/*
 * Room entity with one row per favourited design: an auto-assigned row id plus design id, category
 * and image strings. The four-argument constructor is what the DAO uses to rebuild rows read from
 * the table, and the getters supply the values bound on insert.
 */
package com.fenvavan.designs.ceilingdesignsideas.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FavouriteDesign {
    /**
     * Passing 0 lets SQLite assign the next id on insert, because the insert turns 0 into NULL. A
     * non-zero value is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    public int dId;
    public String designId, designCategory;
    public String designImage;

    public FavouriteDesign(int dId, String designId, String designCategory, String designImage) {
        this.dId = dId;
        this.designId = designId;
        this.designCategory = designCategory;
        this.designImage = designImage;
    }

    public int getdId() {
        return dId;
    }

    public void setdId(int dId) {
        this.dId = dId;
    }

    public String getDesignId() {
        return designId;
    }

    public void setDesignId(String designId) {
        this.designId = designId;
    }

    public String getDesignCategory() {
        return designCategory;
    }

    public void setDesignCategory(String designCategory) {
        this.designCategory = designCategory;
    }

    public String getDesignImage() {
        return designImage;
    }

    public void setDesignImage(String designImage) {
        this.designImage = designImage;
    }
}
