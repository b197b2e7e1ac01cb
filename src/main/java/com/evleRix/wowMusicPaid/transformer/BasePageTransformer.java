/*
 * Base for ViewPager page animations. On each call, the page's rotation, scale, pivot and
 * translation are reset first, then the subclass applies its effect, and then an optional extra
 * step runs. With the defaults, the reset cancels the pager's sliding offset so the page stays in
 * place, and pages one width or more away are hidden.
 */
package com.evleRix.wowMusicPaid.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * The base reset runs first so that onTransform and applyExtraTransform can override any
     * property it sets.
     */
    @Override
    public void transformPage(View page, float position) {
        applyBaseTransform(page, position);
        onTransform(page, position);
        applyExtraTransform(page, position);
    }

    protected abstract void onTransform(View page, float pos);

    protected boolean isPositionFixed() {
        return false;
    }
    protected boolean isFadeEnabled() {
        return true;
    }

    protected void applyBaseTransform(View view, float pos) {
        float scale;
        float width = view.getWidth();
        // basic transform
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);

        view.setScaleX(1);
        view.setScaleY(1);

        view.setPivotX(0);
        view.setPivotY(0);

        view.setTranslationY(0);
        // Example: with isPositionFixed false, a 400-pixel-wide page at position 0.5 is shifted by
        // -200 pixels, which counters the pager's scroll; returning true leaves it to slide
        // normally.
        view.setTranslationX(isPositionFixed() ? 0 : -width * pos);

        // fade
        if (isFadeEnabled()) {
            // Pages at -1 or below, or at 1 or above, get alpha 0, and pages between them get
            // alpha 1; while fading is on, the page is also disabled.
            scale = pos <= -1f || pos >= 1f ? 0 : 1;
            view.setAlpha(scale);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1);
        }
    }

    protected void applyExtraTransform(View view, float pos){

    }
}
