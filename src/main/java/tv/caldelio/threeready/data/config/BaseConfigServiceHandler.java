/*
 * Holds the application for concrete config service handlers, plus a log tag built from the
 * runtime class so that each subclass logs under its own name.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;

import tv.caldelio.threeready.api.config.ConfigServiceHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * Service Handler for the config module.
 */
public abstract class BaseConfigServiceHandler implements ConfigServiceHandler {

    final String TAG = LogTag.makeTag(getClass());
    protected Application app;

    public BaseConfigServiceHandler(Application application) {
        this.app = application;
    }
}
