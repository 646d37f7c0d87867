/*
 * Glide RequestListener that sets a view's visibility to one value when a load succeeds and to
 * another when it fails, then leaves Glide to finish its own handling of the result.
 */
package tv.caldelio.threeready.ui.utils;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Change the visibility of a view when the Glide load finishes/fails.
 */
public class VisibilityListener<R> implements RequestListener<R> {
    protected final View view;

    private final int onLoadFailedVisibility;

    private final int onResourceReadyVisibility;

    /**
     * By default the view is shown on success and set to GONE on failure.
     */
    public VisibilityListener(View view) {
        this(view, View.VISIBLE, View.GONE);
    }

    public VisibilityListener(View view, int onResourceReadyVisibility, int onLoadFailedVisibility) {
        // Equal values would make the listener change nothing, so they are rejected.
        if (onResourceReadyVisibility == onLoadFailedVisibility) {
            throw new IllegalArgumentException("onLoadFailedVisibility cannot be equal to" +
                    " onResourceReadyVisibility, sure you need this listener? :p");
        }

        this.view = view;
        this.onLoadFailedVisibility = onLoadFailedVisibility;
        this.onResourceReadyVisibility = onResourceReadyVisibility;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        view.setVisibility(onLoadFailedVisibility);

        // Returning false lets Glide update the target as usual, so this listener only changes
        // visibility.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        view.setVisibility(onResourceReadyVisibility);
        return false;
    }
}
