/*
 * Loads a URL into an ImageView with Glide and ties a ProgressBar's visibility to the request: the
 * bar is shown when loading starts and hidden on either failure or success.
 */
package com.fenvavan.designs.ceilingdesignsideas.others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {

    /**
     * Glide.with(context) scopes the request to that context's lifecycle. The progressBar is
     * captured by the anonymous target, so it must be non-null and must outlive the request.
     */
    public static void loadImageWithProgress(Context context, ImageView imageView, String imageUrl, ProgressBar progressBar) {
        // Load image with Glide
        Glide.with(context)
                .load(imageUrl)
                .into(new DrawableImageViewTarget(imageView) {
                    // Each override calls super first so the target still places the placeholder,
                    // error or loaded drawable into the image view. Only then does it change the
                    // bar.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Hiding the bar on failure as well as on success keeps the spinner from
                        // staying visible forever after a bad URL.
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        progressBar.setVisibility(View.GONE);
                        // Image load successful
                    }
                });
    }
}
