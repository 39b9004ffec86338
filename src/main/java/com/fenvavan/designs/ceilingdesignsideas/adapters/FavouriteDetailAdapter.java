/*
 * Reuses the design pager for favourites by copying each saved FavouriteDesign's id, category and
 * image into a new DesignModelClass before the parent adapter sees the list.
 */
package com.fenvavan.designs.ceilingdesignsideas.adapters;

import android.content.Context;

import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.room.FavouriteDesign;

import java.util.ArrayList;
import java.util.List;

/**
 * The design pages, over the saved favourites.
 */
public class FavouriteDetailAdapter extends DesignDetailAdapter {

    public FavouriteDetailAdapter(Context context, List<FavouriteDesign> designList) {
        super(context, toDesigns(designList));
    }

    /**
     * Static because it runs inside the super() call, before the instance exists; keeps the
     * favourites' order and gives an empty list for none.
     */
    private static List<DesignModelClass> toDesigns(List<FavouriteDesign> favourites) {
        List<DesignModelClass> designs = new ArrayList<>();
        for (FavouriteDesign favourite : favourites) {
            designs.add(new DesignModelClass(favourite.getDesignId(), favourite.getDesignCategory(), favourite.getDesignImage()));
        }
        return designs;
    }
}
