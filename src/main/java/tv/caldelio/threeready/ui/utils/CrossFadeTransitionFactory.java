/*
 * Glide transition factory that gives every loaded drawable the same cross-fade, whatever its data
 * source and whether or not it is the first resource.
 */
package tv.caldelio.threeready.ui.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Util class to set cross fade transition animation duration.
 */
public class CrossFadeTransitionFactory implements TransitionFactory<Drawable> {
    private static final int TRANSITION_DURATION = 300;

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // A 300 ms fade with cross-fade enabled, so the previous drawable fades out as the new one
        // fades in.
        return new DrawableCrossFadeTransition(TRANSITION_DURATION, true);
    }
}
