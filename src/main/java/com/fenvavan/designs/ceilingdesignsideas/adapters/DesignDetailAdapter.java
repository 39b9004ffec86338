/*
 * ViewPager adapter that inflates one custom_layout_image page for each design in the list, has
 * GlideUtils load that design's picture while the page's progress bar shows, and removes the page
 * when the pager discards it. The inflated view itself is the page's key object, which is why
 * isViewFromObject compares by identity.
 */
package com.fenvavan.designs.ceilingdesignsideas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvavan.designs.ceilingdesignsideas.R;
import com.fenvavan.designs.ceilingdesignsideas.Server.DesignModelClass;
import com.fenvavan.designs.ceilingdesignsideas.others.GlideUtils;

import java.util.List;

/**
 * One page per design: the picture, with a progress bar while it loads.
 */
public class DesignDetailAdapter extends PagerAdapter {

    Context context;
    List<DesignModelClass> designList;

    public DesignDetailAdapter(Context context, List<DesignModelClass> designList) {
        this.context = context;
        this.designList = designList;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the pager sees changes to it only after
        // notifyDataSetChanged.
        return designList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and added explicitly below, so the view joins the
        // container exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_image, container, false);
        ImageView imageDesign = view.findViewById(R.id.image_design);
        ProgressBar progressBar = view.findViewById(R.id.progressbar_rcy);
        GlideUtils.loadImageWithProgress(context, imageDesign, designList.get(position).getDesignImage(), progressBar);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView of instantiateItem; the object is the view returned there.
        container.removeView((View) object);
    }
}
