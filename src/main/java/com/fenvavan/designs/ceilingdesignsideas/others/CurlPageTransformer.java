/*
 * Fades and shrinks a page as it moves off to the right while the page moving in from the left
 * stays full size and fully opaque.
 */
package com.fenvavan.designs.ceilingdesignsideas.others;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CurlPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        // Pages more than one width to the left are hidden.
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            // Resets translation and scale so that a page which was shrunk while on the right side
            // comes back at full size.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            // Cancels the ViewPager's own scroll so the page stays in place and only fades. For
            // example, at position 0.5 the alpha is 0.5, the shift is minus half the width, and
            // the scale is 0.75 + 0.25 × 0.5 = 0.875.
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setAlpha(0);
        }
    }
}
