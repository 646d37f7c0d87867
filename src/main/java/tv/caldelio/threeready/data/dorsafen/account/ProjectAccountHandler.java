/*
 * Answers whether the user must pick a default contract by reading the stored
 * needsToSelectDefaultContract setting, which counts as false when it has never been written.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.app.Application;

import tv.caldelio.threeready.data.config.Settings;

/**
 * Dorsafen TV Soft accounts related methods
 */
public class ProjectAccountHandler extends FlavoredAccountHandler {
    public ProjectAccountHandler(Application application) {
        super(application);
    }

    @Override
    public boolean hasToSelectDefaultContract() {
        return Settings.needsToSelectDefaultContract.get(application, false);
    }
}
