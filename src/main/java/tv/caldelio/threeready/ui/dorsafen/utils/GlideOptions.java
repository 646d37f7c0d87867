package tv.caldelio.threeready.ui.dorsafen.utils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions of the app's Glide module, in the form Glide's annotation processor gives them:
 * chained calls keep returning a GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // apply() returns this instance, or with auto clone a clone of it. Either way its runtime
        // class is GlideOptions, so the cast holds.
        return (GlideOptions) super.apply(options);
    }
}
