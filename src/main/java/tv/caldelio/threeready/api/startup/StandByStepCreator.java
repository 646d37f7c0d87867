package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Creates the steps of the wake up from standby flow.
 */
public interface StandByStepCreator extends StepCreator, Component {
}
