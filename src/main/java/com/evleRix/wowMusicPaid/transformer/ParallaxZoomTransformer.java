/*
 * Shrinks and fades the neighbouring pages while they scroll, and moves the album art view inside
 * each page more slowly than the page for a parallax effect. Pages from -1 to 1 scale down from 1
 * toward MIN_SCALE, their alpha follows the scale down toward MIN_ALPHA, and they are pushed
 * toward the centre. If the page contains the album art view, pages strictly between -1 and 1 get
 * the art shifted and their scale set again, and the centred page is put back to full size.
 */
package com.evleRix.wowMusicPaid.transformer;

import android.os.Build;
import android.view.View;

public class ParallaxZoomTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private static final float MIN_ALPHA = 0.8f;


    private int mode = 0;

    private int viewId = -1;

    private float parallaxFactor = 0.4f;

    public ParallaxZoomTransformer( int viewId ) {
        this.viewId = viewId;
    }

    @Override
    protected void onTransform(View view, float position) {


        // Null when the page has no view with viewId, in which case the parallax step is skipped.
        View albumArt = view.findViewById( viewId );

        if (position >= -1 && position <= 1) {
            float height = view.getHeight();

            // Modify the default slide transition to
            // shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Example at position 0.5 on a 1000 by 800 page: scaleFactor is max(0.85, 0.5) = 0.85,
            // vertMargin is 800 * 0.15 / 2 = 60, and horzMargin is 1000 * 0.15 / 2 = 75.
            float vertMargin = height * (1 - scaleFactor) / 2;
            float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
            view.setPivotY(0.5f * height);
            // This overrides the base translation: left pages shift right and right pages shift
            // left, so the example page moves by -(75 - 60 / 2) = -45 pixels toward the centre.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        }



        // Parallax
        if (  albumArt != null ) {

            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                if (position > -1 && position < 1) {
                    // With parallaxFactor 0.4, a 300-pixel-wide art view at position 0.5 moves by
                    // -(300 * 0.5 * 0.4) = -60 pixels relative to its page.
                    albumArt.setTranslationX(-( albumArt.getWidth() * position * parallaxFactor ));
                    // This page is between -1 and 1
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

                    // A page at exactly 0 goes back to full scale; any other position repeats the
                    // scaling already applied above.
                    if (position == 0) {
                        view.setScaleX(1);
                        view.setScaleY(1);
                    } else {
                        // Scale the page down (between MIN_SCALE and 1)
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                    }
                }
            }
        }
    }
}
