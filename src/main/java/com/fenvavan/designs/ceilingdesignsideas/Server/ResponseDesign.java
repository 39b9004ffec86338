/*
 * Wraps the list of DesignModelClass entries that myapi's getDesignList call returns; the list is
 * stored as given, without copying or null checks.
 */
package com.fenvavan.designs.ceilingdesignsideas.Server;

import java.util.List;

public class ResponseDesign {
    List<DesignModelClass> designList;

    public ResponseDesign(List<DesignModelClass> designList) {
        this.designList = designList;
    }

    public List<DesignModelClass> getDesignList() {
        return designList;
    }

    public void setDesignList(List<DesignModelClass> designList) {
        this.designList = designList;
    }
}
