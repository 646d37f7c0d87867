package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Creates the steps of the offline flow.
 */
public interface OfflineStepCreator extends StepCreator, Component {
}
