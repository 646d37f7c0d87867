package tv.caldelio.threeready.data.generic;

import android.app.IntentService;
import android.content.Intent;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Intent service without feedback to the caller: a failure of the intent handling is logged.
 *
 * @see ResultIntentService for a service that reports the result back.
 */
public abstract class BaseIntentService extends IntentService {

    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    protected final String TAG = LogTag.makeTag(getClass());

    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Handles the intent action on the worker thread of the service.
     *
     * @param intent Intent created for this service.
     */
    protected abstract void handleIntent(Intent intent) throws Exception;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before the try so the start, failure and finish logs can all name the action. A
        // null intent is still passed on to handleIntent.
        String action = intent != null ? intent.getAction() : null;

        try {
            Log.v(TAG, "Service started with action [" + action + "]");
            handleIntent(intent);
        } catch (Exception e) {
            // Only Exception is caught: a failed intent is logged and the worker goes on with the
            // next one. Errors still propagate.
            Log.e(TAG, "Failed to handle intent action [" + action + "]", e);
        } finally {
            Log.v(TAG, "Service finished action [" + action + "]");
        }
    }
}
