package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Creates the steps of the normal startup flow.
 */
public interface StartupStepCreator extends StepCreator, Component {
}
