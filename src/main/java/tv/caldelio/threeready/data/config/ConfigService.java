/*
 * Maps an intent's action onto one of two synchronous calls of the config handler. The static
 * builders make explicit intents that name this service and carry the action. handleIntent reads
 * that action back, runs the matching handler call, logs it and returns an empty bundle. A missing
 * or unknown action throws IllegalArgumentException instead.
 */
package tv.caldelio.threeready.data.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigServiceHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * Service to execute the config related commands: the full caching and the translation update.
 */
public class ConfigService extends ResultIntentService {

    static final String TAG = LogTag.makeTag(ConfigService.class);

    /**
     * The builders and the switch in handleIntent share these strings, so changing one in a single
     * place makes handleIntent throw "Action not implemented".
     */
    private static final String INTENT_ACTION_PERFORM_CACHING = "intent.action.PERFORM_CACHING";
    private static final String INTENT_ACTION_UPDATE_TRANSLATIONS = "intent.action.UPDATE_TRANSLATIONS";

    /**
     * Looked up once, when the service instance is created.
     */
    private final ConfigServiceHandler configServiceHandler = Components.get(ConfigServiceHandler.class);

    /**
     * Builds the intent that caches entitlements, channels and broadcasts.
     */
    public static Intent buildPerformCachingIntent(Context context) {
        return new Intent(INTENT_ACTION_PERFORM_CACHING, null, context, ConfigService.class);
    }

    /**
     * Builds the intent that updates the cached translations.
     */
    public static Intent buildUpdateTranslationsIntent(Context context) {
        return new Intent(INTENT_ACTION_UPDATE_TRANSLATIONS, null, context, ConfigService.class);
    }

    public ConfigService() {
        super(TAG);
    }

    @Override
    protected Bundle handleIntent(Intent intent) throws Exception {
        // A null intent is treated the same as an intent without an action.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            throw new IllegalArgumentException("Action not defined.");
        }

        switch (action) {
            case INTENT_ACTION_PERFORM_CACHING:
                configServiceHandler.performSyncCaching();
                break;
            case INTENT_ACTION_UPDATE_TRANSLATIONS:
                configServiceHandler.updateCachedTranslations();
                break;
            default:
                throw new IllegalArgumentException("Action not implemented [" + action + "]");
        }

        Log.v(TAG, "Action [" + action + "] done");
        // The handler calls return nothing, so success carries no data.
        return Bundle.EMPTY;
    }
}
