package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Creates the steps of the first time installation flow.
 */
public interface FTIStepCreator extends StepCreator, Component {
}
