/*
 * Holds one design entry as three strings (id, category, image) that the constructor sets and
 * plain getters and setters read or replace; ResponseDesign collects these into its list.
 */
package com.fenvavan.designs.ceilingdesignsideas.Server;

public class DesignModelClass {
    /**
     * No access modifier, so other classes in this package can reach these fields directly.
     */
    String designId;
    String designCategory;
    String designImage;

    public DesignModelClass(String designId, String designCategory, String designImage) {
        this.designId = designId;
        this.designCategory = designCategory;
        this.designImage = designImage;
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
