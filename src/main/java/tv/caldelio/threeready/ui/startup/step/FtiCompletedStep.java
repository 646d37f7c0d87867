package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Completes the startup and marks the FTI as completed.
 */
public class FtiCompletedStep extends StartupCompletedStep {

    /**
     * The super call keeps the base startup work; completing FTI is added after it.
     */
    @Override
    protected void executeBackground() {
        super.executeBackground();

        SystemUtils.completeFti(activity);
    }
}
