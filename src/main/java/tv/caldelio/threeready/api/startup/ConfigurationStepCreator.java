package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Creates the steps of the configuration change (activity recreated) flow.
 */
public interface ConfigurationStepCreator extends StepCreator, Component {
}
