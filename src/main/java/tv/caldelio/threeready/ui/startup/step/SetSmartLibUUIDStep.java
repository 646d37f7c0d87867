/*
 * Synchronous startup step that asks the app, through its ComponentsInitializer role, to set the
 * SmartLib UUID and then finishes immediately; getApp must return a ComponentsInitializer or the
 * cast throws before the callback runs.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

public class SetSmartLibUUIDStep implements Step {

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    @Override
    public void execute(StepCallback callback) {
        ((ComponentsInitializer) configHandler.getApp()).setSmartLibUUID();
        callback.onFinished();
    }
}
