package tv.caldelio.threeready.data.config.observable;

import android.content.Context;
import android.content.Intent;

import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource;

/**
 * Updates the cached translations in the config service; completes when the service reports
 * success.
 */
public class UpdateTranslationsCompletable extends ResultServiceSource {

    public UpdateTranslationsCompletable(Context context) {
        super(context);
    }

    @Override
    protected Intent buildIntent() {
        // Only the intent differs from CachingObservable; ResultServiceSource turns the service
        // result into completion or error.
        return ConfigService.buildUpdateTranslationsIntent(context);
    }
}
